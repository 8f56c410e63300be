/*
 * Selects low, high or automatic gain; the constants carry no value.
 */
package com.galsatro.drone.camera.enums

enum class GainMode {
    LOW, HIGH, AUTO
}
