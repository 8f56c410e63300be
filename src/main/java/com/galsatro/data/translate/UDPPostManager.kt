/*
 * Turns laser rangefinder readings into target coordinates and streams them as binary frames over
 * a UDP pipeline. bind asks the camera for its product name, and its callback builds and connects
 * the pipeline and registers the laser listener. Each distance reading then runs
 * calculateLocation, which reads flight and gimbal attitude, projects the target position, fills
 * the shared G640PayloadInfo and writes its bytes. unbind, a connect failure or a disconnect sets
 * udpPipeline back to null and removes the listener, so a later bind can start over.
 */
package com.galsatro.data.translate

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.ILaserSettings
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class UDPPostManager {

    private val TAG = UDPPostManager::class.simpleName
    /**
     * One payload object is reused, and each measurement overwrites its fields before sending.
     */
    private val g640PayloadInfo = G640PayloadInfo()
    /**
     * Null means there is no active link; bind checks it before building a new pipeline.
     */
    private var udpPipeline: Pipeline? = null
    private val enablePost = true

    private fun initPipeline() {
        udpPipeline = PipelineManager.createUDPPipeline(30001, "192.168.58.100", 30000)?.apply {
            setOnCommListener(object : CommListener {
                override fun onConnectSuccess() {
                }

                // Clearing the pipeline and removing the listener here lets a later bind build a
                // fresh link.
                override fun onConnectFail(error: SkyException?) {
                    ToastUtils.showLong("UDPPostManager：${error?.message}")
                    udpPipeline = null
                    HEQSDKManager.getInstance()
                        .getCamera()?.settings?.laserSetting?.removeLaserMeasureListener(listener)
                }

                override fun onDisconnect() {
                    udpPipeline = null
                    HEQSDKManager.getInstance()
                        .getCamera()?.settings?.laserSetting?.removeLaserMeasureListener(listener)
                }

                override fun onReadData(data: ByteArray?) {
                }

            })
        }
    }

    fun bind() {
        HEQSDKManager.getInstance()
            .getCamera()?.getProductName(object : CompletionResultCallback<String, HEQError> {
                override fun onData(data: String, error: HEQError?) {
                    if (enablePost) {
                        // Returning early keeps repeated bind calls from creating a second
                        // pipeline or registering the listener twice.
                        if (udpPipeline != null) return
                        initPipeline()
                        udpPipeline?.let {
                            PipelineManager.connectPipeline(it)
                        }

                        (HEQSDKManager.getInstance().getCamera()?.settings
                            ?.laserSetting)?.addLaserMeasureListener(listener)
                    }
                }

                override fun onError(error: HEQError?) {
                }

            })
    }

    fun unbind() {
        val pipeline = udpPipeline
        if (pipeline != null) {
            PipelineManager.disconnectPipeline(pipeline)
            udpPipeline = null
            HEQSDKManager.getInstance()
                .getCamera()?.settings?.laserSetting?.removeLaserMeasureListener(listener)
        }

    }

    /**
     * Each distance reading produces one frame, and target-location callbacks are ignored.
     */
    private val listener = object : ILaserSettings.LaserMeasureListener {
        override fun onDistance(distance: Float) {
            calculateLocation(distance.toDouble())
        }

        override fun onTargetLocation(location: LocationCoordinate2D) {
        }

    }

    private fun calculateLocation(laserDistance: Double) {
        val flightParam = HEQSDKManager.getInstance()
            .flightController.flightData.flightParam
        //获取无人机位置和姿态
        val lat = flightParam.lat
        val lng = flightParam.lng
        val yaw = flightParam.yaw
        val pitch = flightParam.pitch
        val gimbalYaw = flightParam.gimbalYaw
        val gimbalPitch = flightParam.gimbalPitch
        // Heading adds aircraft and gimbal yaw in degrees, and pitch2 adds aircraft pitch in
        // radians to gimbal pitch converted from degrees.
        val heading = Math.toRadians((yaw + gimbalYaw).toDouble())
        val pitch2 = pitch + Math.toRadians(gimbalPitch.toDouble())
        // A level or upward beam has no ground point, so no frame is sent.
        if (pitch2 >= 0) return
        val coordinate = calcLocation(
            lat / 1e7, lng / 1e7, heading,
            abs(cos(abs(pitch2)) * laserDistance)
        )
        val settingParams = HEQSDKManager.getInstance()
            .flightController.flightData.settingParam

        g640PayloadInfo.fcSN = NumberUtils.int2ByteArray(settingParams.fcsn)
        // Both serial fields take the flight controller's fcsn.
        g640PayloadInfo.uavSN = NumberUtils.int2ByteArray(settingParams.fcsn)
        g640PayloadInfo.latitude = (coordinate.latitude * 1e7).toInt()
        g640PayloadInfo.longitude = (coordinate.longitude * 1e7).toInt()
        val altitude = flightParam.altitude
        g640PayloadInfo.altitude = (altitude * 100).toInt()
        // Pitch and roll go from radians to hundredths of a degree, so 0.1 rad gives 572, while
        // yaw is scaled as if already in degrees.
        g640PayloadInfo.pitchAngle = (pitch * 180 / Math.PI * 100).toInt()
        g640PayloadInfo.rollAngle = (flightParam.roll * 180 / Math.PI * 100).toInt()
        g640PayloadInfo.yawAngle = (yaw * 100).toInt()
        g640PayloadInfo.speed = (flightParam.groundSpeed * 100).toInt()
        // toByte keeps only the low 8 bits, so values above 127 turn negative.
        g640PayloadInfo.powerValue = flightParam.batteryRemaining.toByte()
        g640PayloadInfo.state =
            if (!HEQSDKManager.getInstance().flightController.isConnected) 1.toByte() else 0.toByte()
        // This does nothing once udpPipeline has been cleared.
        udpPipeline?.writeData(g640PayloadInfo.toByteArray())
    }

    /**
     * Uses a flat-earth offset: heading in radians splits d into a north part x and an east part
     * y. These are divided by metres per degree, 2π × 6378137 / 360 ≈ 111319.5, and the east part
     * is also divided by cos(latitude). At heading 0, d = 111319.5 adds 1° of latitude.
     */
    private fun calcLocation(
        latitude: Double,   // 这里是纬度
        longitude: Double,  // 经度
        degree: Double,     // 航向角
        d: Double           // 目标距离
    ): LocationCoordinate2D {
        // 根据公式，转成接收类型为弧度。
        val sin1 = sin(degree)
        val cos2 = cos(latitude * Math.PI / 180)
        val cos3 = cos(degree)
        val earth = 6378137.0
        val y = sin1 * d
        val x = cos3 * d
        val longitude2 = longitude + y / (cos2 * earth * 2 * Math.PI / 360)
        val latitude2 = latitude + x / (earth * 2 * Math.PI / 360)
        return LocationCoordinate2D(latitude2, longitude2)
    }

    companion object {
        /**
         * The instance is created lazily on first access, and instance and getInstance return the
         * same object; the JVM name sharedInstance is for Java callers.
         */
        private val manager by lazy {
            UDPPostManager()
        }

        val instance: UDPPostManager
            get() = manager

        @JvmName("sharedInstance") fun getInstance() = manager
    }
}
