/*
 * Battery calibration update carrying only the inherited progress and status fields.
 */
package com.galsatro.drone.fc.calibration

class BatteryCalibrationEvent : BaseCalibrationEvent() {
}
