/*
 * Callbacks for corridor edits: initialization, corridor changes, and new take-off or loiter
 * coordinates.
 */
package com.galsatro.mission.listener

import com.galsatro.drone.commom.LocationCoordinate2D

interface CorridorChangeListener {
    fun onInitialized()
    fun onTakeOffChange(takeOff: LocationCoordinate2D)
    fun onCorridorChange()
    fun onLoiterChange(loiter: LocationCoordinate2D)
}
