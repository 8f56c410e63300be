/*
 * Draws no-fly and limited-flight zones as filled polygons over the visible part of the map and
 * keeps them in step with the camera. Camera changes from the map listener go into a processor,
 * are throttled, and each one that passes cancels any pending search and starts `updateNoFlyZone`.
 * The repository finds zones in the screen's corner box, and the result clears the drawn polygons
 * and redraws limit zones first, then no-fly zones. Call `attachMapWidget` or `attachMap` before
 * use and `detachMapWidget` when the view is destroyed; the shared polygon list and the search
 * handle are touched only on the main thread.
 */
package com.galsatro.mapkit.noFlyZone

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.IMapComponent.ComponentEvent
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.callback.OnCameraChangeListener
import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolygon
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolygonOptions
import com.galsatro.mapkit.noFlyZone.data.NoFlyZoneEntity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 禁飞区模块，
 * !!usage!!
 * 使用前：
 *  1.必须保证地图可以拖动，缩放
 * 视图销毁时，必须执行detachMapWidget
 */
class NoFlyZone : IMapComponent {
    private val TAG = NoFlyZone::class.simpleName
    private var mapWidget: MapWidget? = null
    /**
     * Parsed as #AARRGGBB, so both fills are translucent: alpha 0x5f over red for no-fly zones and
     * 0x3f over dark grey for limit zones.
     */
    private val noFlyFillColor = Color.parseColor("#5fff0000")//禁飞区域颜色
    private val limitFillColor = Color.parseColor("#3f222222")//限飞区域颜色
    /**
     * Holds the polygons of both zone types drawn in the current pass; it is emptied before each
     * redraw and is the only set `hadSamePolygon` searches.
     */
    private val noFlyPolygonList = ArrayList<HEQPolygon>() //已经绘制的禁限飞区域
    private var cameraPositionDisposable: Disposable? = null
    private var disposable: Disposable? = null
    private val cameraPositionProcessor = PublishProcessor.create<HEQCameraPosition>()
    /**
     * throttleFirst passes the first camera position and drops any other inside the next 2000 ms:
     * changes at 0, 500 and 2100 ms deliver only 0 and 2100. Results are observed on the main
     * thread, where the polygons are changed.
     */
    private val cameraPositionFlowable: Flowable<HEQCameraPosition> = cameraPositionProcessor
        .throttleFirst(2000, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    private val noFlyZoneRepository = NoFlyZoneRepository()
    /**
     * Feeds every camera change into the processor; throttling happens downstream.
     */
    private val cameraChangeListener = OnCameraChangeListener {
        cameraPositionProcessor.onNext(it)
    }
    private var componentEvents = mutableListOf<ComponentEvent>()

    /**
     * Filled from the display metrics at attach time; used as the bottom-right screen corner of
     * the query box.
     */
    private var width = 0
    private var height = 0

    /**
     * Refuses a second attach while a widget is set, and unlike `attachMapWidget` does not notify
     * the registered component events.
     */
    fun attachMap(mapWidget: MapWidget) {
        if (this.mapWidget != null) {
            Log.e(TAG, "attachMap: Map has Attached")
            return
        }
        this.mapWidget = mapWidget
        mapWidget.map?.setOnCameraChangeListener(cameraChangeListener)
        width = getWidth(mapWidget.context)
        height = getHeight(mapWidget.context)

        cameraPositionDisposable = cameraPositionFlowable
            .doOnError { }
            .subscribe {
                // Cancels the previous search so its late result cannot redraw zones for an old
                // camera position.
                disposable?.dispose()
                updateNoFlyZone(it)
            }
    }

    /**
     * Reads the size of the whole default display, not of the map widget's view.
     */
    private fun getWidth(mContext: Context): Int {
        val display = DisplayMetrics()
        (mContext.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            .getMetrics(display)
        return display.widthPixels
    }

    private fun getHeight(mContext: Context): Int {
        val display = DisplayMetrics()
        (mContext.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            .getMetrics(display)
        return display.heightPixels
    }

    @SuppressLint("CheckResult")
    private fun updateNoFlyZone(cameraPosition: HEQCameraPosition) {
        try {
            // With no widget or map attached there is nothing to project, so the update is
            // skipped.
            val projection = mapWidget?.map?.projection ?: return
            // At zoom 8 or less every drawn polygon is removed and no search is made.
            if (cameraPosition.zoom <= 8) {//缩放级别在8以下，清除所有
                Handler(Looper.getMainLooper()).post {
                    noFlyPolygonList.forEach {
                        it.remove()
                    }
                    noFlyPolygonList.clear()
                }
                return
            }

            // Screen corners (0,0) and (width,height) are turned into map coordinates to bound the
            // search.
            val startPoint = projection.fromScreenLocation(Point(0, 0)) //视野内左上角坐标
            val stopPoint = projection.fromScreenLocation(Point(width, height))//视野内右下角坐标
            // The handle is kept so the next accepted camera change can dispose this search.
            disposable = noFlyZoneRepository.searchNoFlyZone(startPoint, stopPoint)
                .doOnError {

                }
                .subscribe {
                    // 类型7为限飞区，类型2为禁飞区
                    val limitList = it.filter { entity -> entity.type == 7 }
                    val  noFlyList = it.filter { entity -> entity.type == 2 }
                    noFlyPolygonList.forEach {
                        it.remove()
                    }
                    noFlyPolygonList.clear()

                    // Limit zones go first. A no-fly zone whose vertices all lie on a zone
                    // already drawn reuses that polygon and keeps its colour.
                    drawLimitZone(limitList)
                    // Drawn after the limit zones, so a no-fly zone can match a limit polygon
                    // drawn earlier in this same pass.
                    drawNoFlyZone(noFlyList)

                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 绘制飞行禁区
     */
    private fun drawNoFlyZone(noFlyList:List<NoFlyZoneEntity>){
        noFlyList.forEach noFlyList@{ entity ->
            val heqPolygon = hadSamePolygon(entity.latLngList)
            // A matching polygon is made visible instead of adding a duplicate.
            if (heqPolygon != null) {
                heqPolygon.setVisible(true)//隐藏状态转成显示
                return@noFlyList
            }
            val options = HEQPolygonOptions()
            options.fillColor(noFlyFillColor)
            options.addAll(entity.latLngList)
            // If the map is gone, this returns from the whole method, so later zones in the list
            // are not drawn.
            val polygon = mapWidget?.map?.addPolygon(options) ?: return
            noFlyPolygonList.add(polygon)
        }
    }

    /**
     * 判断已显示的禁限飞区域里是否有相同的
     */
    private fun hadSamePolygon(srcList: List<HEQLatLng>): HEQPolygon? {
        // A match needs every vertex of the source list to be on the drawn polygon.
        noFlyPolygonList.forEach { polygon ->
            if (srcList.isNotEmpty() && srcList.all { latLng -> polygon.points.any { point -> point == latLng } }) {
                // Matches when each source vertex equals some point of this polygon, in any order;
                // extra polygon points are allowed, so a zone given by three of a square's four
                // corners matches the square. An empty source list never matches.
                return polygon
            }
        }
        return null
    }

    /**
     * 绘制限飞区
     */
    private fun drawLimitZone(limitList:List<NoFlyZoneEntity>){
        limitList.forEach noFlyList@{ entity ->
            val heqPolygon = hadSamePolygon(entity.latLngList)
            if (heqPolygon != null) {
                heqPolygon.setVisible(true)//隐藏状态转成显示
                return@noFlyList
            }
            val options = HEQPolygonOptions()
            options.fillColor(limitFillColor)
            options.addAll(entity.latLngList)
            // Same as the no-fly path: a missing map ends the method for all remaining limit
            // zones.
            val polygon = mapWidget?.map?.addPolygon(options) ?: return
            noFlyPolygonList.add(polygon)
        }
    }

    /**
     * Also notifies every registered component event, then subscribes to camera changes.
     */
    override fun attachMapWidget(mapWidget: MapWidget) {
        this.mapWidget = mapWidget
        this.mapWidget?.map?.setOnCameraChangeListener(cameraChangeListener)
        componentEvents.forEach {
            it.onMapAttached()
        }
        width = getWidth(mapWidget.context)
        height = getHeight(mapWidget.context)

        cameraPositionDisposable = cameraPositionFlowable
            .doOnError { it.printStackTrace() }
            .subscribe {
                disposable?.dispose()
                updateNoFlyZone(it)
            }

    }

    /**
     * Stops camera events and disposes the camera subscription; the component can be attached
     * again later.
     */
    override fun detachMapWidget() {
        this.mapWidget?.map?.removeOnCameraChangeListener(cameraChangeListener)
        mapWidget = null
        componentEvents.forEach {
            it.onMapDetached()
        }
        cameraPositionDisposable?.dispose()
    }

    /**
     * A listener already in the list is ignored; a new one is told at once if a map is already
     * attached, so it does not miss the attach event.
     */
    override fun addComponentEvent(componentEvent: ComponentEvent) {
        if (componentEvents.contains(componentEvent)) {
            return
        }
        if (mapWidget != null) {
            componentEvent.onMapAttached()
        }
        componentEvents.add(componentEvent)
    }

    override fun removeComponentEvent(componentEvent: ComponentEvent) {
        componentEvents.remove(componentEvent)
    }


}
