/*
 * Implements a remote controller over USB by bridging three shared singletons: a USB device
 * helper, a radio protocol parser and an MCU manager. Control bytes read from USB go to the
 * protocol parser. Its decoded packets update one shared LinkInfo and a per-band map of frequency
 * points, and its outgoing bytes are written back to USB. MCU callbacks report connection state,
 * stick channel values, operate mode and version. Each request-style call wraps a command in an
 * RxJava Observable and parks the emitter in a field until the matching listener callback emits
 * and completes it or a timeout fires; successes arrive on the main thread, while timeout errors
 * are reported from doOnError, upstream of observeOn.
 */
package com.galsatro.drone.rc

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.peldevo.aoalibrary.DEVICE_TYPE
import com.peldevo.aoalibrary.host.UsbDeviceHelper
import com.peldevo.aoalibrary.host.UsbDeviceListener
import com.peldevo.station.chuanyun.entity.SbusConfig
import com.peldevo.station.chuanyun.entity.SbusData
import com.peldevo.station.mcu.McuManager
import com.peldevo.station.mcu.McuPacket
import com.peldevo.station.mcu.entity.ActiveState
import com.peldevo.station.mcu.entity.CalibrateState
import com.peldevo.station.mcu.entity.HeartBeat
import com.peldevo.station.mcu.entity.OperateMode
import com.peldevo.station.mcu.entity.Version
import com.peldevo.station.prorocol.ProtocolHelper
import com.peldevo.station.prorocol.ProtocolListener
import com.peldevo.station.prorocol.RADIO_TYPE
import com.peldevo.station.prorocol.bean.BandInfo8030
import com.peldevo.station.prorocol.bean.BaseFlyPacket
import com.peldevo.station.prorocol.bean.ChanInfo8030
import com.peldevo.station.prorocol.bean.RcStatus8030
import com.peldevo.station.prorocol.bean.Throughput8030
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.fc.listeners.ConnectListener
import com.galsatro.drone.rc.enums.ChannelSelectionMode
import com.galsatro.drone.rc.enums.FrequencyBand
import com.galsatro.drone.rc.enums.RemoteControllerModel
import com.galsatro.drone.rc.enums.SignalLevel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ScepterRemoteController : IRemoteController {

    private val TAG = this.javaClass.simpleName

    /**
     * Written only by the MCU listener: true after onConnected, false after onGiveUpConnect. It
     * starts false and is what isConnected returns.
     */
    private var connected: Boolean = false

    private var channelListener: ChannelListener? = null


    /**
     * One mutable instance is reused for every report. Callbacks receive the same object each
     * time, so a receiver that keeps it sees later changes.
     */
    private val linkInfo = LinkInfo()
    /**
     * Accumulates frequency points per band from channel-info packets. Entries are added or have
     * their power overwritten but are never removed, and listeners receive this live map.
     */
    private val bandInfoMap = mutableMapOf<FrequencyBand, BandInfo>()
    private var requestFrequencyDisposable: Disposable? = null
    private var pairDisposable: Disposable? = null
    /**
     * Parked emitter of the latest start or stop pairing request. The pair success and timeout
     * callbacks complete whichever request set it last.
     */
    private var startPairEmitter: ObservableEmitter<PairState>? = null
    private var getAircraftMappingStyleDispose: Disposable? = null
    /**
     * Shared by setAircraftMappingStyle and getAircraftMappingStyle, along with one disposable.
     * Both are completed by onOperateMode, so starting either one disposes a pending request of
     * the other.
     */
    private var getAircraftMappingStyleEmitter: ObservableEmitter<AircraftMappingStyle>? = null

    private var getVersionDispose: Disposable? = null
    /**
     * Set by getVersion and completed by onVersion with the software version string.
     */
    private var getVersionEmitter: ObservableEmitter<String>? = null

    private var linkInfoCallback: IRemoteController.LinkInfoCallback? = null

    private var activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    /**
     * Feeds USB traffic into the protocol parser. Only control data, read-start and disconnect
     * events are forwarded, keyed by the device type's enum name; audio and video frames are
     * ignored, and null arguments are dropped.
     */
    private var usbDeviceListener: UsbDeviceListener = object : UsbDeviceListener {
        override fun onAudioData(data: ByteArray?, length: Int) {
        }

        override fun onVideoData(data: ByteArray?, length: Int, deviceType: DEVICE_TYPE?) {
        }

        override fun onCtrlData(data: ByteArray?, length: Int, deviceType: DEVICE_TYPE?) {
            if (data == null) {
                return
            }
            if (deviceType == null) {
                return
            }
            protocolHelper?.parseData(data, length, deviceType.name)
        }

        override fun onStartReadData(deviceType: DEVICE_TYPE?) {
            if (deviceType == null) {
                return
            }
            protocolHelper?.onStartReadData(deviceType.name)
        }

        override fun onDisconnect(deviceType: DEVICE_TYPE?) {
            if (deviceType == null) {
                return
            }
            protocolHelper?.onDisconnect(deviceType.name)
        }

        override fun onNoUsbDevice() {
        }

    }

    /**
     * Receives decoded packets from the protocol parser and sends the parser's outgoing bytes to
     * USB through onWrite. The pairing callbacks act only for device type TYPE_8030.
     */
    private var protocolListener: ProtocolListener = object : ProtocolListener {
        override fun onWrite(data: ByteArray?) {
            usbDeviceHelper?.writeData(data)
        }

        // Dispatches on packet type. RcStatus8030 refreshes the signal fields and notifies the
        // link callback, BandInfo8030 reports the working band, and ChanInfo8030 merges channel
        // points into bandInfoMap; other packets are ignored.
        override fun onReadCmd(packet: BaseFlyPacket?, deviceType: com.peldevo.station.prorocol.DEVICE_TYPE?, flag: Boolean) {
            if (packet is RcStatus8030) {
                // Averages the two local gains, negates the result and buckets it. For example,
                // gains 70 and 60 give (130 / 2) * -1 = -65, which falls in -74..-65 and yields
                // signal 74 and LEVEL_4. Values of -64 or above map to 99 and LEVEL_5; values
                // below -84 fall to 10 and LEVEL_1.
                val avgGain = ((packet.localGainA + packet.localGainB) / 2) * -1
                when (avgGain) {
                    in -64..Int.MAX_VALUE -> {
                        linkInfo.signal = 99
                        linkInfo.signalLevel = SignalLevel.LEVEL_5
                    }

                    in -74..-65 -> {
                        linkInfo.signal = 74
                        linkInfo.signalLevel = SignalLevel.LEVEL_4
                    }

                    in -84..-75 -> {
                        linkInfo.signal = 45
                        linkInfo.signalLevel = SignalLevel.LEVEL_3
                    }

                    else -> {
                        linkInfo.signal = 10
                        linkInfo.signalLevel = SignalLevel.LEVEL_1
                    }
                }
                // Each per-antenna gain is negated the same way as the average, and freq takes the
                // local transmit frequency converted to Int.
                linkInfo.rssi = avgGain
                linkInfo.localRssiA = packet.localGainA * -1
                linkInfo.localRssiB = packet.localGainB * -1
                linkInfo.peerRssiA = packet.peerGainA * -1
                linkInfo.peerRssiB = packet.peerGainB * -1
                linkInfo.freq = packet.localTxFreqKhz.toInt()
                linkInfoCallback?.onInfo(linkInfo)
            } else if (packet is BandInfo8030) {
                // Always reported as AUTO mode, whatever the packet holds; listeners get the work
                // band widened to Long.
                frequencyBandListenerList.forEach {
                    it.onWorkBand(ChannelSelectionMode.AUTO, packet.workBand.toLong())
                }
            } else if (packet is ChanInfo8030) {
                val freqs = packet.freq
                // Frequencies and powers are read from parallel arrays at the same index. Values
                // from 2400000 to 2484000 go to the 2.4G band and values from 5000000 to 5840000
                // go to the 5.8G band. Anything else, such as 3000000, is skipped.
                freqs.forEachIndexed { index, freq ->
                    when(freq) {
                        in 2400000..2484000->{
                            // A point already stored with the exact same frequency only has its
                            // power replaced, so repeated polls add no duplicates; a new frequency
                            // is appended. For example, 2412000 reported twice yields one point
                            // holding the second power.
                            if (bandInfoMap.containsKey(FrequencyBand.BAND_2_DOT_4G)) {
                               val bandInfo = bandInfoMap[FrequencyBand.BAND_2_DOT_4G] ?: return
                                val point = bandInfo.frequencyPoints.firstOrNull { it.point == freq }
                                if (point == null) {
                                    val freqPoint = FrequencyPoint()
                                    freqPoint.point = freq
                                    freqPoint.power = packet.power[index]
                                    bandInfo.frequencyPoints.add(freqPoint)
                                } else {
                                    point.power = packet.power[index]
                                }
                            } else {
                                // The first point seen for this band creates its BandInfo and
                                // stores it in the map.
                                val bandInfo = BandInfo().apply {
                                    frequencyBand = FrequencyBand.BAND_2_DOT_4G
                                }
                                val freqPoint = FrequencyPoint()
                                freqPoint.point = freq
                                freqPoint.power = packet.power[index]
                                bandInfo.frequencyPoints.add(freqPoint)
                                bandInfoMap[FrequencyBand.BAND_2_DOT_4G] = bandInfo
                            }
                        }
                        in 5000000..5840000->{
                            // Same merge as the 2.4G branch, applied to the 5.8G entry.
                            if (bandInfoMap.containsKey(FrequencyBand.BAND_5_DOT_8G)) {
                               val bandInfo = bandInfoMap[FrequencyBand.BAND_5_DOT_8G] ?: return
                                val point = bandInfo.frequencyPoints.firstOrNull { it.point == freq }
                                if (point == null) {
                                    val freqPoint = FrequencyPoint()
                                    freqPoint.point = freq
                                    freqPoint.power = packet.power[index]
                                    bandInfo.frequencyPoints.add(freqPoint)
                                } else {
                                    point.power = packet.power[index]
                                }
                            } else {
                                val bandInfo = BandInfo().apply {
                                    frequencyBand = FrequencyBand.BAND_5_DOT_8G
                                }
                                val freqPoint = FrequencyPoint()
                                freqPoint.point = freq
                                freqPoint.power = packet.power[index]
                                bandInfo.frequencyPoints.add(freqPoint)
                                bandInfoMap[FrequencyBand.BAND_5_DOT_8G] = bandInfo
                            }
                        }
                    }
                }
                // Listeners are notified after every channel-info packet with the accumulated map,
                // even when no frequency matched a band.
                frequencyBandListenerList.forEach {
                    it.onBandInfo(bandInfoMap)
                }
            }
        }

        override fun onSlotMac(deviceType: com.peldevo.station.prorocol.DEVICE_TYPE?, value: Int, mac: String?) {
        }

        override fun onConfigJson(json: String?, deviceType: com.peldevo.station.prorocol.DEVICE_TYPE?, flag: Boolean) {
        }

        override fun onSetConfigJson(success: Boolean, deviceType: com.peldevo.station.prorocol.DEVICE_TYPE?, flag: Boolean) {
        }

        override fun onResetConfigJson(success: Boolean, deviceType: com.peldevo.station.prorocol.DEVICE_TYPE?, flag: Boolean) {
        }

        // A timeout arrives as an error on the pending emitter, which makes startPairing report
        // UnPair. The following onComplete is ignored by RxJava because the emitter has already
        // terminated.
        override fun onPairTimeOut(deviceType: com.peldevo.station.prorocol.DEVICE_TYPE?, value: Int) {
            if (deviceType == com.peldevo.station.prorocol.DEVICE_TYPE.TYPE_8030) {
                startPairEmitter?.onError(Throwable("time out"))
                startPairEmitter?.onComplete()
            }
        }

        // Emits Paired and then completes, which delivers Paired to startPairing's callback on the
        // main thread.
        override fun onPairSuccess(deviceType: com.peldevo.station.prorocol.DEVICE_TYPE?, value: Int) {
            if (deviceType == com.peldevo.station.prorocol.DEVICE_TYPE.TYPE_8030) {
                startPairEmitter?.onNext(PairState.Paired)
                startPairEmitter?.onComplete()
            }
        }

        override fun onSetRadio(
            deviceType: com.peldevo.station.prorocol.DEVICE_TYPE?,
            radioType: RADIO_TYPE?,
            flag1: Boolean,
            value: Int,
            text: String?,
            flag2: Boolean
        ) {
        }

        override fun onLinked(deviceType: com.peldevo.station.prorocol.DEVICE_TYPE?, value: Int) {
            Log.e(TAG, "onLinked: ")
        }

        // Only signal and level are reset. RSSI, frequency and throughput keep their last values
        // in the object passed to the callback.
        override fun onLinkLost(deviceType: com.peldevo.station.prorocol.DEVICE_TYPE?, value: Int) {
            Log.e(TAG, "onLinkLost: ")
            linkInfo.signal = 0
            linkInfo.signalLevel = SignalLevel.NO_SIGNAL
            linkInfoCallback?.onInfo(linkInfo)
        }

        override fun onThroughput(
            deviceType: com.peldevo.station.prorocol.DEVICE_TYPE?,
            throughput: Throughput8030?,
            flag: Boolean
        ) {
            if (throughput == null) {
                return
            }
            // Throughput is stored without notifying anyone. It reaches linkInfoCallback with the
            // next status or link-lost report.
            linkInfo.downstream = throughput.rxRealThroughput.toInt()
            linkInfo.upstream = throughput.txRealThroughput.toInt()
        }
    }
    /**
     * Handles MCU events: connection state, the answers to mapping-style and version requests, and
     * SBUS channel values; all other events are ignored.
     */
    private var mcuListener: McuManager.McuListener = object : McuManager.McuListener {
        override fun onConnected() {
            Log.e(TAG, "onConnected: ")
            connected = true
        }

        override fun onGiveUpConnect() {
            connected = false
            Log.e(TAG, "onGiveUpConnect: ")
        }

        override fun onOperateMode(operateMode: OperateMode?) {
            if (operateMode == null) {
                return
            }
            Log.e(TAG, "onOperateMode: ${operateMode.mode}")
            // Maps the MCU mode string back to a style: JP to STYLE_1, US to STYLE_2, CN to
            // STYLE_3, and anything else to UNKNOWN. With no request pending the emitter may be
            // null and both calls do nothing; an emitter whose stream was disposed ignores them.
            when (operateMode.mode) {
                "JP" ->
                    getAircraftMappingStyleEmitter?.onNext(AircraftMappingStyle.STYLE_1)

                "US" ->
                    getAircraftMappingStyleEmitter?.onNext(AircraftMappingStyle.STYLE_2)

                "CN" ->
                    getAircraftMappingStyleEmitter?.onNext(AircraftMappingStyle.STYLE_3)

                else ->
                    getAircraftMappingStyleEmitter?.onNext(AircraftMappingStyle.UNKNOWN)
            }
            getAircraftMappingStyleEmitter?.onComplete()
        }

        override fun onVersion(version: Version?) {
            if (version == null) {
                return
            }
            // Only the software field is forwarded. A null Version emits nothing, so the request
            // runs into its timeout.
            getVersionEmitter?.onNext(version.sw)
            getVersionEmitter?.onComplete()
        }

        override fun onActiveState(state: ActiveState?) {
        }

        override fun onACK() {
        }

        override fun onNACK(message: String?) {
        }

        override fun onHeartBeat(heartBeat: HeartBeat?) {

        }

        override fun onSbusData(sbusData: SbusData?) {
            if (sbusData == null) {
                return
            }
            // This stream is switched on and off by channelData. The values pass through unchanged
            // to the current channelListener, if one is set.
            channelListener?.onValueChange(sbusData.sbus_data)
        }

        override fun onSbusConfig(config: SbusConfig?) {

        }

        override fun onCalibrateState(state: CalibrateState?) {

        }

        override fun onShutdownOs() {

        }

    }
    /**
     * These start as null here and are assigned in init. Kotlin runs initializers in declaration
     * order and this precedes init, so the nulls cannot overwrite the instances.
     */
    private var usbDeviceHelper: UsbDeviceHelper? = null
    private var protocolHelper: ProtocolHelper? = null
    private var mcuManager: McuManager? = null

    private var frequencyBandListenerList: MutableList<IRemoteController.FrequencyBandListener> =
        ArrayList()

    private val rcLocationCoordinate3D = LocationCoordinate3D(0.0, 0.0, 0.0)

    /**
     * Polls band and channel info once per second while frequency band listeners exist, with the
     * first request sent one second after the call. Any previous poll is disposed first, so two
     * polls never overlap. retry resubscribes after an error, and the ticks run on the main
     * thread.
     */
    private fun requestFrequency() {
        requestFrequencyDisposable?.dispose()
        requestFrequencyDisposable =
            Observable.interval(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { }
                .retry()
                .subscribe {
                    protocolHelper?.ar8030GetBandInfo(false)
                    protocolHelper?.ar8030GetChannelInfo(false)
                }
    }

    /**
     * Obtains the three shared helpers and registers this object's listeners on them, so the
     * instance receives events from construction on. The lifecycle callback resumes the USB helper
     * on every activity resume and is kept so destroy can unregister it.
     */
    init {
        usbDeviceHelper =
            UsbDeviceHelper.getInstance(HEQSDKManager.getInstance().application)
        usbDeviceHelper?.addListener(usbDeviceListener)

        protocolHelper = ProtocolHelper.getInstance()
        protocolHelper?.addListener(protocolListener)

        mcuManager = McuManager.getInstance()
        mcuManager?.addListener(mcuListener)

        HEQSDKManager.getInstance().application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
            }


            override fun onActivityResumed(activity: Activity) {
                usbDeviceHelper?.onResume()
                Log.e(TAG, "onActivityResumed: $usbDeviceHelper")
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }
        }.also { activityLifecycleCallbacks = it })
    }

    /**
     * Brings the MCU online and resumes the USB helper. connected turns true only later, when the
     * MCU listener reports onConnected.
     */
    override fun connect() {
        mcuManager?.onLine()
        usbDeviceHelper?.onResume()
    }

    /**
     * The create block runs on an io thread: it sends the pair command and parks the emitter for
     * onPairSuccess or onPairTimeOut. If neither fires within 60 seconds, doOnError reports UnPair
     * with code -1 and the error message. The empty error consumer keeps RxJava from rethrowing
     * the error that was already reported.
     */
    override fun startPairing(result: CompletionResultCallback<PairState, PairingStatus>) {
        pairDisposable = Observable.create<PairState> {
            protocolHelper?.ar8030StartPair()
            startPairEmitter = it
        }.timeout(60, TimeUnit.SECONDS)
            .doOnError {
                result.onData(PairState.UnPair, PairingStatus(it.message ?: "", -1))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.onData(it, null)
            }, {})
    }

    /**
     * Cancels any pending start, sends the stop command and completes at once with UnPair,
     * reporting that success as onError(null). The 3 second timeout reports an error status with
     * code -1.
     */
    override fun stopPairing(result: CompletionCallback<PairingStatus>) {
        pairDisposable?.dispose()
        pairDisposable = Observable.create<PairState> {
            protocolHelper?.ar8030StopPair()
            // Start and stop share startPairEmitter. After this call, a late pair success or
            // timeout reaches the finished stop request and is ignored.
            startPairEmitter = it
            it.onNext(PairState.UnPair)
            it.onComplete()
        }.timeout(3, TimeUnit.SECONDS)
            .doOnError {
                result.onError(PairingStatus(it.message ?: "", -1))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.onError(null)
            }, {})
    }

    /**
     * Answers synchronously from the protocol helper, and a null helper counts as unpaired. Both
     * outcomes carry status code 0.
     */
    override fun getPairingState(result: CompletionResultCallback<PairState, PairingStatus>) {
        if (protocolHelper?.ar8030IsPaired() == true) {
            result.onData(PairState.Paired, PairingStatus("", 0))
            return
        }
        result.onData(PairState.UnPair, PairingStatus("", 0))
    }

    override fun setPairStateListener(pairStateListener: PairStateListener) {
        //无需实现
    }

    /**
     * Writes the style as an MCU operate mode: STYLE_1 as JP, STYLE_3 as CN, and anything else,
     * including STYLE_2 and UNKNOWN, as US. The request succeeds as onError(null) when
     * onOperateMode next arrives, or fails after 3 seconds. Because UNKNOWN is written as US, a
     * later read returns STYLE_2.
     */
    override fun setAircraftMappingStyle(
        style: AircraftMappingStyle,
        result: CompletionCallback<PairingStatus>?
    ) {
        getAircraftMappingStyleDispose?.dispose()
        getAircraftMappingStyleDispose = Observable.create<AircraftMappingStyle> {

            val operateMode = OperateMode()
            when(style) {
                AircraftMappingStyle.STYLE_1->{
                    operateMode.mode = "JP"
                }
                AircraftMappingStyle.STYLE_3->{
                    operateMode.mode = "CN"
                }
                else->{
                    operateMode.mode = "US"
                }
            }
            // The emitter is stored before the packet is written, so a reply to this write finds
            // it.
            getAircraftMappingStyleEmitter = it
            val packet = McuPacket.createWriteOperateModePacket(operateMode)
            mcuManager?.writePacket(packet)
        }.timeout(3, TimeUnit.SECONDS)
            .doOnError {
                result?.onError(PairingStatus(it.message ?: "", -1))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result?.onError(null)
            }, {})
    }

    /**
     * Sends a read request and returns the style decoded in onOperateMode, or an error status
     * after 3 seconds. It disposes any pending set request, because both share one disposable and
     * one emitter.
     */
    override fun getAircraftMappingStyle(result: CompletionResultCallback<AircraftMappingStyle, PairingStatus>) {
        getAircraftMappingStyleDispose?.dispose()
        getAircraftMappingStyleDispose = Observable.create<AircraftMappingStyle> {
            getAircraftMappingStyleEmitter = it
            val packet = McuPacket.createReadOperateModePacket()
            mcuManager?.writePacket(packet)
        }.timeout(3, TimeUnit.SECONDS)
            .doOnError {
                result.onError(PairingStatus(it.message ?: "", -1))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.onData(it, null)
            }, {})
    }

    override fun parse(data: ByteArray) {
        //无需实现
    }

    override fun setChannelListener(channelListener: ChannelListener?) {
        this.channelListener = channelListener
    }

    /**
     * Asks the MCU to start or stop streaming SBUS channel values, which then arrive through
     * onSbusData.
     */
    override fun channelData(enable: Boolean) {
        mcuManager?.writePacket(McuPacket.createWriteSbusDataSwitchPacket(enable))
    }

    /**
     * Only one link callback is kept; setting a new one, or null, replaces it.
     */
    override fun setLinkInfoCallback(callback: IRemoteController.LinkInfoCallback?) {
        this.linkInfoCallback = callback
    }

    override fun addLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {
        //无需实现
    }

    override fun removeLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {
        //无需实现
    }

    /**
     * Ignores duplicates, and starts the one-second band polling only when the list grows from
     * empty to one listener.
     */
    override fun addFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {
        if (frequencyBandListenerList.contains(listener)) {
            return
        }
        if (frequencyBandListenerList.isEmpty()) {
            requestFrequency()
        }
        frequencyBandListenerList.add(listener)
    }

    /**
     * Polling stops when the last listener is removed. Removing from an already empty list
     * disposes again, which has no effect on a poll that is already disposed.
     */
    override fun removeFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {
        frequencyBandListenerList.remove(listener)
        if (frequencyBandListenerList.isEmpty()) {
            requestFrequencyDisposable?.dispose()
        }
    }

    override fun addConnectCall(listener: ConnectListener?) {
        //无需实现
    }

    override fun removeConnectCall(listener: ConnectListener?) {
        //无需实现
    }

    /**
     * Takes the MCU offline. The USB helper and all listeners stay registered until destroy.
     */
    override fun disconnect() {
        mcuManager?.offLine()
    }

    /**
     * Parks the emitter, asks the MCU for its version and delivers the software string from
     * onVersion, or an error status after 3 seconds. A new call disposes any pending one.
     */
    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        getVersionDispose?.dispose()
        getVersionDispose = Observable.create<String> {
            getVersionEmitter = it
            val packet = McuPacket.createWriteFetchVersionPacket()
            mcuManager?.writePacket(packet)
        }.timeout(3, TimeUnit.SECONDS)
            .doOnError {
                result.onError(PairingStatus(it.message ?: "", -1))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.onData(it, null)
            }, {})
    }

    /**
     * Answers synchronously with the fixed model name, without contacting the device.
     */
    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        resultCallback.onData(RemoteControllerModel.SCEPTER.modelName, null)
    }

    override val isConnected: Boolean get() {
        return connected
    }

    /**
     * Copies the fields into the held instance rather than keeping the argument, so a reference
     * returned earlier by getRCLocation sees the new values.
     */
    override fun updateRCLocation(locationCoordinate3D: LocationCoordinate3D) {
        rcLocationCoordinate3D.latitude = locationCoordinate3D.latitude
        rcLocationCoordinate3D.longitude = locationCoordinate3D.longitude
        rcLocationCoordinate3D.altitude = locationCoordinate3D.altitude
    }

    /**
     * Returns the internal instance itself, which reads 0, 0, 0 until the first update.
     */
    override fun getRCLocation(): LocationCoordinate3D {
        return rcLocationCoordinate3D
    }

    /**
     * Tears down in order: MCU offline, listeners removed and helpers destroyed, pending streams
     * disposed, lifecycle callback unregistered. Clearing the callback field makes a second call
     * skip the unregister step.
     */
    override fun destroy() {
        this.disconnect()
        usbDeviceHelper?.removeListener(usbDeviceListener)
        usbDeviceHelper?.onDestroy()
        protocolHelper?.removeListener(protocolListener)
        protocolHelper?.onDestroy()
        mcuManager?.removeListener(mcuListener)
        requestFrequencyDisposable?.dispose()
        pairDisposable?.dispose()
        getAircraftMappingStyleDispose?.dispose()
        getVersionDispose?.dispose()
        activityLifecycleCallbacks?.let {
            HEQSDKManager.getInstance().application.unregisterActivityLifecycleCallbacks(it)
        }
        activityLifecycleCallbacks = null
    }
}
