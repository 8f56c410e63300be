/*
 * Turns a byte stream from a camera and gimbal unit into typed messages, and pairs each outgoing
 * command with the reply that answers it. Incoming bytes go through onData into a DataPacketUtil
 * parser. The subscription made in init switches on each message id: it either pushes status
 * messages into processors, which are exposed as main-thread Flowables, or completes the
 * ObservableEmitter stored by the command waiting for that ack. Each command method builds its
 * message inside Observable.create, stores the emitter in a field kept for that command kind, and
 * hands the packed bytes to the subclass's send. Methods such as requestCameraMode send nothing
 * and answer from the latest cached status or from SettingCacheManager.
 */
package com.galsatro.g48t

import android.util.Log

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.bean.DoublePoint2D
import com.galsatro.drone.camera.bean.DoubleRect
import com.galsatro.drone.camera.bean.ThermalEnhancementBean
import com.galsatro.drone.camera.bean.ThermalMergeBean
import com.galsatro.drone.camera.enums.BitRateLevel
import com.galsatro.drone.camera.enums.CameraMode
import com.galsatro.drone.camera.enums.GainMode
import com.galsatro.drone.camera.enums.PhotoSize
import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.camera.enums.ThermalModelType
import com.galsatro.drone.camera.enums.ThermalPalette
import com.galsatro.drone.camera.enums.ThermalTemperatureMeasureMode
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.camera.enums.VideoMimeType
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.utils.Utils
import com.galsatro.drone.utils.rxjava.SchedulerProvider
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.ShootPhotoAction
import com.galsatro.g48t.enums.ShootPhotoStatus
import com.galsatro.g48t.enums.ZoomType
import com.galsatro.g48t.message.CameraDeleteFileMessage
import com.galsatro.g48t.message.CameraDownloadMediaFileMessage
import com.galsatro.g48t.message.CameraDownloadOrPlaybackStatus
import com.galsatro.g48t.message.CameraEncodeMessage
import com.galsatro.g48t.message.CameraFirmwareVersion
import com.galsatro.g48t.message.CameraFirmwareVersionAck
import com.galsatro.g48t.message.CameraGimbalStabilizeMessage
import com.galsatro.g48t.message.CameraGimbalStatus
import com.galsatro.g48t.message.CameraModeMessage
import com.galsatro.g48t.message.CameraOSDSettingMessage
import com.galsatro.g48t.message.CameraObjectDetectMessage
import com.galsatro.g48t.message.CameraObjectDetectStatus
import com.galsatro.g48t.message.CameraPCBTemp
import com.galsatro.g48t.message.CameraPCBTempAck
import com.galsatro.g48t.message.CameraPlaybackEnableMessage
import com.galsatro.g48t.message.CameraPreviewBitrateMessage
import com.galsatro.g48t.message.CameraRTSPResolutionMessage
import com.galsatro.g48t.message.CameraRecordStatus
import com.galsatro.g48t.message.CameraRefreshFileListMessage
import com.galsatro.g48t.message.CameraRegionTrackMessage
import com.galsatro.g48t.message.CameraRegionTrackStatus
import com.galsatro.g48t.message.CameraRequestDownloadIPAckMessage
import com.galsatro.g48t.message.CameraRequestDownloadIPMessage
import com.galsatro.g48t.message.CameraRequestOSDConfigAckMessage
import com.galsatro.g48t.message.CameraRequestOSDConfigMessage
import com.galsatro.g48t.message.CameraRequestSBUSConfigAckMessage
import com.galsatro.g48t.message.CameraRequestSBUSConfigMessage
import com.galsatro.g48t.message.CameraRequestThermalSettingsMessage
import com.galsatro.g48t.message.CameraRequestVisibleSettingsMessage
import com.galsatro.g48t.message.CameraSBUSChannelConfigMessage
import com.galsatro.g48t.message.CameraSBUSChannelRangMessage
import com.galsatro.g48t.message.CameraSBUSEnableMessage
import com.galsatro.g48t.message.CameraSetPIPMessage
import com.galsatro.g48t.message.CameraShootPhotoStatus
import com.galsatro.g48t.message.CameraSystemStatus
import com.galsatro.g48t.message.CameraTargetGPSStatusMessage
import com.galsatro.g48t.message.CameraThermalBrightnessMessage
import com.galsatro.g48t.message.CameraThermalContrastMessage
import com.galsatro.g48t.message.CameraThermalEnhancementMessage
import com.galsatro.g48t.message.CameraThermalMergeBeanMessage
import com.galsatro.g48t.message.CameraThermalNoiseReMessage
import com.galsatro.g48t.message.CameraThermalSetting
import com.galsatro.g48t.message.CameraThermalSuperResolutionEnableMessage
import com.galsatro.g48t.message.CameraThermalTemperature
import com.galsatro.g48t.message.CameraUpdateAndRepairStatus
import com.galsatro.g48t.message.CameraVisibleMergeBeanMessage
import com.galsatro.g48t.message.CameraVisibleSetting
import com.galsatro.g48t.message.CameraVisibleStatus
import com.galsatro.g48t.message.CommonAck
import com.galsatro.g48t.message.FormatSDMessage
import com.galsatro.g48t.message.GimbalAttitude
import com.galsatro.g48t.message.GimbalFirmwareVersion
import com.galsatro.g48t.message.GimbalFirmwareVersionAck
import com.galsatro.g48t.message.IntervalLaserMessage
import com.galsatro.g48t.message.LaserStatus
import com.galsatro.g48t.message.ObjectDetectLabel
import com.galsatro.g48t.message.ObjectDetectLabelAck
import com.galsatro.g48t.message.RecordResolutionMessage
import com.galsatro.g48t.message.ShootPhotoMessage
import com.galsatro.g48t.message.ShootPhotoSettingMessage
import com.galsatro.g48t.message.ShootResolutionMessage
import com.galsatro.g48t.message.SingleLaserMessage
import com.galsatro.g48t.message.TakeVideoMessage
import com.galsatro.g48t.message.TempOSDMessage
import com.galsatro.g48t.message.ThermalGainMode
import com.galsatro.g48t.message.ThermalPaletteMessage
import com.galsatro.g48t.message.ThermalPointMessage
import com.galsatro.g48t.message.ThermalRegionMessage
import com.galsatro.g48t.message.ThermalZoomRateMessage
import com.galsatro.g48t.message.VisibleZoomMessage
import com.galsatro.g48t.message.VisibleZoomRateMessage

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.processors.PublishProcessor

import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the transport through send, start and stop. componentIndexType picks the
 * FourLightManager instance whose thermal model type is written by the THERMAL_STATUS branch and
 * read by setThermalPalette, so one controller's palette codes follow only its own module's
 * reports.
 */
abstract class G48TBaseController(val componentIndexType: ComponentIndexType): IG48TController{

    private val TAG = "G48TBaseController"

    /**
     * Every command's create block runs on this scheduler through subscribeOn, so building the
     * message, storing the emitter and calling send happen off the subscriber's thread. The result
     * is then moved to the main thread by the observeOn placed before it.
     */
    private val requestSchedulers = SchedulerProvider.customThread()

    /**
     * Playback/download progress and GPS target replies are pushed as they arrive and are not
     * replayed. A subscriber therefore sees only events published after it subscribes.
     */
    val playbackStatusProcessor: PublishProcessor<CameraDownloadOrPlaybackStatus> = PublishProcessor.create()
    val gpsTargetStatusProcessor: PublishProcessor<CameraTargetGPSStatusMessage> = PublishProcessor.create()

    /**
     * Keeps the last CameraSystemStatus. requestCameraMode, requestVideoMode, getRTSPResolution,
     * getRTSPBitRateLevel and getVideoMimeType read its value directly. It is a var, but
     * systemStatusFlowable captures the instance present at construction, so a processor assigned
     * later is not seen by that Flowable.
     */
    var systemStatusProcessor: BehaviorProcessor<CameraSystemStatus> = BehaviorProcessor.create()
    val gimbalStatusProcessor: BehaviorProcessor<CameraGimbalStatus> = BehaviorProcessor.create()
    /**
     * Holds the last laser distance. Only INTERVAL_LASER_STATUS messages whose ack is 0 reach it,
     * so a reading with any other ack leaves the previous distance in place for new subscribers.
     */
    val laserProcessor: BehaviorProcessor<Float> = BehaviorProcessor.create()
    // Not replayed: a status left over from an earlier format must not answer the next one.
    val cameraUpdateAndRepairStatusProcessor: PublishProcessor<CameraUpdateAndRepairStatus> = PublishProcessor.create()

    /**
     * requestVisibleZoomRate reads this processor's latest value. Until the first VISIBLE_STATUS
     * arrives, that read fails with a "No Value" error.
     */
    val visibleStatusProcessor: BehaviorProcessor<CameraVisibleStatus> = BehaviorProcessor.create()
    /**
     * Fed in the THERMAL_STATUS branch right after the FourLightManager model type is updated from
     * the same message.
     */
    val thermalStatusProcessor: BehaviorProcessor<CameraThermalTemperature> = BehaviorProcessor.create()

    /**
     * Kept private so only the dispatch in init can publish. Callers reach detection and tracking
     * status through the matching read-only Flowables.
     */
    private val objectDetectStatusProcessor: BehaviorProcessor<CameraObjectDetectStatus> = BehaviorProcessor.create()
    private val regionTrackStatusProcessor: BehaviorProcessor<CameraRegionTrackStatus> = BehaviorProcessor.create()

    /**
     * cameraIsRecording reads recordTime from this processor's latest value instead of asking the
     * camera.
     */
    val recordStatusProcessor: BehaviorProcessor<CameraRecordStatus> = BehaviorProcessor.create()
    /**
     * Receives every photo status, including the in-progress ones that do not finish a pending
     * capture.
     */
    val shootStatusProcessor: BehaviorProcessor<CameraShootPhotoStatus> = BehaviorProcessor.create()

    /**
     * Each Flowable below wraps its processor so that subscribers receive values on the Android
     * main thread. subscribeOn only moves the act of subscribing to
     * SchedulerProvider.customThread(), because a processor emits on whatever thread calls onNext.
     * Flowables backed by a BehaviorProcessor hand a new subscriber the latest value at once.
     */
    var systemStatusFlowable: Flowable<CameraSystemStatus> = systemStatusProcessor
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(SchedulerProvider.customThread())
    val gimbalStatusFlowable: Flowable<CameraGimbalStatus> = gimbalStatusProcessor
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(SchedulerProvider.customThread())

    val visibleStatusFlowable: Flowable<CameraVisibleStatus> = visibleStatusProcessor
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(SchedulerProvider.customThread())
    val recordStatusFlowable: Flowable<CameraRecordStatus> = recordStatusProcessor
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(SchedulerProvider.customThread())
    val shootStatusFlowable: Flowable<CameraShootPhotoStatus> = shootStatusProcessor
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(SchedulerProvider.customThread())

    val objectDetectStatusFlowable: Flowable<CameraObjectDetectStatus> = objectDetectStatusProcessor
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(SchedulerProvider.customThread())
    val regionTrackStatusFlowable: Flowable<CameraRegionTrackStatus> = regionTrackStatusProcessor
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(SchedulerProvider.customThread())

    val laserFlowable: Flowable<Float> = laserProcessor
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(SchedulerProvider.customThread())
    /**
     * Backed by a PublishProcessor, so a subscriber attached after a download or playback event
     * does not get that event.
     */
    val playbackStatusFlowable: Flowable<CameraDownloadOrPlaybackStatus> = playbackStatusProcessor
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(SchedulerProvider.customThread())
    val gpsTargetStatusFlowable: Flowable<CameraTargetGPSStatusMessage> = gpsTargetStatusProcessor
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(SchedulerProvider.customThread())
    val thermalStatusFlowable: Flowable<CameraThermalTemperature> = thermalStatusProcessor
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(SchedulerProvider.customThread())

    /**
     * Carries both FORMAT_SD_STATUS and UPDATE_STATUS messages, so subscribers must tell the two
     * apart from the message contents.
     */
    val cameraUpdateAndRepairStatusFlowable: Flowable<CameraUpdateAndRepairStatus> = cameraUpdateAndRepairStatusProcessor
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(SchedulerProvider.customThread())

    /**
     * With retry(RETRY_COUNT), a command is tried at most 1 + 2 = 3 times, each try waiting 2000
     * ms, so a silent device yields an error after about 6000 ms. Each retry reruns the create
     * block, which sends the command again and replaces the stored emitter.
     */
    private val TIME_OUT = 2000L
    /**
     * capture uses this limit without retry: a single 6000 ms wait, and the photo command is never
     * sent a second time.
     */
    private val CAPTURE_TIME_OUT = 6000L
    /**
     * A Long because RxJava's retry takes a long count. The cache-reading request methods use it
     * with a 1000 ms timeout, giving up after about 3000 ms in all.
     */
    private val RETRY_COUNT = 2L

    /**
     * Holds the init subscription to the parser's message stream.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Parser fed one byte at a time by onData. Its messageProcessor delivers decoded G48TMessage
     * objects to the subscription made in init.
     */
    private val dataPacketUtil = DataPacketUtil()


    init {
        // Each branch casts message to the class that matches its id. If a class does not match,
        // the cast throws inside onNext; because no error consumer is passed to subscribe, RxJava
        // reports the error through RxJavaPlugins and ends this subscription, and no later message
        // is dispatched. Keep each id paired with its class.
        val disposable = dataPacketUtil
                .messageProcessor
                .doOnError { }
                .subscribe { message: G48TMessage ->
                    when (message.msgid) {
                        G48TMessageId.SYSTEM_STATUS -> {//系统状态
                            val status = message as CameraSystemStatus
                            systemStatusProcessor.onNext(status)
                        }
                        // The ack code is forwarded unchanged. This field is not cleared, and
                        // RxJava's create emitter ignores onNext after onComplete, so a duplicate
                        // ack has no effect until the next setCameraMode stores a fresh emitter.
                        G48TMessageId.SET_CAMERA_MODE_ACK -> {
                            val ack = message as CommonAck
                            setCameraModeEmitter?.onNext(ack.ack)
                            setCameraModeEmitter?.onComplete()
                        }
                        // takeVideo and stopTakeVideo both store into takeVideoEmitter, so this
                        // ack completes whichever of the two was called last.
                        G48TMessageId.TAKE_VIDEO_ACK -> {
                            val ack = message as CommonAck
                            takeVideoEmitter?.onNext(ack.ack)
                            takeVideoEmitter?.onComplete()
                        }
                        // Only the cast happens here. capture gets its result from
                        // SHOOT_PHOTO_STATUS, not from this ack.
                        G48TMessageId.SHOOT_PHOTO_ACK -> {
                            message as CommonAck
                        }
                        // Hands the temperature to getPCBTemp and clears the field, so an
                        // unrequested PCB ack is dropped by the ?. calls.
                        G48TMessageId.GET_PCB_TEMP_ACK -> {
                            val ack = message as CameraPCBTempAck
                            getPCBTempEmitter?.onNext(ack.temperature)
                            getPCBTempEmitter?.onComplete()
                            getPCBTempEmitter = null
                        }
                        // This branch and VISIBLE_ZOOM_ACK both complete visibleZoomEmitter, which
                        // is shared by the zoom in/out, continuous zoom, zoom rate and thermal
                        // zoom in/out methods. Whichever of them stored last receives either ack.
                        G48TMessageId.VISIBLE_ZOOM_RATE_ACK -> {
                            val ack = message as CommonAck
                            visibleZoomEmitter?.onNext(ack.ack)
                            visibleZoomEmitter?.onComplete()
                        }
                        // Any status other than the three in-progress ones ends the pending
                        // capture with that status's ordinal. The Int from capture is therefore a
                        // position in ShootPhotoStatus and changes if its constants are reordered.
                        // Every status, finished or not, is still published afterwards.
                        G48TMessageId.SHOOT_PHOTO_STATUS -> {
                            val status = message as CameraShootPhotoStatus
                            // 拍摄结束后才回调拍照结果
                            if (status.shootPhotoStatus != ShootPhotoStatus.SINGLE_SHOOTING
                                    && status.shootPhotoStatus != ShootPhotoStatus.TIME_LAPSE_SHOOTING
                                    && status.shootPhotoStatus != ShootPhotoStatus.BURST_SHOOTING) {
                                shootShootEmitter?.onNext(status.shootPhotoStatus.ordinal)
                                shootShootEmitter?.onComplete()
                            }
                            shootStatusProcessor.onNext(status)
                        }
                        G48TMessageId.VISIBLE_STATUS -> {
                            val status = message as CameraVisibleStatus
                            visibleStatusProcessor.onNext(status)
                        }
                        // The model type is stored before the status is published, so
                        // setThermalPalette, which reads FourLightManager, chooses codes for the
                        // module that was just reported.
                        G48TMessageId.THERMAL_STATUS -> {
                            val temperature = message as CameraThermalTemperature
                            FourLightManager.getInstance(componentIndexType).thermalModelType = temperature.thermalModeType
                            thermalStatusProcessor.onNext(temperature)
                        }
                        G48TMessageId.TAKE_VIDEO_STATUS -> {
                            val status = message as CameraRecordStatus
                            recordStatusProcessor.onNext(status)
                        }
                        // Completes setThermalPalette. Like the other non-clearing branches, it
                        // leaves the completed emitter stored.
                        G48TMessageId.THERMAL_PALETTE_ACK -> {
                            val ack = message as CommonAck
                            setThermalPaletteEmitter?.onNext(ack.ack)
                            setThermalPaletteEmitter?.onComplete()
                        }
                        G48TMessageId.VISIBLE_ZOOM_ACK -> {
                            val ack = message as CommonAck
                            visibleZoomEmitter?.onNext(ack.ack)
                            visibleZoomEmitter?.onComplete()
                        }
                        // Only thermalZoomRate stores thermalZoomEmitter. Thermal zoom in/out go
                        // through the visible zoom emitter instead.
                        G48TMessageId.THERMAL_ZOOM_RATE_ACK -> {
                            val ack = message as CommonAck
                            thermalZoomEmitter?.onNext(ack.ack)
                            thermalZoomEmitter?.onComplete()
                        }
                        // Completes setThermalSpotMetersurePoint with the raw ack code.
                        G48TMessageId.THERMAL_MEASURE_POINT_ACK -> {
                            val ack = message as CommonAck
                            setMeasurePointEmitter?.onNext(ack.ack)
                            setMeasurePointEmitter?.onComplete()
                        }
                        // Completes setThermalRegionMetersureArea with the raw ack code.
                        G48TMessageId.THERMAL_MEASURE_AREA_ACK -> {
                            val ack = message as CommonAck
                            setMeasureRegionEmitter?.onNext(ack.ack)
                            setMeasureRegionEmitter?.onComplete()
                        }
                        G48TMessageId.THERMAL_GAIN_MODE_ACK -> {
                            val ack = message as CommonAck
                            setThermalGainModeEmitter?.onNext(ack.ack)
                            setThermalGainModeEmitter?.onComplete()
                        }
                        // The cache is updated before the emitter fires, so readers of
                        // SettingCacheManager see the new values by the time the result reaches
                        // the main thread. Clearing the field means a later unrequested settings
                        // ack only refreshes the cache.
                        G48TMessageId.THERMAL_SETTINGS_ACK -> {
                            val setting = message as CameraThermalSetting
                            SettingCacheManager.getInstance().updateThermalSetting(setting)
                            thermalSettingEmitter?.onNext(setting)
                            thermalSettingEmitter?.onComplete()
                            thermalSettingEmitter = null
                        }
                        // getResolution and getPhotoSize answer from visibleSettings, which is
                        // refreshed only here, so their values are as fresh as the last
                        // VISIBLE_SETTINGS_ACK.
                        G48TMessageId.VISIBLE_SETTINGS_ACK -> {
                            val setting = message as CameraVisibleSetting
                            SettingCacheManager.getInstance().updateVisibleSetting(setting)
                            visibleSettingEmitter?.onNext(setting)
                            visibleSettingEmitter?.onComplete()
                            visibleSettingEmitter = null
                        }
                        // Answers setVideoMode, whose CameraSetPIPMessage carries the chosen
                        // ThermalVideoMode.
                        G48TMessageId.SET_PIP_ACK -> {
                            val ack = message as CommonAck
                            setVideoModeEmitter?.onNext(ack.ack)
                            setVideoModeEmitter?.onComplete()
                            setVideoModeEmitter = null
                        }
                        // From here on, most ack branches follow one pattern: forward the value,
                        // complete, and null the field. An ack with no pending request then falls
                        // through the ?. calls. This id answers setResolution, not
                        // setRTSPResolution.
                        G48TMessageId.RECORD_RESOLUTION_ACK -> {
                            val ack = message as CommonAck
                            recordResolutionEmitter?.onNext(ack.ack)
                            recordResolutionEmitter?.onComplete()
                            recordResolutionEmitter = null
                        }
                        // Answers setPhotoSize.
                        G48TMessageId.PHOTO_SIZE_ACK -> {
                            val ack = message as CommonAck
                            photoSizeEmitter?.onNext(ack.ack)
                            photoSizeEmitter?.onComplete()
                            photoSizeEmitter = null
                        }
                        G48TMessageId.SHOOT_PHOTO_SETTING_ACK -> {
                            val ack = message as CommonAck
                            shootPhotoSettingEmitter?.onNext(ack.ack)
                            shootPhotoSettingEmitter?.onComplete()
                            shootPhotoSettingEmitter = null
                        }
                        // Only the request ack completes objectDetect; detection results arrive
                        // separately as OBJECT_DETECT_STATUS.
                        G48TMessageId.OBJECT_DETECT_ACK -> {
                            val ack = message as CommonAck
                            objectDetectEmitter?.onNext(ack.ack)
                            objectDetectEmitter?.onComplete()
                            objectDetectEmitter = null
                        }
                        G48TMessageId.THERMAL_SUPER_RESOLUTION_ENABLE_ACK -> {
                            val ack = message as CommonAck
                            setSuperResolutionEmitter?.onNext(ack.ack)
                            setSuperResolutionEmitter?.onComplete()
                            setSuperResolutionEmitter = null
                        }
                        // Published to objectDetectStatusFlowable; it never completes a pending
                        // request.
                        G48TMessageId.OBJECT_DETECT_STATUS -> {
                            val status = message as CameraObjectDetectStatus
                            objectDetectStatusProcessor.onNext(status)
                        }
                        // Answers regionTracking; tracking progress arrives separately as
                        // REGION_TRACK_STATUS.
                        G48TMessageId.REGION_TRACK_ACK -> {
                            val ack = message as CommonAck
                            regionTrackEmitter?.onNext(ack.ack)
                            regionTrackEmitter?.onComplete()
                            regionTrackEmitter = null
                        }
                        G48TMessageId.REGION_TRACK_STATUS -> {
                            val status = message as CameraRegionTrackStatus
                            regionTrackStatusProcessor.onNext(status)
                        }
                        // The whole ack object is handed over, not just a code, so callers read
                        // the version fields from it.
                        G48TMessageId.CAMERA_FIRMWARE_VERSION_ACK -> {
                            val ack = message as CameraFirmwareVersionAck
                            cameraFirmwareVersionEmitter?.onNext(ack)
                            cameraFirmwareVersionEmitter?.onComplete()
                            cameraFirmwareVersionEmitter = null
                        }
                        G48TMessageId.GIMBAL_FIRMWARE_VERSION_ACK -> {
                            val ack = message as GimbalFirmwareVersionAck
                            gimbalFirmwareVersionEmitter?.onNext(ack)
                            gimbalFirmwareVersionEmitter?.onComplete()
                            gimbalFirmwareVersionEmitter = null
                        }
                        // Answers setRTSPBitRateLevel.
                        G48TMessageId.SET_PREVIEW_BITRATE_ACK -> {
                            val ack = message as CommonAck
                            setRTSPBitRateEmitter?.onNext(ack.ack)
                            setRTSPBitRateEmitter?.onComplete()
                            setRTSPBitRateEmitter = null
                        }
                        // Answers setRTSPResolution; recording resolution uses
                        // RECORD_RESOLUTION_ACK instead.
                        G48TMessageId.SET_PREVIEW_RESOLUTION_ACK -> {
                            val ack = message as CommonAck
                            setResolutionTypeEmitter?.onNext(ack.ack)
                            setResolutionTypeEmitter?.onComplete()
                            setResolutionTypeEmitter = null
                        }
                        // Answers setVideoMimeType, which sends a CameraEncodeMessage.
                        G48TMessageId.SET_ENCODE_ACK -> {
                            val ack = message as CommonAck
                            setVideoMimeTypeEmitter?.onNext(ack.ack)
                            setVideoMimeTypeEmitter?.onComplete()
                            setVideoMimeTypeEmitter = null
                        }
                        // Answers setSBUSChannelRange.
                        G48TMessageId.SBUS_CHANNEL_RANG_ACK -> {
                            val ack = message as CommonAck
                            setSBUSChannelRangeEmitter?.onNext(ack.ack)
                            setSBUSChannelRangeEmitter?.onComplete()
                            setSBUSChannelRangeEmitter = null
                        }
                        G48TMessageId.SBUS_CHANNEL_CONFIG_ACK -> {
                            val ack = message as CommonAck
                            configSBUSChannelEmitter?.onNext(ack.ack)
                            configSBUSChannelEmitter?.onComplete()
                            configSBUSChannelEmitter = null
                        }
                        // The full config message is passed to requestSBUSChannelConfig, so the
                        // caller gets the channel settings themselves.
                        G48TMessageId.REQUEST_SBUS_CHANNEL_CONFIG_ACK -> {
                            val configAck = message as CameraRequestSBUSConfigAckMessage
                            requestSBUSConfigEmitter?.onNext(configAck)
                            requestSBUSConfigEmitter?.onComplete()
                            requestSBUSConfigEmitter = null
                        }
                        // Answers getDetectLabel with the whole label ack.
                        G48TMessageId.OBJECT_DETECT_LABEL_ACK -> {
                            val ack = message as ObjectDetectLabelAck
                            objectDetectLabelEmitter?.onNext(ack)
                            objectDetectLabelEmitter?.onComplete()
                            objectDetectLabelEmitter = null
                        }
                        G48TMessageId.SBUS_ENABLE_ACK -> {
                            val ack = message as CommonAck
                            enableSBUSEmitter?.onNext(ack.ack)
                            enableSBUSEmitter?.onComplete()
                            enableSBUSEmitter = null
                        }
                        // Answers enableOSD; the temperature OSD messages sent by the measuring
                        // methods get no ack branch.
                        G48TMessageId.CAMERA_OSD_SETTING_ACK -> {
                            val ack = message as CommonAck
                            enableOSDEmitter?.onNext(ack.ack)
                            enableOSDEmitter?.onComplete()
                            enableOSDEmitter = null
                        }
                        // Completes intervalLaser when the command is accepted; distances arrive
                        // later through INTERVAL_LASER_STATUS.
                        G48TMessageId.INTERVAL_LASER_ACK -> {
                            val ack = message as CommonAck
                            intervalLaserEmitter?.onNext(ack.ack)
                            intervalLaserEmitter?.onComplete()
                            intervalLaserEmitter = null
                        }
                        G48TMessageId.SINGLE_LASER_ACK -> {
                            val ack = message as CommonAck
                            singleLaserEmitter?.onNext(ack.ack)
                            singleLaserEmitter?.onComplete()
                            singleLaserEmitter = null
                        }
                        // An ack of 0 is the only case that publishes the distance.
                        G48TMessageId.INTERVAL_LASER_STATUS -> {
                            val status = message as LaserStatus
                            if (status.ack == 0) {
                                laserProcessor.onNext(status.distance)
                            }
                        }
                        // Answers enablePlayback, which has no retry, so a lost ack ends that call
                        // with a timeout error.
                        G48TMessageId.ENABLE_PLAYBACK_ACK -> {
                            val ack = message as CommonAck
                            Log.e(TAG, "ENABLE_PLAYBACK_ACK: ")
                            enablePlaybackEmitter?.onNext(ack.ack)
                            enablePlaybackEmitter?.onComplete()
                            enablePlaybackEmitter = null
                        }
                        G48TMessageId.REFRESH_MEDIA_FILE_LIST_ACK -> {
                            val ack = message as CommonAck
                            Log.e(TAG, "REFRESH_MEDIA_FILE_LIST_ACK: ")
                            refreshFileListEmitter?.onNext(ack.ack)
                            refreshFileListEmitter?.onComplete()
                            refreshFileListEmitter = null
                        }
                        G48TMessageId.DELETE_MEDIA_FILE_ACK -> {
                            val ack = message as CommonAck
                            deleteFileEmitter?.onNext(ack.ack)
                            deleteFileEmitter?.onComplete()
                            deleteFileEmitter = null
                        }
                        // The log includes this controller instance, so output from several
                        // controllers can be told apart.
                        G48TMessageId.DOWNLOAD_MEDIA_FILE_ACK -> {
                            val ack = message as CommonAck
                            Log.e(TAG, "DOWNLOAD_MEDIA_FILE_ACK: ${this@G48TBaseController} ${ack.ack}")
                            downFileEmitter?.onNext(ack.ack)
                            downFileEmitter?.onComplete()
                            downFileEmitter = null
                        }
                        // Playback control acks are matched here on purpose so that they do not
                        // reach the else branch's unmatched-id log; nothing waits on them.
                        G48TMessageId.START_PLAYBACK_ACK,
                        G48TMessageId.STOP_PLAYBACK_ACK,
                        G48TMessageId.PAUSE_PLAYBACK_ACK,
                        G48TMessageId.SEEK_TO_PLAYBACK_ACK -> {
                        }
                        // Download and playback progress share this one status; it is published
                        // before logging, so the log line does not delay subscribers.
                        G48TMessageId.MEDIA_DOWNLOAD_OR_PLAYBACK_STATUS -> {
                            val status = message as CameraDownloadOrPlaybackStatus
                            playbackStatusProcessor.onNext(status)
                            Log.e(TAG, "${status.msgid} = 播放状态:${status.playbackStatus}" +
                                    " 下载状态:${status.downloadStatus}" +
                                    " 视频长度:${status.fileDuration}" +
                                    " 当前进度:${status.currentDuration}")
                        }
                        G48TMessageId.TARGET_GPS_REQUEST_STATUS -> {
                            val gpsStatus = message as CameraTargetGPSStatusMessage
                            gpsTargetStatusProcessor.onNext(gpsStatus)
                        }
                        // Joint angles are written straight into the shared flight parameters of
                        // HEQSDKManager's flight controller instead of into a processor here.
                        G48TMessageId.GIMBAL_ATTITUDE -> {
                            val attitude = message as GimbalAttitude
                            HEQSDKManager.getInstance().flightController.flightData.flightParam.gimbalYaw = attitude.yawJointAngle
                            HEQSDKManager.getInstance().flightController.flightData.flightParam.gimbalRoll = attitude.rollJointAngle
                            HEQSDKManager.getInstance().flightController.flightData.flightParam.gimbalPitch = attitude.pitchJointAngle
                        }
                        // Answers requestDownloadPort with the full ack message.
                        G48TMessageId.GET_PLAYBACK_OR_DOWNLOAD_IP_ACK -> {
                            val ipAck = message as CameraRequestDownloadIPAckMessage
                            requestDownloadIPEmitter?.onNext(ipAck)
                            requestDownloadIPEmitter?.onComplete()
                            requestDownloadIPEmitter = null
                        }
                        // Answers requestOSDConfig with the full ack message.
                        G48TMessageId.REQUEST_OSD_CONFIG_ACK -> {
                            val osdAck = message as CameraRequestOSDConfigAckMessage
                            requestOSDConfigEmitter?.onNext(osdAck)
                            requestOSDConfigEmitter?.onComplete()
                            requestOSDConfigEmitter = null
                        }
                        // Answers setThermalBrightness; contrast, noise reduction and enhancement
                        // below follow the same pattern.
                        G48TMessageId.THERMAL_SET_BRIGHTNESS_ACK -> {
                            val ack = message as CommonAck
                            setThermalBrightnessEmitter?.onNext(ack.ack)
                            setThermalBrightnessEmitter?.onComplete()
                            setThermalBrightnessEmitter = null
                        }
                        G48TMessageId.THERMAL_SET_CONTRAST_ACK -> {
                            val ack = message as CommonAck
                            setThermalContrastEmitter?.onNext(ack.ack)
                            setThermalContrastEmitter?.onComplete()
                            setThermalContrastEmitter = null
                        }
                        G48TMessageId.THERMAL_SET_NOISE_REDUCTION_ACK -> {
                            val ack = message as CommonAck
                            setThermalNoiseReductionEmitter?.onNext(ack.ack)
                            setThermalNoiseReductionEmitter?.onComplete()
                            setThermalNoiseReductionEmitter = null
                        }
                        G48TMessageId.THERMAL_SET_ENHANCEMENT_ACK -> {
                            val ack = message as CommonAck
                            setThermalEnhancementEmitter?.onNext(ack.ack)
                            setThermalEnhancementEmitter?.onComplete()
                            setThermalEnhancementEmitter = null
                        }
                        // Both merge setters also send a disable message for the other merge kind,
                        // so each of these two branches can be reached by that extra message as
                        // well as by its own request.
                        G48TMessageId.THERMAL_MERGE_ACK -> {
                            val ack = message as CommonAck
                            setThermalMergeEmitter?.onNext(ack.ack)
                            setThermalMergeEmitter?.onComplete()
                            setThermalMergeEmitter = null
                        }
                        G48TMessageId.VISIBLE_MERGE_ACK -> {
                            val ack = message as CommonAck
                            setVisibleMergeEmitter?.onNext(ack.ack)
                            setVisibleMergeEmitter?.onComplete()
                            setVisibleMergeEmitter = null
                        }
                        // Answers enableGimbalStabilize.
                        G48TMessageId.GIMBAL_STABILIZE_ACK -> {
                            val ack = message as CommonAck
                            enableGimbalStabilizeEmitter?.onNext(ack.ack)
                            enableGimbalStabilizeEmitter?.onComplete()
                            enableGimbalStabilizeEmitter = null
                        }
                        // formatSD completes on this ack; later FORMAT_SD_STATUS messages go to
                        // the shared update and repair stream instead.
                        G48TMessageId.FORMAT_SD_ACK -> {
                            val ack = message as CommonAck
                            formatSDEmitter?.onNext(ack.ack)
                            formatSDEmitter?.onComplete()
                            formatSDEmitter = null
                        }
                        // Format progress and firmware-update progress share one status stream.
                        G48TMessageId.FORMAT_SD_STATUS,
                        G48TMessageId.UPDATE_STATUS -> {
                            cameraUpdateAndRepairStatusProcessor.onNext(message as CameraUpdateAndRepairStatus)
                        }
                        // Published to gimbalStatusFlowable; new subscribers get the latest gimbal
                        // status at once.
                        G48TMessageId.GIMBAL_STATUS -> {//云台状态
                            val status = message as CameraGimbalStatus
                            gimbalStatusProcessor.onNext(status)
                        }
                        else -> {
                            // Ids with no branch are logged and dropped; nothing is completed or
                            // published for them.
                            Log.e(TAG, "未匹配msgid: ${message.msgid}")
                        }
                    }
                }
        compositeDisposable.add(disposable)
    }

    private val lock = Any()


    //region private value
    @Volatile
    private var setCameraModeEmitter: ObservableEmitter<Int>? = null
    private var takeVideoEmitter: ObservableEmitter<Int>? = null
    private var stopTakeVideoEmitter: ObservableEmitter<Int>? = null
    private var shootShootEmitter: ObservableEmitter<Int>? = null
    private var getPCBTempEmitter: ObservableEmitter<Float>? = null
    /**
     * Shared by six zoom methods across both the visible and thermal paths.
     */
    private var visibleZoomEmitter: ObservableEmitter<Int>? = null
    private var thermalZoomEmitter: ObservableEmitter<Int>? = null
    private var setThermalPaletteEmitter: ObservableEmitter<Int>? = null

    private var setMeasurePointEmitter: ObservableEmitter<Int>? = null
    private var setMeasureRegionEmitter: ObservableEmitter<Int>? = null
    private var setThermalGainModeEmitter: ObservableEmitter<Int>? = null

    /**
     * These two settings emitters are answered with whole settings objects, and their ack branches
     * also update SettingCacheManager.
     */
    private var thermalSettingEmitter: ObservableEmitter<CameraThermalSetting>? = null
    private var visibleSettingEmitter: ObservableEmitter<CameraVisibleSetting>? = null
    private var setVideoModeEmitter: ObservableEmitter<Int>? = null
    private var recordResolutionEmitter: ObservableEmitter<Int>? = null
    private var photoSizeEmitter: ObservableEmitter<Int>? = null
    private var shootPhotoSettingEmitter: ObservableEmitter<Int>? = null
    private var objectDetectEmitter: ObservableEmitter<Int>? = null
    private var setSuperResolutionEmitter: ObservableEmitter<Int>? = null
    private var regionTrackEmitter: ObservableEmitter<Int>? = null
    private var cameraFirmwareVersionEmitter: ObservableEmitter<CameraFirmwareVersionAck>? = null
    private var gimbalFirmwareVersionEmitter: ObservableEmitter<GimbalFirmwareVersionAck>? = null

    private var setRTSPBitRateEmitter: ObservableEmitter<Int>? = null
    private var setResolutionTypeEmitter: ObservableEmitter<Int>? = null
    private var setVideoMimeTypeEmitter: ObservableEmitter<Int>? = null

    private var setSBUSChannelRangeEmitter: ObservableEmitter<Int>? = null
    private var configSBUSChannelEmitter: ObservableEmitter<Int>? = null
    private var requestSBUSConfigEmitter: ObservableEmitter<CameraRequestSBUSConfigAckMessage>? = null

    private var objectDetectLabelEmitter: ObservableEmitter<ObjectDetectLabelAck>? = null


    private var enableSBUSEmitter: ObservableEmitter<Int>? = null
    private var enableOSDEmitter: ObservableEmitter<Int>? = null

    private var intervalLaserEmitter: ObservableEmitter<Int>? = null
    private var singleLaserEmitter: ObservableEmitter<Int>? = null

    private var enablePlaybackEmitter: ObservableEmitter<Int>? = null
    private var refreshFileListEmitter: ObservableEmitter<Int>? = null
    private var deleteFileEmitter: ObservableEmitter<Int>? = null
    private var downFileEmitter: ObservableEmitter<Int>? = null

    private var requestDownloadIPEmitter: ObservableEmitter<CameraRequestDownloadIPAckMessage>? = null
    private var requestOSDConfigEmitter: ObservableEmitter<CameraRequestOSDConfigAckMessage>? = null
    private var requestPhotoSizeEmitter: ObservableEmitter<PhotoSize>? = null


    private var setThermalBrightnessEmitter: ObservableEmitter<Int>? = null
    private var setThermalContrastEmitter: ObservableEmitter<Int>? = null
    private var setThermalNoiseReductionEmitter: ObservableEmitter<Int>? = null
    private var setThermalEnhancementEmitter: ObservableEmitter<Int>? = null
    private var setThermalMergeEmitter: ObservableEmitter<Int>? = null
    private var setVisibleMergeEmitter: ObservableEmitter<Int>? = null
    private var enableGimbalStabilizeEmitter: ObservableEmitter<Int>? = null
    private var formatSDEmitter: ObservableEmitter<Int>? = null
    //endregion

    fun onData(data: ByteArray) {
        // Each byte goes to the single parser in order; decoded messages come back through the
        // subscription made in init, which is the only path by which acks complete pending
        // requests.
        for (b in data) {
            dataPacketUtil.parseByte(b)
        }
    }


    //region 相机指令
    /**
     * 设置相机模式
     */
    override fun setCameraMode(cameraMode: CameraMode): Observable<Int> {
        // The emitter is stored before the command is sent, so an ack that arrives right after
        // send still finds it.
        return Observable.create<Int> {
            val message = CameraModeMessage()
            message.cameraMode = cameraMode
            setCameraModeEmitter = it
            // pack() may return null, and the nullable result is passed on as is. The same holds
            // in almost every command, so send implementations must accept null.
            send(message.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Answers from the cached system status without sending anything. When no status has arrived,
     * or the mode is UNKNOWN, nothing is emitted, so the call ends only through the 1000 ms
     * timeout; each retry rereads the cache, giving an error after about 3000 ms. With no
     * schedulers set, the read runs on the subscribing thread.
     */
    override fun requestCameraMode(): Observable<CameraMode> {
        return Observable.create<CameraMode> {
            val cameraMode = systemStatusProcessor.value?.cameraMode ?: CameraMode.UNKNOWN
            if (cameraMode != CameraMode.UNKNOWN) {
                it.onNext(cameraMode)
                it.onComplete()
            }
        }.timeout(1000L, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * 拍照
     */
    override fun capture(): Observable<Int> {
        // No retry is applied, so a lost photo command is never resent. The result is the ordinal
        // of the first finished ShootPhotoStatus, delivered within CAPTURE_TIME_OUT.
        return Observable.create<Int> {
            shootShootEmitter = it
            send(ShootPhotoMessage().pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(CAPTURE_TIME_OUT, TimeUnit.MILLISECONDS)
    }

    /**
     * 开始录像
     */
    override fun takeVideo(): Observable<Int> {
        // Starts recording with ShootPhotoAction.START; stopTakeVideo differs only in the action
        // value.
        return Observable.create<Int> {
            val takeVideoMessage = TakeVideoMessage()
            takeVideoMessage.photoState = ShootPhotoAction.START
            takeVideoEmitter = it
            send(takeVideoMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }


    /**
     * 结束录像
     */
    override fun stopTakeVideo(): Observable<Int> {
        // Reuses takeVideoEmitter, so if a start and a stop overlap, the TAKE_VIDEO_ACK goes to
        // whichever stored its emitter last.
        return Observable.create<Int> {
            val takeVideoMessage = TakeVideoMessage()
            takeVideoMessage.photoState = ShootPhotoAction.STOP
            takeVideoEmitter = it
            send(takeVideoMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Single zoom step using ZoomType.ZOOM_IN; visibleZoomOut is the same with ZOOM_OUT.
     */
    override fun visibleZoomIn(): Observable<Int> {
        return Observable.create<Int> {
            val zoomMessage = VisibleZoomMessage()
            zoomMessage.zoomType = ZoomType.ZOOM_IN
            visibleZoomEmitter = it
            send(zoomMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    override fun visibleZoomOut(): Observable<Int> {
        return Observable.create<Int> {
            val zoomMessage = VisibleZoomMessage()
            zoomMessage.zoomType = ZoomType.ZOOM_OUT
            visibleZoomEmitter = it
            send(zoomMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * The caller picks the ZoomType, and it is sent in the same VisibleZoomMessage used by the
     * fixed in/out calls.
     */
    override fun visibleContinueZoom(zoomType: ZoomType): Observable<Int> {
        return Observable.create<Int> {
            val zoomMessage = VisibleZoomMessage()
            zoomMessage.zoomType = zoomType
            visibleZoomEmitter = it
            send(zoomMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * The caller's rate is in tenths: 25 becomes 2.5f in the message. There is no timeout, so the
     * call waits until one of the two visible zoom acks arrives.
     */
    override fun visibleZoomRate(rate: Int): Observable<Int> {
        return Observable.create<Int> {
            val zoomMessage = VisibleZoomRateMessage()
            zoomMessage.zoomRate = rate / 10.0f
            visibleZoomEmitter = it
            send(zoomMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    /**
     * Delegates to the visible zoom command, so it sends a VisibleZoomMessage and completes from
     * the visible zoom acks.
     */
    override fun thermalZoomIn(): Observable<Int> {
        return visibleZoomIn()
    }

    override fun thermalZoomOut(): Observable<Int> {
        return visibleZoomOut()
    }

    /**
     * Integer division drops the remainder: a rate of 25 sends 2, and any rate below 10 sends 0.
     */
    override fun thermalZoomRate(rate: Int): Observable<Int> {
        return Observable.create<Int> {
            val zoomMessage = ThermalZoomRateMessage()
            zoomMessage.zoomRate = rate / 10
            thermalZoomEmitter = it
            send(zoomMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Returns a fixed 10 without querying the device.
     */
    override fun requestThermalZoomRate(): Observable<Int> {
        return Observable.just(10)
    }

    /**
     * Fails at once with "No Value" when no VISIBLE_STATUS has arrived. Because the read finishes
     * on the spot, retry rather than timeout decides the outcome, giving up after three reads.
     */
    override fun requestVisibleZoomRate(): Observable<Int> {
        return Observable.create<Int> {
            val value = visibleStatusProcessor.value
            if (value == null) {
                it.onError(Throwable("No Value"))
                return@create
            }
            it.onNext(value.zoomRate)
            it.onComplete()
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * With no record status yet, recordTime defaults to 0 and 0 is emitted at once. A negative
     * recordTime emits nothing, and the call ends with a timeout error after about 3000 ms.
     */
    override fun cameraIsRecording(): Observable<Int> {
        return Observable.create<Int> {
            val recordTime = recordStatusProcessor.value?.recordTime ?: 0
            if (recordTime >= 0) {
                it.onNext(recordTime)
                it.onComplete()
            }
        }.timeout(1000L, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Sends the PIP message carrying the chosen ThermalVideoMode; SET_PIP_ACK completes it.
     */
    override fun setVideoMode(videoMode: ThermalVideoMode): Observable<Int> {
        return Observable.create<Int> {
            val setPIPMessage = CameraSetPIPMessage()
            setPIPMessage.pipMode = videoMode
            setVideoModeEmitter = it
            send(setPIPMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Like requestCameraMode: it reads the cached videoMode, and an UNKNOWN or missing value ends
     * only through the timeout.
     */
    override fun requestVideoMode(): Observable<ThermalVideoMode> {
        return Observable.create<ThermalVideoMode> {
            val videoMode = systemStatusProcessor.value?.videoMode ?: ThermalVideoMode.UNKNOWN
            if (videoMode != ThermalVideoMode.UNKNOWN) {
                it.onNext(videoMode)
                it.onComplete()
            }
        }.timeout(1000L, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * If pack() returns null, the elvis operator makes this send an empty array rather than null.
     * Calling this first is what fills the visibleSettings cache read by getResolution and
     * getPhotoSize.
     */
    override fun requestVisibleSetting(): Observable<CameraVisibleSetting> {
        return Observable.create<CameraVisibleSetting> {
            visibleSettingEmitter = it
            send(CameraRequestVisibleSettingsMessage().pack()?.encodePacket() ?: ByteArray(0))
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * The reply also refreshes SettingCacheManager's thermal settings before it reaches the
     * caller.
     */
    override fun requestThermalSetting(): Observable<CameraThermalSetting> {
        return Observable.create<CameraThermalSetting> {
            val thermalSettingsMessage = CameraRequestThermalSettingsMessage()
            thermalSettingEmitter = it
            send(thermalSettingsMessage.pack()?.encodePacket() ?: ByteArray(0))
            Log.e(TAG, "requestThermalSetting: ${thermalSettingsMessage.msgid}")
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * If pack() returns null, the block returns before storing an emitter or sending, so each try
     * times out, and the call fails after about 6000 ms.
     */
    override fun setThermalPalette(thermalPalette: ThermalPalette): Observable<Int> {

        return Observable.create<Int> {
            val thermalPaletteMessage = ThermalPaletteMessage()
            thermalPaletteMessage.palette = thermalPalette
            val packet = thermalPaletteMessage.pack() ?: return@create
            // 不同型号的热成像模组，伪彩编号不同
            val thermalModelType = FourLightManager.getInstance(componentIndexType).thermalModelType
            // The byte written depends on both the palette and the model type last reported by
            // THERMAL_STATUS. For example, BLACK_HOT writes 10 for WIN2 and 2 for HK or any other
            // model. HK and the fallback branch differ only for COLOR1 (9 vs 6) and ICE_FIRE (11
            // vs 13).
            when (thermalPalette) {
                ThermalPalette.WHITE_HOT -> when (thermalModelType) {
                    ThermalModelType.WIN2 -> packet.payload?.putByte(1)
                    ThermalModelType.HK -> packet.payload?.putByte(1)
                    else -> packet.payload?.putByte(1)
                }
                ThermalPalette.BLACK_HOT -> when (thermalModelType) {
                    ThermalModelType.WIN2 -> packet.payload?.putByte(10)
                    ThermalModelType.HK -> packet.payload?.putByte(2)
                    else -> packet.payload?.putByte(2)
                }
                ThermalPalette.RAINBOW -> when (thermalModelType) {
                    ThermalModelType.WIN2 -> packet.payload?.putByte(4)
                    ThermalModelType.HK -> packet.payload?.putByte(3)
                    else -> packet.payload?.putByte(3)
                }
                ThermalPalette.RAIN -> when (thermalModelType) {
                    ThermalModelType.WIN2 -> packet.payload?.putByte(6)
                    ThermalModelType.HK -> packet.payload?.putByte(4)
                    else -> packet.payload?.putByte(4)
                }
                ThermalPalette.IRONBOW1 -> when (thermalModelType) {
                    ThermalModelType.WIN2 -> packet.payload?.putByte(3)
                    ThermalModelType.HK -> packet.payload?.putByte(5)
                    else -> packet.payload?.putByte(5)
                }
                ThermalPalette.COLOR1 -> when (thermalModelType) {
                    ThermalModelType.WIN2 -> packet.payload?.putByte(11)
                    ThermalModelType.HK -> packet.payload?.putByte(9)
                    else -> packet.payload?.putByte(6)
                }
                ThermalPalette.ICE_FIRE -> when (thermalModelType) {
                    ThermalModelType.WIN2 -> packet.payload?.putByte(9)
                    ThermalModelType.HK -> packet.payload?.putByte(11)
                    else -> packet.payload?.putByte(13)
                }
                else -> {
                }
            }
            Log.e(TAG, "pack: $thermalModelType")
            // A trailing 0 byte is appended after the palette byte. For palettes outside the
            // listed seven, it is the only byte added.
            packet.payload?.putByte(0)
            send(packet.encodePacket())

            this.setThermalPaletteEmitter = it
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * No timeout is applied, so the call waits until THERMAL_GAIN_MODE_ACK arrives.
     */
    override fun setGainMode(gainMode: GainMode): Observable<Int> {
        return Observable.create<Int> {
            val gainModeMessage = ThermalGainMode()
            gainModeMessage.gainMode = gainMode

            this.setThermalGainModeEmitter = it
            send(gainModeMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    override fun setThermalSpotMetersurePoint(point: DoublePoint2D): Observable<Int> {
        // 测温前先关闭温度OSD
        val osdMessage = TempOSDMessage()
        // The OSD-off message is sent when this method is called, on the caller's thread, even if
        // the returned Observable is never subscribed.
        osdMessage.enable = false
        send(osdMessage.pack()?.encodePacket())
        return Observable.create<Int> {
            val p = ThermalPointMessage()
            // The point is given as a fraction of the frame and scaled to thermal pixels with
            // truncation: with a width of 640, x = 0.5 gives 320, and x = 0.9999 gives 639.
            p.pointX = (point.x * ProtocolManager.thermalResolution.width).toInt()
            p.pointY = (point.y * ProtocolManager.thermalResolution.height).toInt()
            setMeasurePointEmitter = it
            send(p.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    /**
     * Emits 0 as soon as the message is sent; no emitter is stored and no ack is awaited.
     */
    override fun enableTemperatureOSD(enable: Boolean): Observable<Int> {
        return Observable.create<Int> {
            val osdMessage = TempOSDMessage()
            osdMessage.enable = enable
            send(osdMessage.pack()?.encodePacket())
            it.onNext(0)
            it.onComplete()
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    override fun setThermalRegionMetersureArea(region: DoubleRect): Observable<Int> {
        // 测温前先关闭温度OSD
        val osdMessage = TempOSDMessage()
        // As with the spot method, the OSD-off message goes out once at call time; retries of the
        // region command below do not resend it.
        osdMessage.enable = false
        send(osdMessage.pack()?.encodePacket())
        return Observable.create<Int> {
            val regionMessage = ThermalRegionMessage()
            // Size and center come from fractional corners. With start (0.25, 0.25), stop (0.75,
            // 0.5) and a 640×512 frame: width 320, height 128, pointX 160 + 160 = 320, pointY 128
            // + 64 = 192. A stop point left of or above the start gives a negative size.
            regionMessage.width = ((region.stopPoint.x - region.startPoint.x)
                    * ProtocolManager.thermalResolution.width).toInt()
            regionMessage.height = ((region.stopPoint.y - region.startPoint.y)
                    * ProtocolManager.thermalResolution.height).toInt()
            // 区域中心点
            regionMessage.pointX = (region.startPoint.x
                    * ProtocolManager.thermalResolution.width).toInt() + regionMessage.width / 2
            regionMessage.pointY = (region.startPoint.y
                    * ProtocolManager.thermalResolution.height).toInt() + regionMessage.height / 2
            Log.e(TAG, "setThermalRegionMetersureArea: $regionMessage")
            this.setMeasureRegionEmitter = it
            send(regionMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Completes on SINGLE_LASER_ACK with the ack code; no distance is returned by this call.
     */
    override fun singleLaser(enable: Boolean): Observable<Int> {
        return Observable.create<Int> {
            val singleLaser = SingleLaserMessage()
            singleLaser.enable = enable
            this.singleLaserEmitter = it
            send(singleLaser.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Completes on INTERVAL_LASER_ACK. Measured distances then flow through laserFlowable whenever
     * a status carries ack 0.
     */
    override fun intervalLaser(enable: Boolean): Observable<Int> {
        return Observable.create<Int> {
            val p = IntervalLaserMessage()
            p.enable = enable
            this.intervalLaserEmitter = it
            send(p.pack()?.encodePacket())

            Log.e(TAG, "intervalLaser INTERVAL_LASER_ACK: $enable")
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Only the start ack completes this call; progress is followed on
     * cameraUpdateAndRepairStatusFlowable.
     */
    override fun formatSD(): Observable<Int> {
        return Observable.create<Int> {
            formatSDEmitter = it
            send(FormatSDMessage().pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Ignores measureMode and emits 0 without sending anything.
     */
    override fun setThermalTemperatureMeasureMode(measureMode: ThermalTemperatureMeasureMode): Observable<Int> {
        return Observable.just(0)
    }

    /**
     * The emitter is stored before the version request is built and sent, and the packet is logged
     * in hex when packing succeeds.
     */
    override fun getCameraVersion(): Observable<CameraFirmwareVersionAck> {
        return Observable.create<CameraFirmwareVersionAck> {
            this.cameraFirmwareVersionEmitter = it
            val bytes = CameraFirmwareVersion().pack()?.encodePacket()
            if (bytes != null) {
                Log.e(TAG, "getCameraVersion: ${Utils.hexString(bytes)}")
            }
            send(bytes)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Sets the recording resolution and completes on RECORD_RESOLUTION_ACK; there is no timeout,
     * so a lost ack leaves it waiting.
     */
    override fun setResolution(resolutionType: ResolutionType): Observable<Int> {
        return Observable.create<Int> {
            val resolutionMessage = RecordResolutionMessage()
            resolutionMessage.resolution = resolutionType
            this.recordResolutionEmitter = it
            send(resolutionMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    /**
     * Reads the cached visible settings; the value reflects the last VISIBLE_SETTINGS_ACK, not
     * this call.
     */
    override fun getResolution(): Observable<ResolutionType> {
        return Observable.create<ResolutionType> {
            it.onNext(SettingCacheManager.getInstance().visibleSettings.videoResolutionType)
            it.onComplete()
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Completes on PHOTO_SIZE_ACK, with no timeout.
     */
    override fun setPhotoSize(photoSize: PhotoSize): Observable<Int> {
        return Observable.create<Int> {
            val resolutionMessage = ShootResolutionMessage()
            resolutionMessage.photoSize = photoSize
            this.photoSizeEmitter = it
            send(resolutionMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    /**
     * Cache read like getResolution; call requestVisibleSetting first for a current value.
     */
    override fun getPhotoSize(): Observable<PhotoSize> {
        return Observable.create<PhotoSize> {
            it.onNext(SettingCacheManager.getInstance().visibleSettings.photoSize)
            it.onComplete()
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * The caller builds the whole setting message; this method only stores the emitter and sends
     * it.
     */
    override fun setShootPhotoSetting(shootPhoto: ShootPhotoSettingMessage): Observable<Int> {
        return Observable.create<Int> {
            this.shootPhotoSettingEmitter = it
            send(shootPhoto.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Completes on OBJECT_DETECT_ACK. Each retry packs and sends the caller's message again.
     */
    override fun objectDetect(message: CameraObjectDetectMessage): Observable<Int> {
        return Observable.create<Int> {
            val bytes = message.pack()?.encodePacket()
            if (bytes != null) {
                Log.e(TAG, "objectDetect: ${Utils.hexString(bytes)}")
            }
            send(message.pack()?.encodePacket())

            this.objectDetectEmitter = it
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * The log shows the top-left point and size before the hex bytes; tracking status then arrives
     * on regionTrackStatusFlowable.
     */
    override fun regionTracking(message: CameraRegionTrackMessage): Observable<Int> {
        return Observable.create<Int> {
            val bytes = message.pack()?.encodePacket()
            if (bytes != null) {
                Log.e(TAG, "regionTracking HEX:左上角点坐标：${message.startPoint.x}" +
                        ",${message.startPoint.y} 宽：${message.width},高：${message.height}" +
                        " ${Utils.hexString(bytes)}")
            }
            send(message.pack()?.encodePacket())

            this.regionTrackEmitter = it
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Completes with the whole GimbalFirmwareVersionAck.
     */
    override fun getGimbalVersion(): Observable<GimbalFirmwareVersionAck> {
        return Observable.create<GimbalFirmwareVersionAck> {
            this.gimbalFirmwareVersionEmitter = it
            send(GimbalFirmwareVersion().pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Sets the preview stream resolution; SET_PREVIEW_RESOLUTION_ACK answers it, and no timeout is
     * applied.
     */
    override fun setRTSPResolution(resolutionType: ResolutionType): Observable<Int> {
        return Observable.create<Int> {
            val cameraRTSPResolutionMessage = CameraRTSPResolutionMessage()
            cameraRTSPResolutionMessage.resolutionType = resolutionType
            this.setResolutionTypeEmitter = it
            send(cameraRTSPResolutionMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    /**
     * Same cache pattern as requestCameraMode, using resolutionType from the last system status.
     */
    override fun getRTSPResolution(): Observable<ResolutionType> {
        return Observable.create<ResolutionType> {
            val resolutionType = systemStatusProcessor.value?.resolutionType ?: ResolutionType.RESOLUTION_UNKNOWN
            if (resolutionType != ResolutionType.RESOLUTION_UNKNOWN) {
                it.onNext(resolutionType)
                it.onComplete()
            }
        }.timeout(1000L, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Completes on SET_PREVIEW_BITRATE_ACK, with no timeout.
     */
    override fun setRTSPBitRateLevel(bitRateLevel: BitRateLevel): Observable<Int> {
        return Observable.create<Int> {
            val cameraRTSPBitrateMessage = CameraPreviewBitrateMessage()
            cameraRTSPBitrateMessage.bitrateType = bitRateLevel
            this.setRTSPBitRateEmitter = it
            send(cameraRTSPBitrateMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    /**
     * Reads bitRateLevel from the last system status; UNKNOWN or missing ends by timeout after
     * retries.
     */
    override fun getRTSPBitRateLevel(): Observable<BitRateLevel> {
        return Observable.create<BitRateLevel> {
            val bitRateLevel = systemStatusProcessor.value?.bitRateLevel ?: BitRateLevel.UNKNOWN
            if (bitRateLevel != BitRateLevel.UNKNOWN) {
                it.onNext(bitRateLevel)
                it.onComplete()
            }
        }.timeout(1000L, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Completes on SET_ENCODE_ACK, with no timeout.
     */
    override fun setVideoMimeType(videoMimeType: VideoMimeType): Observable<Int> {
        return Observable.create<Int> {
            val cameraVideoEncodeMessage = CameraEncodeMessage()
            cameraVideoEncodeMessage.encode = videoMimeType
            this.setVideoMimeTypeEmitter = it
            send(cameraVideoEncodeMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    /**
     * Reads videoMimeType from the last system status; UNKNOWN or missing ends by timeout after
     * retries.
     */
    override fun getVideoMimeType(): Observable<VideoMimeType> {
        return Observable.create<VideoMimeType> {
            val videoMimeType = systemStatusProcessor.value?.videoMimeType ?: VideoMimeType.UNKNOWN
            if (videoMimeType != VideoMimeType.UNKNOWN) {
                it.onNext(videoMimeType)
                it.onComplete()
            }
        }.timeout(1000L, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }


    /**
     * Bounds are copied as given, max first and then min; nothing here checks that max is at least
     * min.
     */
    override fun setSBUSChannelRange(max: Int, min: Int): Observable<Int> {
        return Observable.create<Int> {
            val cameraSBUSChannelRangMessage = CameraSBUSChannelRangMessage()
            cameraSBUSChannelRangMessage.maxValue = max
            cameraSBUSChannelRangMessage.minValue = min
            this.setSBUSChannelRangeEmitter = it
            send(cameraSBUSChannelRangMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    /**
     * The caller supplies the full channel config; SBUS_CHANNEL_CONFIG_ACK completes it, with no
     * timeout.
     */
    override fun configSBUSChannel(config: CameraSBUSChannelConfigMessage): Observable<Int> {
        return Observable.create<Int> {
            this.configSBUSChannelEmitter = it
            send(config.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    /**
     * No timeout, so the call waits until REQUEST_SBUS_CHANNEL_CONFIG_ACK arrives.
     */
    override fun requestSBUSChannelConfig(): Observable<CameraRequestSBUSConfigAckMessage> {
        return Observable.create<CameraRequestSBUSConfigAckMessage> {
            this.requestSBUSConfigEmitter = it
            send(CameraRequestSBUSConfigMessage().pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    /**
     * Completes on OBJECT_DETECT_LABEL_ACK; no timeout is applied.
     */
    override fun getDetectLabel(): Observable<ObjectDetectLabelAck> {
        return Observable.create<ObjectDetectLabelAck> {
            val objectDetectLabel = ObjectDetectLabel()
            send(objectDetectLabel.pack()?.encodePacket())
            val bytes = objectDetectLabel.pack()?.encodePacket()
            if (bytes != null) {
                Log.e(TAG, "getDetectLabel: ${Utils.hexString(bytes)}")
            }

            this.objectDetectLabelEmitter = it
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
    }

    /**
     * Completes on SBUS_ENABLE_ACK.
     */
    override fun enableSBUS(enable: Boolean): Observable<Int> {
        return Observable.create<Int> {
            val sbusEnableMessage = CameraSBUSEnableMessage()
            sbusEnableMessage.enable = enable
            this.enableSBUSEmitter = it
            send(sbusEnableMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Sends CameraOSDSettingMessage, which differs from the TempOSDMessage used when measuring;
     * CAMERA_OSD_SETTING_ACK completes it.
     */
    override fun enableOSD(enable: Boolean): Observable<Int> {
        return Observable.create<Int> {
            val osdSettingMessage = CameraOSDSettingMessage()
            osdSettingMessage.enable = enable
            this.enableOSDEmitter = it
            send(osdSettingMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    //回放功能
    override fun enablePlayback(enable: Boolean): Observable<Int> {
        // Timeout without retry. doOnError only observes, so the timeout error still reaches the
        // subscriber.
        return Observable.create<Int> {
            this.enablePlaybackEmitter = it

            val cameraPlaybackEnableMessage = CameraPlaybackEnableMessage()
            cameraPlaybackEnableMessage.enable = enable
            send(cameraPlaybackEnableMessage.pack()?.encodePacket())
            Log.e(TAG, "enablePlayback: $enable")
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).doOnError { }
    }

    /**
     * No schedulers and no timeout: the send runs on the subscribing thread, the ack is delivered
     * on the dispatch thread, and the call waits indefinitely.
     */
    override fun refreshMediaFileList(): Observable<Int> {
        return Observable.create<Int> {
            this.refreshFileListEmitter = it

            send(CameraRefreshFileListMessage().pack()?.encodePacket())
        }
    }

    /**
     * The path string is passed through unchanged; DELETE_MEDIA_FILE_ACK completes the call.
     */
    override fun deleteMediaFile(filePath: String): Observable<Int> {
        return Observable.create<Int> {
            val cameraDeleteFileMessage = CameraDeleteFileMessage()
            cameraDeleteFileMessage.filePath = filePath
            this.deleteFileEmitter = it
            send(cameraDeleteFileMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Only the start ack completes this call; transfer progress arrives on playbackStatusFlowable.
     */
    override fun downloadFile(downloadMediaFileMessage: CameraDownloadMediaFileMessage): Observable<Int> {
        return Observable.create<Int> {
            this.downFileEmitter = it
            send(downloadMediaFileMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Completes with the full ack message from GET_PLAYBACK_OR_DOWNLOAD_IP_ACK.
     */
    override fun requestDownloadPort(cameraRequestDownloadIPMessage: CameraRequestDownloadIPMessage): Observable<CameraRequestDownloadIPAckMessage> {
        return Observable.create<CameraRequestDownloadIPAckMessage> {
            this.requestDownloadIPEmitter = it
            send(cameraRequestDownloadIPMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Completes with the full OSD config ack.
     */
    override fun requestOSDConfig(): Observable<CameraRequestOSDConfigAckMessage> {
        return Observable.create<CameraRequestOSDConfigAckMessage> {
            this.requestOSDConfigEmitter = it
            send(CameraRequestOSDConfigMessage().pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Completes on THERMAL_SUPER_RESOLUTION_ENABLE_ACK.
     */
    override fun setSuperResolution(enable: Boolean): Observable<Int> {
        return Observable.create<Int> {
            val superResolutionEnableMessage = CameraThermalSuperResolutionEnableMessage()
            superResolutionEnableMessage.enable = enable
            this.setSuperResolutionEmitter = it
            send(superResolutionEnableMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Brightness is sent as given; THERMAL_SET_BRIGHTNESS_ACK completes the call.
     */
    override fun setThermalBrightness(brightness: Int): Observable<Int> {
        return Observable.create<Int> {
            val brightnessMessage = CameraThermalBrightnessMessage()
            brightnessMessage.brightness = brightness
            this.setThermalBrightnessEmitter = it
            send(brightnessMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Contrast is sent as given; THERMAL_SET_CONTRAST_ACK completes the call.
     */
    override fun setThermalContrast(contrast: Int): Observable<Int> {
        return Observable.create<Int> {
            val contrastMessage = CameraThermalContrastMessage()
            contrastMessage.contrast = contrast
            this.setThermalContrastEmitter = it
            send(contrastMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    override fun setThermalEnhancement(enhancement: ThermalEnhancementBean): Observable<Int> {
        return Observable.create<Int> {
            val enhancementMessage = CameraThermalEnhancementMessage()
            // A disabled bean always sends 0 whatever its level: enable false with level 5 sends
            // 0, and enable true with level 5 sends 5.
            enhancementMessage.enhancement = if (!enhancement.enable) 0 else enhancement.enhancement
            this.setThermalEnhancementEmitter = it
            send(enhancementMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    override fun setThermalMergeWeight(mergeBean: ThermalMergeBean): Observable<Int> {
        return Observable.create<Int> {
            // 先关闭可见光融合
            val visibleMergeMessage = CameraVisibleMergeBeanMessage()
            // Visible merge is switched off before thermal merge is set, and both messages are
            // resent on each retry. If a setVisibleMergeWeight call is still pending, the
            // VISIBLE_MERGE_ACK that answers this disable message completes it.
            visibleMergeMessage.enable = false
            send(visibleMergeMessage.pack()?.encodePacket())

            val thermalMergeBeanMessage = CameraThermalMergeBeanMessage()
            thermalMergeBeanMessage.enable = mergeBean.enable
            thermalMergeBeanMessage.thermalWeight = mergeBean.thermalWeight
            thermalMergeBeanMessage.visibleWeight = mergeBean.visibleWeight
            this.setThermalMergeEmitter = it
            send(thermalMergeBeanMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * The enable flag and level are sent together; THERMAL_SET_NOISE_REDUCTION_ACK completes the
     * call.
     */
    override fun setThermalNoiseReduction(enable: Boolean, noiseReduce: Int): Observable<Int> {
        return Observable.create<Int> {
            val noiseReductionMessage = CameraThermalNoiseReMessage()
            noiseReductionMessage.enable = enable
            noiseReductionMessage.noiseReduction = noiseReduce
            Log.e(TAG, "setThermalNoiseReduction: $enable  $noiseReduce")
            this.setThermalNoiseReductionEmitter = it
            send(noiseReductionMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    override fun setVisibleMergeWeight(mergeBean: ThermalMergeBean): Observable<Int> {
        return Observable.create<Int> {
            // 先关闭热成像融合
            val thermalMergeBeanMessage = CameraThermalMergeBeanMessage()
            // Mirror of setThermalMergeWeight: thermal merge is switched off first, and the
            // THERMAL_MERGE_ACK to that message can complete a pending setThermalMergeWeight call.
            thermalMergeBeanMessage.enable = false
            send(thermalMergeBeanMessage.pack()?.encodePacket())

            val visibleMergeMessage = CameraVisibleMergeBeanMessage()
            visibleMergeMessage.enable = mergeBean.enable
            visibleMergeMessage.thermalWeight = mergeBean.thermalWeight
            visibleMergeMessage.visibleWeight = mergeBean.visibleWeight
            this.setVisibleMergeEmitter = it
            send(visibleMergeMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * Completes on GIMBAL_STABILIZE_ACK.
     */
    override fun enableGimbalStabilize(enable: Boolean): Observable<Int> {
        return Observable.create<Int> {
            val stabilizeMessage = CameraGimbalStabilizeMessage()
            stabilizeMessage.enable = enable
            this.enableGimbalStabilizeEmitter = it
            send(stabilizeMessage.pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }

    /**
     * 获取相机PCB温度
     */
    override fun getPCBTemp(): Observable<Float> {
        // The temperature arrives as a Float in GET_PCB_TEMP_ACK, whose branch clears this emitter
        // after completing it.
        return Observable.create<Float> {
            getPCBTempEmitter = it
            send(CameraPCBTemp().pack()?.encodePacket())
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(requestSchedulers)
                .timeout(TIME_OUT, TimeUnit.MILLISECONDS).retry(RETRY_COUNT)
    }
    //endregion

    abstract fun send(byteArray: ByteArray?)

    /**
     * Neither start nor stop is called within this class. Incoming bytes reach the parser only
     * through onData, so acks complete only once the transport passes received data to it.
     */
    abstract fun start()

    abstract fun stop()

}
