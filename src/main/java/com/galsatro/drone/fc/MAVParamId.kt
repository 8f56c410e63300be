/*
 * Holds flight-controller parameter names as string constants, together with two mutable ids kept
 * on this singleton object.
 */
package com.galsatro.drone.fc

object MAVParamId {

    /**
     * A constant's Kotlin name differs from the string it holds, for example rthAlt holds
     * RTL_RETURN_ALT. Only the string value is carried anywhere.
     */
    const val batCritThr = "BAT_CRIT_THR"
    const val batEmergenThr = "BAT_EMERGEN_THR"
    const val sensBoardXOff = "SENS_BOARD_X_OFF"
    const val sensBoardYOff = "SENS_BOARD_Y_OFF"
    const val sensBoardZOff = "SENS_BOARD_Z_OFF"
    const val autoAirsCk = "AUTO_AIRS_CK"
    const val gfAction = "GF_ACTION"
    const val maxHorDist = "GF_MAX_HOR_DIST"
    const val maxVerDist = "GF_MAX_VER_DIST"
    const val safeAlt = "VT_SAFE_ALT"
    const val rthAlt = "RTL_RETURN_ALT"
    const val rotorCruiseSpeed = "MPC_XY_CRUISE"
    const val airSpdTrim = "FW_AIRSPD_TRIM"
    const val calMagSides = "CAL_MAG_SIDES"
    // 初级模式
    const val noviceMode = "NOVICE_MODE"
    // 航线第一个点的距离
    const val missionFirstPointDistance = "MIS_DIST_1WP"
    // 航线最大间距
    const val missionMaxDistance = "MIS_DIST_WPS"
    // 航线断开行为
    const val missionDataLinkLossAction = "NAV_DLL_ACT"

    /**
     * sysid and compid are plain vars on a process-wide singleton. They start at 0 until some code
     * assigns them.
     */
    var sysid = 0
    var compid = 0
}
