/*
 * Holds the fixed PX4 name table, built once when the object is first used. Each entry pairs an
 * app-facing name with a PX4 parameter id. ParamComponents copies this table into its own lookup
 * list when the autopilot is 12. It then resolves names through the first field and matches
 * incoming PARAM_VALUE ids against the second.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.param.MavlinkParam

object HEQPX4 {
    private val params = ArrayList<MavlinkParam>()

    init {
        // Two names here share MIS_DIST_1WP, and emitters are keyed by MAVLink id. So a
        // PARAM_VALUE for that id completes a pending read or set made through either name.
        params.add(MavlinkParam("FirmwareVersion", "MIS_DIST_1WP"))
        params.add(MavlinkParam("GoHomeHeight", "RTL_RETURN_ALT"))
        params.add(MavlinkParam("FixedWindAirspeedCruise", "FW_AIRSPD_TRIM"))
        params.add(MavlinkParam("AirspeedCruise", "MPC_XY_CRUISE"))
        params.add(MavlinkParam("HeightLimit", "GF_MAX_VER_DIST"))
        params.add(MavlinkParam("DistanceLimit", "GF_MAX_HOR_DIST"))
        params.add(MavlinkParam("FixedWindSafeHeight", "VT_SAFE_ALT"))
        params.add(MavlinkParam("LowBatteryWarningThreshold", "BAT_CRIT_THR"))
        params.add(MavlinkParam("SeriousLowBatteryWarningThreshold", "BAT_EMERGEN_THR"))
        // Entries passing 6L replace the default type code 9L. setParam puts this code into the
        // set packet alongside the value.
        params.add(MavlinkParam("NumberOfBatteryCells", "BAT1_N_CELLS", 6L))
        params.add(MavlinkParam("BatteryEmptyVoltage", "BAT1_V_EMPTY"))
        params.add(MavlinkParam("BatteryFullVoltage", "BAT1_V_CHARGED"))
        params.add(MavlinkParam("BatteryVoltageDivider", "BAT1_V_DIV"))
        params.add(MavlinkParam("BatteryAmpsPerVolt", "BAT1_A_PER_V"))
        params.add(MavlinkParam("NoviceModeEnabled", "NOVICE_MODE"))
        params.add(MavlinkParam("FenceAction", "GF_ACTION", 6L))
        params.add(MavlinkParam("SensorBoardXOff", "SENS_BOARD_X_OFF"))
        params.add(MavlinkParam("SensorBoardYOff", "SENS_BOARD_Y_OFF"))
        params.add(MavlinkParam("SensorBoardZOff", "SENS_BOARD_Z_OFF"))
        params.add(MavlinkParam("CalibrationMagSides", "CAL_MAG_SIDES"))
        params.add(MavlinkParam("AutoAirspeedCalibration", "AUTO_AIRS_CK"))
        params.add(MavlinkParam("FailsafeAction", "NAV_DLL_ACT"))
        params.add(MavlinkParam("MissionWaypointMaxDistance", "MIS_DIST_WPS"))
        params.add(MavlinkParam("MissionFirstWaypointMaxDistance", "MIS_DIST_1WP"))
        params.add(MavlinkParam("FPVTrackSpeed", "TRACK_SPEED", 6L))
        params.add(MavlinkParam("FPVTrackType", "TRACK_TYPE", 6L))
        params.add(MavlinkParam("FPVTrackPitchMax", "TRACK_PITCH_MAX"))
        params.add(MavlinkParam("FPVTrackRollP", "TRACK_ROLL_P"))
        params.add(MavlinkParam("FPVTrackYawP", "TRACK_YAW_P"))
        params.add(MavlinkParam("FCSN", "FC_SN", 6L))
        params.add(MavlinkParam("RotorVelDownACCSpeed", "MPC_ACC_DOWN_MAX"))
        params.add(MavlinkParam("RotorVelUpACCSpeed", "MPC_ACC_UP_MAX"))
        params.add(MavlinkParam("LandSpeed", "MPC_LAND_SPEED"))
        params.add(MavlinkParam("RotorVelDownSpeed", "MPC_Z_VEL_MAX_DN"))
        params.add(MavlinkParam("RotorVelUPSpeed", "MPC_Z_VEL_MAX_UP"))
        params.add(MavlinkParam("RotorPositionHorMaxSpeed", "MPC_VEL_MANUAL"))
        params.add(MavlinkParam("RotorJerkMax", "MPC_JERK_MAX"))
        params.add(MavlinkParam("RotorAccelHorMax", "MPC_ACC_HOR_MAX"))
        params.add(MavlinkParam("RCInputMode", "COM_RC_IN_MODE", 6L))
    }

    /**
     * Returns the backing list itself, not a copy. ParamComponents copies its entries with addAll,
     * so clearing its own list never empties this table.
     */
    fun getParamList(): List<MavlinkParam> {
        return params
    }
}
