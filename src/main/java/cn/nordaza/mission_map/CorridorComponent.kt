/*
 * Draws an editable corridor on the map from an ordered list of vertices. Each vertex gets a
 * marker, and each pair of neighbouring vertices gets a distance marker at its midpoint.
 * CorridorManager.getPolygon supplies the quad polygons and CorridorManager.getLines supplies the
 * center line. Map clicks, clicks on a midpoint marker and vertex drags each change
 * nodeMarkerList, then rebuild the midpoint markers, polygons and line from its positions.
 * nodeCenterList is kept aligned so that center i sits between vertex i and vertex i+1, and
 * currentIndex names the selected vertex. attachMapWidget has to come first: without a map, no
 * marker is added and no editing listener is registered.
 */
package cn.nordaza.mission_map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.nordaza.mission_map.bean.WaypointMarker
import cn.nordaza.mission_map.enums.WaypointMarkerType
import cn.nordaza.mission_map.utils.CorridorManager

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
import com.galsatro.mapkit.mapkit.core.utils.DJIGpsUtils

import kotlin.math.max
import kotlin.math.min

class CorridorComponent : ICorridorComponent {

    private var map: HEQMap? = null
    private var mapWidget: MapWidget? = null

    private var isEditable: Boolean = false
    /**
     * Drag state used by the touch listener: 0 is idle, 1 is pressed on a vertex, 2 is moving it.
     * Any value other than 0 on ACTION_UP ends the drag and turns map scrolling back on.
     */
    private var markerDragStatus = 0

    /**
     * Index of the selected vertex in nodeMarkerList, or -1 when none is selected. A map click
     * inserts right after it, and getIcon gives the marker at this index the checked layout.
     */
    private var currentIndex = -1

    private var polyline: HEQPolyline? = null
    /**
     * Vertex markers in corridor order. Their positions are the only input for the corridor, the
     * center line and the midpoint markers.
     */
    private val nodeMarkerList = mutableListOf<HEQMarker>()
    /**
     * Midpoint markers, one fewer than the vertices once there are two or more. Entry i shows the
     * distance between vertex i and vertex i+1.
     */
    private val nodeCenterList = mutableListOf<HEQMarker>()
    private val corridorPolygons = mutableListOf<HEQPolygon>()

    private var height = 50.0
    /**
     * Width and padding passed to CorridorManager.getPolygon on every corridor redraw.
     */
    private var lineWidth = 50.0
    private var padding = 30.0
    private var frontOverlap = 0.8
    private var sideOverlap = 0.7

    /**
     * Chooses a vertex icon: the checked layout when index equals currentIndex, the plain layout
     * otherwise, and null for any type other than Waypoint. Callers update currentIndex before
     * calling, so the icon follows the new selection.
     */
    private fun getIcon(
        index: Int,
        waypointMarkerType: WaypointMarkerType? = WaypointMarkerType.Waypoint
    ): HEQBitmapDescriptor? {
        return when (waypointMarkerType) {
            WaypointMarkerType.Launcher -> {
                genWayPointView()
                null
            }

            WaypointMarkerType.Waypoint -> {
                if (currentIndex == index) {
                    genWayPointCheckedView()
                } else {
                    genWayPointView()
                }
            }

            else -> null
        }
    }

    /**
     * Takes the midpoint as a plain average of the coordinates, each axis on its own. For example,
     * longitudes 116.0 and 116.4 give 116.2. Using min and max makes the order of p1 and p2
     * irrelevant.
     */
    private fun getPointsCenter(p1: HEQLatLng, p2: HEQLatLng): HEQLatLng {
        val (lon1, lat1) = p1.longitude to p1.latitude
        val (lon2, lat2) = p2.longitude to p2.latitude

        val gaplon = max(lon1, lon2) - min(lon1, lon2)
        val gaplat = max(lat1, lat2) - min(lat1, lat2)

        val lon = min(lon1, lon2) + gaplon / 2
        val lat = min(lat1, lat2) + gaplat / 2

        return HEQLatLng(lat, lon)
    }

    /**
     * A freshly inflated view has zero size, so it is measured with UNSPECIFIED specs to take its
     * natural size from its layout. Returns null if the size is still zero after that.
     */
    private fun getBitmapFromView(view: View): Bitmap? {
        var width = view.width
        var height = view.height
        if (width <= 0 || height <= 0) {
            val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(measureSpec, measureSpec)
            width = view.measuredWidth
            height = view.measuredHeight
        }

        if (width > 0 && height > 0) {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // A view that already has bounds keeps them. Otherwise it is laid out at the origin
            // with its measured size, so that draw has a frame.
            if (view.right > 0 && view.bottom > 0) {
                view.layout(view.left, view.top, view.right, view.bottom)
                view.draw(canvas)
            } else {
                view.layout(0, 0, width, height)
                view.draw(canvas)
            }
            return bitmap
        }

        return null
    }

    /**
     * Nothing is cached: each call inflates a new view and renders a new bitmap.
     */
    private fun genWayPointView(): HEQBitmapDescriptor {
        val view = ViewGroup.inflate(mapWidget?.context, R.layout.app_marker_waypoint, null)
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    /**
     * text is the formatted distance, and showAdd shows or hides the icon image. Every caller here
     * uses the default, true.
     */
    private fun genCenterPointView(text: String, showAdd: Boolean = true): HEQBitmapDescriptor {
        val view = ViewGroup.inflate(mapWidget?.context, R.layout.app_gmarker_center, null)
        view.findViewById<TextView>(R.id.distance).text = text
        val icon = view.findViewById<ImageView>(R.id.icon)
        if (!showAdd) {
            icon.visibility = View.GONE
        } else {
            icon.visibility = View.VISIBLE
        }
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    private fun genWayPointCheckedView(): HEQBitmapDescriptor {
        val view = ViewGroup.inflate(mapWidget?.context, R.layout.app_marker_waypoint_checked, null)
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    /**
     * Moves the selection to this vertex marker. A marker not in nodeMarkerList, or the one
     * already selected, is ignored. currentIndex changes before both icons are redrawn because
     * getIcon compares against it.
     */
    private fun selectWaypointMarker(marker: HEQMarker) {
        if (!nodeMarkerList.contains(marker)) {
            return
        }
        val index = nodeMarkerList.indexOf(marker)
        if (index == currentIndex) {
            return
        }
        val lastSelectIndex = currentIndex
        currentIndex = index

        nodeMarkerList[currentIndex].setIcon(getIcon(currentIndex))
        if (lastSelectIndex >= 0) {
            val lastSelectMarker = nodeMarkerList[lastSelectIndex]
            lastSelectMarker.setIcon(getIcon(lastSelectIndex))
        }
    }

    /**
     * Hit test for starting a drag. Each vertex is checked in list order against a 100 by 100
     * pixel box centred on its screen position, and the first hit is selected. Example: a vertex
     * at (300, 400) catches touches from (250, 350) up to, but not including, (350, 450). Returns
     * false when nothing is selected yet or the map gives no projection.
     */
    private fun isTouchedMarker(touchPoint: Point): Boolean {
        if (currentIndex < 0) {
            return false
        }

        nodeMarkerList.forEach {
            val pos = it.position
            val projection = map?.projection
            val screen = projection?.toScreenLocation(pos) ?: return false

            val rect = Rect(
                screen.x - 50,
                screen.y - 50,
                screen.x + 50,
                screen.y + 50
            )

            if (rect.contains(touchPoint.x, touchPoint.y)) {
                selectWaypointMarker(it)
                return true
            }
        }

        return false
    }

    /**
     * Inserts the marker at index and shifts later vertices up. The 0.5 anchor centres the icon on
     * the point. Without a map the list is left unchanged.
     */
    private fun drawVertexMarker(index: Int, latLng: HEQLatLng) {
        val markerIcon = getIcon(index, WaypointMarkerType.Waypoint)
        val markerOptions =
            HEQMarkerOptions().icon(markerIcon).position(latLng).draggable(false).anchor(0.5f, 0.5f)
        val marker = map?.addMarker(markerOptions) ?: return
        WaypointMarker(marker).apply {
            markerLatLng = latLng
        }

        nodeMarkerList.add(index, marker)
    }

    private fun drawCenterMarker(index: Int, p1: HEQLatLng, p2: HEQLatLng) {
        val center = getPointsCenter(p1, p2)
        // One decimal, formatted with the default locale, so the decimal separator follows the
        // device settings.
        val dis = String.format("%.1f", DJIGpsUtils.distance(p1, p2))

        val markerIcon = genCenterPointView(dis)
        val markerOptions =
            HEQMarkerOptions().icon(markerIcon).position(center).draggable(false).anchor(0.5f, 0.5f)
        val marker = map?.addMarker(markerOptions) ?: return

        nodeCenterList.add(index, marker)
    }

    /**
     * Vertex positions in corridor order; getWaypoint builds the same list.
     */
    override fun getLinearLine(): List<HEQLatLng> {
        val list = mutableListOf<HEQLatLng>()
        nodeMarkerList.forEach {
            val pos = it.position
            list.add(pos)
        }

        return list
    }

    /**
     * Turns editing off, removes every overlay and the selection, then re-adds the points in order
     * through addNode, which leaves the last point selected. Editing stays off until
     * enableEdit(true) is called.
     */
    override fun setLinearLine(line: List<HEQLatLng>) {
        enableEdit(false)
        nodeMarkerList.forEach { it.remove() }
        nodeMarkerList.clear()
        nodeCenterList.forEach { it.remove() }
        nodeCenterList.clear()
        corridorPolygons.forEach { it.remove() }
        corridorPolygons.clear()
        polyline?.remove()
        polyline = null
        currentIndex = -1
        line.forEachIndexed { index, point ->
            addNode(index, point)
        }

    }

    override fun getWaypoint(): List<HEQLatLng> {
        val list = mutableListOf<HEQLatLng>()
        nodeMarkerList.forEach {
            list.add(it.position)
        }

        return list
    }

    // 更新相关节点的中心点
    // 以  index 为更新锚点，index 为更新索引之一 ；  p1, p2 为节点
    // | index-1 | - c1 - |   index   | - c2 - |   index+1   |
    // => 更新 c1, c2 的点标和点位文字
    private fun updateVertex(index: Int) {
        // A single vertex has no midpoint to refresh.
        if (nodeMarkerList.size < 2) {
            return
        }
        // When a next vertex exists, c2 is refreshed, and c1 too when a previous vertex exists.
        // Example: index 1 of four vertices refreshes centers 1 and 0.
        if (index < nodeMarkerList.size - 1) {
            val p1 = nodeMarkerList[index].position
            val p2 = nodeMarkerList[index + 1].position

            val pos = getPointsCenter(p1, p2)
            val distance = DJIGpsUtils.distance(p1, p2)

            val text = String.format("%.1f", distance)
            val markerIcon = genCenterPointView(text)

            nodeCenterList[index].apply {
                position = pos
                setIcon(markerIcon)
            }

            if (index > 0) {
                val p = nodeMarkerList[index - 1].position
                val pos2 = getPointsCenter(p, p1)
                val distance2 = DJIGpsUtils.distance(p, p1)

                val text2 = String.format("%.1f", distance2)

                val markerIcon2 = genCenterPointView(text2)

                nodeCenterList[index - 1].apply {
                    position = pos2
                    setIcon(markerIcon2)
                }
            }
        } else {
            // index is the last vertex, so only c1 exists. The size check above ensures index - 1
            // is valid.
            val p1 = nodeMarkerList[index].position
            val p = nodeMarkerList[index - 1].position

            val pos = getPointsCenter(p, p1)
            val distance = DJIGpsUtils.distance(p, p1)

            val text = String.format("%.1f", distance)
            val markerIcon = genCenterPointView(text)

            nodeCenterList[index - 1].apply {
                position = pos
                setIcon(markerIcon)
            }
        }
    }

    /**
     * Inserts a vertex at index and selects it. Trace: with A, B and center [cAB], addNode(1, N)
     * gives A, N, B. drawCenterMarker(0) then inserts cAN, giving [cAN, cAB], and updateVertex(1)
     * moves cAB to the N–B midpoint and refreshes cAN.
     */
    override fun addNode(index: Int, heqLatLng: HEQLatLng) {
        val lastSelectIndex = currentIndex
        currentIndex = index

        //更新原来选中的点Marker为非选中状态
        if (lastSelectIndex >= 0) {
            // lastSelectIndex is read before the insertion, so it still points at the previously
            // selected marker.
            val lastSelectMarker = nodeMarkerList[lastSelectIndex]
            lastSelectMarker.setIcon(getIcon(lastSelectIndex))
        }

        drawVertexMarker(index, heqLatLng)
        // The first vertex has no segment, so no midpoint, corridor or line is drawn yet.
        if (nodeMarkerList.size < 2) {
            return
        }
        val p = nodeMarkerList[index - 1].position
        // Putting the new midpoint at index - 1 keeps center i between vertex i and vertex i+1.
        // The center that was there shifts to index and is repositioned by updateVertex.
        drawCenterMarker(index - 1, p, heqLatLng)

        updateVertex(index)


        updatePolygon()
        updatePolyline()
    }

    // 更新走廊
    private fun updatePolygon() {
        val pointF = mutableListOf<HEQLatLng>()
        nodeMarkerList.forEach {
            val latLng = it.position
            pointF.add(latLng)
        }

        // The corridor is recomputed from every vertex position on each change.
        val l = CorridorManager.instance.getPolygon(pointF, lineWidth, padding)

        corridorPolygons.forEach {
            it.remove()
        }
        // All old quads are removed first, so each call builds every polygon fresh.
        corridorPolygons.clear()
        // Quad i joins points i and i+1 of the first list with points i+1 and i of the second. The
        // second pair is reversed so the outline runs along one list and back along the other. An
        // empty first list gives no quads.
        for (i in 0 until l.polygon[0].size - 1) {
            val points = mutableListOf<HEQLatLng>()
            val p1 = l.polygon[0][i]
            val p2 = l.polygon[0][i + 1]

            val p3 = l.polygon[1][i + 1]
            val p4 = l.polygon[1][i]

            points.add(p1)
            points.add(p2)
            points.add(p3)
            points.add(p4)

            if (i < corridorPolygons.size) {
                corridorPolygons[i].points = points
            } else {
                val polygonOptions = HEQPolygonOptions().apply {
                    addAll(points)
                    strokeColor(Color.parseColor("#A0BB86FC"))
                    fillColor(Color.parseColor("#A0BB86FC"))
                }
                val polygon = map?.addPolygon(polygonOptions)
                if (polygon != null) {
                    corridorPolygons.add(polygon)
                }
            }

        }
    }

    // 更新中心线
    private fun updatePolyline() {
        val pointF = mutableListOf<HEQLatLng>()
        nodeMarkerList.forEach {
            val latLng = it.position
            pointF.add(latLng)
        }

        val l = CorridorManager.instance.getLines(pointF, 100.0, 50.0)


        // Created on the first call and afterwards only given new points. setLinearLine and
        // removeCurrentNode set it to null after removing it, so the next call creates it again.
        if (polyline == null) {
            val polylineOptions = HEQPolylineOptions().apply {
                width(5f)
                zIndex(5f)
                color(Color.parseColor("#00FFFF"))
                addAll(l)
            }
            polyline = map?.addPolyline(polylineOptions)
        } else {
            polyline?.points = l
        }
    }

    // 删除当前选中的点（Marker）
    //  currentIndex , 关联 nodeCenterList 同理
    // | currentIndex-1 | - c1 - |   currentIndex   | - c2 - |  currentIndex+1  |
    // => | currentIndex-1 | - c2' - |  currentIndex+1  |
    override fun removeCurrentNode() {
        // Requires a selected vertex; with currentIndex at -1, removeAt throws.
        nodeMarkerList.removeAt(currentIndex).remove()
        // Example: with A, B, C, D and B selected, B and cAB are removed and [cBC, cCD] remain.
        // The loop at the end then moves cBC to span A and C. For the first vertex, center 0 is
        // removed.
        if (nodeCenterList.isNotEmpty()) nodeCenterList.removeAt(max(currentIndex - 1, 0)).remove()

        // With fewer than two vertices, the corridor, the center line and every center marker
        // are removed instead of redrawn.
        if (nodeMarkerList.size < 2) {
            //Remove corridor
            corridorPolygons.forEach { it.remove() }
            corridorPolygons.clear()

            //Remove center line
            polyline?.remove()
            polyline = null

            //Remove center Marker
            nodeCenterList.forEach {
                it.remove()
            }
            nodeCenterList.clear()
            // If one vertex remains, it becomes selected at index 0. If none remain, currentIndex
            // becomes -1 and getOrNull skips the icon update.
            currentIndex = nodeMarkerList.size - 1
            nodeMarkerList.getOrNull(currentIndex)?.setIcon(getIcon(currentIndex))
            return
        }

        updatePolygon()
        updatePolyline()

        // Removing the last vertex moves the selection back to the new last one. Otherwise the
        // following vertex takes over the removed index.
        if (currentIndex == nodeMarkerList.size) {
            currentIndex = nodeMarkerList.size - 1
        }

        nodeMarkerList[currentIndex].setIcon(getIcon(currentIndex))

        // Each updateVertex call refreshes the centers on both sides of its vertex, so looping
        // over all vertices but the last repositions every midpoint and its distance.
        nodeMarkerList.forEachIndexed { index, _ ->
            if (index < nodeMarkerList.size - 1) {
                updateVertex(index)
            }
        }

    }

    /**
     * Each setter stores its value, then redraws the corridor and center line from the current
     * vertices.
     */
    override fun setWidth(width: Double) {
        lineWidth = width
        updatePolygon()
        updatePolyline()
    }

    override fun setFrontOverlap(rate: Double) {
        frontOverlap = rate
        updatePolygon()
        updatePolyline()
    }

    override fun setSideOverlap(rate: Double) {
        sideOverlap = rate
        updatePolygon()
        updatePolyline()
    }

    override fun setHeight(height: Double) {
        this.height = height
        updatePolygon()
        updatePolyline()
    }

    override fun setPadding(padding: Double) {
        this.padding = padding
        updatePolygon()
        updatePolyline()
    }

    override fun enableLoiter(enable: Boolean) {

    }

    /**
     * Handles clicks on midpoint markers only. It inserts a vertex at the midpoint, between the
     * two vertices that center joins; for example, a click on center 2 adds vertex 3. Any other
     * marker returns false and is not handled here.
     */
    private val markerClickListener = HEQMap.OnMarkerClickListener {
        val markerCenter = nodeCenterList.firstOrNull { find -> find == it }
        if (markerCenter == null) {
            return@OnMarkerClickListener false
        } else {
            val index = nodeCenterList.indexOf(markerCenter)
            val center = markerCenter.position

            addNode(index + 1, center)

            return@OnMarkerClickListener true
        }

    }

    /**
     *  地图触摸监听
     *  * 用于处理节点拖拽的中心、中心的图标
     *  * 移动地图
     */
    private val mapTouchListener = object : HEQMap.OnMapTouchListener {
        override fun OnMapTouch(event: MotionEvent?): Boolean {
            if (event == null) {
                return false
            }

            if (!isEditable) {
                return false
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A drag starts only when a vertex is hit. Map scrolling is switched off so
                    // the finger moves the vertex instead of the map.
                    val screenPoint = Point(event.x.toInt(), event.y.toInt())
                    val isTouch = isTouchedMarker(screenPoint)
                    if (isTouch) {
                        markerDragStatus = 1
                        map?.uiSettings?.setScrollGesturesEnabled(false)
                        return true
                    } else {
                        return false
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Status 1 or 2 continues the drag. The touch point is converted to a map
                    // position and applied to the selected vertex, which isTouchedMarker chose on
                    // ACTION_DOWN. This branch returns false even while dragging.
                    if (markerDragStatus == 1 || markerDragStatus == 2) {
                        markerDragStatus = 2
                        val projection = map?.projection
                        val mapPoint = map?.run {
                            projection?.fromScreenLocation(
                                Point(
                                    event.x.toInt(),
                                    event.y.toInt()
                                )
                            )
                        }
                        if (mapPoint != null) {
                            nodeMarkerList[currentIndex].position = mapPoint
                            updatePolygon()
                            updatePolyline()
                            // Refreshes the midpoints on both sides of the dragged vertex.
                            updateVertex(currentIndex)
                        }
                    }
                    return false
                }

                MotionEvent.ACTION_UP -> {
                    // Ends any drag and turns scrolling back on. A press on a vertex that never
                    // moved also ends here with true.
                    return if (markerDragStatus != 0) {
                        markerDragStatus = 0
                        map?.uiSettings?.setScrollGesturesEnabled(true)
                        true
                    } else {
                        false
                    }
                }

                else -> return false
            }
        }
    }

    /**
     * Example: with vertex 2 selected, the click adds vertex 3. With nothing selected, it adds
     * vertex 0.
     */
    private val mapClickListener = HEQMap.OnMapClickListener {
        addNode(currentIndex + 1, it)
    }

    /**
     * Registers or removes the three editing listeners. With no map attached, only the flag
     * changes.
     */
    override fun enableEdit(enable: Boolean) {
        isEditable = enable

        if (enable) {
            map?.setOnMarkerClickListener(markerClickListener)
            map?.setOnMapTouchListener(mapTouchListener)
            map?.setOnMapClickListener(mapClickListener)
        } else {
            map?.removeOnMarkerClickListener(markerClickListener)
            map?.removeOnMapTouchListener(mapTouchListener)
            map?.removeOnMapClickListener(mapClickListener)
        }
    }

    override fun attachMapWidget(mapWidget: MapWidget) {
        this.mapWidget = mapWidget
        // map has to be set before enableEdit(true), or no listener would be registered.
        map = mapWidget.map
        enableEdit(true)
        componentEvents.forEach { it.onMapAttached() }
    }

    /**
     * Stops editing and lets go of the map; the drawn overlays stay with the map.
     */
    override fun detachMapWidget() {
        // Listeners are removed before map is cleared because enableEdit needs the map to
        // unregister them.
        enableEdit(false)
        map = null
        mapWidget = null
        componentEvents.forEach { it.onMapDetached() }
    }

    /**
     * Notified on attach and detach; addComponentEvent skips a listener that is already in the
     * list.
     */
    private val componentEvents = mutableListOf<IMapComponent.ComponentEvent>()

    override fun addComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
        if (!componentEvents.contains(componentEvent)) componentEvents.add(componentEvent)
    }

    override fun removeComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
        componentEvents.remove(componentEvent)
    }
}
