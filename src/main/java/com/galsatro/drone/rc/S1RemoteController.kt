/*
 * Implements the remote-controller interface for the S1 by exchanging MAVLink packets over the
 * SDK's RC protocol link. Outgoing requests are built, packed and handed to send(). Incoming bytes
 * enter through parse() and are assembled by the Parser, which hands each packet to packetListener
 * and then to parseMAV. parseMAV routes each packet by message id to the emitter left by a pending
 * get-style or set-style Observable, or to the channel listener. connect() must run first, so that
 * the listener is installed and the 200 ms channel polling starts; destroy() stops the polling.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.fc.listeners.ConnectListener
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.Parser
import com.ixbenex.thirtypart.yc.msg_get_rc_channel_req
import com.ixbenex.thirtypart.yc.msg_get_rc_channel_respond
import com.ixbenex.thirtypart.yc.msg_get_rc_type_req
import com.ixbenex.thirtypart.yc.msg_get_rc_type_respond
import com.ixbenex.thirtypart.yc.msg_set_rc_type_req
import com.ixbenex.thirtypart.yc.msg_set_rc_type_respond
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class S1RemoteController : IRemoteController {
    private val TAG = S1RemoteController::class.java.simpleName
    /**
     * Guards the polling state so that repeated channelData(true) or channelData(false) calls
     * start or stop the interval only once.
     */
    private var channelDataEnable = AtomicBoolean(false)
    private val parser = Parser()
    /**
     * At 200 ms, about five channel requests are sent each second.
     */
    private val requestChannelInterval: Long = 200//how long to request once
    /**
     * Shared by both mapping-style requests. With retry(3), an unanswered request is sent up to
     * four times, about 4 s in all, before the error reaches the subscriber's empty error handler.
     */
    private var TimeOut: Long = 1000//超时处理
    private var heartBeatDisposable: Disposable? = null
    //============================请求遥控器当前摇杆的值=================================
    private var currentChannelValueDisposable: Disposable? = null
    private var channelListener: ChannelListener? = null
    //============================遥控器类型======================================
    private var setMappingStyleEmitter: ObservableEmitter<Boolean>? = null
    private var setMappingStyleDisposable: Disposable? = null
    private val requestMappingStyle: Observable<AircraftMappingStyle> = Observable.create<AircraftMappingStyle> {
        val request = msg_get_rc_type_req()
        request.sysid = 0
        request.compid = 0
        request.isMavlink2 = true
        request.req = 1
        val bytes = request.pack().encodePacket()
        send(bytes)
        requestMappingStyleEmitter = it
    }.timeout(TimeOut, TimeUnit.MILLISECONDS)
            .retry(3)
            .observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    private var requestMappingStyleEmitter: ObservableEmitter<AircraftMappingStyle>? = null
    private var requestMappingStyleDisposable: Disposable? = null
    /**
     * Interval emits its first tick after 200 ms and then every 200 ms on the io scheduler. Each
     * tick only sends a request; the values come back asynchronously through parseMAV id 20169.
     */
    private fun startCurrentChannelValue() {
        currentChannelValueDisposable = Observable.interval(requestChannelInterval, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe {
                val request = msg_get_rc_channel_req()
                request.sysid = 0
                request.compid = 0
                request.isMavlink2 = true
                request.req = 1
                val bytes = request.pack().encodePacket()
                send(bytes)
            }
    }

    /**
     * Every outgoing packet goes through the singleton manager's rcProtocol.
     */
    private fun send(data: ByteArray) {
        HEQSDKManager.getInstance().rcProtocol.send(data)
    }

    // Callback for receiving parsed MAVLink packet.
    private val packetListener = Parser.OnPacketReceiveListener {
        // Null packets are dropped before dispatch.
        if (it == null) return@OnPacketReceiveListener
        parseMAV(it)
    }

    /**
     * Message ids other than the three handled here are ignored. Each cast assumes the Parser
     * produced the matching message class for that id; otherwise the Kotlin cast throws.
     */
    private fun parseMAV(data: MAVLinkMessage) {
        when (data.msgid) {
            20181 -> {
                data as msg_get_rc_type_respond
                val respond = data.respond
                // RC type 2 maps to STYLE_1, type 1 to STYLE_2, type 3 to STYLE_3
                val style: AircraftMappingStyle = when (respond.toInt()) {
                    1 -> AircraftMappingStyle.STYLE_2
                    2 -> AircraftMappingStyle.STYLE_1
                    3 -> AircraftMappingStyle.STYLE_3
                    else -> AircraftMappingStyle.STYLE_2
                }
                // The emitter is null until the first request, so an unsolicited response is
                // dropped. It also stays set after onComplete, and RxJava ignores any later
                // duplicate onNext.
                requestMappingStyleEmitter?.onNext(style)
                requestMappingStyleEmitter?.onComplete()
            }
            20165 -> {
                data as msg_set_rc_type_respond
                val respond = data.respond
                // Only a respond value of exactly 1 counts as success; any other value becomes
                // false.
                setMappingStyleEmitter?.onNext(respond.toInt() == 1)
                setMappingStyleEmitter?.onComplete()
            }
            20169 -> {
                data as msg_get_rc_channel_respond
                val currentChannelVal = data.channelCurrentVal
                // Runs on whatever thread called parse(), not on the main thread.
                channelListener?.onValueChange(currentChannelVal)
            }
        }
    }


    override fun connect() {
        // Installs the listener before polling starts, so responses can reach parseMAV.
        parser.setListener(packetListener)
        channelData(true)
    }

    override fun disconnect() {

    }

    override val isConnected: Boolean get() {
        // Reports true regardless of the link state.
        return true
    }

    override fun destroy() {
        // Stops only the polling; the parser listener stays installed.
        channelData(false)
    }

    override fun parse(data: ByteArray) {
        // Bytes go to the parser one at a time, and the MAVLink state machine keeps partial
        // packets between calls, so a packet may be split across several parse() calls.
        for (byte in data) {
            parser.mavlink_parse_char(byte.toInt())
        }
    }

    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {

    }

    override fun startPairing(result: CompletionResultCallback<PairState, PairingStatus>) {

    }

    override fun stopPairing(result: CompletionCallback<PairingStatus>) {
    }

    override fun getPairingState(result: CompletionResultCallback<PairState, PairingStatus>) {

    }

    override fun setPairStateListener(pairStateListener: PairStateListener) {

    }

    /**
     * Disposing the previous subscription means only the most recent set request delivers a
     * result. If all retries time out, the empty error consumer swallows the failure and result is
     * never called.
     */
    override fun setAircraftMappingStyle(style: AircraftMappingStyle, result: CompletionCallback<PairingStatus>?) {
        setMappingStyleDisposable?.dispose()
        setMappingStyleDisposable = null
        setMappingStyleDisposable = Observable.create<Boolean> {
            val set = msg_set_rc_type_req()
            set.sysid = 0
            set.compid = 0
            set.isMavlink2 = true
            // This is the inverse of parseMAV's mapping: STYLE_1 sends 2, STYLE_2 sends 1 and
            // STYLE_3 sends 3. Any other enum value leaves req at its default.
            when (style) {
                AircraftMappingStyle.STYLE_1 -> set.req = 2
                AircraftMappingStyle.STYLE_2 -> set.req = 1
                AircraftMappingStyle.STYLE_3 -> set.req = 3
                else -> {}
            }
            val bytes = set.pack().encodePacket()
            send(bytes)
            // The emitter is stored per attempt, so a retry replaces it with the new attempt's
            // emitter.
            setMappingStyleEmitter = it
        }.timeout(TimeOut, TimeUnit.MILLISECONDS)
            .retry(3)
            .observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
            }
            .subscribe({
                if (it) {
                    // Success is signalled as onError with a null error; failure carries
                    // PairingStatus("failed", -1).
                    result?.onError(null)
                } else {
                    //failed
                    result?.onError(PairingStatus("failed", -1))
                }
            }, {})
    }

    override fun getAircraftMappingStyle(result: CompletionResultCallback<AircraftMappingStyle, PairingStatus>) {
        // Cancels any pending get request, so that only this caller receives the next style. A
        // timeout after the retries is swallowed, so result is then never called.
        requestMappingStyleDisposable?.dispose()
        requestMappingStyleDisposable = null
        requestMappingStyleDisposable = requestMappingStyle
            .doOnError {
            }
            .subscribe({ type -> result.onData(type, null) }, {})

    }

    override fun setChannelListener(channelListener: ChannelListener?) {
        this.channelListener = channelListener
    }

    override fun channelData(enable: Boolean) {
        if (enable) {
            // The dispose-before-start order ensures that at most one interval is ever live.
            if (channelDataEnable.compareAndSet(false, true)) {
                currentChannelValueDisposable?.dispose()
                currentChannelValueDisposable = null
                startCurrentChannelValue()
            }
        } else {
            if (channelDataEnable.compareAndSet(true, false)) {
                currentChannelValueDisposable?.dispose()
                currentChannelValueDisposable = null
            }
        }
    }

    /**
     * A single mutable instance. updateRCLocation copies fields into it, and getRCLocation returns
     * this same object, so callers holding it see later updates.
     */
    private val rcLocationCoordinate3D = LocationCoordinate3D(0.0, 0.0, 0.0)

    override fun updateRCLocation(locationCoordinate3D: LocationCoordinate3D) {
        rcLocationCoordinate3D.latitude = locationCoordinate3D.latitude
        rcLocationCoordinate3D.longitude = locationCoordinate3D.longitude
        rcLocationCoordinate3D.altitude = locationCoordinate3D.altitude
    }

    override fun getRCLocation(): LocationCoordinate3D {
        return rcLocationCoordinate3D
    }

    override fun addConnectCall(listener: ConnectListener?) {

    }

    override fun removeConnectCall(listener: ConnectListener?) {

    }

    override fun removeFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {

    }

    override fun addFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {

    }

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        // Answers synchronously with the constant "S1" and a null error.
        resultCallback.onData("S1", null)
    }

    override fun setLinkInfoCallback(callback: IRemoteController.LinkInfoCallback?) {

    }

    override fun addLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {

    }

    override fun removeLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {

    }
}
