package com.galsatro.drone.mission.enums

/**
 * Unlike its sibling enums, this one has no UNKNOWN constant.
 */
enum class HeightMode {
    /**
     * Reference point's altitude is consistent with takeoff point's altitude.
     */
    RelativeToStartPoint,

    /**
     * The altitude drives to the waypoint altitude above EGM 96 model.
     */
    EGM96
}
