/*
 * Declares the map contract for a corridor (strip) mission on top of IMapComponent. Callers enable
 * the corridor, optionally at a centre point, toggle editing, and set width, spacing and
 * turnaround distance. The component exposes the outline, nodes and generated waypoints and
 * reports changes to a CorridorChangeListener.
 */
package com.galsatro.mission.mapui.corridor

import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.listener.CorridorChangeListener

interface IMappingStripMap: IMapComponent {
    fun resetCorridor()
    /**
     * centerLatLng defaults to null, so callers may enable the corridor without giving a position.
     */
    fun enableCorridor(enable: Boolean, centerLatLng: LocationCoordinate2D? = null)
    fun enableEdit(edit: Boolean)
    fun setWidth(width: Double)
    fun setPointLocation(type: Int, location: LocationCoordinate2D)
    /**
     * Unlike corridor and nodes, this list is nullable.
     */
    val waypoints: List<HEQLatLng>?
    fun removeCurrentNode()
    fun setTurnaroundDistance(distance: Double)
    fun getArea(): Double
    fun setCorridorSpace(space: Double)
    val corridor: List<LocationCoordinate2D>
    fun setCorridorChangeListener(listener: CorridorChangeListener)
    val nodes: List<LocationCoordinate2D>
    /**
     * Takes the same element type that nodes exposes, so nodes read earlier can be loaded back.
     */
    fun loadNodes(nodes: List<LocationCoordinate2D>)
    fun enableIntercrop(enable: Boolean)
    //初始化基本走廊
    fun basicCorridorInit(centerLatLng: LocationCoordinate2D)
}
