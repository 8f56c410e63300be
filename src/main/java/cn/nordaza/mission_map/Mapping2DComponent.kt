/*
 * Lets the user draw and edit a survey polygon on a 2D map and shows the flight route computed for
 * it. Each vertex is a map marker in vertexMarkerList, in polygon order. Once there are at least
 * three, a filled polygon and a route polyline from SurveyManager are drawn, along with one
 * distance-labelled midpoint marker per edge in vertexCenterList. A map click inserts a vertex
 * after the selected one, a click on a midpoint inserts one on that edge, and touch events drag
 * the selected vertex. attachMapWidget has to run before anything else, because the map and the
 * context used to inflate marker layouts both come from it.
 */
package cn.nordaza.mission_map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.nordaza.mission_map.bean.WaypointMarker
import cn.nordaza.mission_map.enums.WaypointMarkerType
import cn.nordaza.mission_map.utils.SurveyManager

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

import java.util.ArrayList
import kotlin.math.abs

class Mapping2DComponent: IMapping2DComponent {
    private val TAG = Mapping2DComponent::class.java.simpleName

    /**
     * Route angle passed to SurveyManager.drawFlyLines; setAngle with preview true stores it
     * without redrawing.
     */
    private var angle = 0
    private var isEditable = false
    private var map: HEQMap? = null
    private var mapWidget: MapWidget? = null
    /**
     * Drag state kept by mapTouchListener: 0 idle, 1 pressed on a vertex, 2 dragging.
     */
    private var markerDragStatus = 0
    /**
     * padding, height and sideOverlap feed updatePolyline; height and sideOverlap together give
     * the spacing between route lines.
     */
    private var padding = 30.0
    private var height = 50.0
    private var lineWidth = 50.0
    private var frontOverlap = 0.8
    private var sideOverlap = 0.7
    /**
     * Order of this list is the polygon's vertex order; inserting at an index shifts every later
     * vertex up by one.
     */
    private val vertexMarkerList: MutableList<HEQMarker> = ArrayList()
    /**
     * Entry i sits midway on the edge from vertex i to vertex i+1, and the last entry is on the
     * closing edge back to vertex 0, so it has as many entries as there are vertices. It stays
     * empty while there are fewer than three vertices.
     */
    private val vertexCenterList: MutableList<HEQMarker> = ArrayList()
    /**
     * Index of the selected vertex, or -1 for none; that vertex gets the checked icon, and map
     * clicks insert after it.
     */
    private var currentIndex = -1
    private var polygonColor: Int
    private var polylineColor: Int
    private var polygon: HEQPolygon? = null
    private var polyline: HEQPolyline? = null
    /**
     * Set when the polygon is created and cleared again when removeCurrentVertex tears the shapes
     * down.
     */
    private var polygonInitialized = false

    init {
        polygonColor = Color.parseColor("#80ff0000")
        polylineColor = Color.parseColor("#00ff00")
    }

    /**
     * Averages latitude and longitude separately as the smaller value plus half the gap, e.g.
     * latitudes 10 and 12 give 10 + 1 = 11.
     */
    private fun getPointsCenter(p1: HEQLatLng, p2: HEQLatLng): HEQLatLng {
        val lonDiff = abs(p1.longitude - p2.longitude) / 2
        val latDiff = abs(p1.latitude - p2.latitude) / 2
        val lon = Math.min(p1.longitude, p2.longitude)
        val lat = Math.min(p1.latitude, p2.latitude)
        return HEQLatLng(lat + latDiff, lon + lonDiff)
    }

    /**
     * Renders a view that was never attached to a window into a bitmap. An unmeasured view is
     * measured with UNSPECIFIED specs, so it takes its natural wrap size, and the method returns
     * null if that size is still zero.
     */
    private fun getBitmapFromView(view: View): Bitmap? {
        var width = view.width
        var height = view.height

        // 如果视图尚未测量和布局，则手动进行测量和布局
        if (width <= 0 || height <= 0) {
            // 设置视图的测量规格为未指定
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

            // 强制视图进行测量
            view.measure(widthMeasureSpec, heightMeasureSpec)

            // 获取测量后的视图尺寸
            width = view.measuredWidth
            height = view.measuredHeight
        }

        // 如果视图尺寸仍为零，则返回 null
        return if (width > 0 && height > 0) {
            // 创建一个新的位图
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

            // 创建一个绑定到该位图的 Canvas
            val canvas = Canvas(bitmap)

            // 如果视图尚未布局，则手动进行布局
            if (view.right <= 0 || view.bottom <= 0) {
                // A detached view has no position, so it is laid out at the origin with its
                // measured size; draw needs a layout pass to place children.
                view.layout(0, 0, width, height)
            } else {
                view.layout(view.left, view.top, view.right, view.bottom)
            }

            // 将视图绘制到 Canvas 上
            view.draw(canvas)

            // 返回生成的位图
            bitmap
        } else {
            null
        }
    }

    /**
     * 生成地图上的基础点
     * */
    private fun genWayPointView(): HEQBitmapDescriptor {
        // 把Marker layout转化成图片形式
        val markerView =
            ViewGroup.inflate(this.mapWidget?.context, R.layout.app_marker_waypoint, null)
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(markerView))
    }
    /**
     * 生成地图上的中心点
     * */
    private fun genCenterPointView(text: String, showAdd: Boolean = true): HEQBitmapDescriptor {
        // 把Marker layout转化成图片形式
        val markerView = ViewGroup.inflate(this.mapWidget?.context, R.layout.app_gmarker_center, null)
        // Every caller in this file passes showAdd as false, so the icon is hidden and only the
        // distance text shows.
        val distanceText = markerView.findViewById<TextView>(R.id.distance)
        distanceText.text = text // 设置距离文本
        val markIcon = markerView.findViewById<ImageView>(R.id.icon)
        if(!showAdd) {
            markIcon.visibility = View.GONE
        }else {
            markIcon.visibility = View.VISIBLE
        }
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(markerView))
    }
    /**
     * 生成已选择的点
     * */
    private fun genWayPointCheckedView(): HEQBitmapDescriptor {
        // 把Marker layout转化成图片形式
        val markerView =
            ViewGroup.inflate(this.mapWidget?.context, R.layout.app_marker_waypoint_checked, null)
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(markerView))
    }
    /**
     * 设置地图上的某个点被选择
     * */
    private fun selectWaypointMarker(marker: HEQMarker) {
        // Ignores markers that are not vertices, such as midpoint markers.
        if (!vertexMarkerList.contains(marker)) {
            return
        }
        val index = vertexMarkerList.indexOf(marker)
        val previousIndex = currentIndex
        if (index == previousIndex) {
            return
        }
        // currentIndex must change before the icons are rebuilt, because getIcon picks the checked
        // icon by comparing the index with currentIndex.
        currentIndex = index
        vertexMarkerList[currentIndex].setIcon(getIcon(currentIndex))
        if (previousIndex >= 0) {
            vertexMarkerList[previousIndex].setIcon(getIcon(previousIndex))
        }
    }
    /**
     * 判断触摸点击是否在某个关键点附近
     * @return Boolean 是否点击触摸中
     * */
    private fun isTouchedMarker(touchPoint: Point): Boolean {
        // Hit testing only runs while some vertex is already selected. Any vertex within 50 pixels
        // on each axis of the touch counts, and the first match in list order becomes the
        // selection. For example, a vertex at screen (200,300) is hit by a touch at (240,340) but
        // not by one at (260,300).
        if (currentIndex < 0) {
            return false
        }
        for (hemarker in vertexMarkerList) {
            val markerLatLng = hemarker.position
            // Without a map or projection there is no screen position, so nothing counts as
            // touched.
            val markerPoint = map?.projection?.toScreenLocation(markerLatLng) ?: return false
            val rect = Rect(
                markerPoint.x - 50, markerPoint.y - 50, markerPoint.x + 50, markerPoint.y + 50)
            if (rect.contains(touchPoint.x, touchPoint.y)) {
                selectWaypointMarker(hemarker)
                return true
            }
        }
        return false
    }
    /**
     * 更新线路
     * */
    private fun updatePolyline(){
        // Rebuilds the route from the current vertex positions: the line spacing comes from height
        // and sideOverlap, then drawFlyLines uses that spacing with angle and padding. The
        // polyline is created once, 8 wide, and afterwards only its points are replaced.
        val polygonPoints: MutableList<HEQLatLng> = mutableListOf()
        for (hemarker in this.vertexMarkerList) {val position = hemarker.position
            polygonPoints.add(position)
        }
        val lineDivisions: Double = SurveyManager.getInstance()
            .calcSideOverlapDistance(this.height, this.sideOverlap)
        Log.e(TAG, "updatePolyline: $lineDivisions")
        // 绘制飞行线路
        val flightRoute = SurveyManager.getInstance().drawFlyLines(
            polygonPoints, lineDivisions, angle, padding)
        Log.e(TAG, "updatePolyline size: ${flightRoute?.size}")
        if (polyline == null) {
            val polylineOptions = HEQPolylineOptions()
            polylineOptions.width(8f)
            polylineOptions.color(polylineColor)
            polyline = map?.addPolyline(polylineOptions)
        }
        polyline?.setPoints(flightRoute)
    }

    /**
     * 更新起飞点和中心点
     * */
    private fun updateVertex(vertexPoint1: HEQLatLng,vertexPoint2: HEQLatLng,centerVetex: HEQMarker){
        // Moves an existing midpoint marker and relabels it instead of adding a new one. The
        // distance is shown to one decimal, so 123.456 becomes "123.5" in the default locale's
        // format.
        val centerPoint = getPointsCenter(vertexPoint1,vertexPoint2)
        // 获取两点之间的距离
        val distance = DJIGpsUtils.distance(vertexPoint1, vertexPoint2)
        // 计算展示文本
        val distanceText = String.format("%.1f", distance)
        val descriptor = genCenterPointView(distanceText, false)
        centerVetex.position = centerPoint
        centerVetex.setIcon(descriptor)
    }

    /**
     * 拖拽关键点时调用，更新附近得图标和点的显示
     * */
    private fun onMarkerDrag(){
        // 尚未生成中心点时无需更新
        if (vertexCenterList.isEmpty()) {
            return
        }
        var vertexPoint1: HEQLatLng
        var vertexPoint2: HEQLatLng
        if(currentIndex == 0){
            // 首个节点拖拽时，更新他和前一个以及后一个的中心点之间的间距
            vertexPoint1 = vertexMarkerList.last().position
            vertexPoint2 = vertexMarkerList.first().position
            // 首、尾得中心点
            updateVertex(vertexPoint1,vertexPoint2,vertexCenterList.last())
            // 更新首个和后一点得中心点，也就是0/1 位置点（这里也对应着 addVertex 中使用的0/1 位置点）
            vertexPoint1 = vertexMarkerList.first().position
            vertexPoint2 = vertexMarkerList[1].position
            updateVertex(vertexPoint1,vertexPoint2,vertexCenterList.first())
        }else if(currentIndex == vertexMarkerList.size - 1){
            // 最后一个节点拖拽时，更新他和前一个以及后一个的中心点之间的间距
            vertexPoint1 = vertexMarkerList.last().position
            vertexPoint2 = vertexMarkerList.first().position
            // 首、末位置中心点
            updateVertex(vertexPoint1,vertexPoint2,vertexCenterList.last())
            // 更新最后位置和前一位置中心点（也对应着 addVertex 中使用的update 位置点）
            vertexPoint1 = vertexMarkerList[currentIndex - 1].position
            vertexPoint2 = vertexMarkerList[currentIndex].position
            updateVertex(vertexPoint1,vertexPoint2,vertexCenterList[currentIndex - 1])
        }else{
            // 中间位置点拖拽时
            vertexPoint1 = vertexMarkerList[currentIndex - 1].position
            vertexPoint2 = vertexMarkerList[currentIndex].position
            updateVertex(vertexPoint1,vertexPoint2,vertexCenterList[currentIndex - 1])
            vertexPoint1 = vertexMarkerList[currentIndex].position
            vertexPoint2 = vertexMarkerList[currentIndex + 1].position
            updateVertex(vertexPoint1,vertexPoint2,vertexCenterList[currentIndex])
        }
    }

    /**
     * 获取标记对应的样式
     * @param index 标记的位置
     * @param waypointMarkerType 标记的类型
     * @return HEQBitmapDescriptor? 标记的图标
     * */
    private fun getIcon(
        index: Int,
        waypointMarkerType: WaypointMarkerType? = WaypointMarkerType.Waypoint
    ): HEQBitmapDescriptor? {
        // Callers here use the default Waypoint type, where the checked icon is chosen when index
        // equals currentIndex.
        when (waypointMarkerType) {
            WaypointMarkerType.Waypoint -> {
                return if (currentIndex == index) {
                    genWayPointCheckedView()
                } else {
                    genWayPointView()
                }
            }

            WaypointMarkerType.Launcher -> {
                genWayPointView()
            }

            else -> return null
        }
        return null
    }

    /**
     * 设置拖拽的关键点数据
     * */
    private fun drawVertexMarker(index: Int, markerPosition: HEQLatLng) {
        // Inserts at index so later vertices shift. The marker is not draggable because dragging
        // is done by mapTouchListener, and the centre anchor puts the icon's middle on the
        // coordinate.
        val hemarker: HEQMarker?

        val icon = getIcon(index)
        val markerOptions =
            HEQMarkerOptions().icon(icon).position(markerPosition).draggable(false)
                    .anchor(0.5f, 0.5f)
        hemarker = map?.addMarker(markerOptions)
        if (hemarker == null) {
            return
        }
        val markerDef = WaypointMarker(hemarker)
        markerDef.markerLatLng = markerPosition
        vertexMarkerList.add(index, hemarker)
    }

    override fun setPolygon(polygon: List<HEQLatLng>) {
        // Points are added in order, so each index equals the current list size and the last point
        // added ends up selected.
        this.enableEdit(true)
        polygon.forEachIndexed { index, hequs ->
            this.addVertex(index,hequs)
        }
    }

    override fun getPolygon(): MutableList<HEQLatLng> {
        // Returns a fresh list of the vertex marker positions as they are now, including any drag
        // changes.
        val polygonPoints: MutableList<HEQLatLng> = mutableListOf()
        for (hemarker in this.vertexMarkerList) {val position = hemarker.position
            polygonPoints.add(position)
        }
        return polygonPoints
    }

    override fun getWaypoint(): MutableList<HEQLatLng> {
        // Collects the same vertex positions as getPolygon.
        val waypoints: MutableList<HEQLatLng> = mutableListOf()
        for (hemarker in this.vertexMarkerList) {val position = hemarker.position
            waypoints.add(position)
        }
        return waypoints
    }

    override fun setAngle(mAngle: Int, preview: Boolean) {
        angle = mAngle
        // With preview true only the angle is stored; the route is redrawn on the next non-preview
        // call or on any other setter.
        if(!preview) {
            updatePolyline()
        }
    }

    override fun setFrontOverlap(rate: Double) {
        frontOverlap = rate
        updatePolyline()
    }

    override fun setSideOverlap(rate: Double) {
        sideOverlap = rate
        updatePolyline()
    }

    override fun setHeight(h: Double) {
        height = h
        updatePolyline()
    }

    override fun setPadding(padding: Double) {
        this.padding = padding
        updatePolyline()
    }

    override fun attachMapWidget(mapWidget: MapWidget) {
        this.mapWidget = mapWidget
        // Installs the edit listeners right away, so the map starts accepting clicks and drags as
        // soon as the widget is attached.
        this.map = mapWidget.map
        this.enableEdit(true)

    }

    override fun detachMapWidget() {
    }

    override fun enableLoiter(enable: Boolean) {

    }

    override fun addVertex(index: Int, vertex: HEQLatLng) {
        // Selection moves to the new vertex before it is drawn, so drawVertexMarker gives it the
        // checked icon. The previous vertex is redrawn with the normal icon while its index is
        // still valid.
        val previousIndex = currentIndex
        currentIndex = index
        if (previousIndex >= 0) {
            vertexMarkerList[previousIndex].setIcon(getIcon(previousIndex))
        }
        this.drawVertexMarker(index, vertex)

        // 节点数少于3个不绘制多边形和中心点
        if (vertexMarkerList.size < 3) {
            return
        }
        // 初始化多边形，或者更新多边形
        this.updatePolygon()
        // 绘制中心点，设置第一次的多个点（3个）
        if (vertexMarkerList.size == 3) {
            // 第一次绘制3个，构成一个图形
            val _vertexListSize = vertexMarkerList.size
            var i = 0;
            for (hemarker in vertexMarkerList) {
                // 划线中心点
                if (i < _vertexListSize - 1) {
                    val vertexPoint1 = hemarker.position
                    val vertexPoint2 = vertexMarkerList[i + 1].position
                    drawCenterMarker(i, vertexPoint1, vertexPoint2)
                } else {
                    // 首位中心点
                    val vertexPoint1 = hemarker.position
                    val vertexPoint2 = vertexMarkerList[0].position
                    drawCenterMarker(i, vertexPoint1, vertexPoint2)
                }
                i += 1
            }
            return
        }
        // 在前一个点和新增点之间新增中心点
        val vertexPoint1 = vertexMarkerList[index - 1].position
        drawCenterMarker(index - 1, vertexPoint1, vertex)
        // 判断新增的点是否是最后一个点，如果是则更新末尾的中心点
        if(index == vertexMarkerList.size - 1){
            // 设置末尾两个点的中心点
            val vertexPoint1 = vertexMarkerList.last().position
            val vertexPoint2 = vertexMarkerList.first().position
            val centerPoint = getPointsCenter(vertexPoint1,vertexPoint2)
            // 更新末尾中心点数据
            // 获取两点之间的距离
            val distance = DJIGpsUtils.distance(vertexPoint1, vertexPoint2)
            // 计算展示文本
            val distanceText = String.format("%.1f", distance)
            val descriptor = genCenterPointView(distanceText, false)
            vertexCenterList.last().position = centerPoint
            vertexCenterList.last().setIcon(descriptor)
        }else {
            // 更新当前中心点数据，设置为新增节点和后一个点的中心
            val vertexPoint1 = vertexMarkerList[index].position
            val vertexPoint2 = vertexMarkerList[index + 1].position
            val centerPoint = getPointsCenter(vertexPoint1, vertexPoint2)
            // 更新新增点和后一个点的中心点数据
            // 获取两点之间的距离
            val distance = DJIGpsUtils.distance(vertexPoint1, vertexPoint2)
            // 计算展示文本
            val distanceText = String.format("%.1f", distance)
            val descriptor = genCenterPointView(distanceText, false)
            vertexCenterList[index].position = centerPoint
            vertexCenterList[index].setIcon(descriptor)
        }

    }
    /**
     * Adds a new labelled midpoint marker at index, while updateVertex moves an existing one;
     * nothing is added if the map is missing.
     */
    private fun drawCenterMarker(index: Int, markerPosition1: HEQLatLng, markerPosition2: HEQLatLng) {
        val markerPosition = getPointsCenter(markerPosition1,markerPosition2)
        val hemarker: HEQMarker?
        // 获取两点之间的距离
        val distance = DJIGpsUtils.distance(markerPosition1, markerPosition2)
        // 计算展示文本
        val distanceText = String.format("%.1f", distance)
        val descriptor = genCenterPointView(distanceText, false)
        val markerOptions =
            HEQMarkerOptions().icon(descriptor).position(markerPosition).draggable(false)
                .anchor(0.5f, 0.5f)
        hemarker = map?.addMarker(markerOptions)
        if (hemarker == null) {
            return
        }
        vertexCenterList.add(index, hemarker)
    }

    /**
     * Creates the polygon on first use with z-index 11, and only replaces its points on later
     * calls. Both paths redraw the route, since the route depends on the outline.
     */
    private fun updatePolygon() {
        if (vertexMarkerList.size < 3) {
            return
        }
        if (polygon == null) {
            polygonInitialized = true
            val polygonPoints: MutableList<HEQLatLng> = mutableListOf()
            for (hemarker in vertexMarkerList) {
                polygonPoints.add(hemarker.position)
            }
            val polygonOptions = HEQPolygonOptions()
            polygonOptions.fillColor(polygonColor)
            polygonOptions.zIndex(11f)
            polygonOptions.points = polygonPoints
            polygon = map?.addPolygon(polygonOptions)
            // 修改飞行线路
            updatePolyline()
            return
        }
        val polygonPoints: MutableList<HEQLatLng> = mutableListOf()
        for (hemarker in vertexMarkerList) {
            polygonPoints.add(hemarker.position)
        }
        polygon?.setPoints(polygonPoints)
        // 修改飞行线路
        updatePolyline()
    }

    override fun enableEdit(enable: Boolean) {
        // isEditable is also checked inside mapTouchListener, so touches are ignored while editing
        // is off.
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

    /**
     * Only midpoint markers are handled. For any other marker it returns false, so the map's
     * default click handling still runs. Clicking midpoint k inserts a vertex at k+1 at that
     * midpoint's position. For the closing edge's midpoint, k+1 equals the vertex count, so the
     * new vertex is appended.
     */
    private val markerClickListener =
        HEQMap.OnMarkerClickListener { marker ->
            var centerMarker: HEQMarker? = null
            for (m in vertexCenterList) {
                if (m == marker) {
                    centerMarker = m
                    break
                }
            }
            if (centerMarker == null) return@OnMarkerClickListener false
            // 新增点
            val addPointIndex = vertexCenterList.indexOf(centerMarker) + 1
            // 中心点的坐标
            val markerPosition = centerMarker.position
            addVertex(addPointIndex,markerPosition)
            true
        }


    private val mapTouchListener: HEQMap.OnMapTouchListener =
        object : HEQMap.OnMapTouchListener {
            // A press near a vertex starts a drag and turns off map scrolling, so moving the
            // finger drags the vertex instead of panning. Each move converts the screen point to a
            // map coordinate, moves the selected vertex, and refreshes the polygon, the route and
            // the neighbouring midpoints. Release ends the drag and turns scrolling back on.
            override fun OnMapTouch(motionEvent: MotionEvent?): Boolean {
                if(motionEvent == null){
                    return false
                }
                if (!isEditable) return false
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        val touchPoint = Point(
                            motionEvent.x.toInt(),
                            motionEvent.y.toInt()
                        )
                        if (isTouchedMarker(touchPoint)) {
                            this@Mapping2DComponent.markerDragStatus = 1
                            map?.uiSettings?.setScrollGesturesEnabled(false)
                            return true
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (markerDragStatus == 1 ||
                            markerDragStatus == 2
                        ) {
                            markerDragStatus = 2
                            val markerLatLng =
                                map?.projection?.fromScreenLocation(
                                    Point(
                                        motionEvent.x.toInt(),
                                        motionEvent.y.toInt()
                                    )
                                )
                            if (markerLatLng != null) {
                                vertexMarkerList[currentIndex].position = markerLatLng
                                updatePolygon()
                               this@Mapping2DComponent.onMarkerDrag()
                            }
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        if (markerDragStatus != 0) {
                            markerDragStatus = 0
                            this@Mapping2DComponent.map?.uiSettings?.setScrollGesturesEnabled(true)
                            return true
                        }
                    }
                }
                return false
            }
        }

    override fun addComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
    }

    override fun removeComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
    }

    private val mapClickListener = HEQMap.OnMapClickListener { hequs ->
        val addPointIndex = currentIndex+ 1
        addVertex(addPointIndex,hequs)
    }

    override fun removeCurrentVertex() {
        // 移除当前节点后，应一并检测中心点的数量，整理中心点数据
        vertexMarkerList.removeAt(currentIndex).remove()
        vertexCenterList.removeAt(if (currentIndex > 0) currentIndex - 1 else vertexCenterList.size - 1).remove()
        // Below three vertices the polygon, route and all midpoints are removed, and addVertex
        // rebuilds them once a third vertex returns.
        if (vertexMarkerList.size < 3) {
            polygon?.remove()
            polygon = null
            polyline?.remove()
            polyline = null
            polygonInitialized = false
            for (hemarker in vertexCenterList) {
                hemarker.remove()
            }
            vertexCenterList.clear()
            if (currentIndex == vertexMarkerList.size) {
                currentIndex = vertexMarkerList.size - 1
            }
            return
        }
        // If the removed vertex was the last one, the selection moves to the new last vertex. For
        // example, removing vertex 3 of 4 selects vertex 2, and midpoint 2 becomes the C-A closing
        // edge.
        if (currentIndex == vertexMarkerList.size) {
            currentIndex = vertexMarkerList.size - 1
        }
        vertexMarkerList[currentIndex].setIcon(getIcon(currentIndex))

        // 根据节点数目，重新设置每个中心点的位置
        var _vertexListIndex = 0
        for(hemarker in vertexMarkerList) {
            if(_vertexListIndex < vertexMarkerList.size - 1){
                val vertexPoint1 = hemarker.position
                val vertexPoint2 = vertexMarkerList[_vertexListIndex + 1].position
                updateVertex(vertexPoint1,vertexPoint2,vertexCenterList[_vertexListIndex])
            }else{
                // 首位中心点
                val vertexPoint1 = hemarker.position
                val vertexPoint2 = vertexMarkerList[0].position
                updateVertex(vertexPoint1,vertexPoint2,vertexCenterList[_vertexListIndex])
            }
            _vertexListIndex += 1
        }
        // 更新多边形数据
        updatePolygon()
    }

}
