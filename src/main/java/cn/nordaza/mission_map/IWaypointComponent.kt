/*
 * Declares the operations of a map component that manages waypoint markers: add, update, select
 * and remove them, set a launch marker, and toggle editing.
 */
package cn.nordaza.mission_map

import cn.nordaza.mission_map.bean.WaypointMarker
import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

interface IWaypointComponent:IMapComponent {

    /**
     * A new marker is given by index and position, while the other marker calls take an existing
     * WaypointMarker.
     */
    fun addWaypointMarker(index: Int, latLng: HEQLatLng)

    fun updateWaypointMarker(marker: WaypointMarker)

    fun removeWaypointMarker(marker: WaypointMarker)

    fun selectWaypointMarker(marker: WaypointMarker)

    fun setLaunchMarker(marker: WaypointMarker)

    fun removeCurrent()

    fun enableEdit(enable: Boolean)

    /**
     * Listeners are added and removed by instance, and each MarkerEvent gets one callback for each
     * kind of marker change.
     */
    fun addMarkerEvent(markerEvent: MarkerEvent)

    fun removeMarkerEvent(markerEvent: MarkerEvent)

    interface MarkerEvent {
        fun onAdd(marker: WaypointMarker)
        fun onUpdate(marker: WaypointMarker)
        fun onSelect(marker: WaypointMarker)
        fun onRemove(marker: WaypointMarker)
    }
}
