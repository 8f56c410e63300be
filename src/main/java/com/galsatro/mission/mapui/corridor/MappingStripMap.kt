/*
 * Lets the user draw and edit a corridor survey route on a map widget. Tapped map points become
 * route nodes, each shown as a numbered marker, with a midpoint marker between each pair of
 * neighbours. Every edit goes through corridorPolylineChange, which asks CorridorUtil for the
 * flight lines and redraws them as one polyline, then rebuilds the strip polygons and notifies the
 * CorridorChangeListener. Whether they come from taps, marker clicks or touch drags, edits keep
 * nodes, nodeMarkers and centerMarkers index-aligned. For n nodes there are n - 1 midpoints, and
 * midpoint k sits between nodes k and k + 1. enableCorridor(true) (or basicCorridorInit) must run
 * before editing: it places the launch marker and optional takeoff marker and installs the
 * listeners.
 */
package com.galsatro.mission.mapui.corridor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.maps.HEQMap
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptor
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptorFactory
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarkerOptions
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolygon
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolygonOptions
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolyline
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolylineOptions
import com.galsatro.mission.CalculateArea
import com.galsatro.mission.CorridorUtil
import com.galsatro.mission.R
import com.galsatro.mission.listener.CorridorChangeListener
import com.calvafen.base.mmkv.MMKVClient
import kotlin.math.max
import kotlin.math.min

class MappingStripMap : IMappingStripMap {
    private var mapView: MapWidget? = null
    /**
     * Marker picked by the last ACTION_DOWN hit test; it is not cleared on ACTION_UP, so only
     * markerDragStatus stops later moves from dragging it.
     */
    private var readyDragMarker: HEQMarker? = null
    /**
     * Centre used to rebuild the launch and takeoff markers on resetCorridor; loadNodes sets it to
     * the first loaded node.
     */
    private var centerWithLatLng: LocationCoordinate2D? = null

    // 条带绘制相关变量
    private var corridorChangeListener: CorridorChangeListener? = null
    private val corridorPolygons = mutableListOf<HEQPolygon>() // 多边形（测绘条带）
    private var corridorLine: HEQPolyline? = null // 折线（航线）
    private var corridorLaunchMarker: HEQMarker? = null // 地面站标记
    private var corridorTakeoffMarker: HEQMarker? = null // 起飞降落点标记
    private val nodeMarkers = mutableListOf<HEQMarker>() // 航点标记
    /**
     * Node objects are changed in place by drags, so indices here must match nodeMarkers and the
     * midpoint layout.
     */
    override val nodes = mutableListOf<LocationCoordinate2D>() // 航点
    private val centerMarkers = mutableListOf<HEQMarker>() // 航线中点标记

    // 绘制状态变量（获取持久值）
    private var space: Double = MMKVClient.decodeDouble("CorridorLineSpace", 25.0) // 航线间距
    /**
     * Together with space above, these defaults are read from MMKV once per instance; the setters
     * below only change the in-memory values and redraw.
     */
    private var turnDistance: Double = MMKVClient.decodeDouble("CorridorTurnDistance", 25.0) // 转弯距离
    private var width: Double = MMKVClient.decodeDouble("CorridorWidth", 50.0) // 航线宽度
    private var isVTOL: Boolean = false // 是否显示起飞降落点
    /**
     * -1 means no selection; selectNode treats any out-of-range index as "nothing to highlight"
     * through getOrNull.
     */
    private var selectNodeIndex: Int = -1 // 当前选中节点
    /**
     * Set by centerWith only while null, so a takeoff position moved by drag or setPointLocation
     * survives clearCorridor and resetCorridor.
     */
    private var takeoffLatLng: HEQLatLng? = null // 起飞点位置
    /**
     * 0 = idle, 1 = ACTION_DOWN landed on a draggable marker, 2 = that marker is being moved.
     */
    private var markerDragStatus: Int = 0// 触摸事件状态
    private var isEditable = true // 是否允许拖动标记
    private var intercropping = false
    private var isCorridor = false // 是否启用条带
    // 组件事件
    private var componentEvent: IMapComponent.ComponentEvent? = null

    /**
     * A tap on empty map appends a node; the node is added to nodes before addNode so addNode sees
     * the new count when labelling and deciding whether a midpoint is needed.
     */
    private val clickListener = HEQMap.OnMapClickListener { lng ->
        val node = LocationCoordinate2D(lng.latitude, lng.longitude)
        nodes.add(node)
        addNode(lng)
        corridorPolylineChange()
    }

    /**
     * Both parameters are ignored; every midpoint gets the same icon with its distance label
     * hidden.
     */
    private fun genCenterPointView(text: String = "", checked: Boolean = true): HEQBitmapDescriptor {
        val view = View.inflate(mapView?.context, R.layout.app_gmarker_center, null)
        view.findViewById<TextView>(R.id.distance).visibility = View.GONE
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    /**
     * Renders an inflated, never-attached view into a bitmap: if it has no size yet, it is
     * measured with UNSPECIFIED so it takes its natural content size. Null is returned when that
     * size is still zero.
     */
    private fun getBitmapFromView(view: View): Bitmap? {
        val width: Int
        val height: Int

        if (view.width > 0 && view.height > 0) {
            width = view.width
            height = view.height
        } else {
            val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(measureSpec, measureSpec)

            width = view.measuredWidth
            height = view.measuredHeight
        }

        if (width <= 0 || height <= 0) {
            return null
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A view that already has bounds keeps them; otherwise it is laid out at the origin with
        // the measured size so draw() has something to paint.
        when {
            view.getRight() > 0 && view.getBottom() > 0 -> {
                view.layout(view.left, view.top, view.right, view.bottom)
            }
            else -> {
                view.layout(0, 0, width, height)
            }
        }
        view.draw(canvas)

        return bitmap
    }

    /**
     * Plain arithmetic midpoint of the two coordinates, e.g. longitudes 10 and 12 give 10 + (12 -
     * 10) / 2 = 11, latitudes 30 and 31 give 30.5.
     */
    private fun getPointsCenter(p1: HEQLatLng, p2: HEQLatLng): HEQLatLng {
        val rectWidth = (max(p1.longitude, p2.longitude) - min(p1.longitude, p2.longitude)) / 2.0
        val rectHeight = (max(p1.latitude, p2.latitude) - min(p1.latitude, p2.latitude)) / 2.0
        val centerX = min(p1.longitude, p2.longitude) + rectWidth
        val centerY = min(p1.latitude, p2.latitude) + rectHeight
        return HEQLatLng(centerY, centerX)
    }

    private fun genWayPointCheckedView(text: String): HEQBitmapDescriptor {
        val view = View.inflate(mapView?.context, R.layout.app_marker_survey_point, null)
        view.findViewById<TextView>(R.id.waypoint_name).text = text
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    private fun genWayPointView(text: String): HEQBitmapDescriptor {
        val view = View.inflate(mapView?.context, R.layout.app_marker_waypoint, null)
        view.findViewById<TextView>(R.id.waypoint_name).text = text
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    fun bindMapview(widget: MapWidget?) {
        mapView = widget
    }

    /**
     * Adds the map marker for a node already stored in nodes: index -1 appends, any other index
     * inserts at that position. It then renumbers all markers, moves every midpoint and restores
     * the selection highlight.
     */
    private fun addNode(lng: HEQLatLng, index: Int = -1) {
        var option = HEQMarkerOptions().zIndex(6)
            .icon(genWayPointView((nodes.size).toString())).anchor(0.5f, 0.5f).position(lng)
            .draggable(false)
        if (index == -1) {
            val marker = mapView?.map?.addMarker(option)
            marker?.let {
                // The first node has no neighbour, so no midpoint is created until a second marker
                // exists.
                if (nodes.size > 1 && nodeMarkers.size >= 1) {
                    addCenterMarker(nodeMarkers.last().position, it.position)
                }
                nodeMarkers.add(it)
            }
            // Selecting here highlights the new node, but the renumbering loop below overwrites
            // every icon, so the highlight is reapplied at the end.
            selectNode(nodes.size - 1)
        } else {
            val marker = mapView?.map?.addMarker(option)
            marker?.let {
                if (nodes.size > 1) {
                    // The midpoint is created at a temporary spot and inserted at index - 1; the
                    // repositioning loop below moves it and its neighbours to their correct pairs.
                    addCenterMarker(nodeMarkers.last().position, it.position, index - 1)
                }
                nodeMarkers.add(index, it)
            }
        }
        // Labels are rebuilt 1..n because an insert shifts every later node's number.
        var i = 0
        nodeMarkers.forEach {
            it.icon = genWayPointView((++i).toString())
        }
        i = 0
        // i++ in the first argument runs before the second argument reads i, so midpoint k is
        // placed between markers k and k + 1; e.g. with 3 markers, midpoints 0 and 1 sit on pairs
        // (0,1) and (1,2).
        centerMarkers.forEach {
            it.position = getPointsCenter(nodeMarkers[i++].position, nodeMarkers[i].position)
        }
        // Reselecting restores the checked icon that the renumbering just replaced with the plain
        // one.
        if (index != -1) {
            selectNode(index)
        } else {
            if (selectNodeIndex < nodes.size) {
                selectNode(selectNodeIndex)
            } else {
                selectNode(nodes.size - 1)
            }
        }
    }

    private fun addCenterMarker(p1: HEQLatLng, p2: HEQLatLng, index: Int = -1) {
        val pt = getPointsCenter(p1, p2)
        var option = HEQMarkerOptions().zIndex(6).icon(genCenterPointView()).anchor(0.5f, 0.5f).position(pt).draggable(false)
        val marker = mapView?.map?.addMarker(option)
        marker?.let {
            if (index == -1) {
                centerMarkers.add(it)
            } else {
                centerMarkers.add(index, it)
            }

        }
    }

    /**
     * Swaps icons: the old selection goes back to its plain numbered icon and the new one gets the
     * checked icon, both labelled with index + 1.
     */
    private fun selectNode(index: Int) {
        nodeMarkers.getOrNull(selectNodeIndex)
            ?.apply { icon = genWayPointView((selectNodeIndex + 1).toString()) }
        nodeMarkers.getOrNull(index)
            ?.apply { icon = genWayPointCheckedView((index + 1).toString()) }
        selectNodeIndex = index
    }

    /**
     * The node is stored before addNode runs, for the same reason as in the tap listener.
     */
    private fun insertNode(center: HEQLatLng, index: Int) {
        val node = LocationCoordinate2D(center.latitude, center.longitude)
        nodes.add(index, node)
        addNode(center, index)
        corridorPolylineChange()
    }

    /**
     * A click on a node marker selects it; a click on a midpoint inserts a new node there. Every
     * click is reported as handled.
     */
    private val markerClickListener = HEQMap.OnMarkerClickListener {
        var i = nodeMarkers.indexOfFirst { marker -> marker.id == it.id }
        if (i > -1) {
            selectNode(i)
        }
        // Midpoint i lies between nodes i and i + 1, so the new node goes in at i + 1, splitting
        // that segment in two.
        i = centerMarkers.indexOfFirst { marker -> marker.id == it.id }
        if (i > -1) {
            insertNode(it.position, i + 1)
        }
        true
    }

    /**
     * Drag handling built on raw touches: DOWN hit-tests markers and locks map scrolling, MOVE
     * repositions the marker from screen coordinates, UP or CANCEL unlocks scrolling.
     */
    private val corridorTouchListener = object : HEQMap.OnMapTouchListener {
        override fun OnMapTouch(event: MotionEvent?): Boolean {
            Log.e("TAG", "onTouch: $event")
            val e = event ?: return false
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    val axis = Point(event.x.toInt(), event.y.toInt())
                    // With editing off no marker can be picked, so the touch falls through to
                    // normal map gestures.
                    readyDragMarker = if (isEditable) getReadyDragMarker(axis) else null
                    Log.e("TAG", "onTouch: $readyDragMarker")
                    if (readyDragMarker != null) {
                        markerDragStatus = 1
                        // Scrolling is turned off so the finger moves the marker instead of
                        // panning the map.
                        mapView?.map?.uiSettings?.setScrollGesturesEnabled(false)
                        return true
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Status 1 turns into 2 on the first move; status 0 means the touch did not
                    // start on a marker and the move is left to the map.
                    if (markerDragStatus == 1 || markerDragStatus == 2) {
                        markerDragStatus = 2
                        readyDragMarker?.let { hmarker ->
                            hmarker.position =
                                mapView?.map?.projection?.fromScreenLocation(
                                    Point(
                                        event.x.toInt(),
                                        event.y.toInt()
                                    )
                                )
                        }
                        Log.e("TAG", "onTouch: ACTION_MOVE")
                        onMarkerDrag(readyDragMarker)
                        return true
                    }
                }

                // Always resets and reports the event as handled, even when no drag was in
                // progress.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    markerDragStatus = 0
                    mapView?.map?.uiSettings?.setScrollGesturesEnabled(true)
                    return true
                }
            }
            return false
        }
    }

    /**
     * Applies a marker's new position. For the launch or takeoff marker it only redraws, also
     * storing and reporting the takeoff point. For a node marker it writes the position into the
     * matching node, redraws, then moves every midpoint.
     */
    fun onMarkerDrag(dragged: HEQMarker?) {
        val ref = dragged ?: return

        // 地面站/起飞点 任意节点移动，重绘航线
        if (ref.id == corridorLaunchMarker?.id || ref.id == corridorTakeoffMarker?.id) {
            if (ref.id == corridorTakeoffMarker?.id) {
                takeoffLatLng = ref.position
                val node = LocationCoordinate2D(ref.position.latitude, ref.position.longitude)
                corridorChangeListener?.onTakeOffChange(node)
            }
            corridorPolylineChange()
            return
        }

        // Markers that are not node markers, or whose index has no node, are ignored.
        val nodeIndex = nodeMarkers.indexOfFirst { it.id == dragged.id }
        if (nodeIndex < 0 || nodeIndex >= nodes.size) {
            return
        }

        nodes[nodeIndex].latitude = dragged.position.latitude
        nodes[nodeIndex].longitude = dragged.position.longitude
        corridorPolylineChange()

        // 更新中点
        var i = 0
        centerMarkers.forEach {
            it.position = getPointsCenter(nodeMarkers[i++].position, nodeMarkers[i].position)
        }
    }

    /**
     * Same logic as onMarkerDrag, except a dragged takeoff marker is reported to the listener
     * without updating takeoffLatLng.
     */
    private val dragListener = object : HEQMap.OnMarkerDragListener {
        override fun onMarkerDrag(dragged: HEQMarker?) {
            dragged ?: return
            // 地面站/起飞点 任意节点移动，重绘航线
            if (dragged.id == corridorLaunchMarker?.id || dragged.id == corridorTakeoffMarker?.id) {
                if (dragged.id == corridorTakeoffMarker?.id) {
                    val node = LocationCoordinate2D(
                        dragged.position.latitude,
                        dragged.position.longitude
                    )
                    corridorChangeListener?.onTakeOffChange(node)
                }
                corridorPolylineChange()
                return
            }

            val nodeIndex = nodeMarkers.indexOfFirst { it.id == dragged.id }
            if (nodeIndex < 0 || nodeIndex >= nodes.size) {
                return
            }

            nodes[nodeIndex].latitude = dragged.position.latitude
            nodes[nodeIndex].longitude = dragged.position.longitude
            corridorPolylineChange()

            // 更新中点
            var i = 0
            centerMarkers.forEach {
                it.position = getPointsCenter(nodeMarkers[i++].position, nodeMarkers[i].position)
            }
        }

        override fun onMarkerDragEnd(marker: HEQMarker?) {
        }

        override fun onMarkerDragStart(marker: HEQMarker?) {
        }
    }

    private fun corridorVertex2LatLng(vertex: List<LocationCoordinate2D>): List<HEQLatLng> {
        val latlngs = mutableListOf<HEQLatLng>()
        vertex.forEach {
            latlngs.add(HEQLatLng(it.latitude, it.longitude))
        }
        return latlngs
    }

    /**
     * Turning it off reports the takeoff point as (0, 0) and removes the marker. Turning it on
     * recreates the "T" marker from takeoffLatLng, but only if a takeoff position is already
     * known.
     */
    public fun isVTOL(value: Boolean) {
        isVTOL = value
        if (!value) {
            if (corridorTakeoffMarker != null) {
                corridorChangeListener?.onTakeOffChange(LocationCoordinate2D(0.0, 0.0))
                corridorTakeoffMarker?.remove()
                corridorTakeoffMarker = null
                corridorPolylineChange()
            }
        } else {
            // takeoffLatLng stays null until centerWith, setPointLocation or a drag has set it, so
            // switching on before then adds nothing.
            takeoffLatLng?.let {
                val option = HEQMarkerOptions().zIndex(6).anchor(0.5f, 0.5f).icon(genWayPointView("T")).position(it)
                val marker = mapView?.map?.addMarker(option)
                marker?.let {
                    corridorTakeoffMarker?.remove()
                    corridorTakeoffMarker = marker
                    val node = LocationCoordinate2D(marker.position.latitude, marker.position.longitude)
                    corridorChangeListener?.onTakeOffChange(node)
                    corridorPolylineChange()
                }
            }
        }
    }

    /**
     * Places the "L" launch marker at the centre and, for VTOL, the "T" takeoff marker. Each
     * replaces any earlier marker of its kind rather than adding a second.
     */
    private fun centerWith(center: LocationCoordinate2D) {
        val point = HEQLatLng(center.latitude, center.longitude)
        val takeoffLat = HEQLatLng(point.latitude + 0.0035, point.longitude)
        val landingLat = HEQLatLng(point.latitude - 0.001, point.longitude)

        // The default takeoff point is 0.0035 degrees of latitude north of the centre, used only
        // if none was set before.
        if (takeoffLatLng == null) {
            takeoffLatLng = takeoffLat
        }

        // 飞机为 VTOL 时，添加起飞降落点标记
        if (isVTOL) {
            var option = HEQMarkerOptions().zIndex(6).anchor(0.5f, 0.5f).icon(genWayPointView("T")).draggable(false).position(takeoffLatLng)
            val marker = mapView?.map?.addMarker(option)
            marker?.let {
                corridorTakeoffMarker?.remove()
                corridorTakeoffMarker = it
                val node = LocationCoordinate2D(it.position.latitude, it.position.longitude)
                corridorChangeListener?.onTakeOffChange(node)
            }
        }

        // 地面站标记
        var option = HEQMarkerOptions().zIndex(6).anchor(0.5f, 0.5f).icon(genWayPointView("L"))
            .draggable(false).position(point)
        // The launch marker is always recreated, so calling this again moves it to the new centre.
        val marker = mapView?.map?.addMarker(option)
        marker?.let {
            corridorLaunchMarker?.remove()
            corridorLaunchMarker = marker
        }
    }

    /**
     * Builds one four-point strip per segment from the two point rows returned by CorridorUtil:
     * row 0 points i and i + 1, then row 1 points i + 1 and i. E.g. rows of 3 points give 2
     * strips.
     */
    private fun corridorPolygonChange() {
        val corridorPolygon = CorridorUtil.getPolygon(nodes, width, turnDistance)
        if (corridorPolygon.polygon.size < 2) {
            return
        }
        for (i in 0 until corridorPolygon.polygon[0].size - 1) {
            val vertex = mutableListOf<LocationCoordinate2D>()
            vertex.add(corridorPolygon.polygon[0][i])
            vertex.add(corridorPolygon.polygon[0][i + 1])
            vertex.add(corridorPolygon.polygon[1][i + 1])
            vertex.add(corridorPolygon.polygon[1][i])
            // 新增或更新当前多边形（条带）
            if (i < corridorPolygons.size) {
                // Existing polygons are reused by index and only changed in shape, so redraws
                // don't add map objects for strips that already exist.
                corridorPolygons[i].points = corridorVertex2LatLng(vertex)
            } else {
                val option = HEQPolygonOptions()
                option.addAll(corridorVertex2LatLng(vertex))
                option.strokeColor(Color.parseColor("#A0BB86FC"))
                option.fillColor(Color.parseColor("#A0BB86FC"))
                val polygon = mapView?.map?.addPolygon(option)
                polygon?.let {
                    corridorPolygons.add(it)
                }
            }
        }

        // Called only when the polygon had at least two rows; the early return above skips the
        // notification.
        corridorChangeListener?.onCorridorChange()
    }

    /**
     * Central redraw after any change to nodes or settings; it also rebuilds the strips through
     * corridorPolygonChange.
     */
    private fun corridorPolylineChange() {
        // 规划航线
        val polyline = CorridorUtil.getLines(nodes, width, space, turnDistance)
        // 航线顶点
        val vertex = mutableListOf<HEQLatLng>()
        // The drawn line starts at the launch marker, then the takeoff marker if present, then the
        // planned lines, so waypoints includes both ground points.
        corridorLaunchMarker?.let {
            vertex.add(it.position)
        }
        corridorTakeoffMarker?.let {
            vertex.add(it.position)
        }
        polyline.forEach {
            vertex.add(HEQLatLng(it.latitude, it.longitude))
        }
        // The polyline is created once and later only given new points; if the map is absent it
        // stays null and creation is retried on the next change.
        if (corridorLine == null) {
            val option = HEQPolylineOptions()
                .width(5f)
                .zIndex(5f)
                .color(Color.parseColor("#00FFFF"))
            option.addAll(vertex)
            corridorLine = mapView?.map?.addPolyline(option)
        } else {
            corridorLine?.points = vertex // 此方法能更新航线
        }

        // 规划多边形（一般为测绘条带）
        corridorPolygonChange()
    }

    /**
     * Removes every map object and drops the references, but keeps nodes, takeoffLatLng and the
     * settings, so basicCorridorInit can redraw them later.
     */
    private fun clearCorridor() {
        nodeMarkers.forEach {
            it.remove()
        }
        nodeMarkers.clear()
        centerMarkers.forEach {
            it.remove()
        }
        centerMarkers.clear()
        corridorPolygons.forEach {
            it.remove()
        }
        corridorPolygons.clear()
        corridorLaunchMarker?.remove()
        corridorLaunchMarker = null
        corridorTakeoffMarker?.remove()
        corridorTakeoffMarker = null
        corridorLine?.remove()
        corridorLine = null
    }

    /**
     * When markers overlap, priority is takeoff, then launch, then nodes in order.
     */
    private fun getReadyDragMarker(touchPoint: Point): HEQMarker? {
        // 判断是否在起飞点/降落点上
        corridorTakeoffMarker?.let {
            if (isTouchedMarker(it, touchPoint)) {
                return it
            }
        }
        // 判断是否在地面站上
        corridorLaunchMarker?.let {
            if (isTouchedMarker(it, touchPoint)) {
                return it
            }
        }
        // 判断是否在节点标记上
        nodeMarkers.forEach {
            if (isTouchedMarker(it, touchPoint)) {
                return it
            }
        }
        return null
    }

    private fun isTouchedMarker(marker: HEQMarker, touchPoint: Point): Boolean {
        val markerScreenPoint = mapView?.map?.projection?.toScreenLocation(marker.position)
        markerScreenPoint ?: return false
        // A 100 x 100 pixel box centred on the marker; Rect.contains includes the left and top
        // edges but not the right and bottom, so a marker at x = 200 catches touches from x = 150
        // to 249.
        val markerScreenRect = Rect(markerScreenPoint.x - 50, markerScreenPoint.y - 50, markerScreenPoint.x + 50, markerScreenPoint.y + 50)
        return markerScreenRect.contains(touchPoint.x, touchPoint.y)
    }

    /**
     * The centre comes from the argument, else the remote controller position, else the aircraft
     * position. If all are missing, listeners are still installed but no launch marker or route is
     * drawn.
     */
    override fun enableCorridor(enable: Boolean, centerLatLng: LocationCoordinate2D?) {
        isCorridor = enable;
        if (enable) {
            // 获取遥控器位置信息
            var center: LocationCoordinate2D? = centerLatLng
            if (center == null) {
                mapView?.rcLatLng?.let {
                    center = LocationCoordinate2D(it.latitude, it.longitude)
                }
            }

            // 获取飞机位置信息
            if (center == null) {
                mapView?.aircraftLatLng?.let {
                    center = LocationCoordinate2D(it.latitude, it.longitude)
                }
            }
            centerWithLatLng = center
            center?.let {
                basicCorridorInit(it)
            }

            mapView?.map?.setOnMapTouchListener(corridorTouchListener)
            mapView?.map?.setOnMarkerClickListener(markerClickListener)
            mapView?.map?.setOnMapClickListener(clickListener)
        } else {
            // 清除航点和航线
            clearCorridor()

            // Disabling removes the map objects but keeps the node list, so enabling again redraws
            // the same route.
            mapView?.map?.removeOnMapTouchListener(corridorTouchListener)
            mapView?.map?.removeOnMarkerClickListener(markerClickListener)
            mapView?.map?.removeOnMapClickListener(clickListener)
        }
    }

    override fun enableIntercrop(enable: Boolean) {
    }

    /**
     * Attaching fires the stored component event, matching what addComponentEvent does when a map
     * is already present.
     */
    override fun attachMapWidget(mapWidget: MapWidget) {
        mapView = mapWidget
        componentEvent?.onMapAttached()
    }

    override fun detachMapWidget() {
    }

    override fun addComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
        // The event fires immediately if a map is already attached. The event object is
        // stored for later attach notifications.
        this.componentEvent = componentEvent
        if (mapView != null) {
            componentEvent.onMapAttached()
        }
    }

    /**
     * Only the event object currently stored is cleared; removing any other object does nothing.
     */
    override fun removeComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
        if (this.componentEvent == componentEvent) this.componentEvent = null
    }

    /**
     * Places launch and takeoff markers, then creates markers for nodes already in the list, which
     * is how a cleared map gets its route back.
     */
    override fun basicCorridorInit(centerLatLng: LocationCoordinate2D) {
        centerWithLatLng = centerLatLng
        centerWith(centerLatLng)
        nodes.forEach {
            addNode(
                HEQLatLng(it.latitude, it.longitude)
            )
        }
        corridorPolylineChange()
    }

    override fun enableEdit(edit: Boolean) {
        isEditable = edit
        // Midpoints are hidden while editing is off, so they can't be clicked to insert nodes.
        centerMarkers.forEach {
            it.isVisible = edit
        }
        nodeMarkers.forEach {
            it.isDraggable = edit
        }
        corridorTakeoffMarker?.isDraggable = edit
        corridorLaunchMarker?.isDraggable = edit

        // The touch listener stays installed either way; isEditable is what stops it from starting
        // a drag.
        if (edit) {
            mapView?.map?.setOnMarkerClickListener(markerClickListener)
            mapView?.map?.setOnMapClickListener(clickListener)
        } else {
            mapView?.map?.removeOnMarkerClickListener(markerClickListener)
            mapView?.map?.removeOnMapClickListener(clickListener)
        }
    }

    override fun setWidth(width: Double) {
        this.width = width
        corridorPolylineChange()
    }

    override fun setCorridorSpace(space: Double) {
        this.space = space
        corridorPolylineChange()
    }

    /**
     * Type 0 moves the stored takeoff point and its marker if one exists, without notifying the
     * listener; every other type only redraws.
     */
    override fun setPointLocation(type: Int, location: LocationCoordinate2D) {
        when (type) {
            0 -> {
                takeoffLatLng = HEQLatLng(location.latitude, location.longitude)
                corridorTakeoffMarker?.position = takeoffLatLng
                corridorPolylineChange()
            }
            else -> {
                corridorPolylineChange()
            }
        }
    }

    override fun setTurnaroundDistance(distance: Double) {
        turnDistance = distance
        corridorPolylineChange()
    }

    /**
     * Flight waypoints: the planned lines, led by the takeoff point only when a takeoff marker
     * exists. Unlike waypoints, it omits the launch marker.
     */
    override val corridor: List<LocationCoordinate2D> get() {
        val waypoints = CorridorUtil.getLines(nodes, width, space, turnDistance)
        corridorTakeoffMarker?.position?.let {
            waypoints.add(0, LocationCoordinate2D(it.latitude, it.longitude))
        }
        return waypoints
    }


    /**
     * The points of the drawn polyline, including launch and takeoff; null before the line has
     * been created.
     */
    override val waypoints: List<HEQLatLng>? get() {
        return corridorLine?.points;
    }

    /**
     * A new listener is told at once that it is initialised and, if a takeoff marker exists, where
     * it is.
     */
    override fun setCorridorChangeListener(listener: CorridorChangeListener) {
        corridorChangeListener = listener
        corridorChangeListener?.onInitialized()
        corridorTakeoffMarker?.position?.let {
            corridorChangeListener?.onTakeOffChange(LocationCoordinate2D(it.latitude, it.longitude))
        }
    }

    /**
     * Clears all nodes and map objects, then rebuilds the launch and takeoff markers around the
     * stored centre, if there is one.
     */
    override fun resetCorridor() {
        clearCorridor()
        nodes.clear()
        centerWithLatLng?.let {
            basicCorridorInit(it)
        }
    }

    /**
     * Removes the selected node, its marker and one midpoint so the n / n - 1 pairing holds, e.g.
     * nodes A, B, C: removing B drops midpoint 0 and the old B-C midpoint moves to A-C.
     */
    override fun removeCurrentNode() {
        if (selectNodeIndex > (nodes.size - 1) || selectNodeIndex < 0) return
        nodes.removeAt(selectNodeIndex)
        nodeMarkers.removeAt(selectNodeIndex).remove()
        // For index > 0 the midpoint linking the node to its predecessor goes; for the first node
        // it is the one after it.
        if (selectNodeIndex > 0) {
            centerMarkers.removeAt(selectNodeIndex - 1).remove()
        } else if (centerMarkers.isNotEmpty()) {
            // 删除首个节点时去掉其后的中点标记
            centerMarkers.removeAt(0).remove()
        }
        // 刷新航点图层
        var i = 0
        nodeMarkers.forEach {
            it.icon = genWayPointView((++i).toString())
        }
        i = 0
        centerMarkers.forEach {
            it.position = getPointsCenter(nodeMarkers[i++].position, nodeMarkers[i].position)
        }
        // The node that moved into the removed slot becomes selected, else the new last one; an
        // empty list gives -1 and clears the selection.
        if (selectNodeIndex < nodes.size) {
            selectNode(selectNodeIndex)
        } else {
            selectNode(nodes.size - 1)
        }
        // 刷新多边形
        corridorPolygons.forEach {
            it.remove()
        }
        corridorPolygons.clear()
        // Strips were removed above because corridorPolygonChange only updates or adds polygons;
        // starting from none leaves exactly one per current segment.
        corridorPolylineChange()
    }

    /**
     * Sums CalculateArea over the same four-point strips that corridorPolygonChange draws,
     * returning 0 when the polygon has fewer than two rows.
     */
    override fun getArea(): Double {
        val corridorPolygon = CorridorUtil.getPolygon(nodes, width, turnDistance)
        if (corridorPolygon.polygon.size < 2) {
            return 0.0
        }
        var area = 0.0
        for (i in 0 until corridorPolygon.polygon[0].size - 1) {
            val vertex = mutableListOf<LocationCoordinate2D>()
            vertex.add(corridorPolygon.polygon[0][i])
            vertex.add(corridorPolygon.polygon[0][i + 1])
            vertex.add(corridorPolygon.polygon[1][i + 1])
            vertex.add(corridorPolygon.polygon[1][i])
            area += CalculateArea.calculateArea(vertex)
        }
        return area
    }

    /**
     * The first loaded node becomes the centre, so the launch marker is placed on it; with an
     * empty list no centre is set and resetCorridor rebuilds nothing.
     */
    override fun loadNodes(nodes: List<LocationCoordinate2D>) {
        this.centerWithLatLng = nodes.firstOrNull()
        resetCorridor()
        // resetCorridor has just emptied nodes, so these are added after it and get fresh markers,
        // midpoints and a redraw.
        this.nodes.addAll(nodes)
        nodes.forEach {
            addNode(
                HEQLatLng(it.latitude, it.longitude)
            )
        }
        corridorPolylineChange()
    }


}
