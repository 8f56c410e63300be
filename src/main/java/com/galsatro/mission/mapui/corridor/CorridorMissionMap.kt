/*
 * Draws and edits a corridor mission on a bound map widget. Tapping the map appends a waypoint
 * node, tapping a midpoint marker inserts a node there, and dragging a node or the launch or
 * takeoff marker moves it. Each edit changes `nodes` together with the parallel `nodeMarkers` and
 * `centerMarkers` lists, then calls corridorPolylineChange. That call gets the flight lines from
 * CorridorUtil, redraws one polyline headed by the launch and takeoff positions, refreshes the
 * per-segment polygons and notifies the listener. bindMapview must come before enableCorridor or
 * basicCorridorInit, because every marker, line and projection call goes through the widget and is
 * skipped while it is null.
 */
package com.galsatro.mission.mapui.corridor

import android.annotation.SuppressLint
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
import com.galsatro.mission.CalculateArea
import com.galsatro.mission.CorridorUtil
import com.galsatro.mission.ICorridorMission
import com.galsatro.mission.R
import com.galsatro.mission.listener.CorridorChangeListener
import com.calvafen.base.mmkv.MMKVClient

class CorridorMissionMap : ICorridorMission {

    private var mapView: MapWidget? = null
    private var corridorLine: HEQPolyline? = null
    private var corridorLaunchMarker: HEQMarker? = null
    private var corridorTakeoffMarker: HEQMarker? = null
    /**
     * One polygon per segment between consecutive corridor edge points; corridorPolygonChange
     * reuses these in place and only adds more when the corridor grows.
     */
    private val corridorPolygons = mutableListOf<HEQPolygon>()
    /**
     * Kept in step with `nodes`: marker i belongs to nodes[i] and is labelled i+1.
     */
    private val nodeMarkers = mutableListOf<HEQMarker>()
    override val nodes: MutableList<LocationCoordinate2D> = mutableListOf()
    /**
     * Marker k sits at the midpoint of node markers k and k+1, so this list normally holds one
     * entry fewer than nodeMarkers; every reposition loop reads nodeMarkers[k + 1].
     */
    private val centerMarkers = mutableListOf<HEQMarker>()
    private var corridorChangeListener: CorridorChangeListener? = null

    /**
     * Stored values are read once per instance, with defaults of 25, 25 and 50 when a key is
     * absent; they are passed unchanged to CorridorUtil.
     */
    private var space = MMKVClient.decodeDouble("CorridorLineSpace", 25.0)
    private var turnDistance = MMKVClient.decodeDouble("CorridorTurnDistance", 25.0)
    private var width = MMKVClient.decodeDouble("CorridorWidth", 50.0)
    /**
     * 0 means idle, 1 means the finger went down on a marker, 2 means that marker is being moved;
     * only the touch listener writes it.
     */
    private var markerDragStatus = 0
    /**
     * -1 means nothing is selected; selectNode uses getOrNull, so -1 or a stale index simply skips
     * restoring the previous icon.
     */
    private var selectNodeIndex: Int = -1
    private var isCorridor = false
    /**
     * Kept so that resetCorridor can rebuild the launch and takeoff markers around the same point.
     */
    private var centerWithLatLng: LocationCoordinate2D? = null
    private var readyDragMarker: HEQMarker?  = null
    /**
     * Survives clearCorridor, so centerWith uses its default offset only the first time.
     */
    private var takeoffLatLng: HEQLatLng? = null
    private var isEditEnabled = true


    /**
     * The coordinate is appended to `nodes` before addNode runs, because addNode reads nodes.size
     * for the label and to decide whether a midpoint marker is needed.
     */
    private val clickListener = HEQMap.OnMapClickListener { lng ->
        val latlng = LocationCoordinate2D(lng.latitude, lng.longitude)
        nodes.add(latlng)
        addNode(lng)
        corridorPolylineChange()
    }

    /**
     * A node marker hit selects that node. A midpoint hit inserts a new node at that midpoint, at
     * centerIndex + 1. For example, tapping midpoint 0, between the nodes labelled 1 and 2,
     * inserts at index 1. Returning true consumes the click.
     */
    private val markerClickListener = HEQMap.OnMarkerClickListener { marker ->
        var nodesIndex = -1
        nodeMarkers.forEachIndexed { index, heqMarker ->
            if (nodesIndex == -1 && marker.id == heqMarker.id) {
                nodesIndex = index
            }
        }

        if (nodesIndex > -1) {
            selectNode(nodesIndex)
        }

        var centerIndex = -1
        centerMarkers.forEachIndexed { index, marker1 ->
            if (centerIndex == -1 && marker.id == marker1.id){
                centerIndex = index
            }
        }
        if (centerIndex > -1) {
            insertNode(marker.position!!, centerIndex + 1)
        }

        return@OnMarkerClickListener true
    }

    /**
     * Dragging is done by hand here, since every marker is created non-draggable. Down picks a
     * marker and freezes map scrolling, move reprojects the finger to a coordinate, and up or
     * cancel restores scrolling.
     */
    private val corridorTouchListener = object : HEQMap.OnMapTouchListener{
        override fun OnMapTouch(event: MotionEvent?): Boolean {
            Log.e("TAG", "onTouch: $event")
            if (event == null) return false
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // With editing off, no marker can be picked, so later move events fall through
                    // to the map and pan it.
                    readyDragMarker = if (isEditEnabled) getReadyDragMarker(Point(event.x.toInt(), event.y.toInt())) else null
                    Log.e("TAG", "onTouch: $readyDragMarker")
                    if (readyDragMarker != null) {
                        markerDragStatus = 1
                        mapView?.map?.uiSettings?.setScrollGesturesEnabled(false)
                        return true
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moves that did not start on a marker return false, so the map still pans
                    // normally.
                    if (markerDragStatus == 1 || markerDragStatus == 2) {
                        markerDragStatus = 2
                        readyDragMarker?.let {
                            it.position = mapView?.map?.projection?.fromScreenLocation(
                                Point(event.x.toInt(),
                                    event.y.toInt()))
                        }
                        Log.e("TAG", "onTouch: ACTION_MOVE")
                        onMarkerDrag(readyDragMarker)
                        return true
                    }
                }
                // Runs whether or not a drag was active, and always consumes the event.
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
     * Follows the same steps as onMarkerDrag, except that it does not store the takeoff position
     * into takeoffLatLng.
     */
    private val dragListener = object : HEQMap.OnMarkerDragListener {
        override fun onMarkerDrag(dragged: HEQMarker?) {
            if (dragged == null) return
            if (dragged.id == corridorLaunchMarker?.id || dragged.id == corridorTakeoffMarker?.id) {
                if (dragged.id == corridorTakeoffMarker?.id) {
                    val loc = LocationCoordinate2D(
                        dragged.position.latitude, dragged.position.longitude)
                    corridorChangeListener?.onTakeOffChange(loc)
                }

                corridorPolylineChange()
                return
            }

            var nodesIndex = -1
            nodeMarkers.forEachIndexed { index, heqMarker ->
                if (nodesIndex == -1 && heqMarker.id == dragged.id) {
                    nodesIndex = index
                }
            }

            // 拖动的航点
            if (nodesIndex >= 0 && nodesIndex < nodes.size) {
                nodes[nodesIndex].latitude = dragged.position.latitude
                nodes[nodesIndex].longitude = dragged.position.longitude
                corridorPolylineChange()
                var index = 0
                centerMarkers.forEach { marker ->
                    marker.position = getPointsCenter(nodeMarkers[index].position, nodeMarkers[index + 1].position)
                    index++
                }
            }
        }

        override fun onMarkerDragStart(marker: HEQMarker?) {

        }

        override fun onMarkerDragEnd(marker: HEQMarker?) {

        }

    }

    /**
     * Arithmetic mean of two coordinates in degrees, taken as min plus half the span, which equals
     * (a+b)/2. For example, latitudes 30.0 and 30.2 give 30.1.
     */
    private fun getPointsCenter(p1: HEQLatLng, p2: HEQLatLng): HEQLatLng {
        val maxLng = Math.max(p2.longitude, p1.longitude)
        val minLng = Math.min(p2.longitude, p1.longitude)
        val diffLng = maxLng - minLng

        val diffLat = Math.max(p2.latitude, p1.latitude) - Math.min(p2.latitude, p1.latitude)
        return HEQLatLng(Math.min(p2.latitude, p1.latitude) + diffLat / 2,
            Math.min(p2.longitude, p1.longitude) + diffLng / 2)
    }

    /**
     * The view is inflated with the bound widget's context, its label is set, and it is rendered
     * to a bitmap for the marker icon.
     */
    @SuppressLint("InflateParams")
    private fun genWayPointView(text: String): HEQBitmapDescriptor {
        val view = View.inflate(mapView?.context, R.layout.app_marker_waypoint, null)
        view.findViewById<TextView>(R.id.waypoint_name).text = text
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    @SuppressLint("InflateParams")
    private fun genWayPointCheckedView(text: String): HEQBitmapDescriptor {
        val view = View.inflate(mapView?.context, R.layout.app_marker_survey_point, null)
        view.findViewById<TextView>(R.id.waypoint_name).text = text
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    /**
     * Both parameters are ignored; only the distance text is hidden before rendering.
     */
    @SuppressLint("InflateParams")
    private fun genCenterPointView(text: String = "", isChecked: Boolean = true): HEQBitmapDescriptor {
        val view = View.inflate(mapView?.context, R.layout.app_gmarker_center, null)
        view.findViewById<TextView>(R.id.distance).visibility = View.GONE
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    /**
     * A freshly inflated view has zero size, so it is measured UNSPECIFIED to get its wrap-content
     * size. If the size is still zero, this returns null. A view that already has bounds keeps
     * them; otherwise it is laid out at the origin with its measured size.
     */
    private fun getBitmapFromView(view: View): Bitmap? {
        var width = view.width
        var height = view.height

        if (width <= 0 || height <= 0) {
            //如果getWidth 和 getHeight为0，则先调用下measure，重新测量
            val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(measureSpec, measureSpec);

            width = view.measuredWidth;
            height = view.measuredHeight;
        }

        var viewBmp: Bitmap? = null
        if (width > 0 && height > 0) {
            viewBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(viewBmp)

            if (view.right > 0 && view.bottom > 0) {
                //非wrap_content的情况
                view.layout(view.left, view.top, view.right, view.bottom)
                view.draw(canvas)
            } else {
                //是wrap_content的情况
                view.layout(0, 0, width, height)
                view.draw(canvas)
            }
        }
        return viewBmp
    }

    fun bindMapview(mapView: MapWidget?) {
        this.mapView = mapView
    }

    /**
     * The caller must already have put latLng into `nodes` at the same position. An index of -1
     * appends, and any other index inserts. Afterwards every marker is relabelled 1..n and every
     * midpoint is recomputed, since an insertion shifts both.
     */
    private fun addNode(latLng: HEQLatLng, index: Int = -1) {
        val option = HEQMarkerOptions()
            .zIndex(6)
            .icon(genWayPointView((nodes.size).toString()))
            .anchor(0.5f, 0.5f)
            .position(latLng)
            .draggable(false)
        if (index == -1) {
            mapView?.map?.addMarker(option)?.let {
                // The size checks skip the midpoint for the first node. The check on nodeMarkers
                // also covers replays from basicCorridorInit and loadNodes, where `nodes` is
                // already full but no marker exists yet.
                if (nodes.size > 1 && nodeMarkers.size >= 1) {
                    addCenterMarker(nodeMarkers.last().position, it.position)
                }
                nodeMarkers.add(it)
            }

            // This sets selectNodeIndex to the new last node, so the branch at the end of the
            // method reselects it.
            selectNode(nodes.size - 1)
        }else {
            mapView?.map?.addMarker(option)?.let {
                if (nodes.size > 1) {
                    addCenterMarker(nodeMarkers.last().position, it.position, index - 1)
                }
                nodeMarkers.add(index, it)
            }
        }

        // This loop gives every marker the plain icon, including the selected one, which is why
        // selectNode is called again below.
        var index1 = 1
        nodeMarkers.forEach{
            it.setIcon(genWayPointView((index1).toString()))
            index1 += 1
        }

        index1 = 0
        centerMarkers.forEach{marker ->
            marker.position = getPointsCenter(nodeMarkers[index1].position, nodeMarkers[index1 + 1].position)
            index1 += 1
        }

        // This reapplies the checked icon that the relabel loop overwrote, putting the selection
        // on the inserted node or on the appended one.
        if (index != -1) {
            selectNode(index)
        }else {
            if (selectNodeIndex < nodes.size) {
                selectNode(selectNodeIndex)
            }else {
                selectNode(nodes.size - 1)
            }
        }
    }

    /**
     * An index of -1 appends; any other index inserts, so that list order keeps matching segment
     * order.
     */
    private fun addCenterMarker(start: HEQLatLng, end: HEQLatLng, index: Int = -1) {
        val centerMarkerPosition = getPointsCenter(start, end)
        val option = HEQMarkerOptions()
            .zIndex(6)
            .icon(genCenterPointView())
            .anchor(0.5f, 0.5f)
            .position(centerMarkerPosition)
            .draggable(false)
        mapView?.map?.addMarker(option)?.let {
            if (index == -1) {
                centerMarkers.add(it)
            }else {
                centerMarkers.add(index, it)
            }
        }
    }

    /**
     * The previously selected marker gets back its plain icon and the new one gets the checked
     * icon; both labels are index+1.
     */
    private fun selectNode(index: Int) {
        nodeMarkers.getOrNull(selectNodeIndex)?.setIcon(genWayPointView((selectNodeIndex + 1).toString()))
        nodeMarkers.getOrNull(index)?.setIcon(genWayPointCheckedView((index + 1).toString()))
        selectNodeIndex = index
    }

    /**
     * The coordinate goes into `nodes` first, to meet addNode's precondition.
     */
    private fun insertNode(latLng: HEQLatLng, index: Int) {
        val latlng = LocationCoordinate2D(latLng.latitude, latLng.longitude)
        nodes.add(index, latlng)
        addNode(latLng, index)
        corridorPolylineChange()
    }

    /**
     * Called for every move event of a drag. For launch or takeoff, it stores the takeoff
     * position, notifies the listener and redraws. For a node, it writes into the existing
     * LocationCoordinate2D in place, so anyone holding that element sees the new position, then
     * redraws and moves the midpoints.
     */
    fun onMarkerDrag(marker: HEQMarker?) {
        if (marker == null) return
        if (marker.id == corridorLaunchMarker?.id || marker.id == corridorTakeoffMarker?.id) {
            if (marker.id == corridorTakeoffMarker?.id) {
                takeoffLatLng = marker.position
                val loc = LocationCoordinate2D(
                    marker.position.latitude, marker.position.longitude)
                corridorChangeListener?.onTakeOffChange(loc)
            }

            corridorPolylineChange()
            return
        }

        var nodesIndex = -1
        nodeMarkers.forEachIndexed { index, heqMarker ->
            if (nodesIndex == -1 && heqMarker.id == marker.id) {
                nodesIndex = index
            }
        }

        // 拖动的航点
        if (nodesIndex >= 0 && nodesIndex < nodes.size) {
            nodes[nodesIndex].latitude = marker.position.latitude
            nodes[nodesIndex].longitude = marker.position.longitude
            corridorPolylineChange()
            var index = 0
            centerMarkers.forEach { mark ->
                mark.position = getPointsCenter(nodeMarkers[index].position, nodeMarkers[index + 1].position)
                index++
            }
        }
    }

    /**
     * Flight lines from CorridorUtil with the takeoff position put first when a takeoff marker
     * exists; unlike the polyline, this leaves out the launch position.
     */
    override val corridor: MutableList<LocationCoordinate2D>
        get() {
            val points = CorridorUtil.getLines(this.nodes, this.width, this.space, this.turnDistance)
            corridorTakeoffMarker?.position?.let {
                points.add(0, LocationCoordinate2D(it.latitude, it.longitude))
            }

            return points;
        }

    private var intercropping = false

    /**
     * These are the drawn polyline's points, so they include launch and takeoff; the value is null
     * until the first redraw creates the line.
     */
    override val waypoints: MutableList<HEQLatLng>?
        get() = corridorLine?.points

    private fun corridorVertex2LatLng(locations: List<LocationCoordinate2D>): List<HEQLatLng> {
        val hElists = mutableListOf<HEQLatLng>()
        locations.forEach {
            hElists.add(HEQLatLng(it.latitude, it.longitude))
        }

        return hElists;
    }

    /**
     * Puts the "L" launch marker at the center and, on VTOL, a "T" takeoff marker. The takeoff
     * defaults to 0.0035 degrees of latitude north of the center, about 390 m at roughly 111 km
     * per degree. New markers are added before the old ones are removed and replaced.
     */
    private fun centerWith(center: LocationCoordinate2D) {
        val centerLatlng = HEQLatLng(center.latitude, center.longitude)
        val takeOff = HEQLatLng(centerLatlng.latitude + 0.0035, centerLatlng.longitude)
        val land = HEQLatLng(centerLatlng.latitude - 0.0010, centerLatlng.longitude)

        if (takeoffLatLng == null) {
            takeoffLatLng = takeOff
        }

        // Without VTOL no takeoff marker exists, so the polyline starts at launch and `corridor`
        // gets no extra first point.
        if (Utils.isVTOL()){
            mapView?.map?.addMarker(
                HEQMarkerOptions()
                    .zIndex(6)
                    .anchor(0.5f, 0.5f)
                    .icon(genWayPointView("T"))
                    .draggable(false)
                    .position(takeoffLatLng))?.let{
                corridorTakeoffMarker?.remove()
                corridorTakeoffMarker = it
                corridorChangeListener?.onTakeOffChange(
                    LocationCoordinate2D(it.position.latitude, it.position.longitude))
            }
        }

        mapView?.map?.addMarker(
            HEQMarkerOptions()
                .zIndex(6)
                .anchor(0.5f, 0.5f)
                .icon(genWayPointView("L"))
                .draggable(false)
                .position(centerLatlng))?.let{

            corridorLaunchMarker?.remove()
            corridorLaunchMarker = it
        }
    }

    /**
     * polygon[0] and polygon[1] are the two corridor edges, read by the same index. Quad j runs
     * along edge 0 from j to j+1 and back along edge 1, so the ring does not cross itself. For
     * example, three points per edge give two quads. Polygons past pointsCount are left as they
     * are.
     */
    private fun corridorPolygonChange(){
        val currentPolygon: CorridorUtil.Line = CorridorUtil.getPolygon(nodes, width, turnDistance)
        // With fewer than two edges, nothing is drawn and the listener is not notified.
        if (currentPolygon.polygon.size < 2) return

        val pointsCount: Int = currentPolygon.polygon[0].size - 1
        for (j in 0 until pointsCount) {
            val latlngs = mutableListOf<LocationCoordinate2D>()
            latlngs.add(currentPolygon.polygon[0][j])
            latlngs.add(currentPolygon.polygon[0][j + 1])
            latlngs.add(currentPolygon.polygon[1][j + 1])
            latlngs.add(currentPolygon.polygon[1][j])

            if (j < corridorPolygons.size) {
                corridorPolygons[j].setPoints(corridorVertex2LatLng(latlngs))
            } else {
                val polygon = HEQPolygonOptions()
                polygon.addAll(corridorVertex2LatLng(latlngs))
                // Stroke and fill share one semi-transparent #AARRGGBB color.
                polygon.strokeColor(Color.parseColor("#A0BB86FC"))
                polygon.fillColor(Color.parseColor("#A0BB86FC"))

                mapView?.map?.addPolygon(polygon)?.let {
                    corridorPolygons.add(it)
                }
            }
        }

        corridorChangeListener?.onCorridorChange()
    }

    /**
     * The central redraw, run after every edit. Points go in the order launch, takeoff, then
     * flight lines. The polyline is created once and only has its points replaced later, and every
     * run ends by refreshing the polygons.
     */
    private fun corridorPolylineChange() {
        val points = CorridorUtil.getLines(
            this.nodes,
            this.width,
            this.space,
            this.turnDistance
        )

        val polylineNodes = mutableListOf<HEQLatLng>()

        corridorLaunchMarker?.position?.let {
            polylineNodes.add(it)
        }

        corridorTakeoffMarker?.position?.let {
            polylineNodes.add(it)
        }

        points.forEach {
            polylineNodes.add(HEQLatLng(it.latitude, it.longitude))
        }
        
        corridorLine?.let {
            it.points = polylineNodes
        }?: kotlin.run {
            val line = HEQPolylineOptions()
                .width(5f)
                .zIndex(5f)
                .color(Color.parseColor("#00FFFF"))
            line.addAll(polylineNodes)

            corridorLine = mapView?.map?.addPolyline(line)
        }

        corridorPolygonChange()
    }

    /**
     * Removes every map object and drops the references, but keeps `nodes`, takeoffLatLng and
     * selectNodeIndex, so basicCorridorInit can redraw the same corridor.
     */
    private fun clearCorridor() {
        nodeMarkers.forEach { it.remove() }
        nodeMarkers.clear()
        centerMarkers.forEach {it.remove()}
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
     * Checks takeoff, then launch, then nodes in order, and the first hit wins when markers
     * overlap; midpoint markers cannot be dragged.
     */
    private fun getReadyDragMarker(touchPoint: Point): HEQMarker? {
        corridorTakeoffMarker?.let {
            if (isTouchedMarker(it, touchPoint)) {
                return it
            }
        }

        corridorLaunchMarker?.let {
            if (isTouchedMarker(it, touchPoint)) {
                return it
            }
        }

        nodeMarkers.forEach { marker ->
            if (isTouchedMarker(marker, touchPoint)) {
                return marker
            }
        }

        return null
    }

    /**
     * Hit test on a 100×100 pixel square centered on the marker's screen point. For example, a
     * marker at (200, 300) accepts x from 150 up to, but not including, 250, because Rect.contains
     * excludes the right and bottom edges.
     */
    private fun isTouchedMarker(marker: HEQMarker, touchPoint: Point): Boolean{
        val markerPoint = mapView?.map?.projection?.toScreenLocation(marker.position)
        val size = 50

        markerPoint?.let {
            val rect = Rect(it.x - size , it.y - size, it.x + size, it.y + size)
            return rect.contains(touchPoint.x, touchPoint.y)
        }

        return false
    }

    /**
     * The center comes from the argument first, then the remote controller location, then the
     * aircraft location. If all of them are null, nothing is drawn, but the listeners are still
     * registered.
     */
    override fun enableCorridor(isEnable: Boolean, centerLatLng: LocationCoordinate2D?) {
        this.isCorridor = isEnable
        if(isEnable) {
            var curCenter = centerLatLng ?: mapView?.rcLatLng?.let {
                LocationCoordinate2D(
                    it.latitude,
                    it.longitude
                )
            }
            if (null == curCenter) {
                curCenter = mapView?.aircraftLatLng?.let {
                    LocationCoordinate2D(
                        it.latitude,
                        it.longitude
                    )
                }
            }

            this.centerWithLatLng = curCenter
            curCenter?.let {
                basicCorridorInit(it)
            }

            mapView?.map?.setOnMapTouchListener(corridorTouchListener)

            mapView?.map?.setOnMarkerClickListener(markerClickListener)

            mapView?.map?.setOnMapClickListener(clickListener)
        } else {
            // Only the drawing is cleared; `nodes` is kept, so enabling again redraws the same
            // nodes through basicCorridorInit.
            clearCorridor()

            mapView?.map?.removeOnMapTouchListener(corridorTouchListener)

            mapView?.map?.removeOnMarkerClickListener(markerClickListener)

            mapView?.map?.removeOnMapClickListener(clickListener)
        }
    }

    /**
     * Replays `nodes` into markers one by one, so the old markers must already be cleared or
     * duplicates appear.
     */
    override fun basicCorridorInit(centerLatLng: LocationCoordinate2D) {
        this.centerWithLatLng = centerLatLng
        centerWith(centerLatLng)
        nodes.forEach{
            addNode(HEQLatLng(it.latitude, it.longitude))
        }

        corridorPolylineChange()
    }

    /**
     * Hides the midpoint markers and stops taps from adding nodes. The touch listener stays
     * registered, but isEditEnabled stops it from picking markers.
     */
    override fun enableEdit(isEnable: Boolean) {
        centerMarkers.forEach { it.isVisible = isEnable }
        isEditEnabled = isEnable
        nodeMarkers.forEach{it.isDraggable = isEnable}
        corridorTakeoffMarker?.isDraggable = isEnable
        corridorLaunchMarker?.isDraggable = isEnable

        if (isEnable) {
            mapView?.map?.setOnMarkerClickListener(markerClickListener)
            mapView?.map?.setOnMapClickListener(clickListener)
        }else {
            mapView?.map?.removeOnMarkerClickListener(markerClickListener)
            mapView?.map?.removeOnMapClickListener(clickListener)
        }
    }

    /**
     * Only held in memory; this class does not write the value back to MMKV.
     */
    override fun setWidth(width: Double) {
        this.width = width
        corridorPolylineChange()
    }

    override fun enableIntercrop(enable: Boolean) {

    }

    override fun setCorridorSpace(space: Double) {
        this.space = space
        corridorPolylineChange()
    }

    /**
     * Index 0 means the takeoff point; any other index only triggers a redraw, with nothing moved.
     */
    override fun setPointLocation(index: Int, loc:LocationCoordinate2D) {
        val pos = HEQLatLng(loc.latitude, loc.longitude)

        if(index == 0){
            takeoffLatLng = pos
            this.corridorTakeoffMarker?.position = pos
            corridorPolylineChange()
            return
        }

        corridorPolylineChange()
    }

    override fun setTurnaroundDistance(distance: Double) {
        turnDistance = distance
        corridorPolylineChange()
    }

    /**
     * The listener gets onInitialized first, then the current takeoff position if a takeoff marker
     * exists.
     */
    override fun setCorridorChangeListener(listener: CorridorChangeListener) {
        this.corridorChangeListener = listener
        listener?.onInitialized()

        corridorTakeoffMarker?.position?.let {
            corridorChangeListener?.onTakeOffChange(LocationCoordinate2D(it.latitude, it.longitude))
        }
    }

    /**
     * Clears `nodes` and rebuilds the launch and takeoff markers around the remembered center;
     * because takeoffLatLng is kept, the takeoff marker returns to its last position.
     */
    override fun resetCorridor() {
        clearCorridor()
        this.nodes.clear()
        this.centerWithLatLng?.let {
            basicCorridorInit(it)
        }
    }

    /**
     * Removes the selected node, its marker and one midpoint: the one before it, or the first one
     * when node 0 is removed. For example, removing index 2 of 4 drops midpoint 1, and the
     * remaining midpoints are then repositioned.
     */
    override fun removeCurrentNode() {
        if (selectNodeIndex > nodes.size - 1 || selectNodeIndex < 0) {
            return
        }

        nodes.removeAt(selectNodeIndex)
        nodeMarkers.removeAt(selectNodeIndex).remove()

        if (selectNodeIndex > 0) {
            centerMarkers.removeAt(selectNodeIndex - 1).remove()
        } else if (centerMarkers.isNotEmpty()) {
            // the first node has only the center marker after it
            centerMarkers.removeAt(0).remove()
        }

        var index = 1
        nodeMarkers.forEach{
            it.setIcon(genWayPointView((index).toString()))
            index ++
        }

        index = 0
        centerMarkers.forEach{marker ->
            marker.position = getPointsCenter(nodeMarkers[index].position, nodeMarkers[index + 1].position)
            index += 1
        }

        // selectNodeIndex now points at the node that followed the removed one. If the last node
        // was removed, for example index 3 of 4, the selection falls back to index 2.
        if (selectNodeIndex < nodes.size) {
            selectNode(selectNodeIndex)
        } else{
            selectNode(nodes.size - 1)
        }

        // The polygons are cleared because the corridor may now have fewer segments, and
        // corridorPolygonChange only reuses or adds polygons.
        corridorPolygons.forEach {
            it.remove()
        }
        corridorPolygons.clear()

        corridorPolylineChange()
    }

    /**
     * Sums CalculateArea over the same quads that corridorPolygonChange draws, in whatever unit
     * CalculateArea returns; the result is 0.0 when there are fewer than two edges.
     */
    override fun getArea(): Double {
        var area = 0.0
        val currentPolygon: CorridorUtil.Line = CorridorUtil.getPolygon(
            nodes,
            width,
            turnDistance
        )
        if (currentPolygon.polygon.size < 2) return area

        val pointsCount: Int = currentPolygon.polygon[0].size - 1
        for (j in 0 until pointsCount) {
            val latlngs = mutableListOf<LocationCoordinate2D>()
            latlngs.add(currentPolygon.polygon[0][j])
            latlngs.add(currentPolygon.polygon[0][j + 1])
            latlngs.add(currentPolygon.polygon[1][j + 1])
            latlngs.add(currentPolygon.polygon[1][j])

            area += CalculateArea.calculateArea(latlngs)
        }
        return area
    }

    /**
     * The center becomes the first loaded node, and with an empty list no launch marker is
     * rebuilt. resetCorridor clears `nodes` before the new list is added. Each addNode then runs
     * with `nodes` already full, so the labels it sets at first are corrected by its relabel loop.
     */
    override fun loadNodes(nodes: List<LocationCoordinate2D>) {
        this.centerWithLatLng = nodes.firstOrNull()
        resetCorridor()
        this.nodes.addAll(nodes)

        nodes.forEach {
            addNode(HEQLatLng(it.latitude, it.longitude))
        }

        corridorPolylineChange()
    }
}
