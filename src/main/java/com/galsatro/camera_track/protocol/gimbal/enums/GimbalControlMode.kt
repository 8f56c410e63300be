/*
 * Lists the gimbal control modes, each paired with an integer code in value, numbered 0 through 4.
 */
package com.galsatro.camera_track.protocol.gimbal.enums

enum class GimbalControlMode(val value: Int) {
    NONE(0),
    SPEED(1),
    ANGLE(2),
    RECENTER(3),
    PITCH_DOWN_WITH_YAW_CENTER(4),
}
