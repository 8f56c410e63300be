package com.galsatro.drone.mission.action

import com.galsatro.drone.mission.enums.AssociatedTimingType

/**
 * startIndex -1 and timing UNKNOWN mark fields not yet set.
 */
abstract class WaypointTrigger {
    /**
     * The starting index where this trigger is activated
     */
    var startIndex = -1

    /**
     * When this action should be taken relative to current waypoint
     */
    var associatedTimingType = AssociatedTimingType.UNKNOWN
}
