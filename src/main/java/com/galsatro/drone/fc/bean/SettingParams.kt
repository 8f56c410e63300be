/*
 * Mutable set of flight controller settings, each with a default: geofence action, battery
 * warnings and calibration, FPV tracking gains, rotor speed limits, mission limits, calibration
 * side and input mode. Every enum field starts at UNKNOWN except magCalibrationSide and
 * rcInputMode.
 */
package com.galsatro.drone.fc.bean

import com.galsatro.drone.fc.enums.GeofenceLimitBehavior
import com.galsatro.drone.fc.enums.MagCalibrationSide
import com.galsatro.drone.fc.enums.RCInputMode
import com.galsatro.drone.fc.enums.TrackType
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction

class SettingParams {
    var fcsn = 0
    var isAutoAirCheck = false
    var fpvTrackSpeed = 0f
    var maxFlightHeight = 0f
    var maxFlightRadius = 0f
    var minFixedWindHeight = 0f
    var returnFlightHeight = 0f

    var sensBoardXOff = 0
    var sensBoardYOff = 0
    var sensBoardZOff = 0

    var gfAction = GeofenceLimitBehavior.UNKNOWN
    /**
     * Each pair keeps the low warning level above the serious one by default: 15 over 5 here,
     * 14.5f over 10.5f below.
     */
    var lowBatteryWarningThreshold = 15
    var seriousBatteryWarningThreshold = 5

    var lowBatteryWarningVoltage: Float = 14.5f
    var seriousBatteryWarningVoltage: Float = 10.5f

    var numberOfBatteryCells = 4
    /**
     * By default the empty voltage (3.7f) is below the full voltage (4.3f).
     */
    var batteryEmptyVoltage: Float = 3.7f
    var batteryFullVoltage: Float = 4.3f
    var batteryVoltageDivider = 10.0f
    var batteryAmpsVoltage = 10.0f

    var missionMaxDistance = 900
    var fpvTrackType = TrackType.UNKNOWN

    var fpvTrackPitchMax: Float = 0.3f
    var fpvTrackYawP: Float = 0.05f
    var fpvTrackRollP: Float = 0.003f

    /**
     * All six rotor speed settings share the default 0.3f.
     */
    var rotorDecelerationSpeed: Float = 0.3f
    var rotorVerticalUpACCSpeed: Float = 0.3f
    var rotorVerticalDownACCSpeed: Float = 0.3f
    var rotorVerticalUpSpeed: Float = 0.3f
    var rotorVerticalDownSpeed: Float = 0.3f
    var rotorGpsHorizonMaxSpeed: Float = 0.3f

    var landSpeed: Float = 0.7f

    /**
     * Shares the default 900 with missionMaxDistance.
     */
    var missionFirstWaypointDistance = 900
    var missionLossSingleAction = MissionDataLinkLossAction.UNKNOWN

    var cruiseSpeed = 10
    var magCalibrationSide = MagCalibrationSide.THREE_SIDE
    var rcInputMode = RCInputMode.RC_TRANSMITTER
}
