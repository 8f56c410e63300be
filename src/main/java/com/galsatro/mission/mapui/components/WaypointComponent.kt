/*
 * Implements the IWaypointMission contract on the map side. It covers editing waypoints by
 * location or by WayPointBean, switches for adding, waypoint display and marker clicks, reading
 * and bulk-loading beans, polygon drawing, asynchronous mission rendering, and map attachment with
 * component-event registration typed by IMapComponent. Adding and inserting take a raw
 * LocationCoordinate2D, while removing, changing, selecting and dragging identify the waypoint by
 * its WayPointBean.
 */
package com.galsatro.mission.mapui.components

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mission.IWaypointMission
import com.galsatro.mission.bean.WayPointBean

class WaypointComponent : IWaypointMission {
    override fun addWaypoint(location: LocationCoordinate2D) {
       TODO("Not yet implemented")
    }

    override fun insertWaypoint(index: Int, location: LocationCoordinate2D) {
        TODO("Not yet implemented")
    }

    override fun removeWayPoint(wayPointBean: WayPointBean) {

    }

    override fun changeWaypoint(wayPointBean: WayPointBean) {

    }

    override fun selectWaypoint(wayPointBean: WayPointBean) {

    }

    override fun dragWaypoint(wayPointBean: WayPointBean) {
        TODO("Not yet implemented")
    }

    /**
     * The listener parameter is nullable, so the signature lets callers pass null.
     */
    override fun setWayPointEvent(event: IWaypointMission.WayPointEvent?) {
        TODO("Not yet implemented")
    }

    override fun enableAddWayPoint(enable: Boolean) {

    }

    override fun enableWaypoint(enable: Boolean) {

    }

    override fun enableClickMarker(enable: Boolean) {

    }

    /**
     * Returns the same WayPointBean type that loadWayPoints accepts, so a list read here can be
     * handed back to load the same waypoints.
     */
    override fun getWayPoints(): List<WayPointBean> {
        TODO("Not yet implemented")
    }

    override fun loadWayPoints(wayPointBeans: List<WayPointBean>) {
        TODO("Not yet implemented")
    }

    override fun drawPolygon(points: List<LocationCoordinate2D>) {
        TODO("Not yet implemented")
    }

    /**
     * The outcome comes back through the CompletionCallback typed by HEQError rather than as a
     * return value.
     */
    override fun renderWaypointMission(
        wayPointBeans: List<WayPointBean>,
        result: CompletionCallback<HEQError>
    ) {
        TODO("Not yet implemented")
    }

    override fun attachMapWidget(mapWidget: MapWidget) {
        TODO("Not yet implemented")
    }

    override fun detachMapWidget() {
        TODO("Not yet implemented")
    }

    override fun addComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
        TODO("Not yet implemented")
    }

    override fun removeComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
        TODO("Not yet implemented")
    }
}
