/*
 * Drives a remote controller over a local WebSocket: it sends JSON commands built from
 * BaseScepterResponse through one Gson instance and turns the replies into RxJava results and
 * listener calls. Each request method parks its ObservableEmitter in a field, sends the command
 * and waits with a timeout. onMessage dispatches on the reply's command string and completes the
 * parked emitter, while a timeout reaches the caller through doOnError. Pushed band, channel and
 * status messages update shared state: the newest band and channel payloads sit in
 * BehaviorProcessors that the getters read without a round trip, and link and channel data are
 * rewritten into single LinkInfo and ChannelInfo objects handed to listeners. Nothing is sent
 * until connect has reached onOpen, because send does nothing while the socket reference is null.
 */
package com.galsatro.drone.rc

import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galsatro.drone.comminicate.parse.IParser
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.fc.listeners.ConnectListener
import com.galsatro.drone.rc.enums.BandSelectionMode
import com.galsatro.drone.rc.enums.Bandwidth
import com.galsatro.drone.rc.enums.ChannelSelectionMode
import com.galsatro.drone.rc.enums.FrequencyBand
import com.galsatro.drone.rc.enums.RemoteControllerModel
import com.galsatro.drone.rc.enums.SignalLevel
import com.galsatro.drone.rc.scepter.BandInfoPayload
import com.galsatro.drone.rc.scepter.BaseScepterResponse
import com.galsatro.drone.rc.scepter.ChannelInfoPayload
import com.galsatro.drone.rc.scepter.ControlNotifyPayload
import com.galsatro.drone.rc.scepter.GetInfoPayload
import com.galsatro.drone.rc.scepter.OperateModePayload
import com.galsatro.drone.rc.scepter.RCStatusPayload
import com.galsatro.drone.rc.scepter.ResponseDeserializer
import com.galsatro.drone.rc.scepter.SetBandwidthPayload
import com.galsatro.drone.rc.scepter.SetChannelModePayload
import com.galsatro.drone.rc.scepter.SetFrequencyBandPayload
import com.galsatro.drone.rc.scepter.SetFrequencyPointPayload
import com.galsatro.drone.rc.scepter.StartPairPayload
import com.galsatro.drone.rc.scepter.StatusCallbackPayload
import com.galsatro.drone.rc.scepter.VersionNotifyPayload

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

/**
 * One instance owns one socket, and each kind of pending request has a single emitter slot. A
 * second request of the same kind therefore replaces the first one's slot before its reply can
 * arrive.
 */
class ScepterRemoteWSController : IRemoteController {
    private val TAG: String = javaClass.simpleName
    /**
     * Set to true in onOpen and to false on close, failure or disconnect. isConnected only reports
     * this flag.
     */
    private var connected: Boolean = false
    /**
     * Keeps only the newest local band-info payload. getFrequencyBand and getBandSelectionMode
     * read its value directly, and that value stays null until the first BAND_INFO_CALLBACK
     * arrives.
     */
    private val bandInfoProcessor: BehaviorProcessor<BandInfoPayload> = BehaviorProcessor.create()
    /**
     * Keeps the newest local channel-info payload. The channel-mode and frequency-point getters
     * read it, and they report a null value as TimeOutError.
     */
    private val channelInfoProcessor: BehaviorProcessor<ChannelInfoPayload> = BehaviorProcessor.create()
    /**
     * A single instance that is rewritten on each RC_STATUS_CALLBACK and passed to every link
     * callback. A listener that keeps the reference sees later updates through it.
     */
    private val linkInfo = LinkInfo()
    /**
     * Collects band mode, working channel, working band and per-band frequency points across
     * channel callbacks. Entries in bandInfoMap are added or updated here but never removed.
     */
    private val channelInfo = ChannelInfo()
    private var pairDisposable: Disposable? = null
    /**
     * Holds channel frequencies in kHz, copied in order from the first channel payload.
     * setFrequencyPoint sends a frequency's position in this list as channel_index.
     */
    private var frequencyPointList: MutableList<Long> = mutableListOf()
    private var getAircraftMappingStyleDispose: Disposable? = null//飞机映射风格
    private var iParser: IParser? = null

    // WebSocket 客户端逻辑，包括连接建立、消息处理、连接关闭和错误处理
    private var webSocket: WebSocket? = null

    /**
     * Registers ResponseDeserializer for BaseScepterResponse. The process methods cast payload to
     * one payload class per command, so the deserializer has to yield the class that matches each
     * command, or the cast throws inside onMessage.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(BaseScepterResponse::class.java, ResponseDeserializer())  // 注册自定义反序列化器
        .create()
    //url
    private val url = "ws://127.0.0.1:8765"

    /**
     * addLinkInfoCallback keeps this list free of duplicates, and processRCStatus walks it on
     * every status push.
     */
    private var linkInfoCallbackList: MutableList<IRemoteController.LinkInfoCallback> = mutableListOf()

    private var channelListener: ChannelListener? = null

    /**
     * PAIR_SUCCESS completes this slot and PAIR_TIMEOUT fails it, both in onMessage, and each then
     * clears it.
     */
    private var startPairEmitter: ObservableEmitter<PairState>? = null//开始配对
    private var stopPairEmitter: ObservableEmitter<PairState>? = null//停止配对
    private var getPairStateEmitter: ObservableEmitter<PairState>? = null//获取配对状态

    /**
     * setAircraftMappingStyle and getAircraftMappingStyle share this slot. Any OPERATE_MODE reply
     * completes whichever of the two is pending.
     */
    private var getAircraftMappingStyleEmitter: ObservableEmitter<AircraftMappingStyle>? = null

    /**
     * Every listener here receives channelInfo after each local CHANNEL_INFO_CALLBACK that carries
     * channel_info.
     */
    private var frequencyBandListenerList: MutableList<IRemoteController.FrequencyBandListener> = mutableListOf()
    private var requestFrequencyDisposable: Disposable? = null
    private var getBandInfoDisposable: Disposable? = null

    /**
     * Channel-mode, band-mode, band, channel and bandwidth writes share this disposable. Each
     * write disposes the earlier subscription, so only the latest of them still waits for its
     * reply.
     */
    private var setBandInfoDisposable: Disposable? = null
    /**
     * Reply slot for SET_BAND_MODE, SET_BAND, SET_CHAN_MODE and SET_CHAN. onMessage completes it
     * with 0 on any of these four replies, whichever write parked it.
     */
    private var setFrequencyBandEmitter: ObservableEmitter<Int>? = null

    /**
     * Completed from a GET_STATUS_CALLBACK: RX uses userStatus entry 0, and the TX slot below uses
     * entry 8.
     */
    private var getRXBandWidthEmitter: ObservableEmitter<Bandwidth>? = null
    private var getTXBandWidthEmitter: ObservableEmitter<Bandwidth>? = null
    // The bandwidth writes park here, apart from the mapping style. No reply completes it, so
    // they end by their timeout.
    private var setBandWidthEmitter: ObservableEmitter<AircraftMappingStyle>? = null

    private var getBandSelectionModeResult: CompletionResultCallback<BandSelectionMode, HEQError>? = null

    /**
     * Starts at 0, 0, 0 and afterwards holds the last position given to updateRCLocation.
     */
    private val rcLocationCoordinate3D = LocationCoordinate3D(0.0, 0.0, 0.0)

    /**
     * Completed by a VERSION_NOTIFY push with its software_version.
     */
    private var getVersionEmitter: ObservableEmitter<String>? = null
    private var getVersionDispose: Disposable? = null//获取版本
    private var getBandWidthResult: CompletionResultCallback<Bandwidth, HEQError>? = null

    override fun setLinkInfoCallback(callback: IRemoteController.LinkInfoCallback?) {

    }

    override fun parse(data: ByteArray) {

    }

    override fun destroy() {
        disconnect()
    }

    /**
     * Each call builds a new OkHttpClient and a new socket. The socket is stored only when onOpen
     * fires, so any request sent before then goes nowhere and ends by its timeout.
     */
    override fun connect() {
        // 创建 WebSocket 请求
        val request = Request.Builder()
            .url(url)
            .build()
        val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // The socket is taken from this callback and not from the return value of
                // newWebSocket, so send has no target until the handshake is done.
                this@ScepterRemoteWSController.webSocket = webSocket
                connected = true
                println("连接成功")
                //连接后得发送读取心跳
                val baseScepterResponse = BaseScepterResponse()
                baseScepterResponse.direction = "write"
                baseScepterResponse.command = "READ_HEARTBEAT"
                val jsonStr = gson.toJson(baseScepterResponse)
                send(jsonStr)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                try {
                    // A command with no branch below is logged. A payload that is not the class
                    // its process method casts to throws ClassCastException, which the catch at
                    // the end prints and drops.
                    val baseScepterResponse = gson.fromJson(text, BaseScepterResponse::class.java)
                    val command = baseScepterResponse.command
                    when (command) {
                        "SET_BAND_MODE" -> {
                            setFrequencyBandEmitter?.onNext(0)
                            setFrequencyBandEmitter?.onComplete()
                            setFrequencyBandEmitter = null
                        }

                        "VERSION_NOTIFY" -> {
                            processVersionNotify(baseScepterResponse)
                        }

                        "SET_BAND" -> {
                            setFrequencyBandEmitter?.onNext(0)
                            setFrequencyBandEmitter?.onComplete()
                            setFrequencyBandEmitter = null
                        }

                        "OPERATE_MODE" -> {
                            processOperateMode(baseScepterResponse)
                        }

                        "SET_CHAN_MODE" -> {
                            setFrequencyBandEmitter?.onNext(0)
                            setFrequencyBandEmitter?.onComplete()
                            setFrequencyBandEmitter = null
                        }

                        "BAND_INFO_CALLBACK" -> {
                            processBandInfo(baseScepterResponse)
                        }

                        "CHANNEL_INFO_CALLBACK" -> {
                            processChannelInfo(baseScepterResponse)
                        }

                        "RC_STATUS_CALLBACK" -> {
                            processRCStatus(baseScepterResponse)
                        }

                        "GET_STATUS_CALLBACK" -> {
                            Log.e(TAG, "onMessage: $text")
                            processStatusCallback(baseScepterResponse)
                        }

                        "SET_CHAN" -> {
                            setFrequencyBandEmitter?.onNext(0)
                            setFrequencyBandEmitter?.onComplete()
                            setFrequencyBandEmitter = null
                        }

                        "PAIR_SUCCESS" -> {
                            startPairEmitter?.onNext(PairState.Paired)
                            startPairEmitter?.onComplete()
                            startPairEmitter = null
                        }

                        "PAIR_TIMEOUT" -> {
                            // onError ends the stream, so the onComplete that follows has no
                            // effect. startPairing's doOnError then reports
                            // PairingStatus("TimeOut", -1).
                            startPairEmitter?.onError(Throwable("TimeOut"))
                            startPairEmitter?.onComplete()
                            startPairEmitter = null
                        }

                        "THROUGHPUT_CALLBACK" -> {

                        }

                        "" -> {

                        }

                        else -> {
                            Log.e(TAG, "onMessage: $text")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {

            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // onClosed and onFailure only clear the flag. The webSocket field keeps the old
                // reference until disconnect sets it to null.
                connected = false
                val str = "已关闭: $code - $reason"
                println(str)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                connected = false
                val str = "连接失败: ${t.message}"
                println(str)
            }
        }
        // With a 30-second ping interval, OkHttp pings the server and fails the socket through
        // onFailure when a pong does not come back.
        val client = OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build()
        client.newWebSocket(request, listener)
    }

    /**
     * Completes a pending getVersion with the reported software_version. When no request is
     * pending, the push is ignored.
     */
    private fun processVersionNotify(baseScepterResponse: BaseScepterResponse) {
        val versionNotifyPayload = baseScepterResponse.payload as VersionNotifyPayload
        //获取版本
        getVersionEmitter?.onNext(versionNotifyPayload.software_version)
        getVersionEmitter?.onComplete()
        getVersionEmitter = null
    }

    /**
     * Maps the device mode back to a style: "JP" gives STYLE_1, "CN" gives STYLE_3, and any other
     * string, "US" included, gives STYLE_2.
     */
    private fun processOperateMode(baseScepterResponse: BaseScepterResponse) {
        val operateModePayload = baseScepterResponse.payload as OperateModePayload
        //获取飞机映射风格
        getAircraftMappingStyleEmitter?.onNext(
            if (operateModePayload.mode == "JP") {
                AircraftMappingStyle.STYLE_1
            } else if (operateModePayload.mode == "CN") {
                AircraftMappingStyle.STYLE_3
            } else {
                AircraftMappingStyle.STYLE_2
            }
        )
        getAircraftMappingStyleEmitter?.onComplete()
        getAircraftMappingStyleEmitter = null
    }

    /**
     * Skips payloads flagged is_remote, so only local status answers a bandwidth request. get(0)
     * and get(8) throw when userStatus holds fewer entries, and onMessage's catch absorbs that.
     */
    private fun processStatusCallback(baseScepterResponse: BaseScepterResponse) {
        val statusCallbackPayload = baseScepterResponse.payload as StatusCallbackPayload
        if (statusCallbackPayload.is_remote) return
        val rxBandwidth =
            statusCallbackPayload.status_info?.userStatus?.get(0)?.rx?.bandwidth
        val txBandwidth =
            statusCallbackPayload.status_info?.userStatus?.get(8)?.tx?.bandwidth
        // Each side completes only its own emitter, so one status message can answer a pending RX
        // request and a pending TX request together.
        rxBandwidth?.toInt()?.let { bandwidth ->
            getRXBandWidthEmitter?.onNext(Bandwidth.find(bandwidth))
            getRXBandWidthEmitter?.onComplete()
            getRXBandWidthEmitter = null
        }
        txBandwidth?.toInt()?.let { bandwidth ->
            getTXBandWidthEmitter?.onNext(Bandwidth.find(bandwidth))
            getTXBandWidthEmitter?.onComplete()
            getTXBandWidthEmitter = null
        }

    }

    /**
     * Returns without any change when rc_status is null. Otherwise it turns the antenna gains into
     * signal values in the shared linkInfo and pushes linkInfo to every link callback.
     */
    private fun processRCStatus(baseScepterResponse: BaseScepterResponse) {
        val rcStatusPayload = baseScepterResponse.payload as RCStatusPayload
        val rcStatus = rcStatusPayload.rc_status
        // 使用 let 进行非空检查，如果为 null 则直接返回
        rcStatus?.let {
            // 计算信号强度（取两个天线增益的平均值并取负数）
            val rssi = -1 * ((it.localGainA + it.localGainB) / 2)

            // 根据信号强度设置信号质量等级
            when {
                // rssi is the negated average of the two local gains. Example: gains 60 and 70
                // average to 65, so rssi is -65, which falls in -74..-65 and gives signal 74 and
                // LEVEL_4. Values of -64 and above give 99 and LEVEL_5, and values below -84 give
                // 10 and LEVEL_1.
                rssi in -64..Int.MAX_VALUE -> {
                    linkInfo.signal = 99  // 最大信号
                    linkInfo.signalLevel = SignalLevel.LEVEL_5  // 最高等级
                }

                rssi in -74..-65 -> {
                    linkInfo.signal = 74  // 较强信号
                    linkInfo.signalLevel = SignalLevel.LEVEL_4  // 高等级
                }

                rssi in -84..-75 -> {
                    linkInfo.signal = 45  // 中等信号
                    linkInfo.signalLevel = SignalLevel.LEVEL_3  // 中等级
                }

                else -> {
                    linkInfo.signal = 10  // 最小信号
                    linkInfo.signalLevel = SignalLevel.LEVEL_1  // 最低等级
                }
            }

            // 设置详细的信号信息
            linkInfo.rssi = rssi  // 整体信号强度
            linkInfo.localRssiA = -1 * it.localGainA  // 本地接收器A的信号强度
            linkInfo.localRssiB = -1 * it.localGainB  // 本地接收器B的信号强度
            linkInfo.peerRssiA = -1 * it.peerGainA  // 远端接收器A的信号强度
            linkInfo.peerRssiB = -1 * it.peerGainB  // 远端接收器B的信号强度
            // The transmit frequency stays in kHz and is cut to Int.
            linkInfo.freq = it.localTxFreqKhz.toInt()//发送频率

            // 将链路信息分发给所有注册的回调
            linkInfoCallbackList.forEach { callback ->
                callback.onInfo(linkInfo)
            }
        }
    }

    /**
     * bandMode 0 gives MANUAL and 1 gives AUTO. Any other value leaves channelInfo.bandMode as it
     * was, but the payload is still published, so getBandSelectionMode answers that value with
     * TimeOutError.
     */
    private fun processBandInfo(baseScepterResponse: BaseScepterResponse) {
        val bandInfoPayload = baseScepterResponse.payload as BandInfoPayload
        if (bandInfoPayload.is_remote) return
        when (bandInfoPayload.band_info?.bandMode) {
            0 -> {
                channelInfo.bandMode = BandSelectionMode.MANUAL
            }

            1 -> {
                channelInfo.bandMode = BandSelectionMode.AUTO
            }

            else -> {
                //do nothing
            }
        }
        bandInfoProcessor.onNext(bandInfoPayload)
    }

    /**
     * The payload is published before any parsing, so the getters see it even when a later step
     * here throws.
     */
    private fun processChannelInfo(baseScepterResponse: BaseScepterResponse) {
        val channelInfoPayload = baseScepterResponse.payload as ChannelInfoPayload
        if (channelInfoPayload.is_remote) return
        channelInfoProcessor.onNext(channelInfoPayload)
        val currentFrequency = channelInfoPayload.channel_info
        currentFrequency?.let {
            //更新频率点
            channelInfo.workChannel = it.freq[it.workChan]
            // Only the first payload fills the index table. Later lists, even with a different
            // order or length, are not copied in.
            if (frequencyPointList.isEmpty()) {
                frequencyPointList.addAll(it.freq.toList())
            }
            //设置频段
            channelInfo.workBand = when (channelInfo.workChannel) {
                in 1400000..2000000 -> {
                    FrequencyBand.BAND_1_DOT_4G
                }

                in 2400000..2484000 -> {
                    FrequencyBand.BAND_2_DOT_4G
                }

                in 5000000..5840000 -> {
                    FrequencyBand.BAND_5_DOT_8G
                }

                else -> {
                    FrequencyBand.BAND_5_DOT_8G
                }
            }

            //更新每个频段的频点
            for ((index, frequency) in it.freq.withIndex()) {
                // Only 2.4G and 5.8G frequencies enter bandInfoMap; every other value skips ahead
                // with continue, so no BAND_1_DOT_4G entry is built. power is read at the same
                // index as freq.
                val band = when (frequency) {
                    in 2400000..2484000 -> {
                        FrequencyBand.BAND_2_DOT_4G
                    }

                    in 5000000..5840000 -> {
                        FrequencyBand.BAND_5_DOT_8G
                    }

                    else -> {
                        continue
                    }
                }
                // A point already known has its power refreshed, a new frequency is appended to
                // its band, and a band seen for the first time gets a new BandInfo holding that
                // point.
                if (channelInfo.bandInfoMap.containsKey(band)) {
                    val bandInfo = channelInfo.bandInfoMap[band] ?: return
                    val frequencyPoint =
                        bandInfo.frequencyPoints.find { point -> point.point == frequency }
                    if (frequencyPoint == null) {
                        bandInfo.frequencyPoints.add(FrequencyPoint().apply {
                            this.point = frequency
                            power = it.power[index]
                        })
                    } else {
                        frequencyPoint.power = it.power[index]
                    }
                } else {

                    val bandInfo = BandInfo().apply {
                        frequencyBand = band
                        frequencyPoints.add(FrequencyPoint().apply {
                            this.point = frequency
                            power = it.power[index]
                        })
                    }
                    channelInfo.bandInfoMap[band] = bandInfo
                }
            }
            // Every listener receives the same channelInfo instance each time.
            frequencyBandListenerList.forEach { listener ->
                listener.onChannelInfo(channelInfo)
            }
        }

    }


    /**
     * Code 1000 is the WebSocket normal-closure code. The reference is dropped at once, so later
     * send calls do nothing, and onClosed still arrives afterwards.
     */
    override fun disconnect() {
        connected = false
        webSocket?.close(1000, null)
        webSocket = null
    }

    override fun addConnectCall(listener: ConnectListener?) {
    }

    override fun removeConnectCall(listener: ConnectListener?) {

    }

    /**
     * The create block runs on the io scheduler, sends START_PAIR and waits up to 60 seconds for
     * PAIR_SUCCESS or PAIR_TIMEOUT. On failure the Throwable's message goes into PairingStatus
     * with code -1, and a null message becomes "". The empty error consumer stops RxJava from
     * passing the already reported error to its global handler.
     */
    override fun startPairing(result: CompletionResultCallback<PairState, PairingStatus>) {

        pairDisposable = Observable.create<PairState> {//开始配对
            val baseScepterResponse = BaseScepterResponse()
            baseScepterResponse.payload = StartPairPayload()
            baseScepterResponse.direction = "write"
            baseScepterResponse.target = "vt"
            baseScepterResponse.command = "START_PAIR"
            val jsonStr = gson.toJson(baseScepterResponse)
            // The emitter is parked before the send, so a reply that comes back at once finds it.
            startPairEmitter = it
            send(jsonStr)
        }.timeout(60L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                result.onError(PairingStatus(it.message ?: "", -1))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({//执行
                result.onData(it, null)
            }, {})
    }

    /**
     * Disposes the pending pairing wait first, so a running startPairing no longer reports. It
     * then sends STOP_PAIR and emits UnPair straight away without waiting for any reply. The
     * success branch calls onError(null), the same form the write methods below use after their
     * reply.
     */
    override fun stopPairing(result: CompletionCallback<PairingStatus>) {
        pairDisposable?.dispose()
        pairDisposable = Observable.create<PairState> {//结束配对
            val baseScepterResponse = BaseScepterResponse()
            baseScepterResponse.payload = StartPairPayload()
            baseScepterResponse.direction = "write"
            baseScepterResponse.target = "vt"
            baseScepterResponse.command = "STOP_PAIR"
            val jsonStr = gson.toJson(baseScepterResponse)
            send(jsonStr)
            stopPairEmitter = it
            it.onNext(PairState.UnPair)
            it.onComplete()
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                result.onError(PairingStatus(it.message ?: "", -1))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({//执行
                result.onError(null)
            }, {})
    }

    /**
     * Replaces pairDisposable without disposing the earlier subscription, so a pairing already
     * under way keeps its own wait. The new request waits up to 60 seconds on getPairStateEmitter.
     */
    override fun getPairingState(result: CompletionResultCallback<PairState, PairingStatus>) {
        pairDisposable = Observable.create<PairState> { //获取配对状态
            val baseScepterResponse = BaseScepterResponse()
            baseScepterResponse.payload = StartPairPayload()
            baseScepterResponse.direction = "write"
            baseScepterResponse.target = "vt"
            baseScepterResponse.command = "IS_PAIRED"
            val jsonStr = gson.toJson(baseScepterResponse)
            send(jsonStr)
            getPairStateEmitter = it
        }.timeout(60L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                result.onError(PairingStatus(it.message ?: "", -1))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({//执行
                result.onData(it, null)
            }, {})
    }

    override fun setPairStateListener(pairStateListener: PairStateListener) {

    }

    /**
     * Disposes any pending style read or write first, because both wait on the same OPERATE_MODE
     * slot. STYLE_1 is sent as "JP", STYLE_3 as "CN", and every other style as "US". Success is
     * reported as onError(null).
     */
    override fun setAircraftMappingStyle(
        style: AircraftMappingStyle,
        result: CompletionCallback<PairingStatus>?
    ) {
        getAircraftMappingStyleDispose?.dispose()
        getAircraftMappingStyleDispose = Observable.create<AircraftMappingStyle> {
            val baseScepterResponse = BaseScepterResponse()
            val operateModePayload = OperateModePayload()
            operateModePayload.attr = "write"
            operateModePayload.mode = when (style) {
                AircraftMappingStyle.STYLE_1 -> {
                    "JP"
                }

                AircraftMappingStyle.STYLE_3 -> {
                    "CN"
                }

                else -> {
                    "US"
                }
            }
            baseScepterResponse.payload = operateModePayload
            baseScepterResponse.direction = "write"
            baseScepterResponse.command = "OPERATE_MODE"
            val jsonStr = gson.toJson(baseScepterResponse)
            getAircraftMappingStyleEmitter = it
            send(jsonStr)
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                result?.onError(PairingStatus(it.message ?: "", -1))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({//执行
                result?.onError(null)
            }, {})
    }

    /**
     * Sends a read of OPERATE_MODE. The reply goes through processOperateMode, which turns the
     * mode string back into a style before onData.
     */
    override fun getAircraftMappingStyle(result: CompletionResultCallback<AircraftMappingStyle, PairingStatus>) {
        getAircraftMappingStyleDispose?.dispose()
        getAircraftMappingStyleDispose = Observable.create<AircraftMappingStyle> {
            val baseScepterResponse = BaseScepterResponse()
            baseScepterResponse.direction = "read"
            baseScepterResponse.command = "OPERATE_MODE"
            val jsonStr = gson.toJson(baseScepterResponse)
            getAircraftMappingStyleEmitter = it
            send(jsonStr)
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                result.onError(PairingStatus(it.message ?: "", -1))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.e(TAG, "getAircraftMappingStyle: $it")
                result.onData(it, null)
            }, {})
    }

    override fun setChannelListener(channelListener: ChannelListener?) {
        this.channelListener = channelListener
    }

    /**
     * Registering the same callback again, as judged by the list's contains check, has no effect.
     */
    override fun addLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {
        if (!linkInfoCallbackList.contains(callback)) {
            linkInfoCallbackList.add(callback)
        }
    }

    override fun removeLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {
        linkInfoCallbackList.remove(callback)
    }

    override fun addFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {
        if (!frequencyBandListenerList.contains(listener)) {
            frequencyBandListenerList.add(listener)
        }

    }

    override fun removeFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {
        frequencyBandListenerList.remove(listener)
        if (frequencyBandListenerList.isEmpty()) {
            requestFrequencyDisposable?.dispose()
        }
    }

    override fun channelData(enable: Boolean) {

    }

    /**
     * Sends FETCH_VERSION and waits up to 3 seconds for VERSION_NOTIFY. A timeout or any other
     * error reaches the caller as TimeOutError.
     */
    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        getVersionDispose?.dispose()
        getVersionDispose = Observable.create<String> {
            val baseScepterResponse = BaseScepterResponse()
            baseScepterResponse.direction = "write"
            baseScepterResponse.command = "FETCH_VERSION"
            val jsonStr = gson.toJson(baseScepterResponse)
            getVersionEmitter = it
            send(jsonStr)
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                result.onError(TimeOutError())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({//执行
                result.onData(it, null)
            }, {})
    }

    /**
     * The Boolean that OkHttp's send returns is ignored. When no socket is open, the safe call
     * sends nothing and reports nothing.
     */
    fun send(json: String) {
        webSocket?.send(json)
    }

    /**
     * Answers at once with a fixed model name, without a round trip to the device.
     */
    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        resultCallback.onData(RemoteControllerModel.SCEPTER.modelName, null)
    }

    override val isConnected: Boolean get() {
        return connected
    }

    /**
     * 设置信道选择方式
     */
    override fun setChannelSelectionMode(
        channelSelectionMode: ChannelSelectionMode,
        result: CompletionCallback<HEQError>
    ) {
        // AUTO sends auto_mode true, and every other mode sends false. Any of the four set replies
        // completes this wait, not only SET_CHAN_MODE.
        setBandInfoDisposable?.dispose()
        setBandInfoDisposable = Observable.create<Int> {
            val baseScepterResponse = BaseScepterResponse()
            baseScepterResponse.direction = "write"
            baseScepterResponse.command = "SET_CHAN_MODE"
            baseScepterResponse.target = "vt"
            baseScepterResponse.payload = SetChannelModePayload().apply {
                auto_mode = when (channelSelectionMode) {
                    ChannelSelectionMode.AUTO -> {
                        true
                    }

                    else -> {
                        false
                    }
                }
            }
            val jsonStr = gson.toJson(baseScepterResponse)
            setFrequencyBandEmitter = it
            send(jsonStr)
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                result.onError(TimeOutError())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.e(TAG, "setChannelSelectionMode: $it")
                result.onError(null)
            }, {})
    }

    /**
     * Answers from the cached channel payload without asking the device. autoMode 1 gives AUTO,
     * any other number gives MANUAL, and null, meaning no channel info yet, gives TimeOutError.
     */
    override fun getChannelSelectionMode(result: CompletionResultCallback<ChannelSelectionMode, HEQError>) {
        val autoMode = channelInfoProcessor.value?.channel_info?.autoMode
        if (autoMode == null) {
            result.onError(TimeOutError())
            return
        }
        if (autoMode == 1) {
            result.onData(ChannelSelectionMode.AUTO, null)
        } else {
            result.onData(ChannelSelectionMode.MANUAL, null)
        }
    }

    /**
     * The wire value is the Bandwidth ordinal, so reordering that enum changes what is sent. The
     * wait parks on setBandWidthEmitter.
     */
    override fun setRXBandWidth(bandWidth: Bandwidth, result: CompletionCallback<HEQError>) {
        setBandInfoDisposable?.dispose()
        setBandInfoDisposable = Observable.create<AircraftMappingStyle> {
            val baseScepterResponse = BaseScepterResponse()
            baseScepterResponse.direction = "write"
            baseScepterResponse.command = "SET_BANDWIDTH"
            baseScepterResponse.target = "vt"
            baseScepterResponse.payload = SetBandwidthPayload().apply {
                bandwidth = bandWidth.ordinal
            }
            val jsonStr = gson.toJson(baseScepterResponse)
            send(jsonStr)
            setBandWidthEmitter = it
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                result.onError(TimeOutError())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.e(TAG, "setChannelSelectionMode: $it")
                result.onError(null)
            }, {})
    }

    /**
     * Works the same as setRXBandWidth but sends SET_BANDWIDTH_TX, again using the enum ordinal as
     * the value.
     */
    override fun setTXBandWidth(bandWidth: Bandwidth, result: CompletionCallback<HEQError>) {
        setBandInfoDisposable?.dispose()
        setBandInfoDisposable = Observable.create<AircraftMappingStyle> {
            val baseScepterResponse = BaseScepterResponse()
            baseScepterResponse.direction = "write"
            baseScepterResponse.command = "SET_BANDWIDTH_TX"
            baseScepterResponse.target = "vt"
            baseScepterResponse.payload = SetBandwidthPayload().apply {
                bandwidth = bandWidth.ordinal
            }
            val jsonStr = gson.toJson(baseScepterResponse)
            send(jsonStr)
            setBandWidthEmitter = it
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                result.onError(TimeOutError())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it: AircraftMappingStyle ->
                Log.e(TAG, "setChannelSelectionMode: $it")
                result.onError(null)
            }, {})
    }

    /**
     * Sends CONTROL_NOTIFY to target "ctl" and names the "vt" GET_STATUS_CALLBACK stream. "resume"
     * turns those pushes on and "block" turns them off. It does not wait for any reply.
     */
    fun enableStatusCallback(enable: Boolean) {
        val baseScepterResponse = BaseScepterResponse()
        baseScepterResponse.direction = "write"
        baseScepterResponse.command = "CONTROL_NOTIFY"
        baseScepterResponse.target = "ctl"
        baseScepterResponse.payload = ControlNotifyPayload().apply {
            action = if (enable) "resume" else "block"
            target = "vt"
            command = "GET_STATUS_CALLBACK"
        }
        val jsonStr = gson.toJson(baseScepterResponse)
        send(jsonStr)
    }

    /**
     * Parks the emitter first and then turns on the status pushes. The first local
     * GET_STATUS_CALLBACK with an RX bandwidth completes the request, and the pushes are turned
     * off again on both success and timeout. setBandInfoDisposable is replaced here without
     * disposing the earlier subscription.
     */
    override fun getRXBandWidth(result: CompletionResultCallback<Bandwidth, HEQError>) {
        setBandInfoDisposable = Observable.create<Bandwidth> {
            getRXBandWidthEmitter = it
            enableStatusCallback(true)
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                enableStatusCallback(false)
                result.onError(TimeOutError())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                enableStatusCallback(false)
                result.onData(it, null)
            }, {})
    }

    /**
     * Works the same as getRXBandWidth, but the value comes from the tx bandwidth of userStatus
     * entry 8.
     */
    override fun getTXBandWidth(result: CompletionResultCallback<Bandwidth, HEQError>) {
        setBandInfoDisposable = Observable.create<Bandwidth> {
            getTXBandWidthEmitter = it
            enableStatusCallback(true)
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                enableStatusCallback(false)
                result.onError(TimeOutError())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                enableStatusCallback(false)
                result.onData(it, null)
            }, {})
    }

    /**
     * 设置频段
     */
    override fun setFrequencyBand(
        frequencyBand: FrequencyBand,
        result: CompletionCallback<HEQError>
    ) {
        // band_index 0, 1 and 2 are the same numbers getFrequencyBand decodes from workBand.
        // BAND_5_DOT_8G and any other band are sent as 2.
        setBandInfoDisposable?.dispose()
        setBandInfoDisposable = Observable.create<Int> {
            val baseScepterResponse = BaseScepterResponse()
            baseScepterResponse.direction = "write"
            baseScepterResponse.command = "SET_BAND"
            baseScepterResponse.target = "vt"
            baseScepterResponse.payload = SetFrequencyBandPayload().apply {
                band_index = when (frequencyBand) {
                    FrequencyBand.BAND_1_DOT_4G -> 0
                    FrequencyBand.BAND_2_DOT_4G -> 1
                    else -> 2
                }
            }
            val jsonStr = gson.toJson(baseScepterResponse)
            setFrequencyBandEmitter = it
            send(jsonStr)
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                result.onError(TimeOutError())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.e(TAG, "setChannelSelectionMode: $it")
                result.onError(null)
            }, {})
    }

    /**
     * Answers from the cached band payload. A workBand of null or outside 0..2 gives TimeOutError.
     */
    override fun getFrequencyBand(result: CompletionResultCallback<FrequencyBand, HEQError>) {
        val bandInfin = bandInfoProcessor.value?.band_info?.workBand
        if (bandInfin == null) {
            result.onError(TimeOutError())
            return
        }
        when (bandInfin) {
            0 -> {
                result.onData(FrequencyBand.BAND_1_DOT_4G, null)
            }

            1 -> {
                result.onData(FrequencyBand.BAND_2_DOT_4G, null)
            }

            2 -> {
                result.onData(FrequencyBand.BAND_5_DOT_8G, null)
            }

            else -> {
                result.onError(TimeOutError())
                return
            }
        }
    }

    /**
     * 设置频点 单位MHz
     */
    override fun setFrequencyPoint(frequencyPoint: Int, result: CompletionCallback<HEQError>) {
        // Example: 5745 MHz becomes 5745000L kHz, and its index in frequencyPointList is sent.
        // When the list is still empty or lacks that value, indexOf returns -1 and -1 is sent as
        // is.
        setBandInfoDisposable?.dispose()
        setBandInfoDisposable = Observable.create<Int> {
            val baseScepterResponse = BaseScepterResponse()
            baseScepterResponse.direction = "write"
            baseScepterResponse.command = "SET_CHAN"
            baseScepterResponse.target = "vt"
            baseScepterResponse.payload = SetFrequencyPointPayload().apply {
                //MHz转成KHz
                channel_index = frequencyPointList.indexOf(frequencyPoint * 1000L)
            }
            val jsonStr = gson.toJson(baseScepterResponse)
            setFrequencyBandEmitter = it
            send(jsonStr)
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                result.onError(TimeOutError())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.e(TAG, "setChannelSelectionMode: $it")
                result.onError(null)
            }, {})
    }

    /**
     * freq and workChan come from the cached channel payload. Example: freq[workChan] = 2412000
     * kHz is divided by 1000 and gives 2412 MHz.
     */
    override fun getFrequencyPoint(result: CompletionResultCallback<Int, HEQError>) {
        val freq = channelInfoProcessor.value?.channel_info?.freq
        if (freq == null) {
            result.onError(TimeOutError())
            return
        }
        val workChan = channelInfoProcessor.value?.channel_info?.workChan
        if (workChan == null) {
            result.onError(TimeOutError())
            return
        }
        //返回单位是MHz
        result.onData((freq[workChan] / 1000).toInt(), null)
    }

    /**
     * Reuses SetChannelModePayload with auto_mode, set to true only for AUTO, and sends
     * SET_BAND_MODE. Any of the four set replies completes the wait.
     */
    override fun setBandSelectionMode(
        channelSelectionMode: BandSelectionMode,
        result: CompletionCallback<HEQError>
    ) {
        setBandInfoDisposable?.dispose()
        setBandInfoDisposable = Observable.create<Int> {
            val baseScepterResponse = BaseScepterResponse()
            baseScepterResponse.direction = "write"
            baseScepterResponse.command = "SET_BAND_MODE"
            baseScepterResponse.target = "vt"
            baseScepterResponse.payload = SetChannelModePayload().apply {
                auto_mode = when (channelSelectionMode) {
                    BandSelectionMode.AUTO -> {
                        true
                    }

                    else -> {
                        false
                    }
                }
            }
            val jsonStr = gson.toJson(baseScepterResponse)
            setFrequencyBandEmitter = it
            send(jsonStr)
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                result.onError(TimeOutError())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.e(TAG, "setChannelSelectionMode: $it")
                result.onError(null)
            }, {})
    }

    private fun requestBandInfo() {
        // 主动获取频段信息
        if (getBandInfoDisposable != null && !getBandInfoDisposable!!.isDisposed) return
        getBandInfoDisposable = Observable.create<AircraftMappingStyle> {
            val baseScepterResponse = BaseScepterResponse()
            baseScepterResponse.direction = "write"
            baseScepterResponse.command = "GET_BAND_INFO"
            baseScepterResponse.target = "vt"
            baseScepterResponse.payload = GetInfoPayload()
            val jsonStr = gson.toJson(baseScepterResponse)
            send(jsonStr)
            Log.e(TAG, "requestBandInfo: ")
            getAircraftMappingStyleEmitter = it
        }.timeout(3L, TimeUnit.SECONDS)
            .doOnError {//错误处理
                getBandSelectionModeResult?.onError(
                    PairingStatus(
                        it.message ?: "",
                        -1
                    )
                )
                getBandSelectionModeResult = null
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.e(TAG, "setChannelSelectionMode: $it")
                getBandSelectionModeResult?.onData(BandSelectionMode.AUTO, null)
                getBandSelectionModeResult = null
            }, {})
    }

    /**
     * Answers only from the cached band payload: 1 gives AUTO, 0 gives MANUAL, and null or any
     * other value gives TimeOutError.
     */
    override fun getBandSelectionMode(result: CompletionResultCallback<BandSelectionMode, HEQError>) {
        val mode = bandInfoProcessor.value?.band_info?.bandMode
        when (mode) {
            1 -> {
                result.onData(BandSelectionMode.AUTO, null)
            }

            0 -> {
                result.onData(BandSelectionMode.MANUAL, null)
            }

            else -> {
                result.onError(TimeOutError())
            }
        }
    }

    /**
     * Copies the three fields into the held object instead of keeping the caller's instance, so
     * later changes to the argument are not seen.
     */
    override fun updateRCLocation(locationCoordinate3D: LocationCoordinate3D) {
        rcLocationCoordinate3D.latitude = locationCoordinate3D.latitude
        rcLocationCoordinate3D.longitude = locationCoordinate3D.longitude
        rcLocationCoordinate3D.altitude = locationCoordinate3D.altitude
    }

    /**
     * Returns the held instance itself, so a caller that edits it changes the stored location.
     */
    override fun getRCLocation(): LocationCoordinate3D {
        return rcLocationCoordinate3D
    }

    /**
     * Picks the list by channelInfo.workBand and not by the band payload. Its ranges,
     * 2000000..2499999 and 5000000..5999999 kHz, are wider than the ones processChannelInfo uses.
     * Example: freq [2412000, 5745000, 5805000] with a 5.8G working band gives [5745, 5805].
     * BAND_1_DOT_4G gives TimeOutError, and the division drops any kHz remainder.
     */
    override fun getFrequencyPointRange(result: CompletionResultCallback<List<Int>, HEQError>) {
        val freq = channelInfoProcessor.value?.channel_info?.freq
        if (freq == null) {
            result.onError(TimeOutError())
            return
        }
        val b58 = freq.filter {
            it in 5000000..5999999
        }.toList()
        val b24 = freq.filter {
            it in 2000000..2499999
        }.toList()

        val currentBand = channelInfo.workBand
        val frequencyPointList = mutableListOf<Int>()
        when (currentBand) {
            FrequencyBand.BAND_5_DOT_8G -> {
                for (frequencyPoint in b58) {
                    frequencyPointList.add((frequencyPoint / 1000).toInt())
                }
                result.onData(frequencyPointList, null)
            }

            FrequencyBand.BAND_2_DOT_4G -> {
                for (frequencyPoint in b24) {
                    frequencyPointList.add((frequencyPoint / 1000).toInt())
                }
                result.onData(frequencyPointList, null)
            }

            else -> {
                result.onError(TimeOutError())
            }
        }
    }
}
