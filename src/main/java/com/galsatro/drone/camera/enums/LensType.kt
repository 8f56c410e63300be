/*
 * Names the lens kinds: visible, zoom, wide and thermal.
 */
package com.galsatro.drone.camera.enums

enum class LensType {
    VISIBLE,
    ZOOM,
    WIDE,
    THERMAL
}
