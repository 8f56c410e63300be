/*
 * Pairs a map marker with its id, position and type, all mutable.
 */
package cn.nordaza.mission_map.bean

import cn.nordaza.mission_map.enums.WaypointMarkerType
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker

class WaypointMarker(var obj: HEQMarker) {

    /**
     * Stays -1 and Waypoint-typed until a caller assigns real values.
     */
    var markerId = -1
    var markerLatLng = HEQLatLng()
    var markerType = WaypointMarkerType.Waypoint
}
