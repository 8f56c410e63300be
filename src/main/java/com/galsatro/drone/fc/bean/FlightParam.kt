/*
 * Mutable snapshot of attitude, speeds, battery, integer position and gimbal angles.
 */
package com.galsatro.drone.fc.bean

class FlightParam {
    var altitude = 0.0f
    var airSpeed = 0.0f
    var groundSpeed = 0.0f
    var yaw = 0.0f
    var roll = 0.0f
    var pitch = 0.0f
    /**
     * These two start at 65535 and -1, unlike the zero defaults elsewhere here.
     */
    var voltageBattery = 65535
    var batteryRemaining = -1
    var currentBattery = 0
    var lat = 0
    var lng = 0
    var vz = 0f

    var gimbalYaw = 0f
    var gimbalPitch = 0f
    var gimbalRoll = 0f
}
