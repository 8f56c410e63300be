/*
 * Declares an empty class with no members, constructor parameters or behavior.
 */
package com.galsatro.drone.mission.waypointv2

class WaypointTransformer
