/*
 * Draws and edits a polygon survey area on a MapWidget for flight planning. The polygon corners
 * live in surveyVertex, and each edit runs through surveyCenterChange, surveyVertexChange,
 * surveyPolygonChange and surveyPolylineChange. Together these keep the center marker, the vertex
 * markers, the filled polygon and the flight polyline in step, with the flight lines built by
 * SurveyUtil.drawFlyLines. A map touch listener drags markers by hand, and the public setters
 * change angle, spacing, turnaround distance or intercropping and then redraw. attachMapWidget
 * must come first, because every map call goes through the nullable mapView and is skipped while
 * it is null. Changes are reported to an optional SurveyChangeListener.
 */
package com.galsatro.mission.mapui.survey

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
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
import com.galsatro.mission.R
import com.galsatro.mission.SurveyUtil
import com.galsatro.mission.listener.SurveyChangeListener
import com.calvafen.base.mmkv.MMKVClient

import kotlin.math.max
import kotlin.math.min

class Mapping2dMap : IMapping2dMap {

    private var enableSurvey = false
    /**
     * Center used to build the default survey; filled from the argument, the remote-controller
     * location or the aircraft location, in that order of preference.
     */
    private var centerWithLatLng: LocationCoordinate2D? = null

    private var isSurvey: Boolean = false

    private var mapView: MapWidget? = null
    private var componentEvent: IMapComponent.ComponentEvent? = null

    private var isVTOL: Boolean = false

    private var surveyStartMarker: HEQMarker? = null
    private var surveyTakeoffMarker: HEQMarker? = null
    private var surveyLoiterMarker: HEQMarker? = null
    private var surveyLaunchMarker: HEQMarker? = null
    private var surveyCenterMarker: HEQMarker? = null
    /**
     * Takeoff position kept apart from its marker, so it survives when isVTOL(false) removes the
     * marker and is reused when the marker is shown again.
     */
    private var takeoffLatLng: HEQLatLng? = null
    /**
     * Last known polygon center; a center-marker drag measures its offset from this value, so it
     * must be updated after every drag step.
     */
    private var surveyCenter: LocationCoordinate2D? = null
    private var surveyPolygon: HEQPolygon? = null
    private var surveyLine: HEQPolyline? = null
    private var surveyAngle: Int = 0
    /**
     * Line spacing and turnaround distance are read once from MMKV at construction; each falls
     * back to 25.0 when its key is absent.
     */
    private var surveySpace: Double =
        MMKVClient.decodeDouble("SurveyLineSpace", 25.0)
    private var turnaroundDistance: Double =
        MMKVClient.decodeDouble("SurveyTurnDistance", 25.0)
    private var intercropping: Boolean = false

    /**
     * Polygon corners in drawing order. The coordinates are changed in place during a center drag,
     * so the objects passed to loadVertex are moved as well.
     */
    private val surveyVertex: MutableList<LocationCoordinate2D> = mutableListOf()

    /**
     * Index-aligned with surveyVertex: surveyVertexChange rebuilds it one marker per vertex, in
     * the same order, and onMarkerDrag relies on that to map a marker back to its vertex.
     */
    private var surveyVertexMarker: MutableList<HEQMarker> = mutableListOf()
    private var surveyVertexCenterMarker: MutableList<HEQMarker> = mutableListOf()

    /**
     * Drag state for the touch listener: 0 means idle, 1 means pressed on a marker, and 2 means
     * the marker is being moved.
     */
    private var markerDragStatus = 0
    private var readyDragMarker: HEQMarker? = null

    private var selectNodeIndex = -1
    private var surveyChangeListener: SurveyChangeListener? = null

    /**
     * Handles a click on an edge-midpoint marker by inserting a new vertex after that edge's start
     * vertex; the first matching id wins. The listener returns true for every click, reporting it
     * as handled.
     */
    private val markerClickListener = HEQMap.OnMarkerClickListener {
        var index = -1
        surveyVertexCenterMarker.forEachIndexed { i, heqMarker ->
            if (index == -1 && heqMarker.id == it.id) {
                index = i
            }
        }
        if (index > -1) {
            addVertex(it.position, index + 1)
        }
        true
    }

    private val centerBitmap: HEQBitmapDescriptor by lazy {
        HEQBitmapDescriptorFactory.fromResource(R.mipmap.app_ic_aim)
    }

    /**
     * Renders an inflated marker layout to a bitmap for use as a marker icon.
     */
    private fun getBitmapFromView(view: View): Bitmap? {
        var width = view.width
        var height = view.height

        // 如果视图还没有布局，尝试测量它
        if (width <= 0 || height <= 0) {
            // An UNSPECIFIED spec with size 0 lets the view report its natural wrap-content size.
            val measureSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED
            )
            view.measure(measureSpec, measureSpec)
            width = view.measuredWidth
            height = view.measuredHeight
        }

        // A view that still measures zero in either dimension cannot back a bitmap, so null is
        // returned instead.
        if (width > 0 && height > 0) {
            // ARGB_8888 keeps the transparent parts of the layout transparent on the map.
            val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // 如果视图已经布局，直接绘制
            if (view.right > 0 && view.bottom > 0) {
                view.layout(view.left, view.top, view.right, view.bottom)
                view.draw(canvas)
            } else {
                // 否则，我们需要先布局它
                view.layout(0, 0, width, height)
                view.draw(canvas)
            }

            return bitmap
        } else {
            // 无法获取有效的位图大小
            return null
        }
    }


    /**
     * Inflates a fresh vertex layout for each call, so every vertex marker gets its own
     * descriptor; it needs mapView's context.
     */
    private fun genVertexView(): HEQBitmapDescriptor {
        val view = View.inflate(mapView?.context, R.layout.app_marker_survey_vertex, null)
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    /**
     * Midpoint of two coordinates, found by adding half the span to the smaller value on each
     * axis. For example, (10, 20) and (12, 16) give half-spans of 1 and 2, and a result of (11,
     * 18).
     */
    private fun getPointsCenter(p1: HEQLatLng, p2: HEQLatLng): HEQLatLng {
        val distance =
            (max(p1.longitude, p2.longitude) - min(p1.longitude, p2.longitude)) / 2.0
        val distanceY = (max(p1.latitude, p2.latitude) - min(p1.latitude, p2.latitude)) / 2.0
        val polygonPointC =
            HEQLatLng(min(p1.latitude, p2.latitude) + distanceY, min(p1.longitude, p2.longitude) + distance)
        return polygonPointC
    }

    /**
     * Builds the center-point icon with its distance label hidden.
     */
    private fun genCenterPointView(
        text: String = "",
        showAdd: Boolean = true
    ): HEQBitmapDescriptor {
        val view =
            View.inflate(mapView?.context, R.layout.app_gmarker_center, null)
        val distance = view.findViewById<TextView>(R.id.distance)
        distance.visibility = View.GONE
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }


    /**
     * Applies one step of a manual drag to the model and redraws. The center marker moves the
     * whole polygon, a vertex marker moves one corner, and the launch, takeoff or loiter markers
     * only change the flight line.
     */
    private fun onMarkerDrag(dragged: HEQMarker?) {
        dragged ?: return
        if (dragged.id == surveyCenterMarker?.id) {
            surveyCenter?.let {
                // Offset of this step. For example, a center at (30.000, 120.000) dragged to
                // (30.001, 120.002) shifts every vertex by +0.001 latitude and +0.002 longitude.
                val diffVertexLat = dragged.position.latitude - it.latitude
                val diffVertexLng = dragged.position.longitude - it.longitude
                surveyVertex.forEach { v ->
                    v.latitude += diffVertexLat
                    v.longitude += diffVertexLng
                }
                // The center is recomputed at once, so the next move event measures only its own
                // offset and does not add the earlier steps again.
                surveyCenter = SurveyUtil.createPolygonBounds(surveyVertex)[0]
                surveyVertexChange()
                surveyPolygonChange()
                surveyPolylineChange()
            }
            return
        }
        val vertexIndex = surveyVertexMarker.firstOrNull {
            it.id == dragged.id
        } ?: run {
            // Markers outside the vertex list are handled only if they are the launch, takeoff or
            // loiter marker; any other marker is ignored.
            if (dragged.id != surveyLaunchMarker?.id && dragged.id != surveyTakeoffMarker?.id && dragged.id != surveyLoiterMarker?.id) return
            if (dragged.id == surveyTakeoffMarker?.id) {
                val point =
                    LocationCoordinate2D(dragged.position.latitude, dragged.position.longitude)
                takeoffLatLng = dragged.position
                surveyChangeListener?.onTakeOffChange(point)
            }
            if (dragged.id == surveyLoiterMarker?.id) {
                val point =
                    LocationCoordinate2D(dragged.position.latitude, dragged.position.longitude)
                surveyChangeListener?.onLoiterChange(point)
            }
            // The flight line starts and ends at these markers, so it is redrawn after they move.
            surveyPolylineChange()
            return
        }
        val index = surveyVertexMarker.indexOf(vertexIndex)
        if (index == -1) {
            return
        }
        // The marker's index is reused as the vertex index, which depends on the two lists staying
        // aligned.
        surveyVertex[index].latitude = dragged.position.latitude
        surveyVertex[index].longitude = dragged.position.longitude
        // The center is updated first; the polygon and flight lines are redrawn after it.
        surveyCenterChange()
        surveyPolygonChange()
        surveyPolylineChange()
    }

    /**
     * Turns raw map touches into marker drags, because the map's own marker dragging is not used
     * here.
     */
    private val surveyTouchListener = object : HEQMap.OnMapTouchListener {
        override fun OnMapTouch(motionEvent: MotionEvent?): Boolean {
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    readyDragMarker =
                        getReadyDragMarker(Point(motionEvent.x.toInt(), motionEvent.y.toInt()))
                    readyDragMarker?.let {
                        markerDragStatus = 1
                        mapView?.map?.uiSettings?.setScrollGesturesEnabled(false)
                        return true
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // Lifting the finger always ends the drag and turns scrolling back on. The
                    // event is then passed to the map, because the listener returns false.
                    markerDragStatus = 0
                    mapView?.map?.uiSettings?.setScrollGesturesEnabled(true)
                    // When no survey exists yet, a tap creates one centered on the tapped point.
                    if (surveyVertex.isEmpty()) {
                        val point = mapView?.map?.projection?.fromScreenLocation(
                            Point(
                                motionEvent.x.toInt(),
                                motionEvent.y.toInt()
                            )
                        )
                        point?.let {
                            basicSurveyInit(LocationCoordinate2D(point.latitude, point.longitude))
                        }
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Move events count only after a press landed on a marker; status 2 marks that
                    // movement has begun.
                    if (markerDragStatus == 1 || markerDragStatus == 2) {
                        markerDragStatus = 2
                        readyDragMarker?.position = mapView?.map?.projection?.fromScreenLocation(
                            Point(
                                motionEvent.x.toInt(),
                                motionEvent.y.toInt()
                            )
                        )
                        onMarkerDrag(readyDragMarker)
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Copies the vertices into the map library's coordinate type for the polygon.
     */
    private fun surveyVertex2LatLng(): MutableList<HEQLatLng> {
        val latLng = mutableListOf<HEQLatLng>()
        surveyVertex.forEach {
            latLng.add(HEQLatLng(it.latitude, it.longitude))
        }
        return latLng
    }


    /**
     * Places or moves the center marker at the first point returned by
     * SurveyUtil.createPolygonBounds, and leaves everything unchanged when no point is returned.
     */
    private fun surveyCenterChange() {
        val surveyPolygon = SurveyUtil.createPolygonBounds(surveyVertex)
        if (surveyPolygon.isEmpty()) return
        val center = surveyPolygon[0]
        surveyCenter = center
        surveyCenter?.let {
            val latLng = HEQLatLng(it.latitude, it.longitude)
            if (surveyCenterMarker == null) {
                // zIndex 90 keeps the center marker above the vertex, waypoint and line layers,
                // which use zIndex 10 or less.
                val markerOptions =
                    HEQMarkerOptions().zIndex(90).anchor(0.5f, 0.5f)
                        .icon(centerBitmap).position(latLng)
                mapView?.map?.addMarker(markerOptions)?.let { marker ->
                    surveyCenterMarker = marker
                }
            } else {
                surveyCenterMarker?.position = latLng
            }
        }
    }

    /**
     * Creates the filled polygon on first use and afterwards only replaces its points. If mapView
     * is null, the polygon stays null and is created on a later call.
     */
    private fun surveyPolygonChange() {
        if (surveyPolygon == null) {
            val polygon = HEQPolygonOptions()
            polygon.addAll(surveyVertex2LatLng())
            polygon.strokeColor(Color.parseColor("#A0BB86FC"))
            polygon.fillColor(Color.parseColor("#A0BB86FC"))
            surveyPolygon = mapView?.map?.addPolygon(polygon)
        } else {
            surveyPolygon?.setPoints(surveyVertex2LatLng())
        }
    }

    /**
     * Rebuilds the flight route from the current vertices, spacing, angle and turnaround distance.
     * It also moves the "S" start marker to the first route point and redraws the polyline as
     * launch, takeoff, route, then loiter, using whichever of these markers exist.
     */
    private fun surveyPolylineChange() {
        val polylineList =
            SurveyUtil.drawFlyLines(surveyVertex, surveySpace, surveyAngle, turnaroundDistance)
        if (polylineList.isNotEmpty()) {
            val point = HEQLatLng(polylineList[0].latitude, polylineList[0].longitude)
            if (surveyStartMarker == null) {
                val markerOptions =
                    HEQMarkerOptions().zIndex(10).anchor(0.5f, 0.5f)
                        .icon(genWayPointCheckedView("S")).position(point)
                surveyStartMarker = mapView?.map?.addMarker(markerOptions)
            } else {
                surveyStartMarker?.position = point
            }
        }

        val interMultList: MutableList<LocationCoordinate2D> = mutableListOf()
        // Intercropping reorders the route in blocks of eight points. Traced for 16 points, 0 to
        // 15, it gives 0,1,2,3,11,10,9,8,12,13,14,15,7,6,5,4: the first four of each block go out
        // with every second group of four reversed, and the last four of each block come back in
        // reverse.
        if (intercropping) {
            val subPolyPoint1 = mutableListOf<LocationCoordinate2D>()
            polylineList.forEachIndexed { index, locationCoordinate2D ->
                val v = index % 8
                if (v <= 3) {
                    if (interMultList.size % 8 <= 3) {
                        interMultList.add(locationCoordinate2D)
                    } else {
                        // Inserting at size - v puts each point of a reversed group in front of
                        // the one before it. For example, for points 8 to 11 the insert position
                        // stays at 4 every time.
                        val insertIndex: Int = interMultList.size - v
                        interMultList.add(insertIndex, locationCoordinate2D)
                    }
                }
            }
            polylineList.forEachIndexed { index, locationCoordinate2D ->
                val v = index % 8
                if (v > 3) {
                    if (subPolyPoint1.size % 8 <= 3) {
                        subPolyPoint1.add(locationCoordinate2D)
                    } else {
                        subPolyPoint1.add(subPolyPoint1.size - v % 4, locationCoordinate2D)
                    }
                }
            }
            // The second half is reversed so the return pass starts from the far end of the area.
            interMultList += subPolyPoint1.reversed()
        }

        // Despite its name, this list holds the whole displayed route, not only the takeoff point.
        val takeoffLocation = mutableListOf<HEQLatLng>()
        surveyLaunchMarker?.position?.let {
            takeoffLocation.add(it)
        }
        surveyTakeoffMarker?.position?.let {
            takeoffLocation.add(it)
        }
        if (intercropping) {
            interMultList.forEach {
                takeoffLocation.add(HEQLatLng(it.latitude, it.longitude))
            }
        } else {
            polylineList.forEach {
                takeoffLocation.add(HEQLatLng(it.latitude, it.longitude))
            }
        }
        surveyLoiterMarker?.position?.let {
            takeoffLocation.add(it)
        }

        if (surveyLine == null) {
            val polyline =
                HEQPolylineOptions().width(5f).zIndex(5f).color(
                    Color.parseColor("#00FFFF")
                )
            polyline.addAll(takeoffLocation)
            surveyLine = mapView?.map?.addPolyline(polyline)
        } else {
            surveyLine?.points = takeoffLocation
        }

        // Fires after every redraw, including those caused by marker drags.
        surveyChangeListener?.onSurveyChange()
    }


    /**
     * Removes every vertex marker and re-adds one per vertex in list order, which keeps
     * surveyVertexMarker aligned with surveyVertex. Any draggable flag set earlier by enableEdit
     * is not carried over to the new markers.
     */
    private fun surveyVertexChange() {
        val latLng: MutableList<HEQLatLng> = mutableListOf()
        surveyVertexMarker.forEach {
            it.remove()
        }
        surveyVertexMarker.clear()
        surveyVertex.forEach {
            latLng.add(HEQLatLng(it.latitude, it.longitude))
            val markerOptions =
                HEQMarkerOptions().zIndex(6).icon(genVertexView()).anchor(0.5f, 0.5f)
                    .position(latLng.last())
            mapView?.map?.addMarker(markerOptions)?.let {
                surveyVertexMarker.add(it)
            }
        }
        surveyVertexCenterChange()
    }

    /**
     * Clears the edge-midpoint markers and works out the midpoint of each edge. The last vertex
     * pairs with vertex 0, so the closing edge is included.
     */
    private fun surveyVertexCenterChange() {
        val latLng: MutableList<HEQLatLng> = mutableListOf()
        surveyVertexCenterMarker.forEach {
            it.remove()
        }
        surveyVertexCenterMarker.clear()
        surveyVertex.forEachIndexed { i, locationCoordinate2D ->
            val point1 =
                HEQLatLng(locationCoordinate2D.latitude, locationCoordinate2D.longitude)
            latLng.add(point1)
            if (i < surveyVertex.size - 1) {
                val point2 =
                    HEQLatLng(
                        surveyVertex[i + 1].latitude,
                        surveyVertex[i + 1].longitude
                    )
                val distanceCors =
                    getPointsCenter(
                        point1,
                        point2
                    )
                val point =
                    HEQLatLng(distanceCors.latitude, distanceCors.longitude)
            } else {
                val point2 =
                    HEQLatLng(surveyVertex[0].latitude, surveyVertex[0].longitude)
                val distanceCors =
                    getPointsCenter(
                        point1,
                        point2
                    )
                val point =
                    HEQLatLng(distanceCors.latitude, distanceCors.longitude)
            }
        }
    }

    private fun addCenterMarker(from: HEQLatLng, to: HEQLatLng, index: Int = -1) {
    }

    /**
     * Removes every drawn object and nulls each reference, so the next redraw creates fresh map
     * objects. surveyVertex itself is left untouched.
     */
    private fun clearSurvey() {
        surveyPolygon?.remove()
        surveyPolygon = null
        surveyLine?.remove()
        surveyLine = null
        surveyVertexMarker.forEach {
            it.remove()
        }
        surveyCenterMarker?.remove()
        surveyCenterMarker = null
        surveyVertexMarker.clear()
        surveyStartMarker?.remove()
        surveyStartMarker = null
        surveyTakeoffMarker?.remove()
        surveyTakeoffMarker = null
        surveyLaunchMarker?.remove()
        surveyLaunchMarker = null
        surveyLoiterMarker?.remove()
        surveyLoiterMarker = null
    }


    /**
     * The touch box is 100 by 100 pixels around the marker's screen position. Rect.contains
     * excludes the right and bottom edges, so for a marker at (200, 300) a touch at (249, 349)
     * hits and one at (250, 300) misses.
     */
    private fun isTouchedMarker(marker: HEQMarker, touchPoint: Point): Boolean {
        val map = mapView?.map
        return map?.projection?.toScreenLocation(marker.position)?.let {
            val markerRect = Rect(it.x - 50, it.y - 50, it.x + 50, it.y + 50)
            markerRect.contains(touchPoint.x, touchPoint.y)
        } ?: false
    }

    /**
     * The checks run in a fixed order: takeoff, loiter, center, launch, then vertices in list
     * order. When boxes overlap, the earliest match wins.
     */
    private fun getReadyDragMarker(touchPoint: Point): HEQMarker? {
        if (surveyTakeoffMarker?.let {
                isTouchedMarker(
                    it,
                    touchPoint
                )
            } == true) return surveyTakeoffMarker!!
        if (surveyLoiterMarker?.let {
                isTouchedMarker(
                    it,
                    touchPoint
                )
            } == true) return surveyLoiterMarker!!
        if (surveyCenterMarker?.let {
                isTouchedMarker(
                    it,
                    touchPoint
                )
            } == true) return surveyCenterMarker!!
        if (surveyLaunchMarker?.let {
                isTouchedMarker(
                    it,
                    touchPoint
                )
            } == true) return surveyLaunchMarker!!
        for (marker in surveyVertexMarker) {
            if (isTouchedMarker(marker, touchPoint)) {
                return marker
            }
        }
        return null
    }

    override fun enableSurvey(
        enable: Boolean,
        centerLatLng: LocationCoordinate2D?
    ) {
        enableSurvey = enable
        if (enable) {
            // An explicit center wins; otherwise the remote-controller location is used, then the
            // aircraft location, and the center stays null if none is known.
            centerWithLatLng = centerLatLng ?: mapView?.rcLatLng?.run {
                LocationCoordinate2D(latitude, longitude)
            } ?: mapView?.aircraftLatLng?.run {
                LocationCoordinate2D(latitude, longitude)
            }
            clearSurvey()
            mapView?.map?.setOnMapTouchListener(surveyTouchListener)
            mapView?.map?.setOnMarkerClickListener(markerClickListener)
            isSurvey = true
        } else {
            isSurvey = false
            // The vertex coordinates are copied from the marker positions before clearSurvey
            // removes the markers; reversing these two steps would lose the edited shape.
            surveyVertex.clear()
            surveyVertexMarker.forEach {
                surveyVertex.add(LocationCoordinate2D(it.position.latitude, it.position.longitude))
            }
            clearSurvey()
            mapView?.map?.removeOnMarkerClickListener(markerClickListener)
            mapView?.map?.removeOnMapTouchListener(surveyTouchListener)
        }
    }

    /**
     * Removes the old polygon and line and builds a survey around the given point through
     * centerWith.
     */
    override fun basicSurveyInit(centerLatLng: LocationCoordinate2D) {
        surveyPolygon?.remove()
        surveyLine?.remove()
        centerWith(centerLatLng)
    }

    override fun circleSurveyInit() {
    }

    /**
     * Replaces the polygon with the given corners and centers on the first point from
     * createPolygonBounds. Because the list is no longer empty, centerWith keeps these corners and
     * adds no default square. If no point comes back, nothing is drawn.
     */
    override fun loadVertex(vertex: List<LocationCoordinate2D>) {
        clearSurvey()
        surveyVertex.clear()
        surveyVertex.addAll(vertex)
        centerWithLatLng = SurveyUtil.createPolygonBounds(surveyVertex).firstOrNull()
        centerWithLatLng?.let {
            basicSurveyInit(it)
        }
    }


    /**
     * Sets the map library's draggable flag on every marker that currently exists.
     */
    override fun enableEdit(edit: Boolean) {
        surveyVertexMarker.forEach {
            it.isDraggable = edit
        }
        surveyTakeoffMarker?.isDraggable = edit
        surveyCenterMarker?.isDraggable = edit
        surveyStartMarker?.isDraggable = edit
        surveyLaunchMarker?.isDraggable = edit
        surveyLoiterMarker?.isDraggable = edit
    }

    /**
     * Each of these setters stores its value first, so it still applies to a survey built later,
     * and redraws only when a polygon exists.
     */
    override fun enableIntercrop(enable: Boolean) {
        intercropping = enable
        if (surveyVertex.isEmpty()) {
            return
        }
        surveyCenterChange()
        surveyVertexChange()
        surveyPolylineChange()
    }

    /**
     * Turning VTOL off reports (0, 0) as the takeoff point, drops the "T" marker and redraws the
     * line. Turning it on re-creates the marker at takeoffLatLng when one is known.
     */
    fun isVTOL(isVtol: Boolean) {
        isVTOL = isVtol
        if (!isVTOL) {
            if (surveyTakeoffMarker != null) {
                surveyChangeListener?.onTakeOffChange(
                    LocationCoordinate2D(0.0, 0.0)
                )
                surveyTakeoffMarker?.remove()
                surveyTakeoffMarker = null
                surveyPolylineChange()
            }
            return
        }
        takeoffLatLng?.let {
            val markerOptions =
                HEQMarkerOptions().zIndex(6).anchor(0.5f, 0.5f)
                    .icon(genWayPointView("T")).position(it)
            mapView?.map?.addMarker(markerOptions)?.let { marker ->
                surveyTakeoffMarker?.remove()
                surveyTakeoffMarker = marker

                surveyChangeListener?.onTakeOffChange(
                    LocationCoordinate2D(
                        marker.position.latitude,
                        marker.position.longitude
                    )
                )

                surveyPolylineChange()
            }
        }
    }

    /**
     * Builds a survey around a point: a takeoff marker when VTOL is on, an "L" launch marker at
     * the point, default corners when none exist, and then the full redraw.
     */
    private fun centerWith(it: LocationCoordinate2D) {
        val point =
            HEQLatLng(it.latitude, it.longitude)
        // The default takeoff sits 0.0035 degrees of latitude from the center and is used only
        // when no takeoff position is kept; resetSurvey clears it so this default applies again.
        val takeOffPoint = HEQLatLng(point.latitude + 0.0035, point.longitude)
        if (takeoffLatLng == null) {
            takeoffLatLng = takeOffPoint
        }
        if (isVTOL) {
            val markerOptions =
                HEQMarkerOptions().zIndex(6).anchor(0.5f, 0.5f)
                    .icon(genWayPointView("T")).position(takeoffLatLng)
            mapView?.map?.addMarker(markerOptions)?.let { marker ->
                surveyTakeoffMarker?.remove()
                surveyTakeoffMarker = marker

                surveyChangeListener?.onTakeOffChange(
                    LocationCoordinate2D(
                        marker.position.latitude,
                        marker.position.longitude
                    )
                )
            }
        }
        val launchMarkerOptions =
            HEQMarkerOptions().zIndex(6).anchor(0.5f, 0.5f)
                .icon(genWayPointView("L")).position(point)
        mapView?.map?.addMarker(launchMarkerOptions)?.let { marker ->
            surveyLaunchMarker?.remove()
            surveyLaunchMarker = marker
        }
        if (surveyVertex.isEmpty()) {
            // The default polygon has four corners at 0.003 degrees around the center, listed as
            // lat+ lng-, lat+ lng+, lat- lng+, lat- lng-.
            surveyVertex.add(LocationCoordinate2D(it.latitude + 0.003, it.longitude - 0.003))
            surveyVertex.add(LocationCoordinate2D(it.latitude + 0.003, it.longitude + 0.003001))
            surveyVertex.add(LocationCoordinate2D(it.latitude - 0.003, it.longitude + 0.003))
            surveyVertex.add(LocationCoordinate2D(it.latitude - 0.003, it.longitude - 0.003))
        }
        // The polyline is redrawn last because it reads the launch and takeoff marker positions
        // set above.
        surveyCenterChange()
        surveyVertexChange()
        surveyPolygonChange()
        surveyPolylineChange()
    }

    override fun setSurveyAngle(angle: Int) {
        surveyAngle = angle
        if (surveyVertex.isEmpty()) {
            return
        }
        surveyCenterChange()
        surveyVertexChange()
        surveyPolylineChange()
    }

    override fun setSurveySpace(space: Double) {
        surveySpace = space
        if (surveyVertex.isEmpty()) {
            return
        }
        surveyCenterChange()
        surveyVertexChange()
        surveyPolylineChange()
    }

    /**
     * Type 0 moves the takeoff marker and any other value moves the loiter marker. With no such
     * marker, only the redraw happens.
     */
    override fun setPointLocation(type: Int, location: LocationCoordinate2D) {
        val point = HEQLatLng(location.latitude, location.longitude)
        if (type == 0) {
            surveyTakeoffMarker?.position = point
            surveyPolylineChange()
        } else {
            surveyLoiterMarker?.position = point
            surveyPolylineChange()
        }
    }

    override fun setTurnaroundDistance(distance: Double) {
        turnaroundDistance = distance
        if (surveyVertex.isEmpty()) {
            return
        }
        surveyCenterChange()
        surveyVertexChange()
        surveyPolylineChange()
    }

    /**
     * Computes the mission path without touching the map: the same route and intercropping order
     * as surveyPolylineChange, with takeoff prepended and loiter appended. Unlike the drawn line,
     * the launch point is left out. With no vertices, it returns an empty list.
     */
    override val survey: List<LocationCoordinate2D> get() {
        val list = mutableListOf<LocationCoordinate2D>()
        if (surveyVertex.isEmpty()) return list
        val polylineList =
            SurveyUtil.drawFlyLines(surveyVertex, surveySpace, surveyAngle, turnaroundDistance)
        val interMultLists: MutableList<LocationCoordinate2D> = mutableListOf()
        if (intercropping) {
            val subPolyPoint1 = mutableListOf<LocationCoordinate2D>()
            polylineList.forEachIndexed { index, locationCoordinate2D ->
                val v = index % 8
                if (v <= 3) {
                    if (interMultLists.size % 8 <= 3) {
                        interMultLists.add(locationCoordinate2D)
                    } else {
                        val insertIndex = interMultLists.size - v
                        interMultLists.add(insertIndex, locationCoordinate2D)
                    }
                }
            }
            polylineList.forEachIndexed { index, locationCoordinate2D ->
                val v = index % 8
                if (v > 3) {
                    if (subPolyPoint1.size % 8 <= 3) {
                        subPolyPoint1.add(locationCoordinate2D)
                    } else {
                        subPolyPoint1.add(subPolyPoint1.size - v % 4, locationCoordinate2D)
                    }
                }
            }
            interMultLists += subPolyPoint1.reversed()
        }



        if (intercropping) {
            list += interMultLists
        } else {
            list += polylineList
        }
        surveyTakeoffMarker?.position?.let {
            list.add(
                0,
                LocationCoordinate2D(
                    it.latitude,
                    it.longitude
                )
            )
        }
        surveyLoiterMarker?.position?.let {
            list.add(
                LocationCoordinate2D(
                    it.latitude,
                    it.longitude
                )
            )
        }
        return list
    }

    /**
     * Returns the backing list itself, so callers see later edits.
     */
    override val vertex: List<LocationCoordinate2D> get() {
        return surveyVertex
    }

    /**
     * Points of the drawn line, including launch, takeoff and loiter; null until a line has been
     * drawn.
     */
    override val waypoints: List<HEQLatLng>? get() {
        return surveyLine?.points
    }


    /**
     * Replaces any earlier listener, sends onInitialized, and then replays the current takeoff and
     * loiter positions so the new listener starts in sync.
     */
    override fun setSurveyChangeListener(listener: SurveyChangeListener) {
        surveyChangeListener = listener
        surveyChangeListener?.onInitialized()
        surveyTakeoffMarker?.position?.let {
            surveyChangeListener?.onTakeOffChange(
                LocationCoordinate2D(
                    it.latitude,
                    it.longitude
                )
            )
        }
        surveyLoiterMarker?.position?.let {
            surveyChangeListener?.onLoiterChange(
                LocationCoordinate2D(
                    it.latitude,
                    it.longitude
                )
            )
        }
    }


    /**
     * Precondition: selectNodeIndex must point into surveyVertexMarker. With the initial value of
     * -1, removeAt throws.
     */
    override fun removeCurrentVertex() {
        val marker = surveyVertexMarker.removeAt(selectNodeIndex)
        marker?.remove()
    }

    private fun selectVertex(index: Int) {
        surveyVertexMarker.getOrNull(index)?.setIcon(genVertexView())
        surveyVertexMarker.getOrNull(index)?.setIcon(genVertexView())
        selectNodeIndex = index
    }

    /**
     * An index of -1 appends the marker; any other value inserts it at that position. Afterwards
     * each edge-midpoint marker i is moved to the midpoint of vertex markers i and i + 1.
     */
    private fun addVertex(latLng: HEQLatLng, index: Int = -1) {
        val markerOptions =
            HEQMarkerOptions().zIndex(6).icon(genVertexView()).anchor(0.5f, 0.5f)
                .position(latLng)
        if (index == -1) {
            mapView?.map?.addMarker(markerOptions)?.let { marker ->
                if (surveyVertex.size > 1 && surveyVertexMarker.size >= 1) {
                    addCenterMarker(surveyVertexMarker.last().position, marker.position)
                }
                surveyVertexMarker.add(marker)
            }
        } else {
            mapView?.map?.addMarker(markerOptions)?.let { marker ->
                if (surveyVertex.size > 1) {
                    addCenterMarker(surveyVertexMarker.last().position, marker.position, index - 1)
                }
                surveyVertexMarker.add(index, marker)
            }
        }
        surveyVertexCenterMarker.forEachIndexed { i, heqMarker ->
            heqMarker.position = getPointsCenter(surveyVertexMarker[i].position, surveyVertexMarker[i + 1].position)
        }
    }

    /**
     * The center is looked up only when none is stored. Vertices and takeoff are cleared so
     * centerWith rebuilds the default square and the default takeoff.
     */
    override fun resetSurvey() {
        if (centerWithLatLng == null) {
            centerWithLatLng = mapView?.rcLatLng?.run {
                LocationCoordinate2D(latitude, longitude)
            } ?: mapView?.aircraftLatLng?.run {
                LocationCoordinate2D(latitude, longitude)
            }
        }
        centerWithLatLng?.let {
            surveyVertex.clear()
            takeoffLatLng = null
            clearSurvey()
            basicSurveyInit(it)
        }
    }


    /**
     * Later drawing uses this widget, and the stored component event is told that a map is now
     * attached.
     */
    override fun attachMapWidget(mapWidget: MapWidget) {
        mapView = mapWidget
        componentEvent?.onMapAttached()
    }


    override fun addComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
        // The event is stored, and fired at once only if a map is attached.
        this.componentEvent = componentEvent
        mapView ?: return
        componentEvent.onMapAttached()
    }

    /**
     * Only one event is kept, and it is cleared only when the same instance is passed in.
     */
    override fun removeComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
        if (this.componentEvent == componentEvent) this.componentEvent = null
    }


    override fun detachMapWidget() {
    }

    /**
     * Labelled marker for the route start; it uses the survey-point layout instead of the plain
     * waypoint layout.
     */
    private fun genWayPointCheckedView(name: String): HEQBitmapDescriptor {
        val view = View.inflate(mapView?.context, R.layout.app_marker_survey_point, null)
        (view.findViewById<View>(R.id.waypoint_name) as TextView).text = name
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    /**
     * Labelled marker for takeoff ("T") and launch ("L").
     */
    private fun genWayPointView(name: String): HEQBitmapDescriptor {
        val view = View.inflate(mapView?.context, R.layout.app_marker_waypoint, null)
        view.findViewById<TextView>(R.id.waypoint_name).text = name
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }
}
