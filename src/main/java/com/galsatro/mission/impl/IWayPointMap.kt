/*
 * Two callbacks: one to load waypoints, one on delete.
 */
package com.galsatro.mission.impl

interface IWayPointMap {
    fun onLoadWaypoints()
    fun onDelete()
}
