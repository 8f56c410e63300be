/*
 * Records each flight in a local database. Status updates from the flight controller go into a
 * processor; a subscriber compares each status with the previous one. A standby-to-active change
 * inserts an overview row and starts a one-second loop that stores a telemetry row and updates
 * that overview's time, maximum altitude and distance. An active-to-standby change stops the loop.
 * init() must run first, and the flight number, running totals and reused log entity are shared
 * between the status subscriber and the loop, both on SchedulerProvider.customThread().
 */
package com.galsatro.drone.log

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.listeners.ValueChangeListener
import com.galsatro.drone.log.database.FlightDataBase
import com.galsatro.drone.log.database.FlightDataLogDao
import com.galsatro.drone.log.database.FlightDataLogEntity
import com.galsatro.drone.log.database.FlightOverviewDao
import com.galsatro.drone.log.database.FlightOverviewEntity
import com.galsatro.drone.utils.CoordinateUtil
import com.galsatro.drone.utils.SecureRandomCodeGenerator
import com.galsatro.drone.utils.rxjava.SchedulerProvider
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import kotlin.math.max

class FlightDataBaseManager {

    /**
     * A hot processor: statuses pushed before initListener subscribes are lost.
     */
    private val flightStatusProcessor = PublishProcessor.create<FlightStatus>()
    val flightModeFlowable: Flowable<FlightStatus>

    private val flightDataDao: FlightDataLogDao = FlightDataBase.getDatabase().flightDataLogDao()
    private val flightOverviewDao: FlightOverviewDao = FlightDataBase.getDatabase().flightOverviewDao()

    private var flightModeDisposable: Disposable? = null
    private var save2SQLDisposable: Disposable? = null

    /**
     * One entity is refilled and handed to insertLog on every tick instead of being allocated
     * anew.
     */
    private val flightDataLogEntity = FlightDataLogEntity()
    /**
     * Id of the current flight's overview row, or 0 before any take-off. It tags every log row and
     * selects the overview row to update.
     */
    private var currentFlightNumber = 0
    /**
     * Set to UNKNOWN in init, so if the first status seen is ACTIVE, for example when the app
     * starts mid-flight, no record is started until the drone passes through STANDBY again.
     */
    private var lastStatus: FlightStatus? = null
    /**
     * A latitude or longitude of 0.0 means there is no previous point, so no distance is added.
     */
    private var lastLocation = LocationCoordinate2D(0.0, 0.0)
    private var distance = 0.0
    private var maxAltitude = 0f

    init {
        lastStatus = FlightStatus.UNKNOWN
        // Repeats are dropped, then only the latest status in each 100 ms window is passed on, so
        // a status replaced within one window never reaches the subscriber. Errors are only
        // printed.
        flightModeFlowable = flightStatusProcessor
            .distinctUntilChanged()
            .subscribeOn(SchedulerProvider.customThread())
            .throttleLast(100, TimeUnit.MILLISECONDS)
            .observeOn(SchedulerProvider.customThread())
            .doOnError { throwable: Throwable -> throwable.printStackTrace() }
    }

    /**
     * Call once: each call adds another status listener and another subscription.
     */
    fun init() {
        initListener()
    }

    private fun initListener() {
        HEQSDKManager.instance.flightController
            .addFlightStatusCall(object : ValueChangeListener<FlightStatus> {
                override fun onChange(value: FlightStatus) {
                    flightStatusProcessor.onNext(value)
                }
            })
        flightModeDisposable = flightModeFlowable
            .subscribe { flightStatus: FlightStatus ->
                // Take-off starts a new flight record; landing stops the periodic logging
                if (lastStatus == FlightStatus.STATE_STANDBY
                    && flightStatus == FlightStatus.STATE_ACTIVE
                ) {
                    val snapshot = HEQSDKManager.instance.flightController.flightData
                    val entity = FlightOverviewEntity().apply {
                        model = HEQSDKManager.instance.model
                        droneSN = "A123456789"
                        takeOffTime = System.currentTimeMillis()
                        lastUpdateTime = System.currentTimeMillis()
                        registerId = "B123456789"
                        takeOffLatitude = snapshot.flightHEQPosition.lat
                        takeOffLongitude = snapshot.flightHEQPosition.lng
                        orderId = SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + SecureRandomCodeGenerator.generateSecureRandomCode()
                    }
                    flightOverviewDao.insertOverview(entity)
                    // The flight number is read back as the id of the last overview row, or 0 when
                    // none is returned.
                    val lastOverview = flightOverviewDao.queryOverviewLast()
                    currentFlightNumber = (lastOverview?.id ?: 0)
                    startSave()
                } else if (lastStatus == FlightStatus.STATE_ACTIVE && flightStatus == FlightStatus.STATE_STANDBY) {
                    // Stops sampling only; the overview row keeps the values from the last tick.
                    save2SQLDisposable?.dispose()
                    save2SQLDisposable = null
                }
                lastStatus = flightStatus
            }
    }

    /**
     * Before the first take-off in this run, this queries flight number 0.
     */
    fun queryLastLog(): FlightDataLogEntity? {
        return flightDataDao.queryLastLog(currentFlightNumber)
    }

    fun queryFirstUnReportLog(): FlightDataLogEntity? {
        return flightDataDao.queryFirstUnreportedLog()
    }

    private fun startSave() {
        // Disposing any running loop first keeps a second take-off from running two loops at once.
        save2SQLDisposable?.dispose()
        save2SQLDisposable = null
        distance = 0.0
        maxAltitude = 0f
        lastLocation = LocationCoordinate2D(0.0, 0.0)
        // The first tick comes 1000 ms after the start and then one every second.
        save2SQLDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(SchedulerProvider.customThread())
            .observeOn(SchedulerProvider.customThread())
            .subscribe {
                val snapshot = HEQSDKManager.instance.flightController.flightData
                val isConnected = HEQSDKManager.instance.flightController.isConnected
                val controller = HEQSDKManager.instance.remoteController
                val cur = System.currentTimeMillis()
                flightDataLogEntity.apply {
                    isConnect = isConnected
                    flightNumber = currentFlightNumber
                    vSpeed = snapshot.flightParam.vz
                    flightStatus = snapshot.flightStatus
                    droneYaw = snapshot.flightParam.yaw
                    gpsFixType = snapshot.satelliteParam.fixType
                    satelliteCount = snapshot.satelliteParam.count
                    droneLatitude = snapshot.flightHEQPosition.lat
                    droneLongitude = snapshot.flightHEQPosition.lng
                    droneAltitude = snapshot.flightParam.altitude
                    flightMode = snapshot.flightMode
                    droneGroundSpeed = snapshot.flightParam.groundSpeed
                    airSpeed = snapshot.flightParam.airSpeed
                    batteryRemaining = snapshot.flightParam.batteryRemaining
                    batteryVoltage = snapshot.flightParam.voltageBattery
                    droneRoll = snapshot.flightParam.roll
                    dronePitch = snapshot.flightParam.pitch
                    timestamp = cur
                    // Remote controller degrees are scaled to integers like the drone position:
                    // 22.5431234 becomes 225431234.
                    rcLatitude = (controller.getRCLocation().latitude * 1e7).toInt()
                    rcLongitude = (controller.getRCLocation().longitude * 1e7).toInt()
                    rcAltitude = controller.getRCLocation().altitude.toFloat()
                }

                // Positions are stored as degrees * 1e7; only accumulate once both points are valid
                if (snapshot.flightHEQPosition.lat != 0 && snapshot.flightHEQPosition.lng != 0 && lastLocation.latitude != 0.0 && lastLocation.longitude != 0.0) {
                    distance += CoordinateUtil.calculateLineDistance(
                        lastLocation,
                        LocationCoordinate2D(
                            snapshot.flightHEQPosition.lat / 1e7,
                            snapshot.flightHEQPosition.lng / 1e7
                        )
                    )
                }
                // Starts from 0, so negative altitudes never lower the recorded maximum.
                maxAltitude = max(maxAltitude, snapshot.flightParam.altitude.toFloat())
                // Both totals are cut down to whole numbers by toInt, so 123.9 is stored as 123.
                flightOverviewDao.updateLog(
                    currentFlightNumber,
                    cur,
                    maxAltitude.toInt(),
                    distance.toInt()
                )
                flightDataDao.insertLog(flightDataLogEntity)
                // Updated even when the drone position is 0, which resets the marker so no leg is
                // added across a gap in the fix.
                lastLocation.latitude = snapshot.flightHEQPosition.lat / 1e7
                lastLocation.longitude = snapshot.flightHEQPosition.lng / 1e7
            }
    }

    fun exportFlightLog(logPath: String, flightNumber: Int) {

    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so only one manager is built. Building it
         * opens the DAOs and the flowable, but nothing subscribes until init().
         */
        private val manager: FlightDataBaseManager by lazy {
            FlightDataBaseManager()
        }

        fun getInstance(): FlightDataBaseManager {
            return manager
        }
    }

}
