/*
 * Holds the string keys used to name aircraft values and commands, grouped by header comments into
 * aircraft state, remote controller, battery, flight controller settings and commands. Every
 * member is a const val, so it can be used in when branches and annotations. Each key string
 * equals its constant name except RotorVelUpSpeed and FPVTrackYAWP, whose strings differ in letter
 * case. Any code that matches keys by text must therefore use the string value, not the constant
 * name.
 */
package com.galsatro.drone.commom

/**
 * Keys identifying aircraft values and commands.
 */
object HEQIdentifier {
    // aircraft
    const val IsFlying = "IsFlying"
    const val AreMotorsOn = "AreMotorsOn"
    /**
     * HomeLocation, AircraftLocation and AircraftLocation3D are three distinct keys with different
     * strings, so a value published under one is not found by looking up another.
     */
    const val HomeLocation = "HomeLocation"
    const val AircraftAttitude = "AircraftAttitude"
    const val Altitude = "Altitude"
    const val AircraftLocation = "AircraftLocation"
    const val AircraftLocation3D = "AircraftLocation3D"
    const val FirmwareVersion = "FirmwareVersion"
    const val FlightMode = "FlightMode"
    const val IsFailSafe = "IsFailSafe"
    const val GPSSignalLevel = "GPSSignalLevel"
    const val GPSSatelliteCount = "GPSSatelliteCount"
    const val FCSN = "FCSN"

    //rc
    const val RCInputMode = "RCInputMode"

    //battery
    const val NumberOfBatteryCells = "NumberOfBatteryCells"
    const val BatteryVoltageDivider = "BatteryVoltageDivider"
    const val BatteryAmpsPerVolt = "BatteryAmpsPerVolt"

    //Flight controller
    const val SeriousLowBatteryWarningVoltage = "SeriousLowBatteryWarningVoltage"
    /**
     * These voltage warning keys are separate from SeriousLowBatteryWarningThreshold and
     * LowBatteryWarningThreshold further down, which use different strings.
     */
    const val LowBatteryWarningVoltage = "LowBatteryWarningVoltage"
    const val LandSpeed = "LandSpeed"
    const val HeightLimit = "HeightLimit"
    const val FenceAction = "FenceAction"
    const val RotorYawRateMax = "RotorYawRateMax"
    const val RotorPitchRateMax = "RotorPitchRateMax"
    const val RotorRollRateMax = "RotorRollRateMax"
    /**
     * Rate gains are keyed per axis and per term (P, I, D), while RotorPitchP, RotorRollP and
     * RotorYawP below are different keys without Rate in them.
     */
    const val RotorYawRateP = "RotorYawRateP"
    const val RotorRollRateP = "RotorRollRateP"
    const val RotorPitchRateP = "RotorPitchRateP"
    const val RotorYawRateI = "RotorYawRateI"
    const val RotorRollRateI = "RotorRollRateI"
    const val RotorPitchRateI = "RotorPitchRateI"
    const val RotorYawRateD = "RotorYawRateD"
    const val RotorRollRateD = "RotorRollRateD"
    const val RotorPitchRateD = "RotorPitchRateD"
    const val FailsafeAction = "FailsafeAction"
    const val RotorPitchP = "RotorPitchP"
    const val RotorRollP = "RotorRollP"
    const val RotorYawP = "RotorYawP"
    const val AutoAirspeedCalibration = "AutoAirspeedCalibration"
    const val AirspeedCruise = "AirspeedCruise"
    const val CalibrationMagSides = "CalibrationMagSides"
    const val LimitFlightSpeed = "LimitFlightSpeed"
    const val DistanceLimit = "DistanceLimit"

    //cmd
    const val StartTakeoff = "StartTakeoff"
    /**
     * Each action has its own start key and its own stop key, rather than one key with a flag.
     */
    const val StopTakeoff = "StopTakeoff"
    const val StartAutoLanding = "StartAutoLanding"
    const val StopAutoLanding = "StopAutoLanding"
    const val StartCompassCalibration = "StartCompassCalibration"
    const val StopCompassCalibration = "StopCompassCalibration"
    /**
     * These battery voltage and mission distance keys sit under the cmd header but, like the rest,
     * are plain strings equal to their names.
     */
    const val BatteryEmptyVoltage = "BatteryEmptyVoltage"
    const val BatteryFullVoltage = "BatteryFullVoltage"
    const val MissionWaypointMaxDistance = "MissionWaypointMaxDistance"
    const val MissionFirstWaypointMaxDistance = "MissionFirstWaypointMaxDistance"

    const val GoHomeHeight = "GoHomeHeight"
    const val StartGoHome = "StartGoHome"
    const val StopGoHome = "StopGoHome"
    const val RotorDecelerationSpeed = "RotorDecelerationSpeed"
    const val RotorPositionHorMaxSpeed = "RotorPositionHorMaxSpeed"
    const val RotorAccelHorMax = "RotorAccelHorMax"
    const val RotorJerkMax = "RotorJerkMax"
    const val RotorVelDownSpeed = "RotorVelDownSpeed"
    /**
     * Its string is RotorVelUPSpeed, with UP in capitals, unlike the constant name.
     */
    const val RotorVelUpSpeed = "RotorVelUPSpeed"
    const val RotorVelDownACCSpeed = "RotorVelDownACCSpeed"
    const val RotorVelUpACCSpeed = "RotorVelUpACCSpeed"
    const val NoviceModeEnabled = "NoviceModeEnabled"
    const val SeriousLowBatteryWarningThreshold = "SeriousLowBatteryWarningThreshold"
    const val LowBatteryWarningThreshold = "LowBatteryWarningThreshold"
    const val FixedWindSafeHeight = "FixedWindSafeHeight"
    const val FixedWindAirspeedCruise = "FixedWindAirspeedCruise"
    const val FixedWindPRD = "FixedWindPRD"
    const val FixedWindPRI = "FixedWindPRI"
    const val FixedWindPRP = "FixedWindPRP"
    const val FixedWindPP = "FixedWindPP"
    const val FixedWindRRD = "FixedWindRRD"
    const val FixedWindRRI = "FixedWindRRI"
    const val FixedWindRRP = "FixedWindRRP"
    const val FixedWindRP = "FixedWindRP"
    const val FixedWindYRD = "FixedWindYRD"
    const val FixedWindYRI = "FixedWindYRI"
    const val FixedWindYRP = "FixedWindYRP"
    const val FixedWindYP = "FixedWindYP"
    const val SensorBoardXOff = "SensorBoardXOff"
    const val SensorBoardYOff = "SensorBoardYOff"
    const val SensorBoardZOff = "SensorBoardZOff"

    const val FPVTrackType = "FPVTrackType"
    const val FPVTrackPitchMax = "FPVTrackPitchMax"
    const val FPVTrackSpeed = "FPVTrackSpeed"
    const val FPVTrackRollP = "FPVTrackRollP"
    /**
     * Its string is FPVTrackYawP, while the constant is spelled FPVTrackYAWP.
     */
    const val FPVTrackYAWP = "FPVTrackYawP"

    /**
     * IMU calibration uses a start and stop pair, as the compass calibration keys above do.
     */
    const val StartIMUCalibration = "StartIMUCalibration"
    const val StopIMUCalibration = "StopIMUCalibration"
}
