package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.AssociatedTimingType

/**
 * An action that is activated once a waypoint is reached
 */
class WaypointReachTrigger : WaypointTrigger() {

    /**
     * The index of the last waypoint the drone has to reach before executing this action
     */
    var endIndex = -1

    /**
     * Reach triggers always fire after the waypoint; this is set at construction.
     */
    init {
        associatedTimingType = AssociatedTimingType.After
    }
}
