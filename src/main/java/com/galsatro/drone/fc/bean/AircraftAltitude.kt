/*
 * Mutable holder for pitch, roll and yaw, each starting at zero.
 */
package com.galsatro.drone.fc.bean

class AircraftAltitude {
    var pitch = 0.0f
    var roll = 0.0f
    var yaw = 0.0f
}
