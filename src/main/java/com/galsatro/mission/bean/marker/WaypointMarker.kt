/*
 * Pairs a map marker with its index, which starts at -1, kind and checked flag.
 */
package com.galsatro.mission.bean.marker

import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker
import com.galsatro.mission.enums.MarkerType

class WaypointMarker {
    var index: Int = -1
    var marker: HEQMarker? = null
    var type: MarkerType = MarkerType.Waypoint
    var isChecked: Boolean = false
}
