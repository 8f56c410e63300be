/*
 * Map component that draws an analysis result: a green track polyline and one labelled marker per
 * leak point. Each marker icon is a bitmap rendered off-screen from the leak-marker layout with
 * the concentration text. attachMapWidget must run first, because it sets both the map and the
 * context used for inflation. Markers are kept so that each addMarker call replaces the previous
 * set. Polylines are not kept and accumulate across addTrack calls. Detach and the component-event
 * methods do nothing here.
 */
package com.galsatro.ch4ux.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import com.galsatro.ch4ux.R
import com.galsatro.ch4ux.bean.GroupByDistanceReportItem
import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptor
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptorFactory
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarkerOptions
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolylineOptions

class AnalyzeMapComponent : IMapComponent {
    private var mapWidget: MapWidget? = null
    private lateinit var context: Context
    /**
     * Markers from the latest addMarker call, kept so the next call can take them off the map.
     */
    private val leakMarkerList: MutableList<HEQMarker> = mutableListOf()
    override fun attachMapWidget(mapWidget: MapWidget) {
        this.mapWidget = mapWidget
        this.context = mapWidget.context
    }

    override fun detachMapWidget() {

    }

    override fun addComponentEvent(componentEvent: IMapComponent.ComponentEvent) {

    }

    override fun removeComponentEvent(componentEvent: IMapComponent.ComponentEvent) {

    }

    /**
     * The track is drawn at zIndex 10, below the markers at 99, so leak labels stay on top;
     * nothing is drawn if no widget or map is attached.
     */
    public fun addTrack(trackList: List<HEQLatLng>) {
        val trackPolyline = HEQPolylineOptions()
        trackPolyline.addAll(trackList)
        trackPolyline.color(Color.GREEN)
        trackPolyline.width(9f)
        trackPolyline.zIndex(10f)
        mapWidget?.map?.addPolyline(trackPolyline)
    }

    public fun addMarker(leakPointList: List<GroupByDistanceReportItem>) {
        // Old markers are removed from the map before the list is cleared, so none stay on the map
        // untracked.
        leakMarkerList.forEach { it->
            it.remove()
        }
        leakMarkerList.clear()
        leakPointList.forEach { leakPoint ->
            val markerOptions = HEQMarkerOptions()
            markerOptions.position(HEQLatLng(leakPoint.latitude, leakPoint.longitude))
            markerOptions.anchor(0.5f, 0.5f)
            markerOptions.zIndex(99)
            // The label puts the unit on a second line, e.g. a concentration of 120 gives "120"
            // above "ppm*m".
            markerOptions.icon(genCenterView("${leakPoint.concentration}\nppm*m"))
            // This is null when no map is attached, and such points are not recorded.
            val addMarker = mapWidget?.map?.addMarker(markerOptions)
            if (addMarker != null) {
                Log.e("TAG", "addMarker: "+leakMarkerList.size )
                leakMarkerList.add(addMarker)
            }
        }
    }

    /**
     * Renders a view that was never attached to a window into a bitmap of its own size, or returns
     * null when it measures to zero width or height.
     */
    private fun saveViewAsBitmap(view: View): Bitmap? {
        var width = view.width
        var height = view.height

        // 如果 View 尺寸未初始化，则进行测量
        if (width <= 0 || height <= 0) {
            // UNSPECIFIED specs let the layout size itself to its content, such as the length of
            // the label text.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, heightSpec)
            width = view.measuredWidth
            height = view.measuredHeight
        }

        if (width > 0 && height > 0) {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // 确保 View 已布局
            if (view.right > 0 && view.bottom > 0) {
                view.layout(view.left, view.top, view.right, view.bottom)
                view.draw(canvas)
            } else {
                // 如果 View 未布局，则手动布局
                view.layout(0, 0, width, height)
                view.draw(canvas)
            }

            return bitmap
        }
        return null
    }

    /**
     * A fresh layout is inflated per marker, so each label gets its own bitmap.
     */
    private fun genCenterView(text: String): HEQBitmapDescriptor {
        val view = View.inflate(context, R.layout.ch4ux_marker_leak, null)
        val value: TextView = view.findViewById<TextView>(R.id.value)
        value.text = text
        return HEQBitmapDescriptorFactory.fromBitmap(saveViewAsBitmap(view))
    }
}
