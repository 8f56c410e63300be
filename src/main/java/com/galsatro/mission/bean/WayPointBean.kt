/*
 * Carries one waypoint's list-row state: position, altitude, type, distance, title and selection
 * flags, with the type also choosing the adapter row kind.
 */
package com.galsatro.mission.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galsatro.drone.mission.enums.WaypointType

class WayPointBean : MultiItemEntity {
    var index: Int = -1
    var type: WaypointType = WaypointType.WAYPOINT
    var altitude: Double = 50.toDouble()
    var heqLatLng: com.galsatro.mapkit.mapkit.core.models.HEQLatLng = com.galsatro.mapkit.mapkit.core.models.HEQLatLng()
    var distance: Float = 0f
    var title: String = ""
    var byManual: Boolean = true
    var checked: Boolean = false

    /**
     * Each WaypointType value serves as its own multi-item view type.
     */
    override val itemType: Int
        get() = type.value
}
