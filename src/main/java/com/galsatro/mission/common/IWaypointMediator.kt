/*
 * Contract for a waypoint exposing type, height and position, with change callbacks plus remove
 * and setLocation for driving it.
 */
package com.galsatro.mission.common

import com.galsatro.drone.mission.enums.WaypointType

interface IWaypointMediator {

    var type: WaypointType

    var height: Float

    val latitude: Double

    val longitude: Double

    fun onLocationChange(latitude: Double, longitude: Double)

    fun onRemove()

    fun onTypeChange(type: WaypointType)

    fun onHeightChange(height: Float)

    fun remove()

    fun setLocation(latitude: Double, longitude: Double)


}
