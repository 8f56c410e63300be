/*
 * Implements the map-component and waypoint-mission interfaces with bodies that do nothing, so no
 * waypoint, polygon or map state is kept between calls. Attaching a map widget, registering
 * component events or passing waypoints has no effect, and every query for waypoints returns an
 * empty result.
 */
package com.galsatro.ui.widget.map.component

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mission.IWaypointMission
import com.galsatro.mission.bean.WayPointBean

class WaypointComponent : IMapComponent, IWaypointMission {
    override fun setWayPointEvent(event: IWaypointMission.WayPointEvent?) {
    }

    override fun renderWaypointMission(
        wayPointBeans: List<WayPointBean>,
        result: CompletionCallback<HEQError>
    ) {

    }

    override fun loadWayPoints(wayPointBeans: List<WayPointBean>) {
    }

    /**
     * A new empty ArrayList is built on each call, so a caller that adds to the returned list
     * changes nothing here and sees no entries on the next call.
     */
    override fun getWayPoints(): List<WayPointBean> {
        return arrayListOf()
    }

    override fun addWaypoint(location: LocationCoordinate2D) {
    }

    override fun insertWaypoint(index: Int, location: LocationCoordinate2D) {
    }

    override fun removeWayPoint(wayPointBean: WayPointBean) {
    }

    override fun dragWaypoint(wayPointBean: WayPointBean) {
    }

    override fun changeWaypoint(wayPointBean: WayPointBean) {
    }

    override fun selectWaypoint(wayPointBean: WayPointBean) {
    }

    override fun enableAddWayPoint(enable: Boolean) {
    }

    override fun enableClickMarker(enable: Boolean) {
    }

    override fun drawPolygon(points: List<LocationCoordinate2D>) {
    }

    override fun attachMapWidget(mapWidget: MapWidget) {
    }

    override fun detachMapWidget() {
    }

    /**
     * Carries a deprecation mark, so code that still calls it gets a warning, and its body does
     * nothing.
     */
    @Deprecated("不需要")
    override fun enableWaypoint(enable: Boolean) {
    }

    override fun addComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
    }

    override fun removeComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
    }

}
