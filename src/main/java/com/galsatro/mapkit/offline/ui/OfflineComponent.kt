/*
 * Lets the user pick a rectangular area on the map for offline download. A map click creates the
 * area once, as a square around the clicked point, drawn as a filled polygon with two draggable
 * handles: a corner handle that resizes it and a center handle that moves it. Drag callbacks
 * measure how far a handle has moved since the drag began, and the drag end applies that offset to
 * the stored corners and redraws. attachMapWidget must run first, because it installs the click
 * and drag listeners. getDownloadRegion then turns the current corners into bounds.
 */
package com.galsatro.mapkit.offline.ui

import android.graphics.Color
import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.R
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.maps.HEQMap
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptor
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptorFactory
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarkerOptions
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolygon
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolygonOptions
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.offline.OfflineManager

/**
 * Corner and center points are kept as mutable objects and edited in place, so the polygon only
 * changes when redraw rebuilds it from them.
 */
class OfflineComponent : IMapComponent {
    private val TAG = "OfflineComponent"
    private var mapboxMap: MapboxMap? = null
    private lateinit var offlineManager: OfflineManager

    /**
     * An eight-digit color string is read as alpha followed by RGB, which gives a semi-transparent
     * blue fill.
     */
    private val readyToDownloadColor = Color.parseColor("#5f0000ff")

    private var mapWidget: MapWidget? = null
    //下载区域的多边形覆盖物
    private var readyToDownloadPolygon: HEQPolygon? = null
    //扩展图标
    private var leftTopMarker: HEQMarker? = null
    //中心拖拽图标
    private var centerMarker: HEQMarker? = null

    //拖拽扩展中心时的偏移值
    private var offsetLatitude = 0.0
    /**
     * These hold the total movement since the drag began, not the step since the last callback, so
     * only the final value matters at drag end.
     */
    private var offsetLongitude = 0.0

    //中心点的位置
    private var centerPoint: HEQLatLng? = null
    //左上
    private var leftTopPoint: HEQLatLng? = null
    //右上
    private var rightTopPoint: HEQLatLng? = null
    //右下
    private var rightBottom: HEQLatLng? = null
    //左下
    private var leftBottom: HEQLatLng? = null
    //拖动开始时标注的位置
    private var dragStartPosition: HEQLatLng? = null

    //拖动点的位置 [0:左上角拖动点;1:中心点拖动点]
    private var pointIndex = -1

    //扩展图标样式
    private var bitmapExpand: HEQBitmapDescriptor? =
        HEQBitmapDescriptorFactory.fromResource(R.mipmap.mapkit_ic_expand)
    //中心图标样式
    private var bitmapCenter: HEQBitmapDescriptor? =
        HEQBitmapDescriptorFactory.fromResource(R.mipmap.mapkit_ic_center)
    //默认可下载区域值(经纬度)
    private var defaultPadding = 0.1


    /**
     * Returns early when a widget is already attached, so a second widget is ignored until
     * detachMapWidget clears the field. The cast throws if the widget's underlying map is not a
     * MapboxMap.
     */
    override fun attachMapWidget(mapWidget: MapWidget) {
        if (null != this.mapWidget) {
            return
        }
        mapboxMap = mapWidget.map.map as MapboxMap
        offlineManager = OfflineManager.getInstance(mapWidget.context)
        this.mapWidget = mapWidget
        addEvent()
        for (event in componentEvents) {
            event.onMapAttached()
        }
    }

    /**
     * Setting these listeners replaces any click or drag listener already set on the same map.
     */
    fun addEvent() {
        mapWidget?.map?.setOnMapClickListener(onMapClickListener)
        mapWidget?.map?.setOnMarkerDragListener(onMarkerDragListener)
    }

    fun removeEvent() {
        mapWidget?.map?.setOnMapClickListener(null)
        mapWidget?.map?.setOnMarkerDragListener(null)
    }

    /**
     * 地图点击事件
     */
    private val onMapClickListener: HEQMap.OnMapClickListener =
        object : HEQMap.OnMapClickListener {
            // A click does nothing once an area exists; clear must reset the polygon before a new
            // area can be placed.
            override fun onMapClick(latLng: HEQLatLng?) {
                if (null == readyToDownloadPolygon) {
                    if (null == latLng) {
                        return
                    }
                    // Each edge is the click point plus or minus defaultPadding, clamped to the
                    // valid range. A click at latitude 89.95 gives a top of 90.05, which is
                    // clamped to 90.0, so the square is cut short near the poles and at the
                    // antimeridian.
                    var leftLng = latLng.longitude - defaultPadding//Y经度
                    if (leftLng < -180) {
                        leftLng = -180.0
                    }
                    var leftLat = latLng.latitude + defaultPadding//X纬度
                    if (leftLat > 90) {
                        leftLat = 90.0
                    }
                    var rightLng = latLng.longitude + defaultPadding//Y经度
                    if (rightLng > 180) {
                        rightLng = 180.0
                    }
                    var rightLat = latLng.latitude - defaultPadding//X纬度
                    if (rightLat < -90) {
                        rightLat = -90.0
                    }
                    centerPoint = latLng
                    val polygon = HEQPolygonOptions()
                    // Top corners share leftLat and bottom corners share rightLat, which keeps the
                    // shape an axis-aligned rectangle.
                    leftTopPoint = HEQLatLng(leftLat, leftLng)
                    rightTopPoint = HEQLatLng(leftLat, rightLng)
                    rightBottom = HEQLatLng(rightLat, rightLng)
                    leftBottom = HEQLatLng(rightLat, leftLng)
                    polygon.add(leftTopPoint)
                    polygon.add(rightTopPoint)
                    polygon.add(rightBottom)
                    polygon.add(leftBottom)
                    polygon.fillColor(readyToDownloadColor)
                    readyToDownloadPolygon = mapWidget?.map?.addPolygon(polygon)
                    leftTopMarker = drawHandle(leftTopPoint)	//绘制左上角扩展点
                    //绘制图中心扩展点
                    centerMarker = drawHandle(centerPoint, bitmapCenter)
                }
            }
        }

    /**
     * 地图标注拖动事件
     */
    private val onMarkerDragListener: HEQMap.OnMarkerDragListener =
        object : HEQMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: HEQMarker?) {
                if (null == marker) {
                    return
                }
                dragStartPosition = marker.position
                // Records which handle is being dragged so that onMarkerDragEnd knows how to move
                // the corners; any other marker yields -1.
                pointIndex = when (marker.id) {
                    leftTopMarker?.id -> {
                        0
                    }
                    centerMarker?.id -> {
                        1
                    }
                    else -> {
                        -1
                    }
                }
            }

            // Both branches do the same thing, since the handle type only matters when the offset
            // is applied at drag end.
            override fun onMarkerDrag(marker: HEQMarker?) {
                if (null == marker) {
                    return
                }
                //改变的偏移量
                if (pointIndex == 0) {
                    dragStartPosition?.let {
                        offsetLatitude = marker.position.latitude - it.latitude
                        offsetLongitude = marker.position.longitude - it.longitude
                    }
                } else if (pointIndex == 1) {
                    dragStartPosition?.let {
                        offsetLatitude = marker.position.latitude - it.latitude
                        offsetLongitude = marker.position.longitude - it.longitude
                    }
                }
            }

            override fun onMarkerDragEnd(marker: HEQMarker?) {
                if (null == marker) {
                    return
                }
                // The left-top corner moves by the offset and every other corner moves by the
                // mirrored amount, so the center stays fixed. With center (30,120) and padding
                // 0.1, dragging the corner by (+0.05,-0.05) gives left-top (30.15,119.85),
                // right-top (30.15,120.05), right-bottom (29.95,120.05) and left-bottom
                // (29.95,119.85).
                if (pointIndex == 0) {
                    leftTopPoint?.latitude = leftTopPoint!!.latitude + offsetLatitude
                    leftTopPoint?.longitude = leftTopPoint!!.longitude + offsetLongitude
                    rightTopPoint?.latitude = rightTopPoint!!.latitude + offsetLatitude
                    rightTopPoint?.longitude = rightTopPoint!!.longitude - offsetLongitude
                    rightBottom?.latitude = rightBottom!!.latitude - offsetLatitude
                    rightBottom?.longitude = rightBottom!!.longitude - offsetLongitude
                    leftBottom?.latitude = leftBottom!!.latitude - offsetLatitude
                    leftBottom?.longitude = leftBottom!!.longitude + offsetLongitude
                } else if (pointIndex == 1) {
                    centerPoint?.latitude = centerPoint!!.latitude + offsetLatitude
                    centerPoint?.longitude = centerPoint!!.longitude + offsetLongitude

                    leftTopPoint?.latitude = leftTopPoint!!.latitude + offsetLatitude
                    leftTopPoint?.longitude = leftTopPoint!!.longitude + offsetLongitude
                    rightTopPoint?.latitude = rightTopPoint!!.latitude + offsetLatitude
                    rightTopPoint?.longitude = rightTopPoint!!.longitude + offsetLongitude
                    rightBottom?.latitude = rightBottom!!.latitude + offsetLatitude
                    rightBottom?.longitude = rightBottom!!.longitude + offsetLongitude
                    leftBottom?.latitude = leftBottom!!.latitude + offsetLatitude
                    leftBottom?.longitude = leftBottom!!.longitude + offsetLongitude
                }
                // Runs even when pointIndex is -1; the handles are recreated, so their old marker
                // objects are discarded.
                redraw()
            }
        }

    /**
     * Removes the overlays and resets the references, so the next map click can create a fresh
     * area.
     */
    fun clear() {
        readyToDownloadPolygon?.remove()
        leftTopMarker?.remove()
        centerMarker?.remove()
        centerMarker = null
        leftTopMarker = null
        readyToDownloadPolygon = null
        leftTopPoint = null
        rightTopPoint = null
        rightBottom = null
        leftBottom = null
    }

    /**
     * 重新绘制下载区域覆盖物
     */
    private fun redraw() {
        // Old overlays are removed first, so each redraw leaves exactly one polygon and one of
        // each handle on the map.
        readyToDownloadPolygon?.remove()
        leftTopMarker?.remove()
        centerMarker?.remove()
        val polygon = HEQPolygonOptions()
        polygon.add(leftTopPoint)
        polygon.add(rightTopPoint)
        polygon.add(rightBottom)
        polygon.add(leftBottom)
        // The polygon uses zIndex 2 and the handles use 7, which keeps the handles drawn above the
        // filled area.
        polygon.zIndex(2f)
        polygon.fillColor(readyToDownloadColor)
        readyToDownloadPolygon = mapWidget?.map?.addPolygon(polygon)
        leftTopMarker = drawHandle(leftTopPoint)
        centerMarker = drawHandle(centerPoint, bitmapCenter)
    }

    /**
     * 绘制标注
     */
    private fun drawHandle(
        position: HEQLatLng?,
        bitmapDescriptor: HEQBitmapDescriptor? = bitmapExpand
    ): HEQMarker? {
        // Returns null when there is no point, and also when no widget is attached, because of the
        // safe calls below.
        if (null == position) {
            return null
        }
        val options = HEQMarkerOptions()
        options.position(position)
        options.draggable(true)
        options.zIndex(7)
        options.icon(bitmapDescriptor)
        // A centered anchor places the icon's middle on the corner or center point rather than its
        // bottom edge.
        options.anchor(0.5f, 0.5f)
        return mapWidget?.map?.addMarker(options)
    }

    /**
     * Only removes the listeners and notifies subscribers; any polygon and handles already drawn
     * stay on the map.
     */
    override fun detachMapWidget() {
        removeEvent()
        mapWidget = null
        for (event in componentEvents) {
            event.onMapDetached()
        }
    }

    /*ComponentEvent*/
    private var componentEvents: MutableList<IMapComponent.ComponentEvent> = ArrayList()
    /**
     * Duplicates are ignored. A subscriber added while a widget is attached gets onMapAttached
     * right away, so late subscribers see the same state as early ones.
     */
    override fun addComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
        if (componentEvents.contains(componentEvent)) {
            return
        }
        if (null != mapWidget) {
            componentEvent.onMapAttached()
        }
        componentEvents.add(componentEvent)
    }

    override fun removeComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
        componentEvents.remove(componentEvent)
    }

    /**
     * Uses only the left-top and right-bottom corners, since together they span the rectangle.
     * Returns null while no area has been drawn.
     */
    fun getDownloadRegion(): LatLngBounds? {
        val leftLat = leftTopPoint?.latitude ?: return null
        val leftLng = leftTopPoint?.longitude ?: return null
        val rightLat = rightBottom?.latitude ?: return null
        val rightLng = rightBottom?.longitude ?: return null
        val builder = LatLngBounds.Builder()
        builder.include(LatLng(leftLat, leftLng))
        builder.include(LatLng(rightLat, rightLng))
        return builder.build()
    }

}
