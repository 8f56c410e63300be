/*
 * Three levels, LOW, MIDDLE and HIGH, for the anti-false setting.
 */
package com.galsatro.drone.payload.ch4.enums

enum class AntiFalseLevel {
    LOW, MIDDLE, HIGH
}
