/*
 * Adapts the IController camera interface to a per-port ProtocolManager. Each one-shot command
 * looks up ProtocolManager.getInstance for the current componentIndexType, subscribes to the
 * returned stream and maps its integer reply into the callback: 0 means success and is sent as
 * onError(null), any other code becomes G48TCameraError, and a stream error becomes TimeOutError.
 * Continuous status for zoom rate, record state, shoot state and camera mode comes from four
 * subscriptions built in init. These follow the port through a BehaviorProcessor and fan out to
 * the registered listener lists. Settings reads answer from the latest cached system status rather
 * than a request, and zoom callbacks stay registered to receive later rate changes.
 */
package com.galsatro.g48t

import android.util.Log
import com.galsatro.drone.camera.CameraControlAttributes
import com.galsatro.drone.camera.IController
import com.galsatro.drone.camera.bean.PhotoIntervalShootSettings
import com.galsatro.drone.camera.bean.ThermalMergeBean
import com.galsatro.drone.camera.enums.CameraMode
import com.galsatro.drone.camera.enums.ShootPhotoMode
import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.camera.listener.ZoomRateChangeListener
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.g48t.common.IHEQCameraComponent
import com.galsatro.g48t.enums.ShootPhotoStatus
import com.galsatro.g48t.enums.ZoomType
import com.galsatro.g48t.message.CameraVisibleSetting
import com.galsatro.g48t.message.ShootPhotoSettingMessage
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.processors.PublishProcessor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class G48TControl : IController, IHEQCameraComponent {
    /**
     * Collects the init status subscriptions and each one-shot command subscription except the two
     * merge-weight ones, so they can be released with a single dispose.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Holds the latest merge-weight read and the latest write; each new call disposes the previous
     * one first, so only the most recent request can still reach its callback.
     */
    private var getVisibleMergeWeightDisposable: Disposable? = null
    private var setVisibleMergeWeightDisposable: Disposable? = null
    /**
     * Callbacks passed to the zoom commands. They are not removed on success, so each keeps
     * receiving every distinct zoom rate from the status stream until removeZoomResultListener is
     * called or its own command errors.
     */
    private val zoomResultList = mutableListOf<CompletionResultCallback<Double, HEQError>>()
    private val zoomRateChangeListenerList = mutableListOf<ZoomRateChangeListener>()
    private val recordStatusListeners = mutableListOf<CompletionResultCallback<Boolean, HEQError>>()
    private val shootPhotoStatusListeners = mutableListOf<CompletionResultCallback<Boolean, HEQError>>()
    /**
     * Last zoom rate seen on the status stream, 1.0 until the first status arrives; getZoomRate
     * answers from it without sending a request.
     */
    private val currentZoomRate = AtomicReference<Double>(1.0)
    private val cameraModeListeners = mutableListOf<CompletionResultCallback<CameraMode, HEQError>>()
    /**
     * Port read by every one-shot command at call time; the status streams follow
     * componentIndexTypeProcessor instead, and setComponentIndexType updates both.
     */
    private var componentIndexType: ComponentIndexType = ComponentIndexType.PORT_1
    /**
     * createDefault seeds the processor and replays its latest port to each subscriber; switchMap
     * downstream drops the old port's stream whenever a new port is pushed.
     */
    private val componentIndexTypeProcessor = BehaviorProcessor.createDefault(componentIndexType)

    /**
     * The four status subscriptions below follow the index: PORT_1 at construction, and the port
     * that setComponentIndexType sets from then on.
     */
    init {
        //监听变焦率
        val disposable = componentIndexTypeProcessor
            .switchMap { ProtocolManager.getInstance(it).visibleStatusFlowable }.concatMap { visibleStatus -> PublishProcessor.just(visibleStatus.zoomRate) }
            .distinctUntilChanged().subscribe { zoomRate: Int ->
                val doubleZoomRate = zoomRate.toDouble()
                // The status carries an Int that is stored and forwarded as a Double unchanged,
                // e.g. 25 becomes 25.0. concatMap over a one-item stream acts as a map here.
                // Because distinctUntilChanged sits after switchMap, a port change that reports
                // the same rate as the old port emits nothing.
                currentZoomRate.set(doubleZoomRate)
                zoomResultList.forEach {
                    it.onData(doubleZoomRate, null)
                }
                zoomRateChangeListenerList.forEach {
                    it.onZoomRateChange(doubleZoomRate)
                }
            }
        compositeDisposable.add(disposable)
        //监听录像状态
        val disposable2 = componentIndexTypeProcessor
            .switchMap { ProtocolManager.getInstance(it).recordStatusFlowable }.concatMap { cameraRecordStatus ->
                Log.e("it.recordState", cameraRecordStatus.recordState.toString())
                // Each record status contributes only its recordState; with distinctUntilChanged
                // downstream, listeners hear only transitions, not every repeated report.
                PublishProcessor.just(cameraRecordStatus.recordState)
            }
            .distinctUntilChanged().subscribe { integer: Int ->
                recordStatusListeners.forEach {
                    // Only state 1 counts as recording; any other value, including 0 or an unknown
                    // code, is delivered as false.
                    it.onData(integer == 1, null)
                }
            }
        compositeDisposable.add(disposable2)
        //监听拍照的状态
        val disposable3 = componentIndexTypeProcessor
            .switchMap { ProtocolManager.getInstance(it).shootStatusFlowable }.concatMap { meteringShotStatus ->
                PublishProcessor.just(
                    meteringShotStatus.shootPhotoStatus
                )
            }
            .distinctUntilChanged().subscribe { shootPhotoStatus: ShootPhotoStatus ->
                shootPhotoStatusListeners.forEach {
                    // True only while the status is SINGLE_SHOOTING; any other ShootPhotoStatus is
                    // delivered as false, so listeners see true when a single shot starts and
                    // false once the status moves to another value.
                    it.onData(shootPhotoStatus == ShootPhotoStatus.SINGLE_SHOOTING, null)
                }
            }
        compositeDisposable.add(disposable3)
        //监听系统状态改变
        val disposable4 = componentIndexTypeProcessor
            .switchMap { ProtocolManager.getInstance(it).systemStatusFlowable }.concatMap { cameraSystemStatus -> PublishProcessor.just(cameraSystemStatus.cameraMode) }
            .distinctUntilChanged().subscribe { cameraMode: CameraMode ->
                cameraModeListeners.forEach { it.onData(cameraMode, null) }
            }
        // Camera-mode listeners get a mode only when it differs from the last one delivered, even
        // across a port change.
        compositeDisposable.add(disposable4)
    }

    override fun startRecordVideo(result: CompletionCallback<HEQError>) {
        // Reply code 0 is success, reported as onError(null); any other code becomes a
        // G48TCameraError carrying it. Any stream error, whatever its cause, becomes TimeOutError.
        // The same mapping recurs in most commands below.
        val disposable = ProtocolManager.getInstance(componentIndexType).takeVideo()
            .doOnError { it.printStackTrace() }.subscribe({ integer: Int ->
                if (integer == 0) {
                    result.onError(null)
                } else {
                    result.onError(G48TCameraError(integer))
                }
            }, { result.onError(TimeOutError()) })
        compositeDisposable.add(disposable)
    }

    override fun stopRecordVideo(result: CompletionCallback<HEQError>) {
        // Same code mapping as startRecordVideo, sent to the port selected at call time.
        val disposable = ProtocolManager.getInstance(componentIndexType).stopTakeVideo()
            .doOnError { it.printStackTrace() }
            .subscribe({ integer: Int ->
                if (integer == 0) {
                    result.onError(null)
                } else {
                    result.onError(G48TCameraError(integer))
                }
            }, { result.onError(TimeOutError()) })
        compositeDisposable.add(disposable)
    }

    override fun setMode(cameraMode: CameraMode, result: CompletionCallback<HEQError>) {
        // Burst and time-lapse are not sent as camera modes; they go through setShootPhotoSetting.
        // SHOOT_PHOTO and RECORD_VIDEO go through setCameraMode, and any other mode fails at once
        // with PropertyNotSupport without contacting the camera.
        when (cameraMode) {
            CameraMode.PHOTO_BURST, CameraMode.PHOTO_TIME_LAPSE -> {
                val shootPhotoSettingMessage = ShootPhotoSettingMessage()
                when (cameraMode) {
                    CameraMode.PHOTO_TIME_LAPSE -> {
                        // Type 2 is the time-lapse setting. Its interval comes from the last
                        // cached system status, or 5 when no status has arrived yet; e.g. a cached
                        // lapseTime of 30 is sent as interval 30.
                        shootPhotoSettingMessage.type = 2
                        var lapseTime = 5
                        val cameraSystemStatus = ProtocolManager.getInstance(componentIndexType)
                            .systemStatusProcessor.value
                        if (cameraSystemStatus != null) {
                            lapseTime = cameraSystemStatus.lapseTime
                        }
                        shootPhotoSettingMessage.interval = lapseTime
                    }
                    else -> {
                        // Type 1 is the burst setting, with count taken from the cached
                        // burstCount, or 3 when none is cached.
                        shootPhotoSettingMessage.type = 1
                        var burstCount = 3
                        val cameraSystemStatus = ProtocolManager.getInstance(componentIndexType)
                            .systemStatusProcessor.value
                        if (cameraSystemStatus != null) {
                            burstCount = cameraSystemStatus.burstCount
                        }
                        shootPhotoSettingMessage.count = burstCount
                    }
                }
                // Only the type and one of interval or count are set on the message here; the
                // other field is left as constructed.
                val disposable =
                    ProtocolManager.getInstance(componentIndexType).setShootPhotoSetting(
                        shootPhotoSettingMessage
                    ).doOnError { it.printStackTrace() }
                        .subscribe({ integer: Int ->
                            if (integer == 0) {
                                result.onError(null)
                            } else {
                                result.onError(G48TCameraError(integer))
                            }
                        }, { result.onError(TimeOutError()) })
                compositeDisposable.add(disposable)
            }
            CameraMode.SHOOT_PHOTO, CameraMode.RECORD_VIDEO -> {
                val disposable = ProtocolManager.getInstance(componentIndexType).setCameraMode(cameraMode)
                    .doOnError { it.printStackTrace() }
                    .subscribe({ integer: Int ->
                        if (integer == 0) {
                            result.onError(null)
                        } else {
                            result.onError(G48TCameraError(integer))
                        }
                    }, { result.onError(TimeOutError()) })
                compositeDisposable.add(disposable)
            }
            else -> result.onError(PropertyNotSupport())
        }
    }

    override fun getMode(result: CompletionResultCallback<CameraMode, HEQError>?) {
        // Unlike the commands above, the reply is the mode itself and is passed on as data; with a
        // null result the request is still sent.
        val disposable =
            ProtocolManager.getInstance(componentIndexType).requestCameraMode()
                .doOnError {
                    it.printStackTrace()
                    // A failed request is reported through onError as TimeOutError.
                    result?.onError(TimeOutError())
                }
                .subscribe { cameraMode: CameraMode ->
                    result?.onData(cameraMode, null)
                }
        compositeDisposable.add(disposable)
    }

    override fun startShootPhoto(result: CompletionCallback<HEQError>) {
        // Failures here are reported from doOnError rather than from an error consumer in
        // subscribe; reply codes map as in startRecordVideo.
        val disposable = ProtocolManager.getInstance(componentIndexType).capture()
            .doOnError {
                it.printStackTrace()
                result.onError(TimeOutError())
            }
            .subscribe { integer: Int ->
                if (integer == 0) {
                    result.onError(null)
                } else {
                    result.onError(G48TCameraError(integer))
                }
            }
        compositeDisposable.add(disposable)
    }

    override fun stopShootPhoto(result: CompletionCallback<HEQError>) {

    }

    override fun getShootPhotoMode(result: CompletionResultCallback<ShootPhotoMode, HEQError>?) {

    }

    override fun setPhotoIntervalShootSettings(setting: PhotoIntervalShootSettings, result: CompletionCallback<HEQError>) {
        val shootPhotoSettingMessage = ShootPhotoSettingMessage()
        // Type, interval and the count from the settings are sent.
        shootPhotoSettingMessage.type = 1
        // Interval and count are copied without any check against the range that getBurstCountRang
        // returns.
        shootPhotoSettingMessage.interval = setting.interval
        shootPhotoSettingMessage.count = setting.count
        val disposable =
            ProtocolManager.getInstance(componentIndexType).setShootPhotoSetting(
                shootPhotoSettingMessage
            ).doOnError { it.printStackTrace() }
                .subscribe({ integer: Int ->
                    if (integer == 0) {
                        result.onError(null)
                    } else {
                        result.onError(G48TCameraError(integer))
                    }
                }, { result.onError(TimeOutError()) })
        compositeDisposable.add(disposable)
    }

    override fun getPhotoIntervalShootSettings(result: CompletionResultCallback<PhotoIntervalShootSettings, HEQError>) {
        // Reads the cached system status instead of asking the camera. If no status is cached or
        // burstCount is below 3, nothing is emitted and the 1000 ms timeout fires. retry(3) then
        // reruns the read up to three more times, about four seconds in all, before doOnError
        // reports TimeOutError.
        val disposable = Observable.create { emitter: ObservableEmitter<PhotoIntervalShootSettings> ->
            val cameraSystemStatus = ProtocolManager.getInstance(componentIndexType)
                .systemStatusProcessor.value
            // -1 stands for no cached status and always fails the check below.
            val count = cameraSystemStatus?.burstCount ?: -1
            if (count >= 3) {
                val interval = PhotoIntervalShootSettings()
                interval.count = count
                // The interval returned is always 2, whatever the camera holds; only the count is
                // read from the status.
                interval.interval = 2
                emitter.onNext(interval)
                emitter.onComplete()
            }
        }
            .timeout(1000, TimeUnit.MILLISECONDS)
            .retry(3)
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe(Consumer { photoIntervalShootSettings: PhotoIntervalShootSettings ->
                result.onData(
                    photoIntervalShootSettings,
                    null
                )
            })
        compositeDisposable.add(disposable)
    }

    override fun isTimeLapseSupported(result: CompletionCallback<HEQError>) {

    }

    override fun setShootPhotoMode(shootPhotoMode: ShootPhotoMode, result: CompletionCallback<HEQError>) {

    }

    override fun getBurstCountRang(result: CompletionResultCallback<IntArray?, HEQError?>) {
        // Fixed range: the bounds 3 and 5 are returned at once without asking the camera.
        result.onData(intArrayOf(3, 5), null)
    }

    override fun setTimeLapse(timeLapse: Float, result: CompletionCallback<HEQError>) {
        val shootPhotoSettingMessage = ShootPhotoSettingMessage()
        shootPhotoSettingMessage.type = 2
        // toInt truncates, so 7.9 is sent as 7; type 2 marks a time-lapse setting as in setMode.
        shootPhotoSettingMessage.interval = timeLapse.toInt()
        val disposable =
            ProtocolManager.getInstance(componentIndexType).setShootPhotoSetting(
                shootPhotoSettingMessage
            ).doOnError { it.printStackTrace() }
                .subscribe({ integer: Int ->
                    if (integer == 0) {
                        result.onError(null)
                    } else {
                        result.onError(G48TCameraError(integer))
                    }
                }, { result.onError(TimeOutError()) })
        compositeDisposable.add(disposable)
    }

    override fun getTimeLapse(result: CompletionResultCallback<Float, HEQError>?) {
        // Same cached read with timeout and retries as getPhotoIntervalShootSettings, but it emits
        // lapseTime once that is 3 or more; e.g. a cached 30 is delivered as 30.0f.
        val disposable = Observable.create { emitter: ObservableEmitter<Int> ->
            val cameraSystemStatus = ProtocolManager.getInstance(componentIndexType)
                .systemStatusProcessor.value
            val count = cameraSystemStatus?.lapseTime ?: -1
            if (count >= 3) {
                emitter.onNext(count)
                emitter.onComplete()
            }
        }
            .timeout(1000, TimeUnit.MILLISECONDS)
            .retry(3)
            .doOnError {
                result?.onError(TimeOutError())
            }
            .subscribe { integer ->
                result?.onData(
                    integer.toFloat(),
                    null
                )
            }
        compositeDisposable.add(disposable)
    }

    override fun getTimeLapseRang(result: CompletionResultCallback<FloatArray, HEQError>?) {
        // Fixed list of four values, returned without a request.
        result?.onData(floatArrayOf(5.0f, 7.0f, 30.0f, 60.0f), null)
    }

    override fun zoomIn(result: CompletionResultCallback<Double, HEQError>?) {
        // The contains check keeps one entry per callback. The callback is registered before the
        // command is sent, and its data arrives later from the zoom status stream in init, not
        // from this command's reply, which subscribe ignores. On error it is removed and told
        // TimeOutError.
        if (result != null && !zoomResultList.contains(result)) zoomResultList.add(result)
        val disposable = ProtocolManager.getInstance(componentIndexType).visibleZoomIn()
            .doOnError {
                zoomResultList.remove(result)
                it.printStackTrace()
            }
            .subscribe({}, { result?.onError(TimeOutError()) })
        compositeDisposable.add(disposable)
    }

    override fun continueZoomIn(continueZoom: Boolean, result: CompletionResultCallback<Double, HEQError>?) {
        // Callers start with true and end with false. Both directions send through
        // visibleContinueZoom, so continueZoomOut(false) sends the same STOP as this method.
        val zoomType = if (continueZoom) {
            ZoomType.CONTINUE_ZOOM_IN
        } else {
            ZoomType.STOP
        }
        if (result != null && !zoomResultList.contains(result)) zoomResultList.add(result)
        val disposable = ProtocolManager.getInstance(componentIndexType).visibleContinueZoom(zoomType)
            .doOnError {
                zoomResultList.remove(result)
                it.printStackTrace()
            }
            .subscribe({}, { result?.onError(TimeOutError()) })
        compositeDisposable.add(disposable)
    }

    override fun continueZoomOut(continueZoom: Boolean, result: CompletionResultCallback<Double, HEQError>?) {
        val zoomType = if (continueZoom) {
            ZoomType.CONTINUE_ZOOM_OUT
        } else {
            ZoomType.STOP
        }
        if (result != null && !zoomResultList.contains(result)) zoomResultList.add(result)
        val disposable = ProtocolManager.getInstance(componentIndexType).visibleContinueZoom(zoomType)
            .doOnError {
                zoomResultList.remove(result)
                it.printStackTrace()
            }
            .subscribe({}, { result?.onError(TimeOutError()) })
        compositeDisposable.add(disposable)
    }

    override fun zoomOut(result: CompletionResultCallback<Double, HEQError>?) {
        if (result != null && !zoomResultList.contains(result)) zoomResultList.add(result)
        val disposable = ProtocolManager.getInstance(componentIndexType).visibleZoomOut()
            .doOnError {
                zoomResultList.remove(result)
                it.printStackTrace()
            }
            .subscribe({}, { result?.onError(TimeOutError()) })
        compositeDisposable.add(disposable)
    }

    override fun zoom(zoomRate: Double, result: CompletionResultCallback<Double, HEQError>?) {
        if (result != null && !zoomResultList.contains(result)) zoomResultList.add(result)
        // The rate is scaled by 10 and truncated: 2.5 becomes 25, and 2.55 also becomes 25.
        val visibleZoomRate = (zoomRate * 10).toInt()
        val disposable = ProtocolManager.getInstance(componentIndexType).visibleZoomRate(visibleZoomRate)
            .doOnError {
                zoomResultList.remove(result)
                it.printStackTrace()
            }
            .subscribe({}, { result?.onError(TimeOutError()) })
        compositeDisposable.add(disposable)
    }

    override fun getZoomRate(result: CompletionResultCallback<Double, HEQError>?) {
        // Cached value only; after a command it may lag until the status stream reports the new
        // rate.
        val zoomRate = currentZoomRate.get()
        result?.onData(zoomRate, null)
    }

    override val controlAttributes: CameraControlAttributes
        get() = attributes

    /**
     * Built once on first access and shared by later reads; the limits are fixed values, not
     * queried from the camera.
     */
    private val attributes: CameraControlAttributes by lazy {
        val builder = CameraControlAttributes.Builder()
        builder.maxDigitalZoomRate(16f)
        builder.maxOpticalZoomRate(10f)
        builder.maxIRZoomRate(8f)
        builder.supportZoom(true)
        builder.supportRecordVideo(true)
        builder.supportTakePhoto(true)
        builder.build()
    }

    override fun isRecording(result: CompletionResultCallback<Boolean, HEQError>?) {
        // A positive reply counts as recording; 0 or a negative value counts as not recording.
        val disposable = ProtocolManager.getInstance(componentIndexType).cameraIsRecording()
            .doOnError { it.printStackTrace() }
            .subscribe({ integer: Int ->
                result?.onData(integer > 0, null)
            }, { result?.onError(TimeOutError()) })
        compositeDisposable.add(disposable)
    }

    override fun getRecordingTime(result: CompletionResultCallback<Int, HEQError>?) {
        // Uses the same request as isRecording and passes the raw reply on as the time, so any
        // reply that isRecording reads as true is a positive time here.
        val disposable = ProtocolManager.getInstance(componentIndexType).cameraIsRecording()
            .doOnError { it.printStackTrace() }
            .subscribe({ integer: Int ->
                result?.onData(integer, null)
            }, { result?.onError(TimeOutError()) })
        compositeDisposable.add(disposable)
    }

    override fun addZoomRateChangeListener(listener: ZoomRateChangeListener) {
        // Duplicate adds are ignored so a listener is not called twice per change; the same rule
        // holds for the other add methods below.
        if (zoomRateChangeListenerList.contains(listener)) {
            return
        }
        zoomRateChangeListenerList.add(listener)
    }

    override fun removeZoomRateChangeListener(listener: ZoomRateChangeListener) {
        zoomRateChangeListenerList.remove(listener)
    }

    /**
     * Zoom command callbacks are dropped only here or when their own command errors.
     */
    override fun removeZoomResultListener(result: CompletionResultCallback<Double, HEQError>) {
        zoomResultList.remove(result)
    }

    override fun addCameraModeListener(result: CompletionResultCallback<CameraMode, HEQError>) {
        if (cameraModeListeners.contains(result)) {
            return
        }
        cameraModeListeners.add(result)
    }

    override fun removeCameraModeListener(result: CompletionResultCallback<CameraMode, HEQError>) {
        cameraModeListeners.remove(result)
    }

    override fun addRecordStatusListener(result: CompletionResultCallback<Boolean, HEQError>) {
        if (recordStatusListeners.contains(result)) {
            return
        }
        recordStatusListeners.add(result)
    }

    override fun removeRecordStatusListener(result: CompletionResultCallback<Boolean, HEQError>) {
        recordStatusListeners.remove(result)
    }

    override fun addShootPhotoStatusListener(result: CompletionResultCallback<Boolean, HEQError>) {
        if (shootPhotoStatusListeners.contains(result)) {
            return
        }
        shootPhotoStatusListeners.add(result)
    }

    override fun removeShootPhotoListener(result: CompletionResultCallback<Boolean, HEQError>) {
        shootPhotoStatusListeners.remove(result)
    }

    override fun setVisibleMergeWeight(thermalMergeBean: ThermalMergeBean, result: CompletionCallback<HEQError>) {
        // Disposing the earlier write means its callback gets no reply once a newer write starts.
        if (setVisibleMergeWeightDisposable != null) {
            setVisibleMergeWeightDisposable!!.dispose()
        }
        // This subscription is kept in its own field, not in compositeDisposable. Unlike the
        // commands above, a non-zero state is reported as TimeOutError rather than
        // G48TCameraError.
        setVisibleMergeWeightDisposable = ProtocolManager.getInstance(componentIndexType).setVisibleMergeWeight(thermalMergeBean)
            .doOnError { result.onError(TimeOutError()) }
            .subscribe { state: Int ->
                if (state == 0) {
                    result.onError(null)
                } else {
                    result.onError(TimeOutError())
                }
            }
    }

    override fun getVisibleMergeWeight(result: CompletionResultCallback<ThermalMergeBean, HEQError>) {
        if (getVisibleMergeWeightDisposable != null) {
            getVisibleMergeWeightDisposable!!.dispose()
        }
        // Reply fields are copied into a new ThermalMergeBean: both weights, and mergeEnable as
        // enable.
        getVisibleMergeWeightDisposable = ProtocolManager.getInstance(componentIndexType).requestVisibleSetting()
            .doOnError { result.onError(TimeOutError()) }
            .subscribe { visibleSetting: CameraVisibleSetting ->
                    val thermalMergeBean = ThermalMergeBean()
                    thermalMergeBean.thermalWeight = visibleSetting.thermalWeight
                    thermalMergeBean.visibleWeight = visibleSetting.visibleWeight
                    thermalMergeBean.enable = visibleSetting.mergeEnable
                    result.onData(thermalMergeBean, null)
                }
    }

    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {
        // The field is set before onNext, so one-shot commands and status streams switch to the
        // new port together. onNext makes each switchMap in init drop the old port's stream and
        // subscribe to the new one, while requests already in flight on the old port still
        // complete.
        this.componentIndexType = componentIndexType
        componentIndexTypeProcessor.onNext(componentIndexType)
    }

}
