/*
 * Drives a camera and gimbal unit that sits on one port, through the ProtocolManager and
 * FourLightManager instances picked by componentIndexType. setComponentIndexType must run first,
 * because it builds the sub-components that connect and disconnect use. connect resets the
 * protocol layer and waits for system-status messages, retrying with timeouts. After a status
 * message it builds control and settings and runs initSetting. initSetting fetches the camera
 * settings, then marks the camera connected, syncs time, sets gimbal speed and tells every
 * registered CameraConnectListener.
 */
package com.galsatro.g48t

import android.util.Log

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.CameraConnectListener
import com.galsatro.drone.camera.ICamera
import com.galsatro.drone.camera.IController
import com.galsatro.drone.camera.IFileSystem
import com.galsatro.drone.camera.IPlayBack
import com.galsatro.drone.camera.IPreview
import com.galsatro.drone.camera.ISetting
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.drone.log.FlightLogManager
import com.galsatro.drone.utils.rxjava.SchedulerProvider
import com.galsatro.g48t.message.CameraRecordStatus
import com.galsatro.g48t.message.G48TGimbalFCDataMessage
import com.galsatro.g48t.message.G48TGimbalSpeedControl
import com.galsatro.g48t.message.SynchronizeTime

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.processors.PublishProcessor

import java.util.concurrent.TimeUnit

class G48TCamera : ICamera {
    private val TAG = "G48TCamera"
    private var setting: G48TSettings? = null
    override var control: G48TControl? = null
        private set
    override var preview: G48TPreview? = null
        private set
    override var fileSystem: G48TFileSystem? = null
        private set
    private var g48Playback: G48Playback? = null
    private var g48TGimbal: G48TGimbal? = null
    /**
     * Listeners get onConnected or onDisconnected from connect, initSetting, disconnect and
     * addConnectListener.
     */
    private val cameraListenerList = mutableListOf<CameraConnectListener>()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Selects which per-port ProtocolManager and FourLightManager instances every call uses;
     * defaults to PORT_1 until setComponentIndexType changes it.
     */
    private var componentIndexType = ComponentIndexType.PORT_1
    private var connectDisposable: Disposable? = null
    private var initSettingsDisposable: Disposable? = null
    private var simFCDisposable: Disposable? = null
    private var getVersionDisposable: Disposable? = null
    private var systemStatusDispose: Disposable? = null

    /**
     * Set true only when initSetting succeeds, and reset to false at the start of each disconnect.
     */
    override var isConnected = false
        private set
    
    override fun getSerialNumber(resultCallback: CompletionResultCallback<String, HEQError>) {
        super.getSerialNumber(resultCallback)
    }

    // Sends simulated flight-controller data to the gimbal every 100 ms
    private fun simFC() {
        // Disposing the previous timer first keeps repeated calls from running two send loops at
        // once.
        simFCDisposable?.dispose()
        simFCDisposable = null
        simFCDisposable = Observable
            .interval(100, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A new message is packed on every tick; if pack or encodePacket returns null,
                // that tick sends nothing.
                val packet = G48TGimbalFCDataMessage().pack()
                packet?.encodePacket()?.apply {
                    ProtocolManager.getInstance(componentIndexType).send(this)
                }
            }
    }

    private fun initSetting() {
        Log.e(TAG, "initSetting: ")
        // This thermal request is only subscribed inside concatMap below, so the K8_V2 and K11
        // models never make it.
        val flowableIr = ProtocolManager.getInstance(componentIndexType).requestThermalSetting()
        initSettingsDisposable = ProtocolManager.getInstance(componentIndexType)
            .requestVisibleSetting()
            .concatMap {
                if (FourLightManager.getInstance(componentIndexType).model == CameraType.K8_V2
                    || FourLightManager.getInstance(componentIndexType).model == CameraType.K11
                ) {
                    Observable.just(true)
                } else {
                    flowableIr
                }
            }
            .subscribe(
                {
                    FlightLogManager.getInstance().appendILog("相机初始化完成，连接已建立")
                    // Reads the cached record status; if nothing has arrived yet the value is 0.
                    // For example, recordTime 12 gives onConnected(true, 12), and 0 gives
                    // onConnected(false, 0).
                    var isRecord = (ProtocolManager.getInstance(componentIndexType)
                        .recordStatusProcessor.value as CameraRecordStatus?)?.recordTime ?: 0
                    isConnected = true
                    SynchronizeTime().pack()?.apply {
                        ProtocolManager.getInstance(componentIndexType).send(encodePacket())
                    }
                    //设置吊舱速度为150

                    val bean = G48TGimbalSpeedControl().apply {
                        yawSpeed = 150
                        pitchSpeed = 150
                    }
                    bean.pack()?.encodePacket()?.apply {
                        ProtocolManager.getInstance(componentIndexType).send(this)
                    }
                    cameraListenerList.forEach { listener ->
                        listener.onConnected(
                            isRecord > 0,
                            isRecord
                        )
                    }
                },
                { it.printStackTrace() }
            )
    }

    /**
     * The leading disconnect tears down any earlier session and tells listeners it is disconnected
     * before a new attempt starts.
     */
    override fun connect() {
        disconnect()
        // A fresh BehaviorProcessor stops the previous session's latest status from being replayed
        // into this connection's pipeline.
        ProtocolManager.getInstance(componentIndexType).systemStatusProcessor =
            BehaviorProcessor.create()
        ProtocolManager.getInstance(componentIndexType).systemStatusFlowable =
            ProtocolManager.getInstance(componentIndexType).systemStatusProcessor
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(SchedulerProvider.customThread())
        Log.e(TAG, "g48 try connect:" + System.currentTimeMillis())
        ProtocolManager.getInstance(componentIndexType).start()
        FlightLogManager.getInstance().appendILog("尝试与相机通信...")
        // Skipped when setComponentIndexType has not yet run, since g48TGimbal is still null.
        g48TGimbal?.apply {
            HEQSDKManager.getInstance().setGimbal(this)
        }
        ProtocolManager.getInstance(componentIndexType).enablePlayback(false).subscribe({}, EnablePlaybackErrorHandler)
        // An upstream timeout passes through both doOnError blocks, because the error runs down
        // the chain. That means a resend of enablePlayback, then onDisconnected to listeners, and
        // then retry resubscribes from the status flowable.
        connectDisposable = ProtocolManager.getInstance(componentIndexType).systemStatusFlowable
            .timeout(5000, TimeUnit.MILLISECONDS)
            .doOnError {
                Log.e(TAG, "try connect: ")
                FlightLogManager.getInstance().appendILog("5S未收到相机相机消息，再次尝试与相机通信...")
                ProtocolManager.getInstance(componentIndexType).enablePlayback(false)
                    .subscribe({}, EnablePlaybackErrorHandler)
                it.printStackTrace()
            }
            .concatMap {
                PublishProcessor.just(true)
            }
            .delay(2000, TimeUnit.MILLISECONDS)
            .timeout(5000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                FlightLogManager.getInstance().appendILog("5S未收到相机相机消息,相机可能断开通信")
                cameraListenerList.forEach {
                    it.onDisconnected()
                }
            }
            .distinctUntilChanged()
            .retry()
            .subscribe {
                Log.e(TAG, "g48 connect: " + it)
                FlightLogManager.getInstance().appendILog("收到相机消息，尝试获取相机初始信息")
                // Control and settings are rebuilt on every (re)connection, while preview,
                // fileSystem, playback and gimbal keep the instances from setComponentIndexType.
                control = G48TControl().apply { setComponentIndexType(componentIndexType) }
                setting = G48TSettings().apply { setComponentIndexType(componentIndexType) }
                DownloadUdpClient.getInstance(componentIndexType)
                initSetting()
            }
    }

    override fun addConnectListener(cameraConnectListener: CameraConnectListener) {
        // A listener that is already registered is ignored, so it is not notified twice.
        if (cameraListenerList.contains(cameraConnectListener)) return
        cameraListenerList.add(cameraConnectListener)
        if (isConnected) {
            // A late-joining listener is told the current recording state. On success it gets
            // onConnected(it > 0, it); on any error it gets onConnected(false, 0).
            val disposable = ProtocolManager.getInstance(componentIndexType).cameraIsRecording()
                .doOnError {
                    it.printStackTrace()
                    Log.e("TAG", "addConnectListener: 出错")
                }
                .subscribe({
                    cameraConnectListener.onConnected(it > 0, it)
                }, {
                    cameraConnectListener.onConnected(false, 0)
                })
            // Held in compositeDisposable so that disconnect drops a query that is still pending.
            compositeDisposable.add(disposable)
        } else {
            cameraConnectListener.onDisconnected()
        }
    }

    override fun removeConnectListener(cameraConnectListener: CameraConnectListener) {
        cameraListenerList.remove(cameraConnectListener)
    }

    override fun disconnect() {
        // Pipelines are disposed before the protocol is stopped, so their callbacks cannot fire
        // while it shuts down.
        initSettingsDisposable?.dispose()
        connectDisposable?.dispose()
        isConnected = false
        
        ProtocolManager.getInstance(componentIndexType).stop()
        ProtocolManager.reInit()
        compositeDisposable.clear()
        // Errors from stopping the preview are ignored.
        preview?.stopPreview(object : CompletionCallback<HEQError?> {
            override fun onError(error: HEQError?) {
            }
        })
        cameraListenerList.forEach {
            it.onDisconnected()
        }
    }

    override fun setConnectCallBack(connectCallBack: BaseComponent.ConnectCallBack) {

    }

    override val playBack: IPlayBack?
        get() = g48Playback

    override val settings: ISetting?
        get() = setting

    override val cameraType: CameraType
        get() = FourLightManager.getInstance(componentIndexType).model

    override val isMultiLens: Boolean get() {
        val cameraType = FourLightManager.getInstance(componentIndexType).model
        // True for exactly five models; every other model, including the thermal-only K8_V2 and
        // K11 handled in initSetting, reports a single lens.
        return cameraType == CameraType.K40_T
                || cameraType == CameraType.K40_T_MINI
                || cameraType == CameraType.K8_T_V2
                || cameraType == CameraType.K40_T_MINI_B
                || cameraType == CameraType.K8_T_V3
    }

    override fun destroy() {
        // disconnect notifies the listeners once more before the list is emptied.
        disconnect()
        cameraListenerList.clear()
    }

    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        // A new request cancels any earlier one, so only the latest callback is answered.
        getVersionDisposable?.dispose()
        getVersionDisposable = ProtocolManager.getInstance(componentIndexType).cameraVersion
            .doOnError {
                it.printStackTrace()
            }
            .subscribe({
                // Formats the version fields with dots, e.g. major 1, sub 2, patch 3 gives
                // "V1.2.3"; any failure is reported as TimeOutError whatever its cause.
                result.onData("V${it.majorVersion}.${it.subVersion}.${it.patchVersion}", null)
            }, { result.onError(TimeOutError()) })
    }

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        // Reports the enum constant name of the current model.
        resultCallback.onData(
            FourLightManager.getInstance(componentIndexType).model.name,
            null
        )
    }

    override fun getComponentIndexType(result: CompletionResultCallback<ComponentIndexType, HEQError>) {
        result.onData(componentIndexType, null)
    }

    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {
        // Each call replaces all six sub-components with new instances bound to the new port, so
        // references taken earlier keep the old objects.
        this.componentIndexType = componentIndexType
        setting = G48TSettings()
        preview = G48TPreview()
        control = G48TControl()
        fileSystem = G48TFileSystem()
        g48Playback = G48Playback()
        g48TGimbal = G48TGimbal()
        control?.setComponentIndexType(componentIndexType)
        setting?.setComponentIndexType(componentIndexType)
        preview?.setComponentIndexType(componentIndexType)
        fileSystem?.setComponentIndexType(componentIndexType)
        g48Playback?.setComponentIndexType(componentIndexType)
        g48TGimbal?.setComponentIndexType(componentIndexType)
    }

}
