/*
 * Air speed calibration update with its own nested status, which stays UNKNOWN until a value is
 * assigned.
 */
package com.galsatro.drone.fc.calibration

class AirSpeedCalibrationEvent : BaseCalibrationEvent() {
    enum class AirSpeedCalibrationStatus {
        BLOCKING,
        READY_PUFF,
        UNKNOWN
    }
    var airSpeedCalibrationStatus: AirSpeedCalibrationStatus = AirSpeedCalibrationStatus.UNKNOWN
}
