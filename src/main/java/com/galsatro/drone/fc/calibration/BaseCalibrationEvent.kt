/*
 * Mutable progress and status fields shared by the calibration event classes in this package.
 */
package com.galsatro.drone.fc.calibration

import com.galsatro.drone.fc.enums.CalibrationStatus

abstract class BaseCalibrationEvent {
    /**
     * Starts at 0, and nothing here limits its range.
     */
    var progress = 0
    var status: CalibrationStatus = CalibrationStatus.UNKNOWN
}
