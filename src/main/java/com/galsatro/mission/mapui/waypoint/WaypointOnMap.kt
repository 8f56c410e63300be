/*
 * Holds one optional Waypoint, which stays null until it is assigned.
 */
package com.galsatro.mission.mapui.waypoint

import com.galsatro.drone.mission.Waypoint

class WaypointOnMap {
    var waypoint: Waypoint? = null
}
