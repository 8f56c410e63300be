/*
 * How rotate values are read; FCGimbal acts only on SPEED.
 */
package com.galsatro.drone.gimbal.enums

enum class RotationMode {
    RELATIVE_ANGLE, ABSOLUTE_ANGLE, SPEED
}
