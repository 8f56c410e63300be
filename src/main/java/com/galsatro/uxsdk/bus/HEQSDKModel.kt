/*
 * Bridges a drone flight-controller SDK to UI code through RxJava streams: it registers callbacks
 * on the flight controller, battery manager and camera, copies each callback value into a private
 * processor, and exposes a Flowable per processor that delivers on the Android main thread. One
 * shared instance holds this state. initRegisterEvent wires the flight-controller callbacks,
 * initProductSetting sets remote-control channel mapping, and initNoFlightController marks the
 * link as up without a controller. Every flight-controller data callback first checks
 * dataSourceType and drops its value unless it is FLIGHT_CONTROLLER; the battery, connection and
 * camera listeners do not. Status and warning texts go through MessageHandler as
 * SystemStatusMessage objects, while raw controller messages are also re-published wrapped as
 * FlightForUserMessage.
 */
package com.galsatro.uxsdk.bus

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.battery.BatteryManager
import com.galsatro.drone.battery.IBatteryInfoListener
import com.galsatro.drone.camera.CameraConnectListener
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.commom.IHEQMessage
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.fc.bean.BatteryInfo
import com.galsatro.drone.fc.bean.FlightParam
import com.galsatro.drone.fc.bean.HEQPosition
import com.galsatro.drone.fc.bean.SatelliteParam
import com.galsatro.drone.fc.bean.SensorStatus
import com.galsatro.drone.fc.bean.SettingParams
import com.galsatro.drone.fc.enums.FlightControllerMessageType
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.enums.SensorStatusEnum
import com.galsatro.drone.fc.enums.TrackType
import com.galsatro.drone.fc.enums.VTOLStatus
import com.galsatro.drone.fc.listeners.ConnectListener
import com.galsatro.drone.fc.listeners.ValueChangeListener
import com.galsatro.drone.fc.message.FlightControllerMessage
import com.galsatro.drone.fc.message.IHEQMessageListener
import com.galsatro.drone.rc.enums.ChannelMappingAction
import com.galsatro.drone.rc.enums.RCChannel
import com.galsatro.drone.utils.rxjava.SchedulerProvider
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bean.Attitude
import com.galsatro.uxsdk.bean.DataSourceType
import com.galsatro.uxsdk.enums.SystemStatusLevel
import com.galsatro.uxsdk.message.FlightForUserMessage
import com.galsatro.uxsdk.message.MessageConvert
import com.galsatro.uxsdk.message.MessageHandler
import com.galsatro.uxsdk.message.SystemStatusMessage

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Used as a process-wide singleton through the companion; the processors below are its shared
 * state, written from SDK callbacks and read through the Flowables.
 */
class HEQSDKModel {

    companion object {
        /**
         * Created eagerly when the companion is initialized, so every caller shares the same
         * processors and listeners.
         */
        val instance: HEQSDKModel = HEQSDKModel()

        /**
         * The getter of the instance property also compiles to getInstance(), so this function is
         * renamed to sharedInstance on the JVM to avoid a signature clash; Java callers see
         * getInstance() for the property and sharedInstance() for this function.
         */
        @JvmName("sharedInstance") fun getInstance() = instance
    }

    private var isConnect3000 = false
    private val TAG = HEQSDKModel::class.simpleName
    var lastDisArmedTime = 0L;
    /**
     * A single mutable object reused for every battery emission; only voltage, remaining and
     * current are copied into it, so subscribers always receive this same reference.
     */
    private val batteryInfo = BatteryInfo()
    /**
     * Reused the same way for attitude: roll, yaw and pitch are overwritten in place before each
     * emission.
     */
    private val attitude = Attitude()


    //region Flight var
    private val flightModeProcessor: PublishProcessor<FlightMode> = PublishProcessor.create()
    private val trackTypeProcessor: PublishProcessor<TrackType> = PublishProcessor.create()
    /**
     * Behavior processors replay their latest value to a new subscriber, so flight status and
     * connection state reach screens that subscribe late; the Publish processors only deliver
     * values emitted after subscription.
     */
    val flightStatusProcessor: BehaviorProcessor<FlightStatus> = BehaviorProcessor.create()
    /**
     * Set true by onConnect and initNoFlightController, and false at the end of onDisconnect.
     */
    val flightConnectProcessor: BehaviorProcessor<Boolean> = BehaviorProcessor.create()


    private val batteryProcessor: PublishProcessor<BatteryInfo> = PublishProcessor.create()
    private val attitudeProcessor: PublishProcessor<Attitude> = PublishProcessor.create()
    private val gpsProcessor: PublishProcessor<SatelliteParam> = PublishProcessor.create()
    private val vtolStatusProcessor: PublishProcessor<VTOLStatus> = PublishProcessor.create()
    private val aircraftPositionProcessor: PublishProcessor<LocationCoordinate2D> =
        PublishProcessor.create()
    /**
     * Behavior, unlike the aircraft position, so the last home point is replayed to new
     * subscribers. homePositionFlowable samples it every 2000 ms: at most one position per 2 s
     * window reaches the UI, and a window with no new value emits nothing.
     */
    private val homePositionProcessor: BehaviorProcessor<LocationCoordinate2D> = BehaviorProcessor.create()
    private val altitudeProcessor: PublishProcessor<Float> = PublishProcessor.create()
    private val airSpeedProcessor: PublishProcessor<Float> = PublishProcessor.create()
    private val groundSpeedProcessor: PublishProcessor<Float> = PublishProcessor.create()
    private val vSpeedProcessor: PublishProcessor<Float> = PublishProcessor.create()
    private val geofencingProcessor: PublishProcessor<Float> = PublishProcessor.create()
    private val lowBatteryProcessor: PublishProcessor<Int> = PublishProcessor.create()
    private val seriousBatteryProcessor: PublishProcessor<Int> = PublishProcessor.create()
    private val farLimitProcessor: PublishProcessor<Int> = PublishProcessor.create()

    private val systemStatusProcessor: PublishProcessor<Int> = PublishProcessor.create()

    private val rcChannelProcessor: PublishProcessor<IntArray> = PublishProcessor.create()
    /**
     * Public so other code can push status messages; onDisconnect pushes a clear request here
     * directly instead of through MessageHandler.
     */
    val systemStatusMessageProcessor = PublishProcessor.create<SystemStatusMessage>()
    /**
     * Receives one FlightForUserMessage for each controller message that passes the data-source
     * check.
     */
    val flightControllerMessageProcessor: PublishProcessor<FlightForUserMessage> =
        PublishProcessor.create()
    
    /**
     * Fed true or false by cameraConnectListener; the latest state is replayed to new subscribers.
     */
    val cameraConnectProcessor: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
    
    
    /**
     * Public Behavior processor for the thermal display mode; its latest value is replayed to new
     * subscribers of cameraDisplayModeFlowable.
     */
    val cameraDisplayModeProcessor: BehaviorProcessor<ThermalVideoMode> = BehaviorProcessor.create()
    

    /**
     * distinctUntilChanged suppresses repeats, so modes A, A, B reach subscribers as A, B.
     * observeOn moves delivery to the main thread, and doOnError prints the stack trace before the
     * error is passed on.
     */
    val flightModeFlowable: Flowable<FlightMode> =
        flightModeProcessor.distinctUntilChanged()
            .subscribeOn(SchedulerProvider.customThread()).observeOn(
                AndroidSchedulers.mainThread()
            ).doOnError { it.printStackTrace() }

    val trackTypeFlowable: Flowable<TrackType> =
        trackTypeProcessor.distinctUntilChanged()
            .subscribeOn(SchedulerProvider.customThread()).observeOn(
                AndroidSchedulers.mainThread()
            )

    /**
     * Because of distinctUntilChanged, the UNKNOWN pushed on disconnect reaches subscribers only
     * when the previous status was different.
     */
    val flightStatusFlowable: Flowable<FlightStatus> =
        flightStatusProcessor.distinctUntilChanged()
            .subscribeOn(SchedulerProvider.customThread()).observeOn(
                AndroidSchedulers.mainThread()
            ).doOnError { it.printStackTrace() }



    val flightConnectFlowable: Flowable<Boolean> =
        flightConnectProcessor.distinctUntilChanged()
            .subscribeOn(SchedulerProvider.customThread()).observeOn(AndroidSchedulers.mainThread())
            .doOnError { it.printStackTrace() }

    /**
     * 电池信息
     */
    val batteryFlowable: Flowable<BatteryInfo> =
        batteryProcessor.subscribeOn(SchedulerProvider.customThread())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 角度信息
     */
    val attitudeFlowable: Flowable<Attitude> =
        attitudeProcessor.subscribeOn(SchedulerProvider.customThread())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * GPS信息
     */
    val gpsFlowable: Flowable<SatelliteParam> =
        gpsProcessor.subscribeOn(SchedulerProvider.customThread())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * VTOL 状态信息
     */
    val vtolStatusFlowable: Flowable<VTOLStatus> =
        vtolStatusProcessor.subscribeOn(SchedulerProvider.customThread()).distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread()).doOnError { it.printStackTrace() }

    /**
     * 飞机位置
     */
    val aircraftPositionFlowable: Flowable<LocationCoordinate2D> =
        aircraftPositionProcessor.subscribeOn(SchedulerProvider.customThread())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 返航点位置
     */
    val homePositionFlowable: Flowable<LocationCoordinate2D> =
        homePositionProcessor.sample(2000,TimeUnit.MILLISECONDS).subscribeOn(SchedulerProvider.customThread())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * distinctUntilChanged compares SystemStatusMessage instances with equals, so an equal message
     * pushed twice in a row is delivered once.
     */
    val systemStatusMessageFlowable: Flowable<SystemStatusMessage> =
        systemStatusMessageProcessor.subscribeOn(SchedulerProvider.customThread())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())


    /**
     * Air speed has no distinctUntilChanged, so every sample is delivered even when unchanged. The
     * float and int streams that follow drop consecutive equal values; for example, altitude 12.0,
     * 12.0, 12.5 is delivered as 12.0, 12.5.
     */
    val airSpeedFlowable: Flowable<Float> =
        airSpeedProcessor.subscribeOn(SchedulerProvider.customThread())
            .observeOn(AndroidSchedulers.mainThread())
    val altitudeFlowable: Flowable<Float> =
        altitudeProcessor.subscribeOn(SchedulerProvider.customThread()).distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
    val groundSpeedFlowable: Flowable<Float> =
        groundSpeedProcessor.subscribeOn(SchedulerProvider.customThread()).distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
    val vSpeedFlowable: Flowable<Float> =
        vSpeedProcessor.subscribeOn(SchedulerProvider.customThread()).distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
    val geofencingFlowable: Flowable<Float> =
        geofencingProcessor.subscribeOn(SchedulerProvider.customThread()).distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
    val lowBatteryFlowable: Flowable<Int> =
        lowBatteryProcessor.subscribeOn(SchedulerProvider.customThread()).distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
    val seriousBatteryFlowable: Flowable<Int> =
        seriousBatteryProcessor.subscribeOn(SchedulerProvider.customThread()).distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())

    private val messageConvert = MessageConvert()
    /**
     * Each message is held for 3000 ms before delivery, and then consecutive messages that are
     * equal by equals are dropped. The same message sent twice a second apart reaches subscribers
     * once, 3 s after the first.
     */
    val flightControllerMessageFlowable: Flowable<FlightForUserMessage> =
        flightControllerMessageProcessor.subscribeOn(SchedulerProvider.customThread()).delay(3000,TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
    val farLimitFlowable: Flowable<Int> =
        farLimitProcessor.subscribeOn(SchedulerProvider.customThread()).distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Subscribes on the io scheduler rather than SchedulerProvider.customThread() and has no
     * distinct step, so every IntArray is delivered.
     */
    val rcChannelFlowable: Flowable<IntArray> =
        rcChannelProcessor.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())


    /**
     * The property getter would compile to getCameraConnectFlowable(), which clashes with the
     * explicit function below; renaming the getter to cameraConnectFlowable keeps both on the JVM.
     */
    @get:JvmName("cameraConnectFlowable")
    val cameraConnectFlowable: Flowable<Boolean> =
        cameraConnectProcessor
            .distinctUntilChanged()
            .subscribeOn(SchedulerProvider.customThread())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Same getter rename as above, for the display-mode stream.
     */
    @get:JvmName("cameraDisplayModeFlowable")
    val cameraDisplayModeFlowable: Flowable<ThermalVideoMode> =
        cameraDisplayModeProcessor
            .distinctUntilChanged()
            .subscribeOn(SchedulerProvider.customThread())
            .observeOn(AndroidSchedulers.mainThread())

    
    /**
     * These explicit functions give Java callers the conventional getter names that the JvmName
     * annotations took away from the properties.
     */
    fun getCameraConnectFlowable() = cameraConnectFlowable

    fun getCameraDisplayModeFlowable() = cameraDisplayModeFlowable
    //endregion


    private var paramFactory = FlightParamFactory()

    // region 相机监听

    fun addCameraEvent(componentIndexType: ComponentIndexType) {

        // getCamera is looked up twice, and each call is skipped by ?. if no camera exists for
        // that index; connect() runs before the listener is attached.
        HEQSDKManager.getInstance().getCamera(componentIndexType)?.connect()
        HEQSDKManager.getInstance().getCamera(componentIndexType)?.addConnectListener(cameraConnectListener)
    }



    /**
     * Maps camera connection callbacks onto cameraConnectProcessor; the recording flag and time
     * from onConnected are not used.
     */
    private val cameraConnectListener = object : CameraConnectListener {
        override fun onConnected(isMovieRecording: Boolean, recordingTime: Int) {
            cameraConnectProcessor.onNext(true)
        }

        override fun onDisconnected() {
            cameraConnectProcessor.onNext(false)
        }
    }
    // endregion

    private val barringInfoListener = object : IBatteryInfoListener {
        // Not gated by dataSourceType, unlike the flight-controller callbacks.
        override fun onBatteryInfo(batteryInfos: List<BatteryInfo>) {
            // Only the first battery in the list is used; an empty list leaves the last emitted
            // values in place.
            if (batteryInfos.isEmpty()) return
            val info = batteryInfos[0]
            // A reading is dropped only when voltage is 0xFFFF and remaining is -1 at the same
            // time; voltage 0xFFFF with remaining 40 still passes and is copied.
            if (info.voltage != 0xFFFF || info.remaining != -1) {
                batteryInfo.voltage = info.voltage
                batteryInfo.remaining = info.remaining
                batteryInfo.current = info.current
                batteryProcessor.onNext(batteryInfo)
            }
        }
    }

    /**
     * Acts as the gate for the flight-controller data callbacks below. Switching away from
     * FLIGHT_CONTROLLER stops those processors from receiving values, but the Behavior processors
     * keep holding their last value.
     */
    private var dataSourceType = DataSourceType.FLIGHT_CONTROLLER

    /**
     * This and homePosition are updated in place by their callbacks and re-emitted each time, so a
     * subscriber that keeps the reference sees later coordinates.
     */
    private var aircraftPosition = LocationCoordinate2D(0.0, 0.0)

    private var homePosition = LocationCoordinate2D(0.0, 0.0)

    /**
     * Takes effect on the next callback; no values are replayed or cleared when the source
     * changes.
     */
    fun setDataSourceType(dataSourceType: DataSourceType) {
        this.dataSourceType = dataSourceType
    }


    /**
     * Registers the battery listener as well as the flight-parameter callback, and is called from
     * initRegisterEvent.
     */
    private fun addFlightParamsCall() {
        BatteryManager.getInstance().addBatteryInfoListener(barringInfoListener)

        HEQSDKManager.getInstance().getFlightController()
            .addFlightParamsCall(object : ValueChangeListener<FlightParam> {
                override fun onChange(value: FlightParam) {
                    if (dataSourceType != DataSourceType.FLIGHT_CONTROLLER) {
                        return
                    }
                    // Attitude values come from the callback argument, while the standby check
                    // below reads the controller's stored flightData.
                    attitude.let {
                        it.roll = value.roll
                        it.yaw = value.yaw
                        it.pitch = value.pitch
                        attitudeProcessor.onNext(it)
                    }

                    // The warning fires only when status is STATE_STANDBY, automatic air check is
                    // off and the absolute air speed exceeds 5.0. For example, -6.2 gives 6.2 >
                    // 5.0 and posts the error, while 4.9 does not. The error is posted again on
                    // each qualifying callback.
                    val flightParams = HEQSDKManager.getInstance().getFlightController().flightData

                    // 飞机处于待机时的空速
                    if (flightParams.flightStatus == FlightStatus.STATE_STANDBY && !flightParams.settingParam.isAutoAirCheck && abs(
                            value.airSpeed
                        ) > 5.0f){
                        val message = SystemStatusMessage(
                            SystemStatusLevel.LEVEL_ERROR,
                            HEQSDKManager.getInstance().getApplication().getString(R.string.app_as_large_tip)
                        )
                        MessageHandler.post(message)
                    }

                    airSpeedProcessor.onNext(value.airSpeed)
                    groundSpeedProcessor.onNext(value.groundSpeed)
                    // Published as the negation of vz, so vz 2.0 is delivered as -2.0.
                    vSpeedProcessor.onNext(-value.vz)
                    altitudeProcessor.onNext(value.altitude)
                }
            })
    }

    /**
     * For each of the four sensors, a calibrated state removes that sensor's error message and any
     * other state posts it, so the posted set follows the latest status of each sensor.
     */
    private fun addSensorCall() {
        HEQSDKManager.getInstance().getFlightController().addSensorCall(object :
            ValueChangeListener<SensorStatus> {
            override fun onChange(value: SensorStatus) {
                if (dataSourceType != DataSourceType.FLIGHT_CONTROLLER) {
                    return
                }
                val context = HEQSDKManager.getInstance().getApplication()
                // The message passed to remove is built exactly like the one posted in the else
                // branch, with the same level, text and false flag.
                if (value.mag == SensorStatusEnum.STATE_CALIBRATED){
                    MessageHandler.remove(
                        SystemStatusMessage(
                            SystemStatusLevel.LEVEL_ERROR,
                            context.getString(R.string.app_compass_exception),
                            false
                        )
                    )
                }else{
                    MessageHandler.post(
                        SystemStatusMessage(
                            SystemStatusLevel.LEVEL_ERROR,
                            context.getString(R.string.app_compass_exception),
                            false
                        )
                    )
                }
                if (value.accel == SensorStatusEnum.STATE_CALIBRATED){
                    MessageHandler.remove(
                        SystemStatusMessage(
                            SystemStatusLevel.LEVEL_ERROR,
                            context.getString(R.string.app_accelerometer_exception),
                            false
                        )
                    )
                }else{
                    MessageHandler.post(
                        SystemStatusMessage(
                            SystemStatusLevel.LEVEL_ERROR,
                            context.getString(R.string.app_accelerometer_exception),
                            false
                        )
                    )
                }
                if (value.gyro == SensorStatusEnum.STATE_CALIBRATED){
                    MessageHandler.remove(
                        SystemStatusMessage(
                            SystemStatusLevel.LEVEL_ERROR,
                            context.getString(R.string.app_gyro_exception),
                            false
                        )
                    )
                }else {
                    MessageHandler.post(
                        SystemStatusMessage(
                            SystemStatusLevel.LEVEL_ERROR,
                            context.getString(R.string.app_gyro_exception),
                            false
                        )
                    )
                }
                if (value.horizontalLevel == SensorStatusEnum.STATE_CALIBRATED){
                    MessageHandler.remove(
                        SystemStatusMessage(
                            SystemStatusLevel.LEVEL_ERROR,
                            context.getString(R.string.app_level_exception),
                            false
                        )
                    )
                }else{
                    MessageHandler.post(
                        SystemStatusMessage(
                            SystemStatusLevel.LEVEL_ERROR,
                            context.getString(R.string.app_level_exception),
                            false
                        )
                    )
                }
            }
        })
    }

    /**
     * 通讯状态监听
     */
    private fun addConnectCall() {
        HEQSDKManager.getInstance().getFlightController().addConnectCall(object : ConnectListener {
            override fun onConnect(componentId: Int) {
                // MessageHandler is started before the connection flag turns true, and controller
                // parameters are then initialized through paramFactory.
                MessageHandler.start()
                flightConnectProcessor.onNext(true)
                Log.e("TAG", "onConnect???: ", )
                paramFactory.initFlightControllerParam()
            }

            override fun onDisconnect() {
                Log.e(TAG, "onDisconnect")
                // The reset runs on the main looper. Flight mode, VTOL status and flight status
                // are set to UNKNOWN and the clear message is pushed before flightConnectProcessor
                // turns false.
                Handler(Looper.getMainLooper()).post {
                    flightModeProcessor.onNext(FlightMode.UNKNOWN)
                    vtolStatusProcessor.onNext(VTOLStatus.UNKNOWN)
                    flightStatusProcessor.onNext(FlightStatus.UNKNOWN)
                    // Goes straight to the processor with an empty text and both isClear and
                    // isDelay set.
                    systemStatusMessageProcessor.onNext(
                        SystemStatusMessage(
                            SystemStatusLevel.LEVEL_NORMAL,
                            "",
                            isClear = true,
                            isDelay = true
                        )
                    )

                    // Disconnects the camera returned by getCamera() with no index, if there is
                    // one, before MessageHandler is stopped.
                    HEQSDKManager.getInstance().getCamera()?.disconnect()
                    MessageHandler.stop()
                    flightConnectProcessor.onNext(false)
                }
            }

        })
    }

    private fun addSettingParamListener(){
        HEQSDKManager.getInstance().getFlightController().addSettingParamListener(object : ValueChangeListener<SettingParams> {
            override fun onChange(value: SettingParams) {
                if (dataSourceType != DataSourceType.FLIGHT_CONTROLLER) {
                    return
                }
                lowBatteryProcessor.onNext(value.lowBatteryWarningThreshold)
                seriousBatteryProcessor.onNext(value.seriousBatteryWarningThreshold)
                // maxFlightRadius is truncated by toInt, so 1500.9 becomes 1500.
                farLimitProcessor.onNext(value.maxFlightRadius.toInt())
                trackTypeProcessor.onNext(value.fpvTrackType)
            }
        })
    }

    /**
     * Registers the channel-mapping listener on every device, but applies a mapping only when
     * Build.MODEL is exactly H20 or S2; on other models no mapping call is made.
     */
    fun initProductSetting(){

        RCChannelMappingManager.getInstance().registerListener()
        if (Build.MODEL =="H20"){
            // Both actions are set first, and mapping() applies them afterwards.
            RCChannelMappingManager.getInstance().setChannelMapping(ChannelMappingAction.YAW_LEFT_CONTROL, RCChannel.CHANNEL15)
            RCChannelMappingManager.getInstance().setChannelMapping(ChannelMappingAction.YAW_RIGHT_CONTROL, RCChannel.CHANNEL14)
            RCChannelMappingManager.getInstance().mapping()

        }else if (Build.MODEL == "S2"){
            RCChannelMappingManager.getInstance().setChannelMapping(ChannelMappingAction.YAW_CONTROL, RCChannel.CHANNEL8)
            RCChannelMappingManager.getInstance().setChannelMapping(ChannelMappingAction.PITCH_CONTROL, RCChannel.CHANNEL7)
            RCChannelMappingManager.getInstance().mapping()
        }
    }


    /**
     * Pushes true to the Behavior connection processor, so current and later subscribers see a
     * connection; MessageHandler is not started and no parameters are initialized here.
     */
    fun initNoFlightController(){
        flightConnectProcessor.onNext(true)
    }

    /**
     * Registers the setting and flight-parameter callbacks first, then the satellite, VTOL,
     * position, home, status, mode and message listeners, and finally the sensor and connection
     * callbacks; nothing here removes them.
     */
    fun initRegisterEvent() {
        addSettingParamListener()
        addFlightParamsCall()
        HEQSDKManager.getInstance().getFlightController().addSatelliteCall(object : ValueChangeListener<SatelliteParam> {
            override fun onChange(value: SatelliteParam) {
                if (dataSourceType != DataSourceType.FLIGHT_CONTROLLER) {
                    return
                }
                // Satellite data with a negative count are dropped; a count of 0 still passes.
                if (value.count >= 0) {
                    gpsProcessor.onNext(value)
                }
            }
        })

        HEQSDKManager.getInstance().getFlightController().addVTOLStatusCall(object : ValueChangeListener<VTOLStatus> {
            override fun onChange(value: VTOLStatus) {
                if (dataSourceType != DataSourceType.FLIGHT_CONTROLLER) {
                    return
                }
                vtolStatusProcessor.onNext(value)
            }
        })

        HEQSDKManager.getInstance().getFlightController().addFlightPositionCall(object : ValueChangeListener<HEQPosition> {
            override fun onChange(value: HEQPosition) {
                if (dataSourceType != DataSourceType.FLIGHT_CONTROLLER) {
                    return
                }
                aircraftPosition.apply {
                    // Raw lat and lng are divided by 10e6, which equals 10,000,000, so 305000000
                    // becomes 30.5.
                    latitude = value.lat / 10e6
                    longitude = value.lng / 10e6
                    aircraftPositionProcessor.onNext(this)
                }
            }
        })

        HEQSDKManager.getInstance().getFlightController().addHomeCall(object : ValueChangeListener<HEQPosition> {
            override fun onChange(value: HEQPosition) {
                if (dataSourceType != DataSourceType.FLIGHT_CONTROLLER) {
                    return
                }
                // Uses the same scaling as the aircraft position; the Behavior processor keeps
                // this object as the latest home point.
                homePosition.apply {
                    latitude = value.lat / 10e6
                    longitude = value.lng / 10e6
                    homePositionProcessor.onNext(this)
                }
            }
        })

        HEQSDKManager.getInstance().getFlightController().addFlightStatusCall(object : ValueChangeListener<FlightStatus> {
            override fun onChange(value: FlightStatus) {
                if (dataSourceType != DataSourceType.FLIGHT_CONTROLLER) {
                    return
                }
                flightStatusProcessor.onNext(value)
            }
        })

        HEQSDKManager.getInstance().getFlightController().addFlightModeCall(object : ValueChangeListener<FlightMode> {
            override fun onChange(value: FlightMode) {
                if (dataSourceType != DataSourceType.FLIGHT_CONTROLLER) {
                    return
                }
                flightModeProcessor.onNext(value)
            }
        })

        // region 消息事件订阅
        HEQSDKManager.getInstance().getFlightController().addHEQMessageListener(object : IHEQMessageListener{
            override fun onMessage(data: IHEQMessage) {
                // The cast is unchecked and runs before the data-source check, so any IHEQMessage
                // that is not a FlightControllerMessage throws ClassCastException regardless of
                // dataSourceType.
                val flightControllerMessage = data as FlightControllerMessage

                if (dataSourceType != DataSourceType.FLIGHT_CONTROLLER) {
                    return
                }
                // Each message takes two paths: here it is wrapped into the delayed user-message
                // stream, and below onMessageEvent maps it to a status message.
                flightControllerMessageProcessor.onNext(
                    FlightForUserMessage(
                        flightControllerMessage
                    )
                )
            
                onMessageEvent(flightControllerMessage)
            }
        })
        // endregion

        addSensorCall()
        // The connection callback is registered last, after all data listeners are in place.
        addConnectCall()
    }

    /**
     * Maps seven controller message types to a status message with a level and localized text, and
     * posts it through MessageHandler; every other type is ignored.
     */
    private fun onMessageEvent(flightControllerMessage: FlightControllerMessage) {
        val type = flightControllerMessage.type
        val context = HEQSDKManager.getInstance().getApplication()
        // DANGEROUS_ATTITUDE and GEOFENCE_VIOLATION are posted as warnings; the other handled
        // types are posted as errors.
        when (type) {
            FlightControllerMessageType.DANGEROUS_ATTITUDE ->
                MessageHandler.post(
                    SystemStatusMessage(
                    SystemStatusLevel.LEVEL_WARNING,
                    context.getString(R.string.app_attitude_protection)
                ))
            FlightControllerMessageType.UNKNOWN_DRONE_POSITION ->
                MessageHandler.post(SystemStatusMessage(
                    SystemStatusLevel.LEVEL_ERROR,
                    context.getString(R.string.app_no_gps_warn_msg)
                ))
            FlightControllerMessageType.GEOFENCE_VIOLATION ->
                MessageHandler.post(SystemStatusMessage(
                    SystemStatusLevel.LEVEL_WARNING,
                    context.getString(R.string.app_far_limit_effect)
                ))
            FlightControllerMessageType.PREFLIGHT_CHECKED_FAILED ->
                MessageHandler.post(SystemStatusMessage(
                    SystemStatusLevel.LEVEL_ERROR,
                    context.getString(R.string.app_prefly_check_fail)
                ))
            FlightControllerMessageType.ACCEL_EXCEPTION -> {
                MessageHandler.post(
                    SystemStatusMessage(
                        SystemStatusLevel.LEVEL_ERROR,
                        context.getString(R.string.app_accelerometer_exception)
                    )
                )
            }
            FlightControllerMessageType.USB_CONNECTION ->
                MessageHandler.post(
                    SystemStatusMessage(
                    SystemStatusLevel.LEVEL_ERROR,
                    context.getString(R.string.app_usb_communicating)
                ))
            // Only this case sets isDelay; the others use the SystemStatusMessage defaults.
            FlightControllerMessageType.ATTITUDE_ANGLE_TOO_LARGE ->
                MessageHandler.post(
                    SystemStatusMessage(
                    SystemStatusLevel.LEVEL_ERROR,
                    context.getString(R.string.app_attitude_angle_is_too_large),
                    isDelay = true
                ))
            else -> {
            }
        }
    }

}
