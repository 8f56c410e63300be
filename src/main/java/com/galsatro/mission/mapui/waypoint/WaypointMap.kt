/*
 * Keeps an editable waypoint route on a map widget: wayPoint holds the ordered beans,
 * markerWaypoint holds one marker per bean at the same index, markerCenter holds one distance
 * label per segment, and one polyline is redrawn through the whole list. Map clicks, marker clicks
 * and raw touches are turned into add, insert, select and drag edits. Each edit updates the bean,
 * its marker icon and position, the labels of the neighbouring segments and the polyline, then
 * reports through event. Batch loads stage marker options in waypointOptions and centerOptions and
 * add them to the map afterwards. Map calls go through mapView and are skipped while it is null,
 * so attachMapWidget should come before drawing.
 */
package com.galsatro.mission.mapui.waypoint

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
import android.widget.Toast

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.utils.Utils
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
import com.galsatro.mapkit.mapkit.core.utils.MapUtils
import com.galsatro.mission.IWaypointMission
import com.galsatro.mission.R
import com.galsatro.mission.bean.WayPointBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Most methods index wayPoint, markerWaypoint and markerCenter by the same position, so every edit
 * must keep each bean's index equal to its place in wayPoint.
 */
class WaypointMap : IWaypointMission {

    /**
     * Set by attachMapWidget; while it is null, addMarker returns null and that null is still
     * stored, which keeps the marker list in step with wayPoint.
     */
    internal var mapView: MapWidget? = null
    internal var event: IWaypointMission.WayPointEvent? = null
    /**
     * Each bean's distance is the length of the segment that ends at it, so the first bean holds
     * 0.
     */
    internal var wayPoint: MutableList<WayPointBean> = mutableListOf()
    /**
     * Entry i is the marker of wayPoint[i]; entries are null when no map was available at the time
     * they were added.
     */
    internal val markerWaypoint: MutableList<HEQMarker?> = mutableListOf()
    /**
     * Entry i labels the segment from wayPoint[i] to wayPoint[i + 1], so there is one entry fewer
     * than waypoints; drawCenterMarker adds labels only while addWayPoint is true.
     */
    internal val markerCenter: MutableList<HEQMarker?> = mutableListOf()
    private var airlinePolyline: HEQPolyline? = null
    private var surveyPolygon: HEQPolygon? = null
    private val DEFAULT_ZOOM = 15f


    //地图是否编辑中
    private var isEditable = true

    /**
     * Gates both the map-click and marker-click listeners; enableWaypoint and enableAddWayPoint
     * both set it.
     */
    private var airline = false

    //添加航点
    private var addWayPoint = false

    //0:不可拖动
    //1:按下marker,准备拖动
    //2:拖动中
    private var markerDragStatus = 0

    private var markerDragging = false

    //准备拖动的marker
    private var readyDragMarker: HEQMarker? = null

    //home点
    private val homeMarker: HEQMarker? get() = mapView?.homeMarker

    //飞机位置
    private var planeLatLng: HEQLatLng? = null


    /**
     * Hit-tests the touch against a 100 px square centred on a selected waypoint's screen
     * position; Rect.contains keeps the left and top edges and drops the right and bottom ones, so
     * for a marker at (300, 400) a touch at (349, 449) hits and (350, 400) misses. Returns false
     * when nothing is selected or no projection is available.
     */
    private fun isTouchedMarker(touchPoint: Point): Boolean {
        val checkedWaypoints = wayPoint.filter { it.checked }
        if (checkedWaypoints.isEmpty()) return false
        for (point in checkedWaypoints) {
            val pxHome = HEQLatLng(point.heqLatLng.latitude, point.heqLatLng.longitude)
            val homeScreenPoint = mapView?.getMap()?.projection?.toScreenLocation(pxHome) ?: return false
            //判断坐标位置落在marker范围内
            return Rect(homeScreenPoint.x - 50, homeScreenPoint.y - 50, homeScreenPoint.x + 50, homeScreenPoint.y + 50).contains(touchPoint.x, touchPoint.y)
        }
        return false
    }

    /**
     * Drives marker dragging as a small state machine in markerDragStatus: DOWN on the selected
     * marker arms it (1), MOVE turns it into a drag (2), and UP or CANCEL resets it to 0. Map
     * scrolling is switched off while a drag is armed so the map does not pan under the finger.
     */
    private val waypointTouchListener: HEQMap.OnMapTouchListener = object : HEQMap.OnMapTouchListener {
        override fun OnMapTouch(event: MotionEvent?): Boolean {
            event ?: return false
            if (!isEditable) return false

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val touchPoint = Point(event.x.toInt(), event.y.toInt())
                    val isTouchedMarker = isTouchedMarker(touchPoint)
                    if (isTouchedMarker) {
                        //可拖动
                        this@WaypointMap.markerDragStatus = 1
                        //禁用拖动
                        mapView?.getMap()?.uiSettings?.setScrollGesturesEnabled(false)

                        //找出准备拖动的marker
                        this@WaypointMap.readyDragMarker = getReadyDragMarker(touchPoint)

                        // Reports the DOWN as handled, so the press that starts a drag is kept
                        // from the map.
                        return true
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (this@WaypointMap.markerDragStatus == 1 || this@WaypointMap.markerDragStatus == 2) {
                        //marker拖动中
                        this@WaypointMap.markerDragStatus = 2
                        // The finger position is converted back to a coordinate on every move, and
                        // the marker's centre anchor puts the marker right under the finger.
                        val latLng: HEQLatLng? = mapView?.getMap()?.projection?.fromScreenLocation(Point(event.x.toInt(), event.y.toInt()))

                        if (latLng != null) {
                            this@WaypointMap.readyDragMarker?.position = latLng
                            onMarkerDrag(this@WaypointMap.readyDragMarker)
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Only a press that armed a drag is consumed and scrolling re-enabled; other
                    // touches fall through to false and are left to the map.
                    if (this@WaypointMap.markerDragStatus != 0) {
                        this@WaypointMap.markerDragStatus = 0
                        mapView?.getMap()?.uiSettings?.setScrollGesturesEnabled(true)
                        return true
                    }
                }
            }
            return false
        }
    }

    //获取准备拖动的marker
    private fun getReadyDragMarker(touchPoint: Point): HEQMarker? {
        val checkedWaypoints = wayPoint.filter { it.checked }
        if (checkedWaypoints.isEmpty()) return null
        for (point in checkedWaypoints) {
            val pxHome = HEQLatLng(point.heqLatLng.latitude, point.heqLatLng.longitude)
            val homeScreenPoint = mapView?.getMap()?.projection?.toScreenLocation(pxHome) ?: return null
            //判断坐标位置落在marker范围内
            if (Rect(homeScreenPoint.x - 50, homeScreenPoint.y - 50, homeScreenPoint.x + 50, homeScreenPoint.y + 50).contains(touchPoint.x, touchPoint.y)) return markerWaypoint[wayPoint.indexOf(point)]
        }
        return null
    }


    /**
     * Finds the dragged waypoint by matching the marker id, copies the marker's new position into
     * the bean, and lets dragAirline rebuild the neighbouring labels and the polyline; an
     * exception from that step is printed and the change is still reported.
     */
    private fun onMarkerDrag(marker: HEQMarker?) {
        marker ?: return
        marker.setAnchor(0.5f, 0.5f)
        val index = markerWaypoint.indexOfFirst { it?.id == marker.id }
        // Rejects -1 (marker not found) and any index that wayPoint does not have.
        if (index in 0..wayPoint.size - 1) {
            wayPoint[index].heqLatLng = marker.position
            try {
                dragAirline(wayPoint[index])
            } catch (e: Exception) {
                e.printStackTrace()
            }
            event?.onChange(wayPoint[index])
        }
    }

    /**
     * A tap on a waypoint marker selects that waypoint. In add mode, a tap on a segment label
     * inserts a new waypoint at the label's position, right after the segment's start. For
     * example, label 2 spans waypoints 2 and 3, so the new point is inserted at index 3.
     */
    private val markerClickListener: HEQMap.OnMarkerClickListener = object : HEQMap.OnMarkerClickListener {
        override fun onMarkerClick(marker: HEQMarker?): Boolean {

            marker ?: return false
            if (!airline || markerDragging) return false

            markerWaypoint.forEachIndexed { index, heqMarker ->
                if (heqMarker?.id == marker.id) {
                    selectWaypoint(wayPoint[index])
                    return true
                }
            }

            if (!addWayPoint) return false

            markerCenter.forEachIndexed { index, markerCenter ->
                if (markerCenter?.id == marker.id) {
                    insertWaypoint(index + 1, LocationCoordinate2D(markerCenter!!.position.latitude, markerCenter.position.longitude))
                    return true
                }
            }
            // A tap that matched no waypoint marker or label in add mode is still reported as
            // handled.
            return true
        }
    }

    /**
     * Allows the point unless a home marker with a position exists and maxFlightRadius is at least
     * 20; smaller radii switch the check off. For example, with a radius of 500 a point 620 m from
     * home shows the toast and returns false, while with a radius of 10 any point passes.
     */
    private fun checkRadius(latLng: HEQLatLng): Boolean {
        homeMarker?.let { marker ->
            marker.position?.let {
                val fenceSize = HEQSDKManager.getInstance().flightController.flightData.settingParam.maxFlightRadius
                if (fenceSize >= 20f && MapUtils.calculateLineDistance(it, latLng) > fenceSize) {
                    mapView?.getContext()?.let { context -> Toast.makeText(context, context.getString(R.string.app_mission_waypoint_over_far_limit), Toast.LENGTH_LONG).show() }
                    return false
                }
            }
        }
        return true
    }


    /**
     * Appends the tapped point, or inserts it after the last selected waypoint when that one is
     * not the final waypoint. For example, with five waypoints and index 2 selected, the point
     * goes in at 3; with index 4 selected, it is appended.
     */
    private val mapClickListener: HEQMap.OnMapClickListener = object : HEQMap.OnMapClickListener {
        override fun onMapClick(latLng: HEQLatLng?) {
            latLng ?: return
            if (!airline || markerDragging || !addWayPoint) return
            val locationCoordinate2D = LocationCoordinate2D(latLng.latitude, latLng.longitude)

            val check = wayPoint.findLast { it.checked }

            if (check != null && check.index < wayPoint.size - 1) {
                insertWaypoint(check.index + 1, locationCoordinate2D)
                return
            }
            addWaypoint(locationCoordinate2D)
        }
    }

    /**
     * Staging lists for batch loads: drawWaypointMarker and drawCenterMarker fill them when
     * isSuspend is true, and the load code turns them into markers in the same order.
     */
    internal val waypointOptions = ArrayList<HEQMarkerOptions>()
    internal val centerOptions = ArrayList<HEQMarkerOptions>()

    //航点拖动后更新航线
    private fun dragAirline(wayPointBean: WayPointBean) {
        val index = wayPointBean.index
        markerWaypoint[index]?.setAnchor(0.5f, 0.5f)
        if (index >= 1) {
            val preWaypoint = wayPoint[wayPointBean.index - 1]
            val distance = MapUtils.calculateLineDistance(preWaypoint.heqLatLng, wayPointBean.heqLatLng)
            val preCenter = getPointsCenter(preWaypoint.heqLatLng, wayPointBean.heqLatLng)
            wayPointBean.distance = distance
            val descriptor = genCenterPointView(String.format("%.1f", distance), addWayPoint)
            markerCenter[index - 1]?.icon = descriptor
            markerCenter[index - 1]?.position = preCenter
        }
        if (index + 1 <= wayPoint.size - 1) {
            val nextWaypoint = wayPoint[wayPointBean.index + 1]
            val distance = MapUtils.calculateLineDistance(nextWaypoint.heqLatLng, wayPointBean.heqLatLng)
            val nextCenter = getPointsCenter(nextWaypoint.heqLatLng, wayPointBean.heqLatLng)
            nextWaypoint.distance = distance
            // The label list can be shorter than wayPoint (labels are only created in add mode),
            // so the following label is touched only if it exists.
            if (index < markerCenter.size) {
                val descriptor = genCenterPointView(String.format("%.1f", distance), addWayPoint)
                markerCenter[index]?.icon = descriptor
                markerCenter[index]?.position = nextCenter
            }
        }
        drawAirline()
        event?.onChange(wayPointBean)
    }

    /**
     * Mission-point types show their 1-based position, so index 4 shows "5"; LAUNCH shows "L", and
     * TAKEOFF shows "T" on VTOL and "1" otherwise. Each of these uses the checked layout when the
     * bean is selected, and any other type gets a null icon.
     */
    private fun getIcon(wayPointBean: WayPointBean): HEQBitmapDescriptor? {
        return when (wayPointBean.type) {
            WaypointType.WAYPOINT, WaypointType.LOITER_ALT, WaypointType.THROW_SINGLE, WaypointType.THROW_ALL -> if (wayPointBean.checked) genWayPointCheckedView((wayPointBean.index + 1).toString()) else genWayPointView((wayPointBean.index + 1).toString())
            WaypointType.LAUNCH -> if (wayPointBean.checked) genWayPointCheckedView("L") else genWayPointView("L")
            WaypointType.TAKEOFF -> if (Utils.isVTOL()) {
                if (wayPointBean.checked) genWayPointCheckedView("T") else genWayPointView("T")
            } else {
                if (wayPointBean.checked) genWayPointCheckedView("1") else genWayPointView("1")
            }
            else -> null
        }

    }


    /**
     * An inflated view that is not attached has zero size, so it is measured with UNSPECIFIED to
     * get its natural size; if it is still empty, null is returned. Otherwise it is laid out at
     * its own bounds, or at the origin when it has none, and drawn into a new ARGB_8888 bitmap.
     */
    private fun getBitmapFromView(view: View): Bitmap? {
        var width = view.width;
        var height = view.height;
        if (width <= 0 || height <= 0) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, widthSpec)
            width = view.measuredWidth
            height = view.measuredHeight
        }
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        val canvas = Canvas(bitmap);
        if (view.right > 0 && view.bottom > 0) {
            view.layout(view.left, view.top, view.right, view.bottom);
            view.draw(canvas);
        } else {
            view.layout(0, 0, width, height);
            view.draw(canvas);
        }
        return bitmap;
    }

    private fun genWayPointView(text: String): HEQBitmapDescriptor {
        val view: View = ViewGroup.inflate(mapView?.getContext(), R.layout.app_marker_waypoint, null)
        val txt: TextView = view.findViewById(R.id.waypoint_name)
        txt.text = text
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    /**
     * isAdd shows the label's icon only when insertion by tapping the label is on, so callers pass
     * addWayPoint to keep the label in step with the mode.
     */
    private fun genCenterPointView(text: String, isAdd: Boolean = true): HEQBitmapDescriptor {
        val view: View = ViewGroup.inflate(mapView?.getContext(), R.layout.app_gmarker_center, null)
        val txt: TextView = view.findViewById(R.id.distance)
        txt.text = text
        val icon = view.findViewById<ImageView>(R.id.icon)
        if (!isAdd) {
            icon.visibility = View.GONE
        } else {
            icon.visibility = View.VISIBLE
        }
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    private fun genWayPointCheckedView(text: String): HEQBitmapDescriptor {
        val view: View = ViewGroup.inflate(mapView?.getContext(), R.layout.app_marker_waypoint_checked, null)
        val txt: TextView = view.findViewById(R.id.waypoint_name)
        txt.text = text
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    /**
     * Takes the plain arithmetic midpoint of latitude and longitude in degrees, (min + max) / 2 on
     * each axis; for example, latitudes 10 and 12 give 11.
     */
    private fun getPointsCenter(p1: HEQLatLng, p2: HEQLatLng): HEQLatLng {
        val lonDelta = (Math.max(p1.longitude, p2.longitude) - Math.min(p1.longitude, p2.longitude)) / 2
        val latDelta = (Math.max(p1.latitude, p2.latitude) - Math.min(p1.latitude, p2.latitude)) / 2
        return HEQLatLng(Math.min(p1.latitude, p2.latitude) + latDelta, Math.min(p1.longitude, p2.longitude) + lonDelta)
    }


    /**
     * Removes the old polyline before adding a new one through every waypoint in list order, so
     * only one route line is on the map.
     */
    internal fun drawAirline() {
        airlinePolyline?.remove()
        airlinePolyline = null
        val latLngList: MutableList<HEQLatLng> = ArrayList()
        for (waypoint in wayPoint) {
            latLngList.add(waypoint.heqLatLng)
        }
        Log.e("TAG", "drawAirline: ${mapView?.getMap()}")
        airlinePolyline = mapView?.getMap()?.addPolyline(
            HEQPolylineOptions()
                .addAll(latLngList)
                .width(5f).zIndex(5f)
                .color(Color.parseColor("#00FFFF"))
        )
    }

    /**
     * Turning waypoints off clears the whole route and its markers as well as the listeners;
     * either way, the long-click handler is replaced with one that does nothing.
     */
    override fun enableWaypoint(enable: Boolean) {
        airline = enable
        mapView?.getMap()?.setOnMapLongClickListener { }
        if (enable) {
            enableAddWayPoint(true)
            mapView?.getMap()?.setOnMarkerClickListener(markerClickListener)
            mapView?.getMap()?.setOnMapTouchListener(waypointTouchListener)
        } else {
            clearAirline()
            enableAddWayPoint(false)
            mapView?.getMap()?.setOnMarkerClickListener(null)
            mapView?.getMap()?.removeOnMapTouchListener(waypointTouchListener)
        }
    }

    /**
     * Also sets airline, then re-renders every segment label with or without its icon. Each label
     * reads wayPoint[index + 1].distance, which relies on markerCenter having fewer entries than
     * wayPoint.
     */
    override fun enableAddWayPoint(enable: Boolean) {
        airline = enable
        addWayPoint = enable
        if (enable) {
            mapView?.getMap()?.setOnMapClickListener(mapClickListener)
            mapView?.getMap()?.setOnMarkerClickListener(markerClickListener)
            mapView?.getMap()?.setOnMapTouchListener(waypointTouchListener)
            markerCenter.forEachIndexed { index, markerCenter ->
                val descriptor = genCenterPointView(String.format("%.1f", wayPoint[index + 1].distance))
                markerCenter?.icon = descriptor
            }
        } else {
            mapView?.getMap()?.setOnMapClickListener(null)
            mapView?.getMap()?.setOnMarkerClickListener(null)
            mapView?.getMap()?.removeOnMapTouchListener(null)

            markerCenter.forEachIndexed { index, markerCenter ->
                val descriptor = genCenterPointView(String.format("%.1f", wayPoint[index + 1].distance), false)
                markerCenter?.icon = descriptor
            }
        }
    }

    /**
     * isEditable gates the touch listener. Markers are left non-draggable in both branches because
     * dragging is done by the touch listener, not by the map's own marker drag.
     */
    override fun enableClickMarker(enable: Boolean) {
        isEditable = enable
        if (enable) {
            markerWaypoint.forEach { it?.setDraggable(false) }
            mapView?.getMap()?.setOnMarkerClickListener(markerClickListener)
            mapView?.getMap()?.setOnMapTouchListener(waypointTouchListener)
        } else {
            markerWaypoint.forEach { it?.setDraggable(false) }
            mapView?.getMap()?.setOnMarkerClickListener(null)
            mapView?.getMap()?.removeOnMapTouchListener(waypointTouchListener)
        }
    }

    /**
     * Expects wayPointBean.index to match its position. Removing the first waypoint renumbers
     * everything and selects the new first. Removing a middle one joins its neighbours with a
     * relabelled segment. Removing the last selects the one before it. Afterwards one segment
     * label is dropped.
     */
    override fun removeWayPoint(wayPointBean: WayPointBean) {
        val index = wayPointBean.index
        wayPoint.removeAt(index)
        markerWaypoint[index]?.remove()
        markerWaypoint.removeAt(index)
        //重新计算距离
        if (index == 0 && wayPoint.isNotEmpty()) {
            // The new first waypoint starts the route, so it has no segment before it.
            wayPoint[0].distance = 0f
            // Every later waypoint moved down one place, so all indices and numbered icons are
            // rebuilt.
            wayPoint.forEachIndexed { index1, waypoint ->
                waypoint.index = index1
                markerWaypoint[index1]?.icon = getIcon(waypoint)
            }
            selectWaypoint(wayPoint[0])
        } else if (index < wayPoint.size) {
            val center = getPointsCenter(wayPoint[index - 1].heqLatLng, wayPoint[index].heqLatLng)
            val distance = MapUtils.calculateLineDistance(wayPoint[index - 1].heqLatLng, wayPoint[index].heqLatLng)
            wayPoint[index].distance = distance
            wayPoint.forEachIndexed { index1, waypoint ->
                if (index1 >= index) {
                    waypoint.index = index1
                    val markerIndex = markerWaypoint[index1]
                    markerIndex?.icon = getIcon(wayPoint[index1])
                }
            }
            selectWaypoint(wayPoint[index])
            markerCenter[index - 1]?.position = center
            markerCenter[index - 1]?.title = String.format("%.1f", distance)
            markerCenter[index - 1]?.icon = genCenterPointView(String.format("%.1f", distance), addWayPoint)
        } else if (index > 0) {
            selectWaypoint(wayPoint[index - 1])
        }
        // The segment that led on from the removed waypoint goes; removing the last one drops the
        // segment before it.
        val centerIndex = if (index < wayPoint.size) index else index - 1
        if (centerIndex in markerCenter.indices) {
            markerCenter[centerIndex]?.remove()
            markerCenter.removeAt(centerIndex)
        }
        drawAirline()
    }

    /**
     * Keeps a single selection. Every checked waypoint is unchecked and re-iconed (those without a
     * marker are skipped), then the given one is checked, and the listener receives the last one
     * deselected along with the new one. Nothing happens when the given bean is already the first
     * checked one.
     */
    override fun selectWaypoint(wayPointBean: WayPointBean) {
        val checked = wayPoint.filter { it.checked }.firstOrNull()
        if (checked == wayPointBean) return

        var waypoint: WayPointBean? = null
        wayPoint.filter { it.checked }.forEach {
            val checkMarker = markerWaypoint[it.index]
            checkMarker ?: return@forEach
            it.checked = false
            checkMarker.icon = getIcon(it)
            waypoint = it
        }
        val marker = markerWaypoint[wayPointBean.index]

        marker ?: return
        wayPointBean.checked = true
        marker.icon = getIcon(wayPointBean)
        event?.onSelectedChange(waypoint, wayPointBean)
    }

    /**
     * Applies an outside edit of a bean to its marker: the marker is given the checked icon, moved
     * to the bean's position, and the polyline is redrawn.
     */
    override fun changeWaypoint(wayPointBean: WayPointBean) {
        val marker = markerWaypoint[wayPointBean.index]
        marker ?: return
        wayPointBean.checked = true
        marker.icon = getIcon(wayPointBean)
        marker.position = wayPointBean.heqLatLng
        drawAirline()
    }

    override fun dragWaypoint(wayPointBean: WayPointBean) {

    }

    /**
     * index -1 appends, any other index inserts at that position. isSuspend stages the options in
     * waypointOptions instead of adding a marker to the map.
     */
    private fun drawWaypointMarker(wayPointBean: WayPointBean, index: Int = -1, isSuspend: Boolean = false) {
        val descriptor = getIcon(wayPointBean)
        // 绘制marker
        val markerOptions = HEQMarkerOptions()
            .icon(descriptor)
            .position(wayPointBean.heqLatLng)
            .draggable(false)
            .anchor(0.5f, 0.5f)

        if (index == -1) {
            if (isSuspend) {
                waypointOptions.add(markerOptions)
            } else {
                val option = mapView?.getMap()?.addMarker(markerOptions)
                markerWaypoint.add(option)
            }
        } else {
            if (isSuspend) {
                waypointOptions.add(index, markerOptions)
            } else {
                val whichOne = mapView?.getMap()?.addMarker(markerOptions)
                markerWaypoint.add(index, whichOne)
            }
        }
    }

    /**
     * Adds or stages nothing unless addWayPoint is on; with index -1 it appends, otherwise it
     * inserts at index, like drawWaypointMarker.
     */
    private fun drawCenterMarker(pointsCenter: HEQLatLng, distance: Float, index: Int = -1, isSuspend: Boolean = false) {
        if (addWayPoint) {
            val markerOptions = HEQMarkerOptions()
                .icon(genCenterPointView(String.format("%.1f", distance)))
                .position(pointsCenter)
                .draggable(false)
                .anchor(0.5f, 0.5f)
            if (index == -1) {
                if (isSuspend) {
                    centerOptions.add(markerOptions)
                } else {
                    val option = mapView?.getMap()?.addMarker(markerOptions)
                    markerCenter.add(option)
                }
            } else {
                if (isSuspend) {
                    centerOptions.add(index, markerOptions)
                } else {
                    val whichOne = mapView?.getMap()?.addMarker(markerOptions)
                    markerCenter.add(index, whichOne)
                }

            }
        }
    }


    /**
     * The first point becomes the checked TAKEOFF waypoint at the tapped spot, with no radius
     * check. Each later point must pass checkRadius, takes its distance from the current last
     * waypoint, gets a label at the segment's midpoint and becomes the selection.
     */
    override fun addWaypoint(location: LocationCoordinate2D) {

        val latLng = HEQLatLng(location.latitude, location.longitude)
        val bean: WayPointBean
        if (wayPoint.isEmpty()) {
            addInitPoint(latLng)
            event?.onAdd(wayPoint[0])
            drawWaypointMarker(wayPoint[0])
        } else {
            if (!checkRadius(latLng)) return
            bean = WayPointBean()
            bean.heqLatLng = latLng
            bean.index = wayPoint.size
            bean.distance = MapUtils.calculateLineDistance(latLng, wayPoint.last().heqLatLng);
            val pointsCenter = getPointsCenter(latLng, wayPoint.last().heqLatLng)
            wayPoint.add(bean)
            drawWaypointMarker(bean)
            drawCenterMarker(pointsCenter, bean.distance)
            selectWaypoint(bean)
            event?.onAdd(bean)
        }
        drawAirline()
    }

    /**
     * index must be at least 1 and below wayPoint.size, since both neighbours are read. The new
     * bean takes the length of the segment from its predecessor, and the old successor takes the
     * length of the segment from the new bean.
     */
    override fun insertWaypoint(index: Int, location: LocationCoordinate2D) {


        if (index < 1) return

        val newPointLatLng = HEQLatLng(location.latitude, location.longitude)
        if (!checkRadius(newPointLatLng)) return

        val preBean = wayPoint[index - 1]
        val nextBean = wayPoint[index]
        val newBean = WayPointBean()
        newBean.heqLatLng = newPointLatLng
        newBean.checked = true
        newBean.index = index
        newBean.distance = MapUtils.calculateLineDistance(preBean.heqLatLng, newPointLatLng)
        nextBean.distance = MapUtils.calculateLineDistance(nextBean.heqLatLng, newPointLatLng)
        // After this add, nextBean sits at index + 1 while its index field is still index until
        // the renumbering loop below.
        wayPoint.add(index, newBean)

        val preCenter = getPointsCenter(preBean.heqLatLng, newPointLatLng)
        // The existing label index - 1 is reused for predecessor to new point, and a fresh label
        // is inserted at index for new point to successor.
        markerCenter[index - 1]?.position = preCenter
        markerCenter[index - 1]?.icon = genCenterPointView(String.format("%.1f", newBean.distance))

        val nextCenter = getPointsCenter(nextBean.heqLatLng, newPointLatLng)
        drawWaypointMarker(newBean, index)
        drawCenterMarker(nextCenter, nextBean.distance, index)
        // For example, inserting at 2 into 0..3 renumbers the old 2 and 3 to 3 and 4 (icons "4"
        // and "5"). Clearing checked here, the new bean included, lets selectWaypoint treat the
        // new bean as a fresh selection.
        for (i in index until wayPoint.size) {
            wayPoint[i].index = i
            wayPoint[i].checked = false
            val descriptor = getIcon(wayPoint[i])
            markerWaypoint[i]?.icon = descriptor
        }
        selectWaypoint(newBean)
        event?.onAdd(newBean)
        drawAirline()
    }

    override fun setWayPointEvent(event: IWaypointMission.WayPointEvent?) {
        this.event = event
    }

    /**
     * Returns the live list itself, so edits by the caller change this map's route directly.
     */
    override fun getWayPoints(): MutableList<WayPointBean> {
        return wayPoint
    }

    /**
     * Removes every waypoint and label marker and the polyline from the map, and empties the
     * route.
     */
    private fun clearAirline() {
        //清空航点
        markerWaypoint.forEach { it?.remove() }
        markerCenter.forEach { it?.remove() }
        markerWaypoint.clear()
        markerCenter.clear()
        wayPoint.clear()
        airlinePolyline?.remove()
        airlinePolyline = null
    }

    /**
     * Clears the map synchronously, then adopts the given bean objects, so index and distance
     * updates below are visible to the caller. Marker options and missing distances are worked out
     * in a GlobalScope coroutine, and markers, selection, polyline and onLoadedAll follow on the
     * main thread.
     */
    override fun loadWayPoints(wayPointBeans: List<WayPointBean>) {
        markerWaypoint.forEach { it?.remove() }
        markerCenter.forEach { it?.remove() }
        markerWaypoint.clear()
        markerCenter.clear()
        wayPoint.clear()
        airlinePolyline?.remove()
        airlinePolyline = null
        if (wayPointBeans.isEmpty()) return
        Log.e("TAG", "loadWayPoints: ${wayPointBeans.size}")
        wayPoint.addAll(wayPointBeans)
        // The staging lists are emptied before the coroutine refills them, so leftovers from an
        // earlier load are not added again.
        centerOptions.clear()
        waypointOptions.clear()

        GlobalScope.launch {

            wayPoint.forEachIndexed { index, waypoint ->
                drawWaypointMarker(waypoint, isSuspend = true)

                waypoint.index = index
                if (waypoint.index >= 1) {
                    // A distance of 0 counts as not yet known and is computed from the previous
                    // waypoint; a stored non-zero value is kept as given.
                    if (waypoint.distance == 0f) waypoint.distance = MapUtils.calculateLineDistance(waypoint.heqLatLng, wayPoint.get(waypoint.index - 1).heqLatLng)
                    val center = getPointsCenter(waypoint.heqLatLng, wayPoint.get(waypoint.index - 1).heqLatLng)
                    drawCenterMarker(center, waypoint.distance, isSuspend = true)
                }
            }
            withContext(Dispatchers.Main) {
                waypointOptions.forEach { option ->
                    mapView?.getMap()?.let {
                        it.addMarker(option)?.let { marker -> markerWaypoint.add(marker) }
                    }
                }
                centerOptions.forEach { oc ->
                    mapView?.getMap()?.let {
                        it.addMarker(oc)?.let { marker -> markerCenter.add(marker) }
                    }
                }
                // The list is non-empty here because of the early return above, so the last
                // waypoint becomes the selection.
                wayPoint.size.let { selectWaypoint(wayPoint.get(it - 1)) }
                drawAirline()
                event?.onLoadedAll(wayPoint)
            }
        }

    }

    /**
     * Does the same staging and marker creation as loadWayPoints, but entirely on the main thread,
     * after drawing the polyline and without selecting a waypoint or calling onLoadedAll. The
     * callback's onError gets null on both the empty and the filled path.
     */
    override fun renderWaypointMission(wayPointBeans: List<WayPointBean>, result: CompletionCallback<HEQError>) {
        GlobalScope.launch(Dispatchers.Main) {

            clearAirline()
            waypointOptions.clear()
            centerOptions.clear()

            if (wayPointBeans.isEmpty()) {
                result.onError(null)
                return@launch
            }
            // A copy of the caller's list is kept, so later edits here leave the caller's list alone.
            wayPoint = wayPointBeans.toMutableList()


            drawAirline()
            // Markers are staged first and added in a second pass, in the same order, so
            // markerWaypoint[i] ends up as the marker of wayPoint[i].
            wayPoint.forEachIndexed { index, waypoint ->
                drawWaypointMarker(waypoint, isSuspend = true)
                waypoint.index = index
                if (waypoint.index >= 1) {
                    if (waypoint.distance == 0f) {
                        waypoint.distance = MapUtils.calculateLineDistance(waypoint.heqLatLng, wayPoint.get(waypoint.index - 1).heqLatLng)
                    }
                    val center = getPointsCenter(waypoint.heqLatLng, wayPoint.get(waypoint.index - 1).heqLatLng)
                    drawCenterMarker(center, waypoint.distance, isSuspend = true)
                }
            }
            waypointOptions.forEach { option ->
                mapView?.getMap()?.let {
                    it.addMarker(option)?.let { marker -> markerWaypoint.add(marker) }
                }
            }
            centerOptions.forEach { oc ->
                mapView?.getMap()?.let {
                    it.addMarker(oc)?.let { marker -> markerCenter.add(marker) }
                }
            }
            result.onError(null)
        }
    }

    /**
     * Notifies the registered component listener that a map is now available.
     */
    override fun attachMapWidget(mapWidget: MapWidget) {
        this.mapView = mapWidget
        componentEvent?.onMapAttached()
    }

    override fun detachMapWidget() {

    }

    /**
     * Holds a single listener; a later addComponentEvent replaces the earlier one.
     */
    private var componentEvent: IMapComponent.ComponentEvent? = null
    /**
     * The listener is kept for later attaches; it hears at once when a map is already attached.
     */
    override fun addComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
        this.componentEvent = componentEvent
        mapView?.let { componentEvent.onMapAttached() }
    }

    override fun removeComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
        // Clears the listener only when it is the one registered, so removing a stale listener
        // leaves the current one in place.
        if (this.componentEvent == componentEvent) this.componentEvent = null
    }

    /**
     * Only one survey polygon is kept; the previous one is removed before the new one is added.
     */
    override fun drawPolygon(points: List<LocationCoordinate2D>) {
        surveyPolygon?.remove()
        val latLngs = HEQPolygonOptions().apply {
            points.forEach {
            }
            strokeColor(Color.parseColor("#A0BB86FC"))
            fillColor(Color.parseColor("#A0BB86FC"))
        }
        surveyPolygon = mapView?.getMap()?.addPolygon(latLngs)
    }

    // 添加起始航点
    private fun addInitPoint(latLng: HEQLatLng) {
        // Builds the checked TAKEOFF bean at index 0 with distance 0 from a copy of the given
        // coordinate; it is the only waypoint type that addWaypoint creates.
        val bean = WayPointBean()
        val homeLatLng = HEQLatLng(latLng.latitude, latLng.longitude)
        bean.type = WaypointType.TAKEOFF
        bean.index = 0
        bean.heqLatLng = homeLatLng
        bean.checked = true
        bean.distance = 0f
        wayPoint.add(bean)
    }

    // 生成发射点:有飞机位置时取飞机位置,否则取起飞点向南偏移
    private fun launch(takeoff: WayPointBean): WayPointBean {
        val bean = WayPointBean()
        bean.index = 0
        val plane = planeLatLng
        if (plane != null && plane.latitude != 0.0 && plane.longitude != 0.0) {
            bean.heqLatLng = plane
        } else {
            bean.heqLatLng = HEQLatLng(takeoff.heqLatLng.latitude, takeoff.heqLatLng.longitude)
            bean.heqLatLng.latitude -= 0.003
        }
        bean.checked = true
        bean.type = WaypointType.LAUNCH
        return bean
    }
}
