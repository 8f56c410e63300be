/*
 * Lists the gimbal axes, including a combined yaw-and-pitch choice.
 */
package com.galsatro.drone.gimbal.enums

enum class Axis {
    YAW, PITCH, ROLL, YAW_AND_PITCH
}
