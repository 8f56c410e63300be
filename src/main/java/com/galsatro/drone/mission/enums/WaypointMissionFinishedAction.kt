package com.galsatro.drone.mission.enums

/**
 * Class to describe the waypoint mission finished action.
 */
enum class WaypointMissionFinishedAction {
    /**
     * The drone will hover and wait for further instructions when the [WaypointMission] is finished.
     */
    NO_ACTION,

    /**
     * The drone will go back to Home Point when the waypoint mission is finished.
     */
    GO_HOME,

    /**
     * The drone will do auto-landing when the waypoint mission is finished.
     */
    AUTO_LAND,

    /**
     * The drone will fly to last waypoint and hover.
     */
    LAND_POSITION,

    /**
     * The drone will go back to the first waypoint and wait for further instructions when the
     * [WaypointMission] is finished.
     */
    GO_FIRST_WAYPOINT,

    /**
     * The drone will start the mission over again until receiving instructions to stop.
     */
    CONTINUE_UNTIL_END
}
