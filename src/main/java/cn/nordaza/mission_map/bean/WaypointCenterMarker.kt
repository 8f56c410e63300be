/*
 * Wraps a map marker with start and end ids, a click flag and a distance, all of them mutable.
 */
package cn.nordaza.mission_map.bean

import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker

class WaypointCenterMarker(var obj: HEQMarker) {
    var startId:Int = -1
    var endId:Int = -1
    var markerId:Int = -1
    var enableClick:Boolean = false
    var distance = 0.0
}
