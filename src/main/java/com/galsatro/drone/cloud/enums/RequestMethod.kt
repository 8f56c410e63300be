package com.galsatro.drone.cloud.enums

/**
 * Ordinals follow declaration order, so reordering changes any stored ordinal.
 */
enum class RequestMethod {
    VT_SAFE_ALT, //最大高度
    GF_MAX_HOR_DIST, //最大距离
    GF_MAX_VER_DIST, //最大高度
    RTL_RETURN_ALT, //返航高度
    GF_ACTION, //禁航处理
    FW_AIRSPD_TRIM, //常航速度
    BAT_CRIT_THR, //电池告警阈值
    BAT_EMERGEN_THR, //电池低电量
    MIS_DIST_WPS, //航线和悬停最大距离
    NAV_DLL_ACT, //通信链路中断时操作
    MIS_DIST_1WP, //航点与起飞点最大距离
    MPC_XY_CRUISE //巡航速度
}
