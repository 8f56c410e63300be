/*
 * Compass calibration update that holds the current direction and whether that direction is ready
 * or finished, alongside the inherited progress and status.
 */
package com.galsatro.drone.fc.calibration

import com.galsatro.drone.fc.enums.CompassDirection
import com.galsatro.drone.fc.enums.DirectionCalibrationStatus

class CompassCalibrationEvent : BaseCalibrationEvent() {
    var direction: CompassDirection = CompassDirection.UNKNOWN
    var compassStatus: DirectionCalibrationStatus = DirectionCalibrationStatus.UNKNOWN
}
