/*
 * Declares the operations of a map component that edits a corridor: a node line with height,
 * width, overlap and padding settings. The line and a waypoint list can be read back.
 */
package cn.nordaza.mission_map

import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

interface ICorridorComponent: IMapComponent {

    fun addNode(index: Int,heqLatLng: HEQLatLng)

    fun removeCurrentNode()

    fun setHeight(height: Double)

    fun setWidth(width: Double)

    fun setSideOverlap(rate:Double)

    fun setFrontOverlap(rate:Double)

    fun setPadding(padding: Double)

    fun getLinearLine():List<HEQLatLng>

    fun setLinearLine(line: List<HEQLatLng>)

    fun getWaypoint():List<HEQLatLng>

    fun enableEdit(enable:Boolean)

    fun enableLoiter(enable:Boolean)

    /**
     * No method in this interface takes a CorridorEvent, so implementers choose when onMapChange
     * fires.
     */
    interface CorridorEvent{
        fun onMapChange()
    }
}
