/*
 * Keeps an editable, ordered route of waypoint markers on an HEQMap, with a distance-labelled
 * marker at the midpoint of each pair of neighbouring waypoints and a blue polyline through the
 * waypoints. The waypoint list and the center list are kept index-aligned: center i sits between
 * waypoints i and i+1. currentIndex marks the one selected waypoint, which shows the checked icon;
 * every waypoint label is its 1-based position. Map taps insert after the selection, taps on a
 * center marker insert between its two neighbours, and touch events drag the selected waypoint.
 * attachMapWidget must run first because all drawing goes through the stored map; registered
 * MarkerEvent listeners hear adds, drag updates and removals.
 */
package cn.nordaza.mission_map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.nordaza.mission_map.bean.WaypointCenterMarker
import cn.nordaza.mission_map.bean.WaypointMarker
import cn.nordaza.mission_map.enums.WaypointMarkerType

import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.maps.HEQMap
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptor
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptorFactory
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarkerOptions
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolyline
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolylineOptions
import com.galsatro.mapkit.mapkit.core.utils.DJIGpsUtils

import kotlin.math.max

class WaypointComponent : IWaypointComponent {
    /**
     * Both stay null until attachMapWidget and are nulled again by detachMapWidget.
     */
    private var map : HEQMap? = null
    private var mapWidget : com.galsatro.mapkit.map.MapWidget? = null;
    private val waypointMarkerList = mutableListOf<WaypointMarker>()
    /**
     * Entry i sits at the midpoint of waypoints i and i+1, so with n waypoints there are n-1
     * entries.
     */
    private val waypointCenterMarkerList = mutableListOf<WaypointCenterMarker>()
    /**
     * -1 means no selection. getIcon reads this to pick the checked icon, so it must be changed
     * before icons are rebuilt.
     */
    private var currentIndex = -1
    private var readyDragMarker: HEQMarker? = null
    private var wayline : HEQPolyline? = null
    private var markerEventList : MutableList<IWaypointComponent.MarkerEvent> = mutableListOf()
    /**
     * 0 is idle, 1 means pressed on a waypoint and 2 means dragging; only mapTouchListener changes
     * it.
     */
    private var markerDragStatus = 0;
    private var isEditable = false
    
    /**
     * Inserts right after the selected waypoint; with no selection (-1) the new waypoint goes to
     * index 0.
     */
    private val mapClickListener = HEQMap.OnMapClickListener {
        addWaypointMarker(currentIndex+1, it)
    }

    /**
     * Hit-tests a 100-pixel square around each waypoint's screen point. The first hit becomes
     * selected, so the drag that follows moves that waypoint. Returns false when nothing is
     * selected or the projection is unavailable.
     */
    private fun isTouchedMarker(touchPoint : Point) : Boolean{
        if(currentIndex<0) return false
        for(marker in waypointMarkerList){
            val point = map?.projection?.toScreenLocation(marker.markerLatLng) ?: return false
            if(Rect(point.x - 50, point.y - 50, point.x + 50, point.y + 50).contains(touchPoint.x, touchPoint.y)){
                selectWaypointMarker(marker)
                return true
            }
        }
        return false
    }
    /**
     * Only center markers are handled. Center i lies between waypoints i and i+1, so the new
     * waypoint goes to index i+1 at that midpoint; for center 0 it becomes waypoint 1. Other
     * markers return false, so the click is not consumed.
     */
    private val markerClickListener = HEQMap.OnMarkerClickListener {
        val waypointCenterMarker = waypointCenterMarkerList.firstOrNull { center-> center.obj == it } ?: return@OnMarkerClickListener false
        val index = waypointCenterMarkerList.indexOf(waypointCenterMarker)+1
        val insertLatLng = waypointCenterMarker.obj.position
        addWaypointMarker(index, insertLatLng)
        true
    }

    /**
     * Copies the dragged position into markerLatLng and redraws the polyline. Center markers are
     * left alone here and are recomputed once, on ACTION_UP.
     */
    private fun onMarkerDrag(marker: WaypointMarker){
        marker.obj.setAnchor(0.5f, 0.5f)
        marker.markerLatLng = marker.obj.position
        updateWayline()
        markerEventList.forEach {
            it.onUpdate(marker)
        }
    }

    private val mapTouchListener = object : HEQMap.OnMapTouchListener{
        override fun OnMapTouch(event: MotionEvent?): Boolean {
            if(event == null) return false
            if(!isEditable) return false
            // A press on a waypoint disables map scrolling so the map does not pan while the
            // marker follows the finger; the release turns scrolling back on.
            when(event.action){
                ACTION_DOWN->{
                    val touchPoint = Point(event.x.toInt(), event.y.toInt())
                    if(isTouchedMarker(touchPoint)){
                        markerDragStatus = 1
                        map?.uiSettings?.isScrollGesturesEnabled = false
                        return true
                    }
                }
                ACTION_MOVE->{
                    // The waypoint moved is the one at currentIndex, which isTouchedMarker
                    // selected on ACTION_DOWN.
                    if(markerDragStatus == 1 || markerDragStatus == 2){
                        markerDragStatus = 2
                        val latLng = map?.projection?.fromScreenLocation(Point(event.x.toInt(), event.y.toInt()))
                        if(latLng != null){
                            waypointMarkerList[currentIndex].obj.position = latLng
                            onMarkerDrag(waypointMarkerList[currentIndex])
                        }
                    }
                }
                ACTION_UP->{
                    // Returns true only when the release ends a press on a waypoint; other touches
                    // return false.
                    if(markerDragStatus != 0){
                        markerDragStatus = 0
                        updateCenterMarker()
                        map?.uiSettings?.isScrollGesturesEnabled = true
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * A moved waypoint changes only its two segments: center currentIndex-1 (previous to current)
     * and center currentIndex (current to next). Needs a valid currentIndex. Distances are shown
     * with one decimal, so 12.345 is shown as "12.3".
     */
    private fun updateCenterMarker(){
        val currentLatLng = waypointMarkerList[currentIndex].obj.position
        if(currentIndex>0){
            val prevLatLng = waypointMarkerList[currentIndex-1].obj.position
            waypointCenterMarkerList[currentIndex-1].obj.position = getPointsCenter(prevLatLng, currentLatLng)
            val distance = DJIGpsUtils.distance(prevLatLng, currentLatLng)
            waypointCenterMarkerList[currentIndex-1].distance = distance
            waypointCenterMarkerList[currentIndex-1].obj.icon = genCenterPointView(String.format("%.1f", distance))
        }
        if(currentIndex<waypointMarkerList.size - 1){
            val nextLatLng = waypointMarkerList[currentIndex+1].obj.position
            waypointCenterMarkerList[currentIndex].obj.position = getPointsCenter(currentLatLng, nextLatLng)
            val distance = DJIGpsUtils.distance(currentLatLng, nextLatLng)
            waypointCenterMarkerList[currentIndex].distance = distance
            waypointCenterMarkerList[currentIndex].obj.icon =
                genCenterPointView(String.format("%.1f", distance))
        }
    }

    /**
     * isEditable also gates mapTouchListener, so touches are ignored even while a listener is
     * still registered.
     */
    override fun enableEdit(enable: Boolean) {
        isEditable = enable;
        if(enable){
            map?.setOnMarkerClickListener(markerClickListener)
            map?.setOnMapTouchListener(mapTouchListener)
            map?.setOnMapClickListener(mapClickListener)
        }else{
            map?.removeOnMarkerClickListener(markerClickListener)
            map?.removeOnMapClickListener(mapClickListener)
            map?.removeOnMapTouchListener(mapTouchListener)
        }
    }

    /**
     * Takes the mean of each axis as min plus half the span; longitudes 10 and 14 give 10 +
     * (14-10)/2 = 12.
     */
    private fun getPointsCenter(p1: HEQLatLng, p2: HEQLatLng):HEQLatLng {
        val lng = (max(p1.longitude, p2.longitude) - Math.min(p1.longitude, p2.longitude)) / 2 + Math.min(p1.longitude, p2.longitude)
        val lat = (max(p1.latitude, p2.latitude) - Math.min(p1.latitude, p2.latitude)) / 2 + Math.min(p1.latitude, p2.latitude)
        return HEQLatLng(lat, lng)
    }

    /**
     * A freshly inflated view has zero size, so it is measured unconstrained to get its natural
     * size, and null is returned if that is still zero. A view that already has bounds is drawn at
     * them; otherwise it is laid out at the origin with the measured size.
     */
    private fun getBitmapFromView(view: View): Bitmap? {
        var bitmapWidth = view.width
        var bitmapHeight = view.height
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            val spec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED
            )
            view.measure(spec, spec)
            bitmapWidth = view.measuredWidth
            bitmapHeight = view.measuredHeight
        }
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return null
        }
        val config = Bitmap.Config.ARGB_8888
        return Bitmap.createBitmap(bitmapWidth, bitmapHeight, config).also {
            val canvas = Canvas(it)
            if (view.right > 0 && view.bottom > 0) {
                view.layout(view.left, view.top, view.right, view.bottom)
                view.draw(canvas)
            } else {
                view.layout(0, 0, bitmapWidth, bitmapHeight)
                view.draw(canvas)
            }
        }
    }

    private fun genWayPointView(name : String)  : HEQBitmapDescriptor{
        // Inflated without a parent, using mapWidget's context.
        val view : View = ViewGroup.inflate(mapWidget?.context, R.layout.app_marker_waypoint, null)
        view.findViewById<TextView>(R.id.waypoint_name).also {
            it.text = name
        }
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    private fun genCenterPointView(disStr: String, withIcon: Boolean = true) : HEQBitmapDescriptor{
        // withIcon false hides the icon and leaves only the distance text.
        val view : View = ViewGroup.inflate(mapWidget?.context, R.layout.app_gmarker_center, null)
        view.findViewById<TextView>(R.id.distance).also {
            it.text = disStr
        }
        view.findViewById<ImageView>(R.id.icon).also {
            if (!withIcon) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    private fun genWayPointCheckedView(name : String)  : HEQBitmapDescriptor{
        val view : View = ViewGroup.inflate(mapWidget?.context, R.layout.app_marker_waypoint_checked, null)
        view.findViewById<TextView>(R.id.waypoint_name).also {
            it.text = name
        }
        return HEQBitmapDescriptorFactory.fromBitmap(getBitmapFromView(view))
    }

    /**
     * Labels are 1-based, so index 2 shows "3". The checked variant is used when index equals
     * currentIndex; Launcher and any other type give null.
     */
    private fun getIcon(index : Int, waypointMarkerType: WaypointMarkerType? = WaypointMarkerType.Waypoint) : HEQBitmapDescriptor?{
        return when(waypointMarkerType){
            WaypointMarkerType.Waypoint->{
                if(currentIndex==index){
                    genWayPointCheckedView("${index+1}")
                }else{
                    genWayPointView("${index+1}")
                }
            }
            WaypointMarkerType.Launcher->{
                genWayPointView("L")
                null
            }
            else ->null
        }
    }

    override fun addWaypointMarker(index: Int, latLng: HEQLatLng) {
        // currentIndex is moved before the previous selection's icon is rebuilt, so that icon
        // comes back unchecked.
        val preIndex = currentIndex
        currentIndex = index
        if(preIndex>=0){
            waypointMarkerList[preIndex].obj.icon = getIcon(preIndex)
        }
        drawWaypointMarker(index, latLng)
        if(waypointMarkerList.size == 1) {
            updateWayline()
            return
        }
        // The new center is inserted at index-1, which pushes the old center that spanned the
        // previous and next waypoints to slot index. The block below reuses that old center for
        // the new-to-next segment.
        drawCenterMarker(index-1, waypointMarkerList[index-1].markerLatLng, latLng)
        
        //更新更新点位置及图标
        if(currentIndex < waypointMarkerList.size - 1){
            val nextLatLng = waypointMarkerList[currentIndex+1].obj.position
            waypointCenterMarkerList[currentIndex].obj.position = getPointsCenter(latLng, nextLatLng)
            val distance = DJIGpsUtils.distance(latLng, nextLatLng)
            waypointCenterMarkerList[currentIndex].distance = distance
            waypointCenterMarkerList[currentIndex].obj.icon = genCenterPointView(String.format("%.1f", distance))
        }
        // Waypoints after the new one have moved up a slot and their labels are one too low, so
        // each takes the icon its successor already has. With A,N,B,C after inserting N at 1, B
        // takes C's "3".
        for(i in currentIndex+1 until waypointMarkerList.size-1){
            waypointMarkerList[i].obj.icon = waypointMarkerList[i+1].obj.bitmapDescriptor
        }
        // The last waypoint has no successor to copy from, so its icon is generated, e.g. "4" for
        // four waypoints.
        waypointMarkerList.last().obj.icon = getIcon(waypointMarkerList.size - 1)
        updateWayline()
    }
    
    /**
     * The first call only creates the empty polyline; its points are set on later calls, rebuilt
     * from every waypoint position in list order.
     */
    private fun updateWayline() {
        if(wayline == null){
            val polylineOptions= HEQPolylineOptions();
            polylineOptions.color(Color.BLUE)
            polylineOptions.width(5f)
            polylineOptions.zIndex(10f)
            polylineOptions.visible(true)
            wayline = map?.addPolyline(polylineOptions)
        }else{
            val poiList = mutableListOf<HEQLatLng>()
            for(pointMarker in waypointMarkerList){
                poiList.add(pointMarker.obj.position)
            }
            wayline?.points = poiList
        }
    }
    
    /**
     * Inserts at index, shifting later waypoints up, and notifies onAdd. With no map, nothing is
     * added.
     */
    private fun drawWaypointMarker(index: Int, heqLatLng: HEQLatLng){
        val descriptor = getIcon(index, WaypointMarkerType.Waypoint)
        val markerOptions = HEQMarkerOptions().icon(descriptor).position(heqLatLng).draggable(false).anchor(0.5f, 0.5f)
        val marker = map?.addMarker(markerOptions) ?: return
        val waypointMarker = WaypointMarker(marker)
        waypointMarker.markerLatLng = heqLatLng
        waypointMarker.markerId = index
        waypointMarkerList.add(index, waypointMarker)
        markerEventList.forEach{
            it.onAdd(waypointMarker)
        }
    }
    
    /**
     * Inserts at slot index so the center list stays aligned with the waypoints.
     */
    private fun drawCenterMarker(index:Int, start: HEQLatLng, end: HEQLatLng){
        val centerLatLng = getPointsCenter(start, end)
        val distance = DJIGpsUtils.distance(start, end)
        val descriptor = genCenterPointView(String.format("%.1f", distance))
        val markerOptions = HEQMarkerOptions().icon(descriptor).position(centerLatLng).draggable(false).anchor(0.5f, 0.5f)
        val marker = map?.addMarker(markerOptions) ?: return
        val waypointCenterMarker = WaypointCenterMarker(marker)
        waypointCenterMarkerList.add(index, waypointCenterMarker)
    }

    override fun removeWaypointMarker(marker: WaypointMarker) {
        if(!waypointMarkerList.contains(marker)) return
        val index = waypointMarkerList.indexOf(marker)
        waypointMarkerList.removeAt(index).also {
            it.obj.remove()
        }
        // Keeps currentIndex pointing at the same waypoint after the removal, or at none if that
        // waypoint was the one removed.
        if(index == currentIndex) currentIndex = -1 else if(index < currentIndex) currentIndex--
        if(waypointMarkerList.isEmpty()){
            updateWayline()
            markerEventList.forEach { waypointMarker ->
                waypointMarker.onRemove(marker)
            }
            return
        }
        // Removing the first waypoint drops center 0 and selects the new first waypoint. Otherwise
        // center index-1 is dropped; center index-1 then lies between the previous and next
        // waypoints, is selected, and gets moved by updateCenterMarker below.
        if(index == 0){
            waypointCenterMarkerList.removeAt(0).obj.remove()
            val selectMarker = waypointMarkerList[0]
            selectWaypointMarker(selectMarker)
        }else{
            waypointCenterMarkerList.removeAt(index-1).obj.remove()
            val selectMarker = waypointMarkerList[index - 1]
            selectWaypointMarker(selectMarker)
        }
        // shift icons of the markers after the selected one back by one, working on the reversed list
        waypointMarkerList.reverse()
        // On the reversed list, index r is original position size-1-r. Each pass rebuilds the icon
        // of a marker past the selection for its new position, from the end backwards, so every
        // label drops by one.
        val iterCount = waypointMarkerList.size - 2 - currentIndex
        Log.e("TAG", "removeWaypointMarker: ")
        if(iterCount > 0){
            for(i in 0 until iterCount){
                waypointMarkerList[i].obj.icon = getIcon(waypointMarkerList.size - 1 - i)
            }
        }
        // The last pass relabels the waypoint at currentIndex+1. With 4 waypoints left and
        // currentIndex 1, iterCount is 1: the loop sets the waypoint at 3 to "4", then this sets
        // the one at 2 to "3". When the selection is last, iterCount is -1 and no icon changes.
        if(iterCount >= 0){
            waypointMarkerList[iterCount].obj.icon = getIcon(currentIndex + 1)
        }
        waypointMarkerList.reverse()
        updateCenterMarker()
        updateWayline()
        markerEventList.forEach { waypointMarker ->
            waypointMarker.onRemove(marker)
        }
    }

    /**
     * Selects the waypoint, then redraws its two neighbouring centers and the polyline from the
     * positions on the map.
     */
    override fun updateWaypointMarker(marker: WaypointMarker) {
        if(!waypointMarkerList.contains(marker)) return
        selectWaypointMarker(marker)
        updateCenterMarker()
        updateWayline()
    }

    /**
     * Does nothing for unknown or already selected markers. currentIndex is set first so getIcon
     * gives the new selection the checked icon and the old one the plain icon.
     */
    override fun selectWaypointMarker(marker: WaypointMarker) {
        if(!waypointMarkerList.contains(marker)) return
        val index = waypointMarkerList.indexOf(marker)
        val preIndex = currentIndex
        if(index == preIndex) return
        currentIndex = index
        waypointMarkerList[index].obj.icon = getIcon(currentIndex)
        if(preIndex >= 0){
            waypointMarkerList[preIndex].obj.icon = getIcon(preIndex)
        }
    }

    /**
     * Ignores a listener that is already registered, so each is called once per event.
     */
    override fun addMarkerEvent(markerEvent: IWaypointComponent.MarkerEvent) {
        if(markerEventList.contains(markerEvent)) return
        markerEventList.add(markerEvent)
    }

    override fun removeMarkerEvent(markerEvent: IWaypointComponent.MarkerEvent) {
        markerEventList.remove(markerEvent)
    }
    
    /**
     * Does nothing when no waypoint is selected.
     */
    override fun removeCurrent() {
        if(currentIndex<0) return
        val currentWaypointMarker = waypointMarkerList[currentIndex]
        removeWaypointMarker(currentWaypointMarker)
    }

    /**
     * Editing is enabled as soon as a widget is attached.
     */
    override fun attachMapWidget(mapWidget: MapWidget) {
        this.mapWidget = mapWidget
        this.map = mapWidget.map
        enableEdit(true)
    }

    /**
     * Clears markers, the polyline and the selection without calling onRemove; registered
     * MarkerEvent listeners are kept.
     */
    override fun detachMapWidget() {
        enableEdit(false)
        waypointMarkerList.forEach {
            it.obj.remove()
        }
        waypointCenterMarkerList.forEach{
            it.obj.remove()
        }
        wayline?.remove()
        wayline = null
        waypointMarkerList.clear()
        waypointCenterMarkerList.clear()
        currentIndex = -1
        this.mapWidget = null
        this.map = null
    }

    override fun addComponentEvent(componentEvent: IMapComponent.ComponentEvent) {

    }

    override fun removeComponentEvent(componentEvent: IMapComponent.ComponentEvent) {

    }

    override fun setLaunchMarker(marker: WaypointMarker) {

    }

}
