/*
 * Manages point plots drawn as markers on a map widget. attachMapWidget must run before addPoint,
 * setPlotMode, removePlot's marker removal or detachMapWidget can use the map. On attach it builds
 * the point icon and a marker click listener that opens a popup for deleting the clicked point.
 * Each added point gets an id from a counter, is tagged with that id and is kept in markerList.
 * The click listener, the popup's delete and removePlot all read and change markerList. Circle,
 * pick and modify requests draw nothing, and the component-event hooks are empty.
 */
package com.galsatro.mapkit.plot

import android.graphics.drawable.Drawable
import android.util.Log

import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.MapKitInit
import com.galsatro.mapkit.R
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.Mapkit
import com.galsatro.mapkit.mapkit.core.maps.HEQMap
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptor
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptorFactory
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQCircle
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarkerOptions
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolygon
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolyline
import com.galsatro.mapkit.widget.PlotPointPopup

import java.util.LinkedHashMap

class PlotComponent : IMapComponent, IPlotComponent {


    /**
     * Set by attachMapWidget; reading either before an attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapWidget: MapWidget
    private lateinit var heqMap: HEQMap

    /**
     * Built on attach from plotPointDrawable; stays null when the drawable is missing, and
     * addPoint then skips the icon call.
     */
    private var plotPointBitmap: HEQBitmapDescriptor? = null
    private val TAG: String =
        PlotComponent::class.java.simpleName

    private var currentPlotMode = PlotMode.PREVIEW

    /**
     * Only removePlot reads or changes this list, and it starts empty.
     */
    private var plotEntityList: List<PlotEntity> = ArrayList()

    /**
     * Read when the component is constructed, so the application drawable must be reachable at
     * that point.
     */
    private var plotPointDrawable:Drawable? = MapKitInit.application.getDrawable(R.mipmap.mapkit_plot_point)


    /**
     * Point markers keyed by the id addPoint returned; insertion order means the click listener
     * checks the oldest point first.
     */
    private var markerList: MutableMap<Int, HEQMarker> = LinkedHashMap()
    private var polygonList: MutableMap<Int, HEQPolygon> = LinkedHashMap()
    private var polylineList: MutableMap<Int, HEQPolyline> = LinkedHashMap()
    private var circleList: MutableMap<Int, HEQCircle> = LinkedHashMap()
    /**
     * Next id for addPoint; it rises by one per stored point and never decreases.
     */
    private var nextPointId = 0
    override fun addComponentEvent(componentEvent: IMapComponent.ComponentEvent) {

    }

    override fun removeComponentEvent(componentEvent: IMapComponent.ComponentEvent) {

    }

    override fun attachMapWidget(mapWidget: MapWidget) {
        // While attached, later calls are logged and ignored; after a detach an attach takes effect
        // again.
        if (popupClickListener != null) {
            Log.e(TAG, "attachMap: Map has Attached")
            return
        }
        this.mapWidget = mapWidget
        heqMap = mapWidget.map
        if (plotPointDrawable != null) {
            // Renders the drawable at 90 by 90 and wraps it as a map bitmap descriptor, once per
            // attach.
            plotPointBitmap = HEQBitmapDescriptorFactory.fromBitmap(
                Mapkit.getBitmapFromVectorDrawable(
                    plotPointDrawable!!,
                    90,
                    90
                )
            )
        }

        // Finds the stored marker whose tag equals the clicked marker's tag, opens a
        // PlotPointPopup at that marker and returns true to mark the click handled; clicks on any
        // other marker fall through with false.
        popupClickListener = HEQMap.OnMarkerClickListener { marker ->
            Log.e(TAG, "attachMapWidget: ${mapWidget.tag}")
            markerList.forEach {
                if (it.value.tag == marker.tag) {
                    Log.e(TAG, "attachMapWidget: ${it.value.position}")
                    val plotPointPopup = PlotPointPopup(mapWidget.context)
                    // The projection turns the coordinate into screen pixels, used as the popup's
                    // offset from mapWidget.
                    val l = heqMap.projection.toScreenLocation(it.value.position)
                    plotPointPopup.showAsDropDown(mapWidget, l.x, l.y)

                    plotPointPopup.event = object : PlotPointPopup.Event {
                        override fun onDelete(id: Int) {
                            // The marker is taken off the map first, then dropped from markerList
                            // by the id the popup passes back.
                            markerList[id]?.remove()
                            markerList.remove(id)
                        }

                    }
                    // Gives the popup the position and the marker's id key, which onDelete later
                    // receives.
                    plotPointPopup.setData(it.value.position, it.key)
                    return@OnMarkerClickListener true
                }
            }
            return@OnMarkerClickListener false
        }
        mapWidget.map.setOnMarkerClickListener(popupClickListener)
    }

    /**
     * The popup listener that attachMapWidget put on the map; null while detached.
     */
    private var popupClickListener: HEQMap.OnMarkerClickListener? = null

    /**
     * Returns true for every click, consuming it without any other action.
     */
    private val markerClickListener = HEQMap.OnMarkerClickListener { m ->
        return@OnMarkerClickListener true
    }



    //单点
    override fun addPoint(heqLatLng: HEQLatLng):Int {
        // Invalid coordinates return -1 before anything is drawn or counted.
        if (!heqLatLng.isAvailable()) {
            return -1
        }
        // Ids come from a running counter, so an id freed by a delete is not handed out again.
        val id = nextPointId
        // A new point is accepted while 20 or fewer are stored, so at most 21 points at once.
        if (markerList.size > 20) {
            return -1
        }
        val markOpt = HEQMarkerOptions()
        markOpt.position(heqLatLng)
        markOpt.zIndex(9)
        markOpt.anchor(0.5f, 0.5f)
        if (plotPointBitmap != null) {
            markOpt.icon(plotPointBitmap)
        }
        var heqMarker = mapWidget.map.addMarker(markOpt)
        // The tag is TAG plus the id, for example id 3 gives "PlotComponent-3", which the click
        // listener compares against.
        heqMarker.setTag("$TAG-${id}")


        // The counter moves on only after the marker is stored, so rejected points do not use up
        // an id.
        markerList[id] = heqMarker
        nextPointId++

        return id
    }

    override fun detachMapWidget() {
        // Takes this component's marker listeners off the map, so it no longer handles the map's
        // clicks and can be attached again.
        heqMap.removeOnMarkerClickListener(popupClickListener)
        heqMap.removeOnMarkerClickListener(markerClickListener)
        popupClickListener = null
    }

    override fun setPlotMode(plotMode: PlotMode) {
        // Besides storing the mode, this puts markerClickListener on the map, so heqMap must
        // already be attached.
        currentPlotMode = plotMode
        heqMap.setOnMarkerClickListener(markerClickListener)
    }

    override fun addCircle(heqLatLng: HEQLatLng):Int {
        // Returns 0 for every input and draws nothing on the map.
        return 0
    }


    override fun pickPlot(plotId: Int) {


    }

    override fun modifyPlot(plotEntity: PlotEntity) {


    }

    override fun removePlot(plotId: Int) {
        // The same id filters plotEntityList and removes the point marker from markerList and the
        // map; an unknown id changes neither.
        plotEntityList = plotEntityList.filter { it.plotId != plotId }
        markerList.remove(plotId)?.remove()
    }


}
