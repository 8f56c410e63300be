/*
 * Mutable pitch, yaw and roll holder; every field starts at zero.
 */
package com.galsatro.drone.gimbal

class GimbalStatus {
    var gimbalPitch = 0f
    var gimbalYaw = 0f
    var gimbalRoll = 0f
}
