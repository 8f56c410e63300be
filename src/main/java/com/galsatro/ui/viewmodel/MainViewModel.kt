/*
 * Tracks screen state as LiveData and flags whether the aircraft is inside a no-fly zone.
 * registerEvent subscribes to flight status: on STATE_ACTIVE it loads no-fly zones around the home
 * position and starts sampling aircraft position; on any other status it stops sampling and moves
 * an executing mission back to editing. Zones are turned into WKT polygons, parsed into JTS
 * geometries, and kept in a shared list that is rebuilt on the main thread and read from the
 * position stream, so both sides lock it. Nothing is checked until registerEvent is called, and
 * onDestroy disposes every subscription.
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

class MainViewModel : BaseViewModel() {
    enum class SubPageState {
        Manual, MissionEdit, MissionExecuting
    }
    private var flightStatusDisposable: Disposable? = null
    private var noFlyZoneDisposable: Disposable? = null
    /**
     * Non-null only while position sampling is running, and reset to null by stopCheckNoFly.
     */
    private var checkIsInNFZDispose: Disposable? = null
    val pageMainState = MutableLiveData<Int>()
    val pageSubState = MutableLiveData<SubPageState>()
    val fpvMax = MutableLiveData(false)
    val clearScreen = MutableLiveData<Boolean>()

    private val noFlyZoneRepository = NoFlyZoneRepository()
    private val currentNoFlyZoneList = mutableListOf<NoFlyZoneEntity>()
    private val currentNoFlyGeometryList = mutableListOf<Geometry>()
    val isInNFZ = MutableLiveData<Boolean>(false)

    fun registerEvent() {
        flightStatusDisposable =
            HEQSDKModel.instance.flightStatusFlowable.doOnError { it.printStackTrace() }.subscribe {
                when (it) {
                    FlightStatus.STATE_ACTIVE -> {
                        updateNoFly()
                        startCheckNoFly()
                    }

                    else -> {
                        // The same non-active branch also covers the case where no mission is
                        // executing, so the page state changes only when the main state is 1 and
                        // the sub state is MissionExecuting. postValue allows the update from
                        // whatever thread emits the status.
                        if (pageMainState.value == 1 && pageSubState.value == SubPageState.MissionExecuting) {
                            pageSubState.postValue(SubPageState.MissionEdit)
                        }
                        stopCheckNoFly()
                    }
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopCheckNoFly()
        noFlyZoneDisposable?.dispose()
        flightStatusDisposable?.dispose()
    }

    private fun updateNoFly() {
        // Disposing the earlier search first stops a late result from an earlier activation from
        // replacing the zone list.
        noFlyZoneDisposable?.dispose()
        noFlyZoneDisposable = null
        val homeHEQPosition =
            HEQSDKManager.instance.flightController.flightData.homeHEQPosition
        // Home position coordinates are scaled by 1e7
        val center = HEQLatLng(homeHEQPosition.lat / 1e7, homeHEQPosition.lng / 1e7)
        // Results arrive on the main thread. Zones whose polygon string fails to parse give null
        // and are skipped, so the geometry list can hold fewer entries than the zone list.
        noFlyZoneDisposable =
            noFlyZoneRepository
                .searchNoFlyZoneByRadius(center, 50f)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {}
                .subscribe { it ->
                    currentNoFlyZoneList.clear()
                    currentNoFlyZoneList.addAll(it)
                    synchronized(currentNoFlyGeometryList) {
                        currentNoFlyGeometryList.clear()
                        currentNoFlyZoneList.forEach { zone ->
                            createGeometry(noFly2String(zone))?.let {
                                currentNoFlyGeometryList.add(it)
                            }
                        }
                    }
            }
    }

    private fun stopCheckNoFly() {
        checkIsInNFZDispose?.dispose()
        checkIsInNFZDispose = null
    }

    private fun startCheckNoFly() {
        // Stopping first keeps repeated STATE_ACTIVE events from stacking several position
        // subscriptions.
        stopCheckNoFly()
        // throttleFirst passes the first position in each 3-second window, so containment is
        // tested at most once per window. The point is written longitude first, matching the
        // vertex order in noFly2String.
        checkIsInNFZDispose =
            HEQSDKModel.instance.aircraftPositionFlowable
                .throttleFirst(3, TimeUnit.SECONDS)
                .concatMap { latLng ->
                    val geometry =
                        createGeometry(
                            "POINT(${latLng.longitude} ${latLng.latitude})",
                        ) ?: return@concatMap Flowable.just(false)
                    // Returning true from inside any jumps straight out of concatMap. If no
                    // geometry contains the point, or the list is empty, control falls through to
                    // false.
                    synchronized(currentNoFlyGeometryList) {
                        currentNoFlyGeometryList.any {
                            if (it.contains(geometry)) {
                                return@concatMap Flowable.just(true)
                            }
                            false
                        }
                    }
                    return@concatMap Flowable.just(false)
                }.doOnError {}
                .subscribe {
                    isInNFZ.postValue(it)
                }
    }

    /**
     * Writes each vertex as "lon lat" and repeats the first vertex to close the ring. For example,
     * vertices A, B, C give POLYGON((A, B, C, A)).
     */
    private fun noFly2String(noFlyZoneEntity: NoFlyZoneEntity): String {
        if (noFlyZoneEntity.latLngList.isEmpty()) {
            return ""
        }
        val builder = StringBuilder()
        builder.append("POLYGON((")
        noFlyZoneEntity.latLngList.forEach {
            builder.append("${it.longitude} ${it.latitude}, ")
        }
        builder.append("${noFlyZoneEntity.latLngList[0].longitude} ${noFlyZoneEntity.latLngList[0].latitude}))")
        return builder.toString()
    }

    /**
     * Parse errors are printed and mapped to null, so callers can skip bad input instead of
     * failing the stream.
     */
    private fun createGeometry(wkt: String): Geometry? {
        val wktReader = WKTReader()
        return try {
            wktReader.read(wkt)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }
}
