/*
 * Reset choices; FCGimbal handles only PITCH_YAW and PITCH_DOWN_WITH_YAW_CENTER.
 */
package com.galsatro.drone.gimbal.enums

enum class GimbalResetType {
    PITCH_YAW, ONLY_PITCH, ONLY_YAW, ONLY_ROLL, PITCH_DOWN_WITH_YAW_CENTER, PITCH_DOWN
}
