/*
 * Two states for the map view's size: maximized or minimized.
 */
package com.galsatro.uxsdk.enums

enum class MapViewStatus {
    MAX,
    MIN,
}
