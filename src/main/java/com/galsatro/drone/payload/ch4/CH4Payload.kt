/*
 * Controls a methane-sensing payload with a camera and gimbal by turning each setter into a
 * numeric command sent through the flight controller's actionWithResult or actionWithoutResult,
 * and by decoding incoming MAVLink telemetry in onMessage. Most setters map an enum or number to a
 * float parameter under a fixed command code and pass the caller's callback straight to the flight
 * controller. onMessage tries the parsers in turn by message id. Sensor and camera status update
 * shared status objects in place and fan them out to registered listeners, while parameter
 * messages are pushed into the emitter that requestConfig keeps open. requestConfig and
 * parseMethaneConfig share requestConfigEmitter, so a config reaches the caller only if its params
 * message arrives while that chain is subscribed.
 */
package com.galsatro.drone.payload.ch4

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraMode
import com.galsatro.drone.camera.enums.MediaFileType
import com.galsatro.drone.camera.enums.PhotoSize
import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.camera.enums.SDCardStatus
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.components.IComponents
import com.galsatro.drone.gimbal.Rotation
import com.galsatro.drone.gimbal.enums.GimbalResetType
import com.galsatro.drone.gimbal.enums.RotationMode
import com.galsatro.drone.payload.ch4.enums.AntiFalseLevel
import com.galsatro.drone.payload.ch4.enums.CH4Language
import com.galsatro.drone.payload.ch4.enums.DataRecordMode
import com.galsatro.drone.payload.ch4.enums.DetectionMode
import com.galsatro.drone.payload.ch4.enums.RecordMode
import com.galsatro.drone.payload.ch4.enums.SamplingInterval
import com.galsatro.drone.payload.ch4.enums.SwingMode
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.heq.msg_telemetry_camera_status
import com.ixbenex.heq.msg_telemetry_params
import com.ixbenex.heq.msg_telemetry_sensor_status
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class CH4Payload : ICH4Payload, IComponents {
    companion object {
        /**
         * Lazily built single instance; Kotlin's default lazy is synchronized, so concurrent first
         * calls to getInstance get the same object.
         */
        private val payload: CH4Payload by lazy {
            CH4Payload()
        }

        fun getInstance() = payload
    }

    /**
     * Registered methane listeners, kept free of duplicates by addMethaneStatusListener;
     * parseMethaneStatus notifies them in registration order.
     */
    private val methaneListenerList: MutableList<CH4StatusListener> = mutableListOf()
    /**
     * Registered camera listeners, kept free of duplicates and notified in registration order by
     * parseCameraStatus.
     */
    private val cameraListenerList: MutableList<CH4CameraListener> = mutableListOf()
    /**
     * Handle of the running requestConfig chain; disposed at the start of the next call so at most
     * one request keeps resending.
     */
    private var requestConfigDisposable: Disposable? = null
    /**
     * Emitter of the latest subscription made inside requestConfig, which parseMethaneConfig
     * feeds. It is replaced on each retry and stays set after the chain ends, where RxJava drops
     * onNext on a disposed emitter.
     */
    private var requestConfigEmitter: ObservableEmitter<CH4Config>? = null
    override fun setLanguage(
        language: CH4Language,
        result: CompletionResultCallback<Int, HEQError>
    ) {

    }

    override fun setTimeZone(
        timeZone: TimeZone,
        result: CompletionResultCallback<Int, HEQError>
    ) {

    }

    override fun setSN(sn: String, result: CompletionResultCallback<Int, HEQError>) {

    }

    override fun setRecordMode(
        recordMode: RecordMode,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        // MANUAL sends 0, both TIMING and AUTO send 1, and anything else sends 0.
        var recordModeLiteral = 0.0f
        when (recordMode) {
            RecordMode.MANUAL -> recordModeLiteral = 0.0f
            RecordMode.TIMING -> recordModeLiteral = 1.0f
            RecordMode.AUTO -> recordModeLiteral = 1.0f
            else -> recordModeLiteral = 0.0f
        }
        // The caller's callback goes straight to the flight controller, which reports the outcome
        // of command 10000.
        HEQSDKManager.getInstance().flightController.actionWithResult(
            10000,
            result,
            recordModeLiteral
        )
    }

    override fun setDataRecordMode(
        dataRecordMode: DataRecordMode,
        result: CompletionResultCallback<Int, HEQError>
    ) {

    }

    override fun enableSwing(enable: Boolean, result: CompletionResultCallback<Int, HEQError>) {
        // true sends 1 and false sends 2, not 0.
        val enableLiteral = if(enable) 1.0f else 2.0f
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31022,
            result,
            enableLiteral
        )
    }

    override fun setSwingAngle(angle: Int, result: CompletionResultCallback<Int, HEQError>) {
        // The angle is passed unchanged as a float, e.g. 45 becomes 45.0.
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31021,
            result,
            angle.toFloat()
        )
    }

    override fun setSwingSpeed(speed: Int, result: CompletionResultCallback<Int, HEQError>) {
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31020,
            result,
            speed.toFloat()
        )
    }

    override fun setSwingMode(
        swingMode: SwingMode,
        result: CompletionResultCallback<Int, HEQError>
    ) {

    }

    override fun setAlarmThreshold(
        threshold: Int,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        // The local ch4Config gets the new threshold before the command is acknowledged, so it
        // holds the value even if the command fails; parseMethaneConfig never writes this field.
        ch4Config.alarmThreshold = threshold.toLong()
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31016,
            result,
            threshold.toFloat()
        )
    }

    override fun setBackgroundAir(
        backgroundAir: Int,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31017,
            result,
            backgroundAir.toFloat()
        )
    }

    override fun setAntiFalseLevel(
        antiFalseLevel: AntiFalseLevel,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        // Sends the enum's declaration position, so reordering AntiFalseLevel changes the number
        // sent; parseMethaneConfig reads 0 as LOW, 1 as MIDDLE and anything else as HIGH.
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31018,
            result,
            antiFalseLevel.ordinal.toFloat()
        )
    }

    override fun setSamplingInterval(
        interval: SamplingInterval,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        // Same ordinal scheme; parseMethaneConfig reads 0 as MS_5, 1 as MS_10 and anything else as
        // MS_100.
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31019,
            result,
            interval.ordinal.toFloat()
        )
    }

    override fun setPhotoSize(
        photoSize: PhotoSize,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        // 2M sends 1, 4M sends 2 and any other size sends 3; parseMethaneConfig decodes 1 and 2
        // the same way and any other value as 12M 4:3.
        val photoSizeLiteral = when(photoSize){
            PhotoSize.SIZE_2M_RATIO_16COLON9 -> 1.0f
            PhotoSize.SIZE_4M_RATIO_16COLON9 -> 2.0f
            else -> 3.0f
            
        }
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31023,
            result,
            photoSizeLiteral
        )
    }

    override fun setVideoResolution(
        resolutionType: ResolutionType,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        // 1080P sends 1 and every other resolution sends 2; parseMethaneConfig reads 1 back as
        // 1080P and anything else as 720P.
        val resolutionTypeLiteral = when(resolutionType){
            ResolutionType.RESOLUTION_1080P_30 -> 1.0f
            else -> 2.0f
        }
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31024,
            result,
            resolutionTypeLiteral
        )
    }

    override fun setVideoFormat(
        mediaFileType: MediaFileType,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        // MKV sends 2 and any other type sends 1, matching parseMethaneConfig, where 1 means MP4
        // and anything else MKV.
        val mediaFileTypeLiteral = when(mediaFileType){
            MediaFileType.MKV -> 2.0f
            else -> 1.0f
        }
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31025,
            result,
            mediaFileTypeLiteral
        )
    }

    override fun setRTSPResolution(
        resolutionType: ResolutionType,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        // Same encoding as setVideoResolution, but sent under the streaming command.
        val resolutionTypeLiteral = when(resolutionType){
            ResolutionType.RESOLUTION_1080P_30 -> 1.0f
            else -> 2.0f
        }
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31026,
            result,
            resolutionTypeLiteral
        )
    }

    override fun setRTSPBitrate(
        bitrate: Long,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        // Long to float keeps exact integers only up to 2^24, so 16777217 arrives as 16777216.
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31027,
            result,
            bitrate.toFloat()
        )
    }

    override fun setCameraMode(
        cameraMode: CameraMode,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        // SHOOT_PHOTO sends 1 and any other mode sends 2, mirroring how parseCameraStatus reads
        // camera_mode.
        val cameraModeLiteral = when(cameraMode){
            CameraMode.SHOOT_PHOTO -> 1.0f
            else -> 2.0f
        }
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31028,
            result,
            cameraModeLiteral
        )
    }

    override fun takePhoto(result: CompletionResultCallback<Int, HEQError>) {
        // No parameters are passed; the command code alone triggers the shot.
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31030,
            result,
        )
    }

    override fun startRecordVideo(result: CompletionResultCallback<Int, HEQError>) {
        // Start and stop share command 31029 and differ only in the parameter: 1 starts and 2
        // stops.
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31029,
            result,
            1f
        )
    }

    override fun stopRecordVideo(result: CompletionResultCallback<Int, HEQError>) {
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31029,
            result,
            2f
        )
    }

    override fun zoom(zoomRate: Float, result: CompletionResultCallback<Int, HEQError>) {
        // The rate is scaled by 100, e.g. 2.5x is sent as 250; parseCameraStatus divides
        // current_scale by 100 to get 2.5 back.
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31031,
            result,
            zoomRate * 100
        )
    }

    override fun formatSDCard(result: CompletionResultCallback<Int, HEQError>) {
        // Sent without parameters; completion is reported through result.
        HEQSDKManager.getInstance().flightController.actionWithResult(
            31032,
            result,
        )
    }

    override fun gimbalReset(
        resetType: GimbalResetType,
        result: CompletionResultCallback<Int, HEQError>
    ) {
        // PITCH_DOWN_WITH_YAW_CENTER uses command 31036, and every other reset type uses 31035.
        when(resetType){
            GimbalResetType.PITCH_DOWN_WITH_YAW_CENTER -> HEQSDKManager.getInstance().flightController.actionWithResult(
                31036,
                result,
            )
            else -> HEQSDKManager.getInstance().flightController.actionWithResult(
                31035,
                result,
            )
        }
    }

    override fun gimbalRotate(rotation: Rotation) {
        // SPEED mode uses command 31034 and any other mode uses 31033. Both send pitch, roll and
        // yaw in that order with no callback, so the caller hears nothing about the outcome.
        when(rotation.rotationMode){
            RotationMode.SPEED -> HEQSDKManager.getInstance().flightController.actionWithoutResult(
                31034,
                floatArrayOf(rotation.pitch, rotation.roll, rotation.yaw),
            )
            else -> HEQSDKManager.getInstance().flightController.actionWithoutResult(
                31033,
                floatArrayOf(rotation.pitch, rotation.roll, rotation.yaw),
            )
        }
    }

    // Re-sends the config request every 2 s until a params message is emitted.
    override fun requestConfig(result: CompletionResultCallback<CH4Config?, HEQError>) {
        // Cancels any earlier request chain, so once a new request starts, the previous caller's
        // result is never called.
        this.requestConfigDisposable?.dispose()
        // This block runs on each subscription: it sends command 31015 and stores this
        // subscription's emitter. If nothing is emitted within 2000 ms, timeout errors and retry
        // resubscribes without limit, running the block again. Because retry never gives up,
        // errors never reach the subscriber, and result only ever receives onData.
        this.requestConfigDisposable = Observable.create<CH4Config> {
            HEQSDKManager.getInstance().flightController.actionWithResult(
                31015,
                object : CompletionResultCallback<Int, HEQError> {
                    // The command's acknowledgement is ignored; success is seen only when a params
                    // message comes through the emitter.
                    override fun onData(data: Int, error: HEQError?) {
                        
                    }

                    override fun onError(error: HEQError?) {
                        
                    }
                }
            )
            requestConfigEmitter = it
        }.timeout(2000, TimeUnit.MILLISECONDS)
            .retry()
            .take(1)
            .subscribe {
                // The chain completes after the first config, which stops the resending.
                result.onData(it,null)
            }
    }

    override fun addGimbalStatusListener(gimbalListener: CH4GimbalListener) {
        
    }

    override fun removeGimbalStatusListener(gimbalListener: CH4GimbalListener) {
        
    }

    override fun addMethaneStatusListener(cH4StatusListener: CH4StatusListener) {
        // A duplicate registration is ignored, so each listener is notified once per message.
        if (methaneListenerList.contains(cH4StatusListener)) {
            return
        }

        methaneListenerList.add(cH4StatusListener)
    }

    override fun removeMethaneStatusListener(cH4StatusListener: CH4StatusListener?) {
        // A null listener returns before the list is touched; removing one that was never
        // registered does nothing.
        methaneListenerList.remove(cH4StatusListener ?: return)
    }

    override fun addCameraStatusListener(cameraListener: CH4CameraListener) {
        if (cameraListenerList.contains(cameraListener)) {
            return
        }

        cameraListenerList.add(cameraListener)
    }

    override fun removeCameraStatusListener(cameraListener: CH4CameraListener) {
        // Removing a listener that was never registered leaves the list unchanged.
        cameraListenerList.remove(cameraListener)
    }

    /**
     * Reused for every sensor message: parseMethaneStatus overwrites its fields and passes the
     * same instance to each listener, so a listener that keeps it sees later updates.
     */
    val cH4MethaneStatus: CH4MethaneStatus = CH4MethaneStatus()
    /**
     * Only setAlarmThreshold writes to this; configs from the payload reach callers as fresh
     * objects through requestConfig instead.
     */
    val ch4Config: CH4Config = CH4Config()
    /**
     * Reused in place like cH4MethaneStatus and filled by parseCameraStatus.
     */
    val cameraStatus: CH4CameraStatus = CH4CameraStatus()
    override fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean {
        // Parsers are tried in order, and each claims only its own msgid. true tells the caller
        // the message was handled; false lets other components take it.
        if (parseMethaneStatus(mavLinkMessage)) {
            return true
        }

        if (parseMethaneConfig(mavLinkMessage)) {
            return true
        }

        if (parseCameraStatus(mavLinkMessage)) {
            return true
        }

        // Message 12924 is claimed and consumed without any decoding or listener calls.
        if (parseGimbalStatus(mavLinkMessage)) {
            return true
        }
        return false
    }

    private fun parseMethaneStatus(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != 12922) {
            return false
        }

        // The cast relies on msgid 12922 always arriving as msg_telemetry_sensor_status; any other
        // class here throws ClassCastException.
        val msg =
            mavLinkMessage as msg_telemetry_sensor_status
        cH4MethaneStatus.methane = msg.methane_concentration
        cH4MethaneStatus.errorCode = msg.err_code
        // e.g. 473977418 becomes 47.3977418.
        cH4MethaneStatus.leakLat = msg.lat / 1e7 // degrees times 1e7 on the wire
        cH4MethaneStatus.leakLon = msg.lon / 1e7
        // Listeners get the status first, even when an error notification follows.
        methaneListenerList.forEach {
            it.onMethaneStatus(cH4MethaneStatus)
        }
        if (msg.err_code != 0) {
            // Only the exact values 1, 2, 4 and 8 get specific errors; any other nonzero code,
            // including a combination like 3, becomes CH4ReferenceChannelError.
            val error = when (msg.err_code) {
                1 -> CH4TemperatureError()
                2 -> CH4LaserError()
                4 -> CH4PCBTemperatureError()
                8 -> CH4CaseTemperatureError()
                else -> CH4ReferenceChannelError()
            }
            methaneListenerList.forEach {
                it.onError(error)
            }
        }
        return true
    }


    private fun parseMethaneConfig(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != 12921) {
            return false
        }

        // A new object for each message, so a config already handed to a caller is not changed by
        // later messages.
        val config = CH4Config()
        val msg =
            mavLinkMessage as msg_telemetry_params
        config.background = msg.background
        config.alarmThreshold = msg.alarm_threshold
        config.streamBitrate = msg.stream_bitrate
        config.firmwareVersion = msg.firmware_version
        config.sn = msg.sn
        // mode 0 is PHOTO and anything else is VIDEO.
        config.mode = when (msg.mode) {
            0.toShort() -> DetectionMode.PHOTO
            else -> DetectionMode.VIDEO
        }
        config.antiFalseLevel = when (msg.safl) {
            0.toShort() -> AntiFalseLevel.LOW
            1.toShort() -> AntiFalseLevel.MIDDLE
            else -> AntiFalseLevel.HIGH
        }

        config.samplingInterval = when (msg.speed) {
            0.toShort() -> SamplingInterval.MS_5
            1.toShort() -> SamplingInterval.MS_10
            else -> SamplingInterval.MS_100
        }

        config.swingMode = when (msg.scan_mode) {
            0.toShort() -> SwingMode.MANUAL
            1.toShort() -> SwingMode.TAKE_OFF_START
            else -> SwingMode.RECORD_START
        }

        // Scan angle and speed are converted to float without scaling.
        config.swingAngle = msg.scan_angle.toFloat()
        config.swingSpeed = msg.scan_speed.toFloat()

        config.recordFormat = when (msg.record_format.toInt()) {
            1 -> MediaFileType.MP4
            else -> MediaFileType.MKV
        }

        config.recordResolution = when (msg.record_resolution.toInt()) {
            1 -> ResolutionType.RESOLUTION_1080P_30
            else -> ResolutionType.RESOLUTION_720P_30
        }

        config.photoSize = when (msg.photo_resolution) {
            1.toShort() -> PhotoSize.SIZE_2M_RATIO_16COLON9
            2.toShort() -> PhotoSize.SIZE_4M_RATIO_16COLON9
            else -> PhotoSize.SIZE_12M_RATIO_4COLON3
        }

        config.streamResolution = when (msg.stream_resolution.toInt()) {
            1 -> ResolutionType.RESOLUTION_1080P_30
            else -> ResolutionType.RESOLUTION_720P_30
        }

        // Delivered only while a requestConfig chain is waiting; otherwise the parsed config is
        // discarded, though the message still counts as handled.
        requestConfigEmitter?.onNext(
            config
        )
        return true
    }

    private fun parseCameraStatus(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != 12923) {
            return false
        }
        // The cast relies on msgid 12923 always arriving as msg_telemetry_camera_status.
        val msg =
            mavLinkMessage as msg_telemetry_camera_status
        // SD capacities are copied unchanged, in megabytes.
        cameraStatus.sdTotalCapacity = msg.sd_total_capacity_mb
        cameraStatus.sdAvailableCapacity = msg.sd_available_capacity_mb
        cameraStatus.recordDuration = msg.record_duration
        cameraStatus.cameraMode = when (msg.camera_mode) {
            1.toShort() -> CameraMode.SHOOT_PHOTO
            else -> CameraMode.RECORD_VIDEO
        }
        cameraStatus.recordFormat = when (msg.record_format) {
            1.toShort() -> MediaFileType.MP4
            else -> MediaFileType.MKV
        }
        // Only exactly 1 means recording; every other value gives false.
        cameraStatus.isRecording = when (msg.is_recording) {
            1.toShort() -> true
            else -> false
        }
        // Only 1 counts as NORMAL; any other state, including errors, reads as NOT_INSERTED.
        cameraStatus.sdcardState = when (msg.sdcard_state) {
            1.toShort() -> SDCardStatus.NORMAL
            else -> SDCardStatus.NOT_INSERTED
        }

        // Divided as a float, so 150 gives 1.5 rather than 1.
        cameraStatus.currentScale = msg.current_scale / 100f
        cameraListenerList.forEach {
            it.onCameraStatus(cameraStatus)
        }

        return true
    }

    private fun parseGimbalStatus(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != 12924) {
            return false
        }
        return true
    }

    private fun parseMethaneSN(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != 417) {
            return false
        }

        return true
    }
}
