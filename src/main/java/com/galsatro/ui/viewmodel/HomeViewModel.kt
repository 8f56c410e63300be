/*
 * Holds the home screen's page state and camera capability flags, and tracks whether the aircraft
 * is inside a no-fly zone. Once registerEvent is called, each ACTIVE flight status searches for
 * zones around the home point and starts polling the aircraft position. Every other status stops
 * the polling. Zones become JTS polygons through WKT text. A throttled position stream tests the
 * aircraft against them and posts the answer to isInNFZ. The polygon list is shared between the
 * zone query and the position check and is locked on itself, and onDestroy ends every subscription
 * the class holds.
 */
package com.galsatro.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.noFlyZone.NoFlyZoneRepository
import com.galsatro.mapkit.noFlyZone.data.NoFlyZoneEntity
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.calvafen.mvvmlazy.base.BaseViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.io.ParseException
import org.locationtech.jts.io.WKTReader
import java.util.concurrent.TimeUnit

class HomeViewModel : BaseViewModel() {

    // 页面类型
    enum class SubPageState {
        Manual,
        MissionEdit,
        MissionExecuting
    }

    /**
     * In this class, only the value 1 is tested, together with MissionExecuting, in registerEvent.
     */
    val pageMainState = MutableLiveData<Int>()

    val pageSubState = MutableLiveData<SubPageState>()

    val fpvMax = MutableLiveData(false)

    val cameraSupportLaserMeasure = MutableLiveData(false)
    val cameraEnableLaserMeasure = MutableLiveData(false)
    val cameraSupportTemp = MutableLiveData(false)
    val cameraSupportZoom = MutableLiveData(false)
    val cameraSupportLive = MutableLiveData(false)

    private var flightStatusDisposable: Disposable? = null
    private var noFlyZoneDisposable: Disposable? = null
    private var checkIsInNFZDispose: Disposable? = null

    fun registerEvent() {
        // Keeps one flight status subscription. ACTIVE reloads the zones and restarts the position
        // check, and any other status stops the check.
        flightStatusDisposable = HEQSDKModel.getInstance().flightStatusFlowable
            .doOnError { it.printStackTrace() }
            .subscribe { t ->
                run {
                    when (t) {
                        FlightStatus.STATE_ACTIVE -> {
                            updateNoFly()
                            startCheckNoFly()
                        }

                        else -> {
                            // If the aircraft leaves ACTIVE while a mission is executing, the
                            // sub-page falls back to MissionEdit. postValue is used because the
                            // emission may arrive off the main thread.
                            if (pageMainState.value == 1 && pageSubState.value == SubPageState.MissionExecuting) {
                                pageSubState.postValue(SubPageState.MissionEdit)
                            }
                            stopCheckNoFly()
                        }
                    }
                }
            }
    }

    /**
     * Stops the position check first, then disposes the zone query and the flight status
     * subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopCheckNoFly()
        noFlyZoneDisposable?.dispose()
        flightStatusDisposable?.dispose()
    }

    // region 禁飞区

    val minIndex = 10
    var maxIndex = 0
        private set
    private val noFlyZoneRepository = NoFlyZoneRepository()
    private val currentNoFlyZoneList = mutableListOf<NoFlyZoneEntity>()
    /**
     * Parsed polygons, refilled by the zone query and read by the position check. Both lock on
     * this list.
     */
    private val currentNoFlyGeometryList = mutableListOf<Geometry>()
    /**
     * True while the last sampled aircraft position lies inside any loaded zone polygon.
     */
    val isInNFZ = MutableLiveData(false)

    private fun updateNoFly() {
        // Disposing the earlier query keeps a slower old result from replacing the zones for the
        // new home point.
        noFlyZoneDisposable?.dispose()
        noFlyZoneDisposable = null
        val currentHomeLocation = HEQSDKManager.getInstance().flightController.flightData.homeHEQPosition
        // Home coordinates are stored as degrees scaled by 1e7, so a lat of 315000000 becomes
        // 31.5.
        val currentHomePoint = HEQLatLng(
            (currentHomeLocation.lat.toDouble() / 1e7),
            (currentHomeLocation.lng.toDouble() / 1e7),
        )
        // Results are handled on the main thread. The entity list is cleared and refilled with
        // each result, so it holds only the latest search.
        noFlyZoneDisposable = noFlyZoneRepository.searchNoFlyZoneByRadius(currentHomePoint, 50f)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { }
            .subscribe { t ->
                // 区域内禁飞区
                currentNoFlyZoneList.clear()
                currentNoFlyZoneList.addAll(t)
                synchronized(currentNoFlyGeometryList) {
                    currentNoFlyGeometryList.clear()
                    // An entity whose string cannot be parsed yields null and is skipped, so the
                    // geometry list may be shorter than the entity list.
                    currentNoFlyZoneList.forEach { noFlyZoneEntity: NoFlyZoneEntity ->
                        currentNoFlyGeometryList.add(createGeometry(noFly2String(noFlyZoneEntity)) ?: return@forEach)
                    }
                }
            }
    }

    private fun stopCheckNoFly() {
        checkIsInNFZDispose?.dispose()
        checkIsInNFZDispose = null
    }

    private fun startCheckNoFly() {
        stopCheckNoFly()
        // Keeps the first position in each 3000 ms window and drops the rest, so containment is
        // tested at most once per window.
        checkIsInNFZDispose = HEQSDKModel.getInstance().aircraftPositionFlowable
            .throttleFirst(3000L, TimeUnit.MILLISECONDS)
            .concatMap {
                // WKT puts x before y, so longitude comes first, matching the polygons built by
                // noFly2String.
                val singlePointWKT = "POINT(${it.longitude} ${it.latitude})"
                val singlePointGeometry = createGeometry(singlePointWKT) ?: return@concatMap Flowable.just(false)
                synchronized(currentNoFlyGeometryList) {
                    for (noFlyGeometry: Geometry in currentNoFlyGeometryList) {
                        // JTS contains is false for a point on the polygon's edge, so a position
                        // exactly on a boundary counts as outside.
                        if (noFlyGeometry.contains(singlePointGeometry)) {
                            return@concatMap Flowable.just(true)
                        } else {
                            continue
                        }
                    }
                }
                // Reached when the list is empty or no polygon contains the point.
                return@concatMap Flowable.just(false)
            }
            .doOnError { }
            .subscribe {
                // postValue is used because the position stream may emit off the main thread.
                isInNFZ.postValue(it)
            }
    }

    private fun noFly2String(noFlyZoneEntity: NoFlyZoneEntity): String {
        if (noFlyZoneEntity.latLngList.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        // Builds a single-ring WKT polygon with longitude first. For vertices A, B and C it gives
        // POLYGON((A, B, C, A)), because the ring must end on its first point to be closed.
        sb.append("POLYGON((")
        noFlyZoneEntity.latLngList.forEach {
            sb.append(it.longitude).append(" ").append(it.latitude).append(", ")
        }
        // 闭合
        sb.append(noFlyZoneEntity.latLngList[0].longitude).append(" ").append(noFlyZoneEntity.latLngList[0].latitude)
            .append("))")
        return sb.toString()
    }

    private fun createGeometry(pointWKT: String?): Geometry? {
        val wktReader = WKTReader()
        try {
            // Creates a new reader on each call. A ParseException is printed and turned into null,
            // which callers treat as no geometry.
            return wktReader.read(pointWKT)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }
    // endregion

}
