/*
 * Draws an editable waypoint route on a MapWidget: numbered waypoint markers, one midpoint marker
 * per segment labelled with that segment's distance, and a polyline joining all waypoints. Three
 * structures are kept in step: waypointMarkerList in route order, centerMarkerList with one entry
 * per segment, and airlinePolyline, which is rebuilt from the waypoint positions after every
 * change. attachMap must be called before any method that touches the map. enableEdit(true)
 * installs the listeners through which taps add or insert waypoints and touch drags move them.
 * Adds, drags and selections are reported through the WaypointV2Event callbacks.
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
import android.widget.ImageView
import android.widget.TextView

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.commom.Model
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.maps.HEQMap
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptor
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptorFactory
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarkerOptions
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolyline
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolylineOptions
import com.galsatro.mapkit.mapkit.core.utils.MapUtils
import com.galsatro.mission.LatLngUtil
import com.galsatro.mission.R

//渲染航点到地图上
class WaypointV2Map : IWaypointV2Map {

    /**
     * lateinit, so enableEdit, the listeners and every drawing helper throw if they run before
     * attachMap has set it.
     */
    private lateinit var mapWidget: MapWidget

    private var waypointV2Event: WaypointV2Event? = null

    /**
     * The marker hit by the last ACTION_DOWN; ACTION_MOVE events move this marker until the
     * gesture ends.
     */
    private var readyDragMarker: HEQMarker? = null


    /**
     * Waypoint markers in route order; a marker's position in this list is the waypoint index
     * shown on its label and passed to the event callbacks.
     */
    private val waypointMarkerList = arrayListOf<HEQMarker>()

    /**
     * Holds size - 1 entries when there are waypoints; entry i sits halfway between waypoints i
     * and i+1 and shows their distance. With A, B, C this is [AB, BC].
     */
    private val centerMarkerList = arrayListOf<HEQMarker>()
    /**
     * Index of the marker that has the checked icon, or -1 when nothing has been selected; the map
     * click listener uses it to choose between inserting and appending.
     */
    private var currentSelectIndex = -1

    private var selectMarkerIndex: Int = -1

    private var modifiable = false
    /**
     * Passed to every waypoint marker's options; dragging is handled by waypointTouchListener
     * rather than by the map's own marker dragging.
     */
    private var draggable = false

    /**
     * 航点线路
     */
    private var airlinePolyline: HEQPolyline? = null

    //航点线宽
    private var lineWidth = 5f

    //航点线颜色
    private var lineColor = Color.RED


    override fun loadAllWaypoint(
        waypointList: List<Waypoint>, loadAllCallBack: IWaypointV2Map.LoadAllCallBack
    ) {}

    override fun setLaunchPoint(heqLatLng: HEQLatLng) {}

    /**
     * End points and inner points are removed differently because an end point has one adjacent
     * segment marker and an inner point has two.
     */
    override fun removeWaypoint(index: Int) {
        if (index < 0 || index >= waypointMarkerList.size) return
        if (index == 0 || index == waypointMarkerList.size - 1) {
            userRemoveWaypointAtEndPoint(index)
        } else {
            userRemoveWaypointAtCenter(index)
        }
        // Both removal helpers call selectWaypoint, so currentSelectIndex now points at the newly
        // selected marker and only the markers after it are relabelled with their shifted index.
        for (i in currentSelectIndex + 1 until waypointMarkerList.size) {
            waypointMarkerList[i].icon = genWayPointView("$i")
        }
        updateAirlinePolyline()
    }

    /**
     * Moves the marker to the waypoint's coordinate and refreshes the adjacent distance markers
     * and the line; unlike a touch drag, it does not call onDrag.
     */
    override fun updateWaypoint(waypoint: Waypoint) {
        if (waypoint.index < 0 || waypoint.index >= waypointMarkerList.size) {
            return
        }
        waypointMarkerList[waypoint.index].position =
            HEQLatLng(waypoint.coordinate.latitude, waypoint.coordinate.longitude)
        val position = waypointMarkerList[waypoint.index].position
        if (waypoint.index == 0 || waypoint.index == waypointMarkerList.size - 1) {
            userDragWaypointAtEndPoint(waypoint.index, position)
        } else {
            userDragWaypointAtCenter(waypoint.index, position)
        }
        updateAirlinePolyline()
    }

    /**
     * Out-of-range indexes are ignored. Otherwise the previous selection gets its plain icon back,
     * the new one gets the checked icon, and onChecked fires even when the same index is selected
     * again.
     */
    override fun selectWaypoint(index: Int) {
        if (index < 0 || index >= waypointMarkerList.size) return
        if (currentSelectIndex >= 0 && currentSelectIndex < waypointMarkerList.size) {
            waypointMarkerList[currentSelectIndex].icon = genWayPointView("$currentSelectIndex")
        }
        currentSelectIndex = index
        waypointMarkerList[index].icon = genWayPointCheckedView("$index")
        waypointV2Event?.onChecked(index)
    }

    override fun setWaypointEvent(waypointV2Event: WaypointV2Event?) {
        this.waypointV2Event = waypointV2Event
    }

    override fun reverseAirline(result: CompletionCallback<HEQError?>) {
        result.onError(null)
    }

    /**
     * Turning editing off clears the map click and touch listeners by passing null, which also
     * clears any listeners set elsewhere on the same map.
     */
    override fun enableEdit(enable: Boolean) {
        modifiable = enable
        if (modifiable) {
            mapWidget.map.setOnMapClickListener(mapClickListener)
            //屏蔽自带的marker点击事件
            mapWidget.map.setOnMapTouchListener(waypointTouchListener)
            mapWidget.map.setOnMarkerClickListener(markerClickListener)
        } else {
            mapWidget.map.setOnMapClickListener(null)
            mapWidget.map.setOnMapTouchListener(null)
            mapWidget.map.removeOnMarkerClickListener(markerClickListener)
        }
    }

    //地图点击事件
    private val mapClickListener = HEQMap.OnMapClickListener { latLng ->
        if (latLng == null) return@OnMapClickListener

        if (!modifiable) return@OnMapClickListener

        //判断是否走插入线路逻辑
        val maxWaypointNum = waypointMarkerList.size - 1
        // Inserts after the selected waypoint unless the last one, or none, is selected. With 3
        // waypoints maxWaypointNum is 2: a selection of 0 or 1 inserts at 1 or 2, while 2 or -1
        // appends.
        if (currentSelectIndex in 0..maxWaypointNum - 1) {
            userInsertWaypoint(currentSelectIndex + 1, latLng)
        } else {
            userAddWaypointAtEnd(latLng)
        }
    }

    /**
     * Returns true for every marker, reporting each marker click as handled.
     */
    private val markerClickListener = HEQMap.OnMarkerClickListener { marker ->
        return@OnMarkerClickListener  true
    }

    override fun attachMap(map: MapWidget) {
        mapWidget = map
    }

    /**
     * 0 means no marker gesture, 1 means a marker was pressed, and 2 means that marker is being
     * dragged.
     */
    private var markerDragStatus = 0

    private val waypointTouchListener = object : HEQMap.OnMapTouchListener {
        override fun OnMapTouch(motionEvent: MotionEvent?): Boolean {
            if (motionEvent == null) return false
            if (!modifiable) return false

            // On ACTION_DOWN over a marker the map's scroll gestures are switched off so that move
            // events drag the marker instead of panning the map; ACTION_UP or ACTION_CANCEL
            // switches them back on.
            when (motionEvent.getAction()) {
                MotionEvent.ACTION_DOWN -> {
                    val downPoint = Point(
                        motionEvent.x.toInt(), motionEvent.y.toInt()
                    )
                    if (isTouchedMarker(
                            downPoint
                        )
                    ) {
                        markerDragStatus = 1
                        mapWidget.map?.uiSettings?.scrollGesturesEnabled = false
                        // Also selects the pressed marker, so a press without any movement still
                        // changes the selection.
                        readyDragMarker = getReadyDragMarker(downPoint)
                        val findMarker: HEQMarker? =
                            waypointMarkerList.find { marker -> marker.id == readyDragMarker?.id }

                        val findIndex: Int = waypointMarkerList.indexOf(findMarker)
                        Log.e("TAG", "OnMapTouch findIndex: " + findIndex)
                        if (findIndex >= 0) {
                            selectWaypoint(findIndex)
                        }

                        return true
                    } else {
                        return false
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    if (markerDragStatus == 1 || markerDragStatus == 2) {
                        markerDragStatus = 2
                        val movePoint = Point(
                            motionEvent.x.toInt(), motionEvent.y.toInt()
                        )

                        val heqLatLng: HEQLatLng? = mapWidget.map?.projection?.fromScreenLocation(
                            movePoint
                        )
                        if (heqLatLng != null) {
                            readyDragMarker?.position = heqLatLng
                            onMarkerDrag(readyDragMarker)
                        }
                    }
                    // Move events return false even while a marker is being dragged.
                    return false
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (markerDragStatus != 0) {
                        markerDragStatus = 0
                        mapWidget.map?.uiSettings?.scrollGesturesEnabled = true
                        return true
                    } else {
                        return false
                    }
                }
            }
            return false
        }
    }

    /**
     * Hit test with a 100 by 100 pixel box centred on each marker's screen position. If the
     * projection is not available, it reports no hit.
     */
    private fun isTouchedMarker(touchPoint: Point): Boolean {
        if (waypointMarkerList.isEmpty()) return false
        waypointMarkerList.forEach {
            val latLng = HEQLatLng(it.position.latitude, it.position.longitude)
            val screenLocation = mapWidget.map?.projection?.toScreenLocation(latLng) ?: return false
            val rect = Rect(
                screenLocation.x - 50,
                screenLocation.y - 50,
                screenLocation.x + 50,
                screenLocation.y + 50
            )
            if (rect.contains(touchPoint.x, touchPoint.y)) {
                return true
            }
        }
        return false
    }

    /**
     * Uses the same hit box as isTouchedMarker. When boxes overlap, the earliest marker in route
     * order is returned.
     */
    private fun getReadyDragMarker(touchPoint: Point): HEQMarker? {
        if (waypointMarkerList.isEmpty()) return null
        waypointMarkerList.forEach {
            val latLng = HEQLatLng(it.position.latitude, it.position.longitude)
            val screenLocation = mapWidget.map?.projection?.toScreenLocation(latLng) ?: return null
            val rect = Rect(
                screenLocation.x - 50,
                screenLocation.y - 50,
                screenLocation.x + 50,
                screenLocation.y + 50
            )
            if (rect.contains(touchPoint.x, touchPoint.y)) {
                return it
            }
        }
        return null
    }

    /**
     * Looks the marker up by id and not by reference. onDrag is sent before the distance markers
     * and the line are refreshed.
     */
    private fun onMarkerDrag(marker: HEQMarker?) {
        if (marker == null) return
        marker.setAnchor(0.5f, 0.5f)

        val index = waypointMarkerList.indexOfFirst { heqMarker -> heqMarker.id == marker.id }

        if (index < 0 || index > waypointMarkerList.size - 1)
            return

        waypointV2Event?.onDrag(index, marker.position)
        if (index == 0 || index == waypointMarkerList.size - 1) {
            userDragWaypointAtEndPoint(index, marker.position)
        } else {
            userDragWaypointAtCenter(index, marker.position)
        }
        updateAirlinePolyline()
    }

    /**
     * The first waypoint's type depends on the aircraft model; every later one is a plain
     * WAYPOINT. The marker is drawn before it is added to the list, because drawFromWaypoint
     * labels it with the current list size.
     */
    private fun userAddWaypointAtEnd(heqLatLng: HEQLatLng) {
        val waypoint = Waypoint()
        waypoint.coordinate = LocationCoordinate2D(
            heqLatLng.latitude, heqLatLng.longitude
        )
        if (waypointMarkerList.isEmpty()) {
            waypoint.type = firstWaypointPointType()
        } else {
            waypoint.type = WaypointType.WAYPOINT
        }
        waypoint.index = waypointMarkerList.size
        val marker: HEQMarker = drawFromWaypoint(waypoint)
        waypointV2Event?.onAdd(waypoint, true)
        waypointMarkerList.add(marker)

        // 更新marker
        val index = waypointMarkerList.size - 1
        selectWaypoint(index)
        // The new segment's marker runs from the previous last waypoint to the new one and goes to
        // the end of centerMarkerList; secondLast + 1 equals index.
        if (index > 0) {
            val secondLast = index - 1

            addCenterMarker(secondLast + 1)
        }

        updateAirlinePolyline()
    }

    /**
     * Only reached when index is between 1 and size - 1, so waypoints exist on both sides of the
     * new one. Example: with A, B, C and A selected, a tap inserts N at 1 and gives A, N, B, C.
     */
    private fun userInsertWaypoint(index: Int, heqLatLng: HEQLatLng) {
        val options = HEQMarkerOptions()
        options.position(heqLatLng)
        options.icon(genWayPointView("$index"))
        options.draggable(draggable)

        val marker = drawMarker(options)
        Log.e("TAG",
            "userInsertWaypoint: "+ (index) + " " + waypointMarkerList.getOrNull(index - 2)?.position.toString() +
                    " " + waypointMarkerList[(index - 1)].position
        )
        val waypoint = Waypoint()
        waypoint.coordinate = LocationCoordinate2D(
            heqLatLng.latitude, heqLatLng.longitude
        )
        waypoint.index = index
        waypointV2Event?.onAdd(waypoint, true)
        waypointMarkerList.add(index, marker)
        // Puts a new A-N marker at index - 1, so the old A-B marker moves to index and is reused
        // below for the N-B segment: [AB, BC] becomes [AN, AB, BC] and then [AN, NB, BC].
        addCenterMarker(index)
        selectWaypoint(index)
        updateAirlinePolyline()

        // 更新新航点与下一航点之间的中点标记
        val centerMarker: HEQMarker = centerMarkerList[index]
        val insertedLatLng = waypointMarkerList[index].position
        val nextLatLng = waypointMarkerList[index + 1].position
        val center = LatLngUtil.getPointsCenter(insertedLatLng, nextLatLng)
        Log.e("TAG",
            "userInsertWaypoint: " +( index) + " " + waypointMarkerList[(index - 1)].position
                    + " " + waypointMarkerList[(index)].position + "  " + waypointMarkerList.size)
        val distance = MapUtils.calculateLineDistance(
            insertedLatLng, nextLatLng
        )
        centerMarker.position = center
        centerMarker.setIcon(genCenterPointView(String.format("%.1f", distance)))
        // Every waypoint after the inserted one has shifted up by one, so its label is redrawn
        // with its new index.
        for ((nextIndex, i) in (index + 1 until waypointMarkerList.size).withIndex()) {
            val m: HEQMarker = waypointMarkerList[i]
            m.icon = genWayPointView("$i")
        }

    }

    /**
     * Removing the first waypoint drops the first segment marker, and removing the last drops the
     * last segment marker. When the list becomes empty, selectWaypoint(0) does nothing because of
     * its bounds check.
     */
    private fun userRemoveWaypointAtEndPoint(index: Int) {
        val marker: HEQMarker = waypointMarkerList.removeAt(index)
        marker.remove()
        if (index == 0) {
            // 只剩一个航点时没有中点标记
            if (centerMarkerList.isNotEmpty()) {
                val center: HEQMarker = centerMarkerList.removeAt(0)
                center.remove()
            }
            selectWaypoint(0)
        } else {
            val last: HEQMarker = centerMarkerList.removeLast()
            last.remove()
            selectWaypoint(waypointMarkerList.size - 1)
        }
    }

    /**
     * Removing inner waypoint B from A, B, C drops the A-B marker. The B-C marker then moves to
     * index - 1 and is recomputed for the new A-C segment. The waypoint now at index, C here,
     * becomes selected.
     */
    private fun userRemoveWaypointAtCenter(index: Int) {
        val marker: HEQMarker = waypointMarkerList.removeAt(index)
        marker.remove()
        val center: HEQMarker = centerMarkerList.removeAt(index - 1)
        center.remove()
        val centerMarker1: HEQMarker = centerMarkerList[index - 1]
        val latLng1: HEQLatLng = waypointMarkerList[index - 1].position
        val latLng2: HEQLatLng = waypointMarkerList[index].position
        val center1 = LatLngUtil.getPointsCenter(latLng1, latLng2)
        val distance1 = MapUtils.calculateLineDistance(latLng1, latLng2)
        centerMarker1.setIcon(genCenterPointView(String.format("%.1f", distance1)))
        centerMarker1.setPosition(center1)
        selectWaypoint(index)
    }

    /**
     * Only one segment touches an end point: segment 0 for the first waypoint and segment index -
     * 1 for the last.
     */
    private fun userDragWaypointAtEndPoint(index: Int, heqLatLng: HEQLatLng) {
        // 只有一个航点时没有需要更新的中点标记
        if (waypointMarkerList.size < 2) return
        if (index == 0) {
            val neighbourLatLng: HEQLatLng = waypointMarkerList[1].position
            val center = LatLngUtil.getPointsCenter(heqLatLng, neighbourLatLng)
            val distance = MapUtils.calculateLineDistance(
                heqLatLng, neighbourLatLng
            )
            val centerMarker: HEQMarker = centerMarkerList[0]
            centerMarker.setIcon(genCenterPointView(String.format("%.1f", distance)))
            centerMarker.position = center
        } else {
            val neighbourLatLng: HEQLatLng = waypointMarkerList[index - 1].position
            val center = LatLngUtil.getPointsCenter(heqLatLng, neighbourLatLng)
            val distance = MapUtils.calculateLineDistance(
                heqLatLng, neighbourLatLng
            )
            val centerMarker: HEQMarker = centerMarkerList[index - 1]
            centerMarker.setIcon(genCenterPointView(String.format("%.1f", distance)))
            centerMarker.position = center
        }
    }

    /**
     * An inner waypoint touches two segments: index - 1 towards the previous waypoint and index
     * towards the next one. Both markers are moved to the new midpoints, and their distances are
     * recalculated.
     */
    private fun userDragWaypointAtCenter(index: Int, heqLatLng: HEQLatLng) {
        val latLng1: HEQLatLng = waypointMarkerList[index - 1].position
        val center1 = LatLngUtil.getPointsCenter(heqLatLng, latLng1)
        val distance1 = MapUtils.calculateLineDistance(
            heqLatLng, latLng1
        )
        val centerMarker1: HEQMarker = centerMarkerList[index - 1]
        centerMarker1.setIcon(genCenterPointView(String.format("%.1f", distance1)))
        centerMarker1.position = center1

        val latLng2: HEQLatLng = waypointMarkerList[index + 1].position
        val center2 = LatLngUtil.getPointsCenter(heqLatLng, latLng2)
        val distance2 = MapUtils.calculateLineDistance(
            heqLatLng, latLng2
        )
        val centerMarker2: HEQMarker = centerMarkerList[index]
        centerMarker2.setIcon(genCenterPointView(String.format("%.1f", distance2)))
        centerMarker2.position = center2
    }

    /**
     * For models E1 and E2 the first point is a plain WAYPOINT; for every other model it is
     * TAKEOFF.
     */
    private fun firstWaypointPointType(): WaypointType {
        val model = HEQSDKManager.instance.model
        val startPointType: WaypointType
        if (model == Model.E1 || model == Model.E2) {
            startPointType = WaypointType.WAYPOINT
        } else {
            startPointType = WaypointType.TAKEOFF
        }
        return startPointType
    }

    /**
     * The label comes from the current size of waypointMarkerList and not from waypoint.index, so
     * callers must draw before adding the marker to the list.
     */
    private fun drawFromWaypoint(waypoint: Waypoint, forceAdd: Boolean = false): HEQMarker {
        val latLng = HEQLatLng(
            waypoint.coordinate.latitude, waypoint.coordinate.longitude
        )
        val options = HEQMarkerOptions()
        options.position(latLng)
        options.icon(
            genWayPointView(
                "${waypointMarkerList.size}"
            )
        )
        options.draggable(draggable)

        val marker: HEQMarker = drawMarker(options)

        return marker
    }

    private fun drawCenterMarker(distance: Float, heqLatLng: HEQLatLng) {

    }

    /**
     * Precondition: index >= 1 and both waypoints index - 1 and index are already in the list. The
     * marker is stored at index - 1 so that centerMarkerList stays in segment order.
     */
    private fun addCenterMarker(index: Int) {
        val start: HEQLatLng = waypointMarkerList[index - 1].position
        val end: HEQLatLng = waypointMarkerList[index].position
        val center = LatLngUtil.getPointsCenter(start, end)
        val distance = MapUtils.calculateLineDistance(start, end)

        val options = HEQMarkerOptions()
        options.position(center)
        options.draggable(false)
        // The distance has one decimal, so 12.34 gives "12.3"; String.format uses the default
        // locale, which can change the decimal separator.
        options.icon(genCenterPointView(String.format("%.1f", distance)))
        val marker: HEQMarker = drawMarker(options)
        centerMarkerList.add(index - 1, marker)
    }

    private fun drawMarker(options: HEQMarkerOptions): HEQMarker {
        return mapWidget.map.addMarker(options)
    }

    /**
     * Rebuilds the whole point list on every call, so any change in order or count shows up. The
     * first call creates the polyline with zIndex 100; later calls only replace its points, and
     * with no waypoints it is left with an empty point list.
     */
    private fun updateAirlinePolyline() {
        val heqLatLngList: MutableList<HEQLatLng> = ArrayList()
        for (marker in waypointMarkerList) {
            heqLatLngList.add(marker.position)
        }
        //第一次添加线路，创建并添加线路
        if (airlinePolyline == null) {
            val options = HEQPolylineOptions()
            options.width(lineWidth)
            options.color(lineColor)
            options.visible(true)
            options.zIndex(100f)
            options.addAll(heqLatLngList)
            airlinePolyline = mapWidget.map.addPolyline(options)
        } else {
            airlinePolyline?.setPoints(heqLatLngList)
        }
    }

    /**
     * A freshly inflated view has zero size, so it is measured with UNSPECIFIED specs to get its
     * natural size, laid out at that size and drawn into an ARGB_8888 bitmap. Returns null when
     * the measured size is still zero.
     */
    private fun getBitmapFromView(view: View): Bitmap? {
        var width = view.width
        var height = view.height

        // If width or height is 0, try to measure the view
        if (width <= 0 || height <= 0) {
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthMeasureSpec, heightMeasureSpec)
            width = view.measuredWidth
            height = view.measuredHeight
        }

        if (width > 0 && height > 0) {
            val returnedBitmap = Bitmap.createBitmap(
                width, height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(returnedBitmap)

            // Check if view has been laid out
            if (view.right > 0 && view.bottom > 0) {
                view.layout(view.left, view.top, view.right, view.bottom)
                view.draw(canvas)
            } else {
                // Force layout if view hasn't been laid out yet
                view.layout(0, 0, width, height)
                view.draw(canvas)
            }
            return returnedBitmap
        }
        return null
    }

    /**
     * Inflates a new layout each time, so every icon change costs an inflate, a measure and a
     * bitmap allocation.
     */
    private fun genWayPointView(name: String?): HEQBitmapDescriptor {
        val mMarkerView = View.inflate(mapWidget.context, R.layout.app_marker_waypoint, null)
        val mName = mMarkerView.findViewById<TextView>(R.id.waypoint_name)
        mName.text = name
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(mMarkerView))
    }

    /**
     * needAdd = false hides the icon and leaves only the distance text. Every call shown here uses
     * the default true.
     */
    private fun genCenterPointView(name: String?, needAdd: Boolean = true): HEQBitmapDescriptor {
        val mCenterView = View.inflate(mapWidget.context, R.layout.app_gmarker_center, null)
        val mDistance: TextView = mCenterView.findViewById(R.id.distance)
        mDistance.text = name

        val mIcon = mCenterView.findViewById<ImageView>(R.id.icon)

        mIcon.visibility = if (!needAdd) View.GONE else View.VISIBLE

        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(mCenterView))
    }

    /**
     * Same as genWayPointView but with the checked layout. selectWaypoint switches between the two
     * layouts, and both keep the same index label.
     */
    private fun genWayPointCheckedView(name: String?): HEQBitmapDescriptor {
        val mMarkerView =
            View.inflate(mapWidget.context, R.layout.app_marker_waypoint_checked, null)
        val mName = mMarkerView.findViewById<TextView>(R.id.waypoint_name)
        mName.text = name
        val bitmap = getBitmapFromView(mMarkerView)
        return HEQBitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
