/*
 * Uploads the latest flight log as a signed binary remote ID packet each second after the flight
 * controller connects. init registers a connect listener: onConnect starts the publish chain and
 * onDisconnect disposes it. On each tick the client reads the last log, copies its fields into the
 * shared dataPacket, packs it, puts the signature into headersMap and posts the bytes through
 * IRIDService.ridData. A response with code 200 marks that log as reported in the database.
 * dataPacket, headersMap and flightData are reused on every tick, so only one chain may run at a
 * time.
 */
package com.galsatro.uom.remoteid

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.cloud.bean.BaseResponse
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.listeners.ConnectListener
import com.galsatro.drone.log.FlightDataBaseManager
import com.galsatro.drone.log.database.FlightDataBase
import com.galsatro.drone.log.database.FlightDataLogEntity
import com.galsatro.uom.SM3Util
import com.galsatro.uom.authentication.UOMRIDRetrofitClient
import com.galsatro.uom.authentication.service.IRIDService
import com.galsatro.uom.remoteid.bean.UOMRemoteIdPacket
import com.galsatro.uom.remoteid.enums.HorizontalAccuracy
import com.galsatro.uom.remoteid.enums.RCLocationType
import com.galsatro.uom.remoteid.enums.SpeedAccuracy
import com.galsatro.uom.remoteid.enums.SystemOperationStatus
import com.galsatro.uom.remoteid.enums.TimestampAccuracy
import com.galsatro.uom.remoteid.enums.UOMDroneType
import com.galsatro.uom.remoteid.enums.UOMSystemType
import com.galsatro.uom.remoteid.enums.VerticalAccuracy

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.bouncycastle.util.encoders.Hex

class RemoteIdClient {

    /**
     * Reused for every upload; each assignment below overwrites the value taken from the previous
     * log.
     */
    private val dataPacket = UOMRemoteIdPacket()

    /**
     * Request headers shared by all uploads; init is the only place that sets appId, and the other
     * headers are rewritten before each upload.
     */
    private val headersMap = mutableMapOf<String, Any>()

    private val authenticationService: IRIDService =
        UOMRIDRetrofitClient.getInstance().create(IRIDService::class.java)

    /**
     * Call this before the first upload so that the appId header exists.
     */
    fun init() {
        headersMap["appId"] = ""
        HEQSDKManager.getInstance().flightController.addConnectCall(object : ConnectListener {
            override fun onConnect(componentId: Int) {
                requestID()
            }

            // Dropping the subscription stops the ticks while no flight controller is linked; the
            // next connect starts a new chain.
            override fun onDisconnect() {
                publishDispose?.dispose()
                publishDispose = null
            }
        })
    }

    private var publishDispose: Disposable? = null

    /**
     * The first concatMap stage reads this log and the second marks it as reported, so both stages
     * depend on this field and must stay in this order.
     */
    private var flightData: FlightDataLogEntity? = null

    private fun requestID() {
        startRealTimePublish()
    }

    /**
     * Disposing any earlier subscription first means repeated connects never leave two chains
     * overwriting the shared packet and headers.
     */
    fun startRealTimePublish() {
        publishDispose?.dispose()
        publishDispose = null
        // interval fires at once and then every 1000 ms; concatMap waits for each upload to finish
        // before it handles the next tick.
        publishDispose = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .doOnError {

            }
            .retry()
            .concatMap {
                flightData = FlightDataBaseManager.getInstance().queryLastLog()
                // When there is no log yet, or the server has already accepted the latest log, the
                // tick becomes an error instead of an upload.
                if (flightData == null) {
                    return@concatMap Observable.error(Throwable(""))
                }
                if (flightData!!.uomReported) {
                    return@concatMap Observable.error(Throwable(""))
                }
                // 准备提交的数据

                dataPacket.payloadFirst.rcLocation = LocationCoordinate2D(
                    flightData!!.rcLatitude / 10000000.0,
                    flightData!!.rcLongitude / 10000000.0
                )
                // Remote controller height, system type, drone type, location type and both IDs
                // are fixed values here and are not read from the log.
                dataPacket.payloadFirst.rcHeight = 1.0
                dataPacket.payloadFirst.systemType = UOMSystemType.UNDEFINE
                dataPacket.payloadFirst.droneType = UOMDroneType.LIGHT
                dataPacket.payloadFirst.rcLocationType = RCLocationType.RC
                dataPacket.payloadFirst.uniquePID = ""
                dataPacket.payloadFirst.realNameID = ""
                // Logs store coordinates as degrees times 10^7, so 225431234 becomes 22.5431234;
                // the remote controller position above uses the same division.
                dataPacket.payloadSecond.droneLocation =
                    LocationCoordinate2D(
                        flightData!!.droneLatitude / 10000000.0, flightData!!.droneLongitude
                        / 10000000.0
                    )
                dataPacket.payloadSecond.droneYaw = flightData!!.droneYaw
                dataPacket.payloadSecond.groundSpeed = flightData!!.droneGroundSpeed
                dataPacket.payloadSecond.relativeHeight = flightData!!.droneAltitude
                dataPacket.payloadSecond.verticalSpeed = flightData!!.vSpeed.toFloat()
                // relativeHeight, groundElevation and height all take droneAltitude.
                dataPacket.payloadSecond.groundElevation = flightData!!.droneAltitude
                dataPacket.payloadSecond.height = flightData!!.droneAltitude
                // Only STATE_ACTIVE counts as flying; every other flight status is reported as on
                // the ground.
                dataPacket.payloadThird.systemOperationStatus =
                    if (flightData!!.flightStatus == FlightStatus.STATE_ACTIVE) {
                        SystemOperationStatus.FLYING
                    } else {
                        SystemOperationStatus.GROUND
                    }
                // eph and epv are divided by 100 before level matching, so 250 becomes 2.5; speed
                // accuracy always matches 1.
                dataPacket.payloadThird.horizontalAccuracy =
                    HorizontalAccuracy.matchLevel(flightData!!.eph / 100f)
                dataPacket.payloadThird.verticalAccuracy =
                    VerticalAccuracy.matchLevel(flightData!!.epv / 100f)
                dataPacket.payloadThird.speedAccuracy = SpeedAccuracy.matchLevel(1f)
                dataPacket.payloadThird.timestamp = flightData!!.timestamp
                dataPacket.payloadThird.timestampAccuracy = TimestampAccuracy.Level8

                // The packed bytes serve as the request body, and their hex string passed to
                // SM3Util.encrypt produces the sign header.
                val bs = dataPacket.pack()
                val s = SM3Util.encrypt(Hex.toHexString(bs), "")
                headersMap["sign"] = s
                headersMap["source"] = 1
                headersMap["orderId"] = ""
                headersMap["uasModel"] = ""
                headersMap["uscCode"] = ""
                headersMap["platform"] = "HEQ-FLY"
                authenticationService.ridData(headersMap, bs.toRequestBody("application/octet-stream".toMediaType()))
            }
            .concatMap {
                // Only code 200 sets uomReported on the log and saves it through the DAO, so the
                // check above skips that log on later ticks; any other code becomes an error.
                if (it.code == 200) {
                    flightData?.let { flightData ->
                        flightData.uomReported = true
                        FlightDataBase.getDatabase().flightDataLogDao().updateLog(flightData)
                    }
                    Observable.just(true)
                } else {
                    Observable.error(Throwable(""))
                }
            }
            .timeout(800, TimeUnit.MILLISECONDS)
            .subscribe()
    }
}
