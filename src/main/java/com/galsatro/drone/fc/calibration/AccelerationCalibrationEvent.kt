/*
 * Acceleration calibration update that adds a direction and that direction's status to the
 * inherited progress and status.
 */
package com.galsatro.drone.fc.calibration

import com.galsatro.drone.fc.enums.CompassDirection
import com.galsatro.drone.fc.enums.DirectionCalibrationStatus

class AccelerationCalibrationEvent : BaseCalibrationEvent() {
    var direction = CompassDirection.UNKNOWN
    var compassStatus = DirectionCalibrationStatus.UNKNOWN
}
