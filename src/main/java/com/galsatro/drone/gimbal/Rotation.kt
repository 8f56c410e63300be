/*
 * Rotate request values; angles start at zero, mode at SPEED.
 */
package com.galsatro.drone.gimbal

import com.galsatro.drone.gimbal.enums.RotationMode

class Rotation {

    var pitch: Float = 0f
    var roll: Float = 0f
    var yaw: Float = 0f
    var rotationMode: RotationMode = RotationMode.SPEED

}
