/*
 * Draws and edits a polygon survey area on a MapWidget map and turns it into a flight route. The
 * vertex list surveyVertex holds the shape, and changes to it or to spacing, angle or turnaround
 * distance flow through some or all of surveyCenterChange, surveyVertexChange, surveyPolygonChange
 * and surveyPolylineChange. Together these rebuild the center marker, the vertex markers, the
 * filled polygon and the flight line built by SurveyUtil.drawFlyLines. A map touch listener drags
 * markers by hand and feeds their new positions back into the vertices or the takeoff and loiter
 * points. bindMapview must come before enableSurvey, since every map call goes through the
 * nullable mapView.
 */
package com.galsatro.mission.mapui.survey

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.utils.Utils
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
import com.galsatro.mission.ISurveyMission
import com.galsatro.mission.R
import com.galsatro.mission.SurveyUtil
import com.galsatro.mission.listener.SurveyChangeListener
import com.calvafen.base.mmkv.MMKVClient
import kotlin.math.max
import kotlin.math.min

class SurveyMissionMap:ISurveyMission {
    private var mapView: MapWidget? = null
    /**
     * Stores the map used by every drawing call; until this is called with a non-null widget, all
     * map operations are skipped through the safe calls.
     */
    fun bindMapview(mapView: MapWidget?) {
        this.mapView = mapView
    }

    private var enableSurvey = false
    private var isSurvey = false
    /**
     * Line spacing and turnaround distance start from persisted values, defaulting to 25.0 when
     * nothing was stored; the setters below change only the in-memory value.
     */
    private var surveySpace =
        MMKVClient.decodeDouble("SurveyLineSpace", 25.0)
    private var turnaroundDistance = MMKVClient.decodeDouble(
        "SurveyTurnDistance", 25.0
    )
    /**
     * Passed unchanged to SurveyUtil.drawFlyLines together with spacing and turnaround distance.
     */
    private var surveyAngle = 0
    /**
     * Remembered takeoff position; centerWith only places the default when this is null, so a
     * takeoff moved by drag or setPointLocation survives a rebuild until resetSurvey clears it.
     */
    private var takeoffLatLng: HEQLatLng? = null
    /**
     * Vertex markers are kept in the same order as surveyVertex, so a dragged marker's index in
     * surveyVertexMarker is used directly as the vertex index; surveyVertexChange rebuilds the
     * markers in vertex order to keep this true.
     */
    private val surveyVertex: MutableList<LocationCoordinate2D> = ArrayList()
    private val surveyVertexMarker: MutableList<HEQMarker> = ArrayList()
    private val surveyVertexCenterMarker: MutableList<HEQMarker> = ArrayList()
    /**
     * Starting point used by resetSurvey; set by enableSurvey and loadVertex.
     */
    private var centerWithLatLng: LocationCoordinate2D? = null

    private var surveyPolygon: HEQPolygon? = null
    private var surveyLine: HEQPolyline? = null
    private var surveyCenterMarker: HEQMarker? = null
    private var surveyStartMarker: HEQMarker? = null
    private var surveyTakeoffMarker: HEQMarker? = null
    private var surveyLaunchMarker: HEQMarker? = null
    private var surveyLoiterMarker: HEQMarker? = null

    /**
     * Drag state for the touch listener: 0 idle, 1 pressed on a marker, 2 moving it.
     */
    private var markerDragStatus = 0
    private var readyDragMarker: HEQMarker? = null
    /**
     * Gates the hand-made drag in surveyTouchListener; enableEdit also toggles each marker's own
     * draggable flag.
     */
    private var isEditEnabled = true

    private val markerClickListener =
        HEQMap.OnMarkerClickListener { marker ->
            val index: Int =
                surveyVertexCenterMarker.indexOfFirst { it.id == marker.id }
            // A click on the midpoint marker at index i inserts a new vertex marker at i + 1,
            // between the two vertices that midpoint sits on. The listener returns true in every
            // case, so the map's default click handling never runs while it is installed.
            if (index > -1) {
                val position: HEQLatLng = marker.position
                addVertex(position, index + 1)
            }
            true
        }

    private val centerBitmap: HEQBitmapDescriptor by lazy {
        HEQBitmapDescriptorFactory.fromResource(R.mipmap.app_ic_aim)
    }

    private var surveyChangeListener: SurveyChangeListener? = null

    private val surveyTouchListener =
        HEQMap.OnMapTouchListener { event ->
            val action = event.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    // A press starts a drag only when editing is on and a marker lies within the
                    // hit box; otherwise false lets the map handle the touch as usual.
                    readyDragMarker = if (isEditEnabled)
                        getReadyDragMarker(Point(event.x.toInt(), event.y.toInt())) else null
                    if (readyDragMarker == null) return@OnMapTouchListener false
                    markerDragStatus = 1
                    // Scrolling is turned off for the duration of the drag so the finger moves the
                    // marker rather than the map, and returning true consumes the press.
                    mapView?.map?.uiSettings?.setScrollGesturesEnabled(false)
                    return@OnMapTouchListener true
                }

                // Moves only after a press that picked a marker; while idle the event falls
                // through to the final false and the map pans normally.
                MotionEvent.ACTION_MOVE -> if (markerDragStatus == 1 || markerDragStatus == 2) {
                    markerDragStatus = 2
                    // The marker follows the finger's screen point converted to map coordinates,
                    // and onMarkerDrag then updates the model and redraws.
                    readyDragMarker?.position = mapView?.map?.projection?.fromScreenLocation(
                        Point(
                            event.x.toInt(),
                            event.y.toInt()
                        )
                    )
                    onMarkerDrag(readyDragMarker)
                    return@OnMapTouchListener true
                }

                // Up and cancel both end any drag and restore scrolling.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    markerDragStatus = 0
                    mapView?.map?.uiSettings?.setScrollGesturesEnabled(true)
                    // A lift on an empty survey starts a new default survey centered on the lifted
                    // point; this is how the first survey is placed by tapping. The event is still
                    // not consumed.
                    if (action == MotionEvent.ACTION_UP && surveyVertex.isEmpty()) {
                        val latLng = mapView?.map?.projection?.fromScreenLocation(
                            Point(
                                event.x.toInt(),
                                event.y.toInt()
                            )
                        )
                        if (latLng != null) {
                            basicSurveyInit(
                                LocationCoordinate2D(
                                    latLng.latitude,
                                    latLng.longitude
                                )
                            )
                        }
                    }
                }
            }
            return@OnMapTouchListener false
        }

    /**
     * Rasterizes a view that is usually freshly inflated and never attached: a zero size triggers
     * an unconstrained measure, and a view with no layout position is laid out at the origin
     * before drawing. Returns null when the view still measures as empty.
     */
    private fun getBitmapFromView(view: View): Bitmap? {
        var measuredWidth: Int = view.width
        var measuredHeight: Int = view.height
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            val measuredSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            view.measure(measuredSpec, measuredSpec)
            measuredWidth = view.measuredWidth
            measuredHeight = view.measuredHeight
        }
        if (measuredWidth > 0 && measuredHeight > 0) {
            val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            if (view.right <= 0 || view.bottom <= 0) {
                view.layout(0, 0, measuredWidth, measuredHeight)
                view.draw(canvas)
            } else {
                view.layout(view.left, view.top, view.right, view.bottom)
                view.draw(canvas)
            }
            return bitmap
        }
        return null
    }


    @SuppressLint("InflateParams")
    private fun genVertexView(): HEQBitmapDescriptor {
        val inflate = View.inflate(mapView?.context, R.layout.app_marker_survey_vertex, null)
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(inflate))
    }

    /**
     * Midpoint taken as the smaller value plus half the span on each axis, which equals the plain
     * average; for example, longitudes 120.0 and 120.2 give 120.0 + 0.1 = 120.1.
     */
    private fun getPointsCenter(start: HEQLatLng, end: HEQLatLng): HEQLatLng {
        val longitudeDiff: Double =
            (max(start.longitude, end.longitude) - min(start.longitude, end.longitude)) / 2.0
        val latitudeDiff: Double =
            (max(start.latitude, end.latitude) - min(start.latitude, end.latitude)) / 2.0


        val centerLongitude: Double = min(start.longitude, end.longitude) + longitudeDiff
        val centerLatitude: Double = min(start.latitude, end.latitude) + latitudeDiff

        return HEQLatLng(centerLatitude, centerLongitude)
    }


    @SuppressLint("InflateParams", "SetTextI18n")
    private fun genCenterPointView(text: String = "", showAdd: Boolean = true): HEQBitmapDescriptor {
        val inflate = View.inflate(mapView?.context, R.layout.app_gmarker_center, null)
        val textView: TextView = inflate.findViewById(R.id.distance)
        textView.visibility = View.GONE
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(inflate))
    }


    /**
     * Applies a drag to the model, depending on which marker moved: the center marker shifts the
     * whole polygon, a vertex marker moves one vertex, and takeoff, launch or loiter markers
     * change only the route ends.
     */
    private fun onMarkerDrag(draggedMarker: HEQMarker?) {
        if (draggedMarker == null) return
        if (draggedMarker.id == surveyCenterMarker?.id) {
            val centerLatLng: LocationCoordinate2D = surveyCenter ?: return
            // The offset is the marker's new position minus the stored center, added to every
            // vertex; for example, center latitude 30.0 dragged to 30.001 adds 0.001 to each
            // vertex latitude.
            val distanceLatitude: Double = draggedMarker.position.latitude - centerLatLng.latitude
            val distanceLongitude: Double = draggedMarker.position.longitude - centerLatLng.longitude
            surveyVertex.forEach { it ->
                it.latitude = it.latitude + distanceLatitude
                it.longitude = it.longitude + distanceLongitude
            }
            // The center is recomputed from the moved vertices, and the vertex markers are
            // rebuilt, but the center marker itself stays where the finger left it.
            surveyCenter = SurveyUtil.createPolygonBounds(surveyVertex)[0]
            surveyVertexChange()
            surveyPolygonChange()
            surveyPolylineChange()
            return
        }
        surveyVertexMarker.firstOrNull { it.id == draggedMarker.id }?.let {
            val index: Int = surveyVertexMarker.indexOf(it)
            if (index == -1) return
            // Depends on surveyVertexMarker and surveyVertex sharing indices; the vertex object is
            // changed in place, so any holder of the list returned by vertex sees the new value.
            surveyVertex[index].latitude = draggedMarker.position.latitude
            surveyVertex[index].longitude = draggedMarker.position.longitude
            surveyCenterChange()
            surveyPolygonChange()
            surveyPolylineChange()
        } ?: run {
            if (draggedMarker.id == surveyLaunchMarker?.id || draggedMarker.id == surveyTakeoffMarker?.id || draggedMarker.id == surveyLoiterMarker?.id) {
                if (draggedMarker.id == surveyTakeoffMarker?.id) {
                    val location = LocationCoordinate2D(
                        draggedMarker.position.latitude,
                        draggedMarker.position.longitude
                    )
                    // Only the takeoff point is cached in takeoffLatLng; the loiter position is
                    // read back from its marker whenever it is needed.
                    takeoffLatLng = draggedMarker.position
                    surveyChangeListener?.onTakeOffChange(location)
                }
                if (draggedMarker.id == surveyLoiterMarker?.id) {
                    val location = LocationCoordinate2D(
                        draggedMarker.position.latitude,
                        draggedMarker.position.longitude
                    )
                    surveyChangeListener?.onLoiterChange(location)
                }
                // The launch marker has no listener callback; its move only reshapes the drawn
                // line, which starts at the launch position.
                surveyPolylineChange()
            }
        }
    }

    private fun surveyVertex2LatLng(): List<HEQLatLng> {
        val latLngs: MutableList<HEQLatLng> = ArrayList<HEQLatLng>()
        surveyVertex.forEach { location ->
            latLngs.add(HEQLatLng(location.latitude, location.longitude))
        }
        return latLngs
    }

    private var surveyCenter: LocationCoordinate2D? = null

    /**
     * The center is the first element returned by SurveyUtil.createPolygonBounds; nothing changes
     * when that list is empty. The center marker is created once and moved afterwards, and its
     * z-index of 90 keeps it above the vertex markers at 6 so it wins overlaps.
     */
    private fun surveyCenterChange() {
        val polygon = SurveyUtil.createPolygonBounds(surveyVertex)
        if (polygon.isEmpty()) return
        surveyCenter = polygon[0]
        if (surveyCenter != null) {
            val location: HEQLatLng = HEQLatLng(surveyCenter?.latitude ?: 0.0, surveyCenter?.longitude ?: 0.0)
            if (surveyCenterMarker == null) {
                val markerOptions = HEQMarkerOptions()
                markerOptions.zIndex(90)
                markerOptions.anchor(0.5f, 0.5f)
                markerOptions.icon(centerBitmap)
                markerOptions.position(location)
                val marker: HEQMarker? = mapView?.map?.addMarker(markerOptions)
                if (marker != null) {
                    surveyCenterMarker = marker
                }
            } else {
                surveyCenterMarker?.position = location
            }
        }
    }

    /**
     * The polygon object is created on first call and afterwards only has its points replaced from
     * the current vertices.
     */
    private fun surveyPolygonChange() {
        if (surveyPolygon == null) {
            val polygonOptions: HEQPolygonOptions = HEQPolygonOptions()
            polygonOptions.addAll(surveyVertex2LatLng())
            polygonOptions.strokeColor(Color.parseColor("#A0BB86FC"))
            polygonOptions.fillColor(Color.parseColor("#A0BB86FC"))
            surveyPolygon = mapView?.map?.addPolygon(polygonOptions)
        } else {
            surveyPolygon?.points = surveyVertex2LatLng()
        }
    }

    /**
     * When true, fly points are reordered in groups of four before drawing and in survey; the
     * toggle is enableIntercrop.
     */
    private var intercropping = false

    @SuppressLint("InflateParams")
    private fun surveyPolylineChange() {
        val points = SurveyUtil.drawFlyLines(
            surveyVertex,
            surveySpace,
            surveyAngle,
            turnaroundDistance
        )
        if (points.isNotEmpty()) {
            val point = points[0]
            val location: HEQLatLng = HEQLatLng(point.latitude, point.longitude)
            if (surveyStartMarker == null) {
                val markerOptions = HEQMarkerOptions()
                markerOptions.zIndex(10)
                markerOptions.anchor(0.5f, 0.5f)
                markerOptions.icon(genWayPointCheckedView("S"))
                markerOptions.position(location)
                surveyStartMarker = mapView?.map?.addMarker(markerOptions)
            } else {
                surveyStartMarker?.position = location
            }
        }

        val newPoints1: MutableList<LocationCoordinate2D> = ArrayList()
        val newPoints2: MutableList<LocationCoordinate2D> = ArrayList()
        // Points 0-3, 8-11, 16-19 and so on go to the first list, every second group reversed; the
        // other groups go to the second list, which is appended backwards. For 16 points the order
        // becomes 0,1,2,3,11,10,9,8,12,13,14,15,7,6,5,4.
        if (intercropping) {
            var i = 0
            points.forEach {
                if (i % 8 <= 3) {
                    if (newPoints1.size % 8 <= 3) {
                        newPoints1.add(it)
                    } else {
                        newPoints1.add(newPoints1.size - i % 8, it)
                    }
                }
                i++
            }
            var n = 0
            points.forEach {
                if (n % 8 > 3) {
                    if (newPoints2.size % 8 <= 3) {
                        newPoints2.add(it)
                    } else {
                        newPoints2.add(newPoints2.size - n % 4, it)
                    }
                }
                n++
            }
            newPoints1.addAll(newPoints2.reversed())
        }

        // Drawn route order is launch, takeoff, fly points, then loiter; each end point is
        // included only while its marker exists.
        val integralLines: MutableList<HEQLatLng> = ArrayList()
        surveyLaunchMarker?.position?.let { integralLines.add(it) }
        surveyTakeoffMarker?.position?.let { integralLines.add(it) }
        if (intercropping) {
            newPoints1.forEach {
                integralLines.add(
                    HEQLatLng(it.latitude, it.longitude)
                )
            }
        } else {
            points.forEach {
                integralLines.add(HEQLatLng(it.latitude, it.longitude))
            }
        }
        surveyLoiterMarker?.position?.let { integralLines.add(it) }

        if (surveyLine == null) {
            val polylineOptions = HEQPolylineOptions()
            polylineOptions.width(5f)
            polylineOptions.zIndex(5f)
            polylineOptions.color(Color.parseColor("#00FFFF"))
            polylineOptions.addAll(integralLines)
            surveyLine = mapView?.map?.addPolyline(polylineOptions)
        } else {
            surveyLine?.points = integralLines
        }
        this@SurveyMissionMap.surveyChangeListener?.onSurveyChange()
    }

    /**
     * Records which vertex removeCurrentVertex deletes; -1 means none is selected.
     */
    private fun selectVertex(index: Int) {
        surveyVertexMarker.getOrNull(index)?.setIcon(genVertexView())
        surveyVertexMarker.getOrNull(index)?.setIcon(genVertexView())
        selectNodeIndex = index
    }

    private var selectNodeIndex = -1

    @SuppressLint("InflateParams")
    private fun surveyVertexChange() {
        val vertexes: MutableList<HEQLatLng> = ArrayList<HEQLatLng>()
        surveyVertexMarker.forEach {
            it.remove()
        }
        surveyVertexMarker.clear()

        surveyVertex.forEach {
            vertexes.add(HEQLatLng(it.latitude, it.longitude))


            val markerOptions = HEQMarkerOptions()
            markerOptions.zIndex(6)
            markerOptions.icon(genVertexView())
            markerOptions.anchor(0.5f, 0.5f)
            markerOptions.position(
                vertexes.last()
            )


            mapView?.map?.addMarker(markerOptions)?.let { vertexMarker ->
                surveyVertexMarker.add(vertexMarker)
            }
        }
        surveyVertexCenterChange()

    }

    /**
     * Removes all midpoint markers and computes each edge's midpoint, with the last vertex paired
     * back to the first to close the ring.
     */
    private fun surveyVertexCenterChange() {
        val vertexes = java.util.ArrayList<HEQLatLng>()
        surveyVertexCenterMarker.forEach {
            it.remove()
        }
        surveyVertexCenterMarker.clear()
        surveyVertex.forEachIndexed { index, item ->
            val location = HEQLatLng(item.latitude, item.longitude)
            vertexes.add(location)
            val centerPoint = if (index < surveyVertex.size - 1) {
                val nextCenter = surveyVertex[index + 1]
                getPointsCenter(
                    location,
                    HEQLatLng(nextCenter.latitude, nextCenter.longitude)
                )
            } else {
                val nextCenter = surveyVertex[0]
                getPointsCenter(
                    location,
                    HEQLatLng(nextCenter.latitude, nextCenter.longitude)
                )
            }
            val center = HEQLatLng(centerPoint.latitude, centerPoint.longitude)

        }
    }

    /**
     * Removes every drawn object and nulls its reference so the next change creates fresh ones;
     * the vertex list and takeoffLatLng are left as they are, so the shape can be redrawn.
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

    // 计算接近哪个marker
    private fun getReadyDragMarker(touchPoint: Point): HEQMarker? {
        // Markers are tested in a fixed priority: takeoff, loiter, center, launch, then the first
        // vertex marker hit, so overlapping markers resolve in that order.
        val readyDragMarker: HEQMarker? = when {
            surveyTakeoffMarker != null && isTouchedMarker(
                surveyTakeoffMarker,
                touchPoint
            ) -> surveyTakeoffMarker

            surveyLoiterMarker != null && isTouchedMarker(
                surveyLoiterMarker,
                touchPoint
            ) -> surveyLoiterMarker

            surveyCenterMarker != null && isTouchedMarker(
                surveyCenterMarker, touchPoint
            ) -> surveyCenterMarker

            surveyLaunchMarker != null && isTouchedMarker(
                surveyLaunchMarker, touchPoint
            ) -> surveyLaunchMarker

            else -> surveyVertexMarker.firstOrNull {
                isTouchedMarker(it, touchPoint)
            }
        }
        return readyDragMarker
    }

    /**
     * Hit test against a 100 by 100 pixel box centered on the marker's screen point. Rect.contains
     * includes the left and top edges and excludes the right and bottom, so a marker at (200, 300)
     * takes x from 150 to 249 and y from 250 to 349.
     */
    private fun isTouchedMarker(marker: HEQMarker?, touchPoint: Point): Boolean {
        val markerPoint = mapView?.map?.projection?.toScreenLocation(
            marker?.position
        ) ?: return false
        val region = Rect(
            markerPoint.x - 50,
            markerPoint.y - 50,
            markerPoint.x + 50,
            markerPoint.y + 50
        )
        return region.contains(
            touchPoint.x, touchPoint.y
        )
    }

    /**
     * The center falls back from the given value to the map's rcLatLng and then to aircraftLatLng.
     * Enabling only clears old objects and installs the listeners; the survey is first drawn by a
     * tap on the map or by loadVertex or resetSurvey.
     */
    override fun enableSurvey(enable: Boolean, centerLatLng: LocationCoordinate2D?) {
        var centerLatLng = centerLatLng
        this.enableSurvey = enable
        if (enable) {
            if (centerLatLng == null) {
                mapView?.rcLatLng?.let {
                    centerLatLng = LocationCoordinate2D(it.latitude, it.longitude)
                }
            }
            if (centerLatLng == null) {
                mapView?.aircraftLatLng?.let {
                    centerLatLng = LocationCoordinate2D(it.latitude, it.longitude)
                }
            }
            this.centerWithLatLng = centerLatLng
            clearSurvey()
            mapView?.map?.setOnMapTouchListener(surveyTouchListener)
            mapView?.map?.setOnMarkerClickListener(markerClickListener)
            isSurvey = true
        } else {
            isSurvey = false
            // The shape is copied back from the vertex marker positions before the markers are
            // cleared, so it survives disabling.
            // With no markers drawn (enabled but not redrawn since), the kept vertices stay as
            // they are.
            if (surveyVertexMarker.isNotEmpty()) {
                surveyVertex.clear()
                surveyVertexMarker.forEach {
                    surveyVertex.add(
                        LocationCoordinate2D(
                            it.position.latitude,
                            it.position.longitude
                        )
                    )
                }
            }
            clearSurvey()
            mapView?.map?.removeOnMarkerClickListener(markerClickListener)
            mapView?.map?.removeOnMapTouchListener(surveyTouchListener)
        }
    }

    /**
     * Entry point used by the first tap, loadVertex and resetSurvey; centerWith does the drawing.
     */
    override fun basicSurveyInit(centerLatLng: LocationCoordinate2D) {
        surveyPolygon?.remove()
        surveyLine?.remove()
        centerWith(centerLatLng)
    }
    override fun circleSurveyInit() {
    }
    /**
     * Replaces the shape with the given vertices, stored by element so the caller's list is not
     * kept. The launch point becomes the first element of createPolygonBounds, and nothing is
     * drawn when that is empty.
     */
    override fun loadVertex(vertex: List<LocationCoordinate2D>) {
        clearSurvey()
        surveyVertex.clear()
        surveyVertex.addAll(vertex)
        val polygon = SurveyUtil.createPolygonBounds(surveyVertex)
        centerWithLatLng = polygon.firstOrNull()
        if (centerWithLatLng != null) {
            basicSurveyInit(centerWithLatLng!!)
        }
    }

    override fun enableEdit(edit: Boolean) {
        isEditEnabled = edit
        surveyVertexMarker.forEach {
            it.setDraggable(edit)
        }
        surveyTakeoffMarker?.setDraggable(edit)
        surveyCenterMarker?.setDraggable(edit)
        surveyStartMarker?.setDraggable(edit)
        surveyLaunchMarker?.setDraggable(edit)
        surveyLoiterMarker?.setDraggable(edit)
    }

    /**
     * Stores the flag even without a survey, so the next draw uses it; with vertices present the
     * center, vertex markers and line are redrawn at once.
     */
    override fun enableIntercrop(
        enable: Boolean
    ) {
        intercropping = enable
        if (!(this.surveyVertex.isEmpty())) {
            this.surveyCenterChange()
            this.surveyVertexChange()
            this.surveyPolylineChange()
        }
    }

    /**
     * Places the takeoff, launch and vertex markers around a center and draws everything. The
     * default takeoff is 0.0035 degrees of latitude north of the center, so center (30.0, 120.0)
     * gives (30.0035, 120.0).
     */
    private fun centerWith(center: LocationCoordinate2D) {
        val centerLatLng: HEQLatLng = HEQLatLng(center.latitude, center.longitude)
        val aircraftLatLng: HEQLatLng = HEQLatLng(centerLatLng.latitude + 0.0035, centerLatLng.longitude)
        if (takeoffLatLng == null) {
            takeoffLatLng = aircraftLatLng
        }
        // The takeoff marker T is drawn and reported only when Utils.isVTOL() is true; each new
        // marker is added before the old one is removed.
        if (Utils.isVTOL()) {
            val markerOptions: HEQMarkerOptions = HEQMarkerOptions()
            markerOptions.zIndex(6)
            markerOptions.anchor(0.5f, 0.5f)
            markerOptions.icon(genWayPointView("T"))
            markerOptions.position(takeoffLatLng)
            mapView?.map?.addMarker(markerOptions)?.let {
                surveyTakeoffMarker?.remove()
                surveyTakeoffMarker = it
                surveyChangeListener?.onTakeOffChange(
                    LocationCoordinate2D(
                        it.position.latitude,
                        it.position.longitude
                    )
                )
            }
        }
        // The launch marker L always sits on the center passed in.
        val markerOptions = HEQMarkerOptions()
        markerOptions.zIndex(6)
        markerOptions.anchor(0.5f, 0.5f)
        markerOptions.icon(genWayPointView("L"))
        markerOptions.position(centerLatLng)
        mapView?.map?.addMarker(markerOptions)?.let {
            surveyLaunchMarker?.remove()
            surveyLaunchMarker = it
        }
        // An empty survey gets a default four-vertex shape around the center; for (30.0, 120.0)
        // the vertices are (30.003, 119.997), (30.003, 120.003001), (29.997, 120.003) and (29.997,
        // 119.997).
        if (surveyVertex.isEmpty()) {
            surveyVertex.add(
                LocationCoordinate2D(
                    center.latitude + 0.003,
                    center.longitude - 0.003
                )
            )
            surveyVertex.add(
                LocationCoordinate2D(
                    center.latitude + 0.003,
                    center.longitude + 0.003001
                )
            )
            surveyVertex.add(
                LocationCoordinate2D(
                    center.latitude - 0.003,
                    center.longitude + 0.003
                )
            )
            surveyVertex.add(
                LocationCoordinate2D(
                    center.latitude - 0.003,
                    center.longitude - 0.003
                )
            )
        }
        // The center is computed before the polygon and line are drawn, so a center marker exists
        // for drags.
        this.surveyCenterChange()
        this.surveyVertexChange()
        this.surveyPolygonChange()
        this.surveyPolylineChange()
    }

    /**
     * The value is always stored, so a later survey uses it; redrawing happens only when vertices
     * exist. The spacing and turnaround setters below follow the same rule.
     */
    override fun setSurveyAngle(angle: Int) {
        surveyAngle = angle
        if (surveyVertex.isEmpty()) return
        surveyCenterChange()
        surveyVertexChange()
        surveyPolylineChange()
    }
    override fun setSurveySpace(space: Double) {
        surveySpace = space
        if (surveyVertex.isEmpty()) return
        surveyCenterChange()
        surveyVertexChange()
        surveyPolylineChange()
    }
    /**
     * Type 0 moves the takeoff point and caches it; any other type moves the loiter marker. Either
     * call changes only a marker that exists, and the line is always redrawn.
     */
    override fun setPointLocation(type: Int, location: LocationCoordinate2D) {
            val latLng: HEQLatLng = HEQLatLng(location.latitude, location.longitude)

            when (type) {
                0 -> {
                    takeoffLatLng = latLng
                    surveyTakeoffMarker?.position = latLng
                    surveyPolylineChange()
                }
                else -> {
                    surveyLoiterMarker?.position = latLng
                    surveyPolylineChange()
                }
            }
    }

    override fun setTurnaroundDistance(distance: Double) {
        turnaroundDistance = distance
        if (surveyVertex.isEmpty()) return
        surveyCenterChange()
        surveyVertexChange()
        surveyPolylineChange()
    }

    /**
     * Builds the route handed out as coordinates: fly points reordered as in surveyPolylineChange
     * when intercropping, takeoff first and loiter last when those markers exist. The launch point
     * is not included, unlike the drawn line, and an empty survey yields an empty list.
     */
    override val survey: List<LocationCoordinate2D> get() {
        val newPoints1: MutableList<LocationCoordinate2D> = ArrayList()
        val spaces: MutableList<LocationCoordinate2D> = ArrayList()
        val newPoints2 = mutableListOf<LocationCoordinate2D>()
        if (surveyVertex.isEmpty()) {
            return spaces
        }

        val points = SurveyUtil.drawFlyLines(
            surveyVertex,
            surveySpace,
            surveyAngle,
            turnaroundDistance
        )
        if (intercropping) {
            var i = 0
            points.forEach {
                if (i % 8 <= 3) {
                    if (newPoints1.size % 8 <= 3) {
                        newPoints1.add(it)
                    } else {
                        newPoints1.add(newPoints1.size - i % 8, it)
                    }
                }
                i++
            }
            var i2 = 0
            points.forEach {
                if (i2 % 8 > 3) {
                    if (newPoints2.size % 8 <= 3) {
                        newPoints2.add(it)
                    } else {
                        newPoints2.add(newPoints2.size - i2 % 4, it)
                    }
                }
                i2++
            }
            spaces.addAll(newPoints1)
            spaces.addAll(newPoints2.reversed())
        } else {
            spaces.addAll(points)
        }

        surveyTakeoffMarker?.position?.let {
            spaces.add(
                0,
                LocationCoordinate2D(it.latitude, it.longitude)
            )
        }
        surveyLoiterMarker?.position?.let {
            spaces.add(
                LocationCoordinate2D(it.latitude, it.longitude)
            )
        }
        return spaces
    }

    /**
     * Returns the live vertex list rather than a copy, so the caller sees later edits.
     */
    override val vertex: List<LocationCoordinate2D>? get() {
        return surveyVertex
    }

    /**
     * Points of the drawn line, including launch, takeoff and loiter; null before any line is
     * drawn.
     */
    override val waypoints: List<HEQLatLng>? get() {
        return surveyLine?.points
    }

    /**
     * onInitialized fires first, then the current takeoff and loiter positions are replayed so a
     * late listener catches up.
     */
    override fun setSurveyChangeListener(listener: SurveyChangeListener) {
        this.surveyChangeListener = listener
        this.surveyChangeListener?.onInitialized()
        if (surveyTakeoffMarker?.position != null) {
            this.surveyChangeListener?.onTakeOffChange(
                LocationCoordinate2D(
                    surveyTakeoffMarker?.position!!.latitude,
                    surveyTakeoffMarker?.position!!.longitude
                )
            )
        }
        if (surveyLoiterMarker?.position != null) {
            this.surveyChangeListener?.onLoiterChange(
                LocationCoordinate2D(
                    surveyLoiterMarker?.position!!.latitude,
                    surveyLoiterMarker?.position!!.longitude
                )
            )
        }
    }

    /**
     * With the default index of -1 the marker is appended; otherwise it is inserted at that index.
     * Only the marker list changes here, not surveyVertex.
     */
    private fun addVertex(latlng: HEQLatLng?, index: Int = -1) {
        //设置markOption
        var marker: HEQMarker? = null
        if (index == -1) {
            var markerOptions = HEQMarkerOptions()
            markerOptions.zIndex(6)
            markerOptions.icon(genVertexView())
            markerOptions.anchor(0.5f, 0.5f)
            markerOptions.position(latlng)
            marker = mapView?.map?.addMarker(markerOptions)
            if (marker != null) {
                if (surveyVertex.size > 1 && surveyVertexMarker.size >= 1) {
                    addCenterMarker(surveyVertexMarker.last().position, marker.position)
                }
                surveyVertexMarker.add(marker)
            }
        } else {
            var markerOptions = HEQMarkerOptions()
            markerOptions.zIndex(6)
            markerOptions.icon(genVertexView())
            markerOptions.anchor(0.5f, 0.5f)
            markerOptions.position(latlng)
            marker = mapView?.map?.addMarker(markerOptions)
            if (marker != null) {
                if (surveyVertex.size > 1) {
                    addCenterMarker(
                        surveyVertexMarker.last().position,
                        marker.position,
                        index - 1
                    )
                }
                surveyVertexMarker.add(index, marker)
            }
        }
        // Each midpoint marker i is moved between vertex markers i and i + 1, which assumes there
        // are fewer midpoint markers than vertex markers.
        surveyVertexCenterMarker.forEachIndexed { i, item ->
            item.position = getPointsCenter(
                surveyVertexMarker[i].position,
                surveyVertexMarker[i + 1].position
            )
        }
    }

    /**
     * Expects selectNodeIndex to be a valid marker index set by selectVertex; removeAt throws for
     * -1 or any index out of range.
     */
    override fun removeCurrentVertex() {
        val removeMarker = surveyVertexMarker.removeAt(selectNodeIndex)
        removeMarker?.remove()
    }
    /**
     * The center falls back to rcLatLng and then aircraftLatLng only when no center was stored.
     * Clearing the vertices and takeoffLatLng makes centerWith rebuild the default shape and
     * takeoff.
     */
    override fun resetSurvey() {
        if (this.centerWithLatLng == null) {
            mapView?.rcLatLng?.let {
                this.centerWithLatLng = LocationCoordinate2D(it.latitude, it.longitude)
            }
            if (this.centerWithLatLng == null) {
                mapView?.aircraftLatLng?.let {
                    this.centerWithLatLng = LocationCoordinate2D(it.latitude, it.longitude)
                }
            }
        }
        val centerWithLatLng: LocationCoordinate2D = this.centerWithLatLng ?: return
        surveyVertex.clear()
        takeoffLatLng = null
        this.clearSurvey()
        this.basicSurveyInit(centerWithLatLng)
    }

    private fun addCenterMarker(start: HEQLatLng, end: HEQLatLng, index: Int = -1) {
    }

    @SuppressLint("InflateParams")
    private fun genWayPointCheckedView(text: String): HEQBitmapDescriptor {
        val inflate = View.inflate(mapView?.context, R.layout.app_marker_survey_point, null)
        val textView: TextView = inflate.findViewById(R.id.waypoint_name)
        textView.text = text
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(inflate))
    }

    @SuppressLint("InflateParams")
    private fun genWayPointView(text: String): HEQBitmapDescriptor {
        val inflate = View.inflate(mapView?.context, R.layout.app_marker_waypoint, null)
        val textView: TextView = inflate.findViewById(R.id.waypoint_name)
        textView.text = text
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(inflate))
    }
}
