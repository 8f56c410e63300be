/*
 * Declares the operations of a map component that edits a polygon: its vertices, height, overlaps,
 * padding and angle. The polygon and a waypoint list can be read back.
 */
package cn.nordaza.mission_map

import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

interface IMapping2DComponent:IMapComponent {

    fun addVertex(index:Int,vertex: HEQLatLng)

    fun removeCurrentVertex()

    fun setHeight(height: Double)

    fun setSideOverlap(rate:Double)

    fun setFrontOverlap(rate:Double)

    fun setPadding(padding: Double)

    /**
     * preview defaults to false, so callers may pass only the angle.
     */
    fun setAngle(angle:Int,preview:Boolean = false)

    fun getPolygon():List<HEQLatLng>

    fun setPolygon(polygon: List<HEQLatLng>)

    fun getWaypoint():List<HEQLatLng>

    fun enableEdit(enable:Boolean)

    fun enableLoiter(enable:Boolean)

    interface VertexEvent{
        fun onMapChange()
    }
}
