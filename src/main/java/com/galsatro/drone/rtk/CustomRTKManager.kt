/*
 * Runs an NTRIP client over a plain TCP socket and relays its correction stream to the aircraft.
 * connectSocket opens the caster connection, sends a GET request with Basic authentication and
 * checks the response status line. Once it emits, startNetworkRTKService starts two loops:
 * publishDroneGPS writes a GGA sentence built from the flight controller's position back to the
 * caster every 100 ms, and startSendRTCM reads correction bytes, splits them into RTCM frames and
 * sends them to the aircraft in chunks of at most 180 bytes. Service state is kept in an
 * AtomicReference and pushed to the registered listeners. When a read fails while reading is still
 * set, stopNetworkRTKService tears everything down and the loops are restarted through a fresh
 * connection.
 */
package com.galsatro.drone.rtk

import android.util.Base64
import android.util.Log
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.kml.CoordinateSystem
import com.galsatro.drone.utils.rxjava.SchedulerProvider
import com.ixbenex.common.msg_gps_rtcm_data
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomRTKManager : INetworkRTKManager {
    private val TAG: String = CustomRTKManager::class.java.simpleName
    /**
     * Null until setCustomNetworkRTKSettings is called; startNetworkRTKService reports an error
     * instead of connecting while it is null.
     */
    private var rtkCustomNetworkSetting: RTKCustomNetworkSetting? = null
    private var socket: Socket? = null
    private var outputStream: OutputStream? = null
    private var inputStream: InputStream? = null
    /**
     * Keeps the read loop going; stopNetworkRTKService clears it before cancelling the job so the
     * catch block in startSendRTCM does not start a reconnect.
     */
    private var reading: Boolean = false
    private var connectDisposable: Disposable? = null
    private var subscribeFCDispose: Disposable? = null
    private var job: Job? = null
    private val networkServiceInfoListenerList: MutableList<INetworkServiceInfoListener> =
        CopyOnWriteArrayList<INetworkServiceInfoListener>()
    /**
     * startNetworkRTKService proceeds only while this holds DISCONNECTED, so a second start during
     * a session is ignored.
     */
    private val rtkServiceState: AtomicReference<RTKServiceState> =
        AtomicReference<RTKServiceState>(RTKServiceState.DISCONNECTED)
    /**
     * startSendRTCM emits true here after each forwarded batch; the watcher built in connectSocket
     * turns these values into CONNECTED or CONNECTING.
     */
    internal val isForwardProcessor: PublishProcessor<Boolean> = PublishProcessor.create()
    private var isForwardDisposable: Disposable? = null

    override fun setCustomNetworkRTKSettings(rtkCustomNetworkSetting: RTKCustomNetworkSetting) {
        this.rtkCustomNetworkSetting = rtkCustomNetworkSetting
    }

    override fun getCustomNetworkRTKSettings(): RTKCustomNetworkSetting? {
        return this.rtkCustomNetworkSetting
    }

    /**
     * Builds a fixed setting and starts the service through the manager returned by RTKManager,
     * using WGS84 and a callback that ignores the result.
     */
    fun testConnect() {
        val setting = RTKCustomNetworkSetting()
        setting.serverAddress = "203.0.113.10"
        setting.port = 8002
        setting.mountPoint = "AUTO"
        setting.username = "YOUR_USERNAME"
        setting.password = "YOUR_PASSWORD"
        RTKManager.getInstance().getQXRTKManager().setCustomNetworkRTKSettings(setting)
        RTKManager.getInstance().getQXRTKManager()
            .startNetworkRTKService(CoordinateSystem.WGS84, object : CompletionCallback<HEQError?> {
                override fun onError(error: HEQError?) {
                }
            })
    }

    // 连接socket
    internal fun connectSocket(): Observable<Boolean> {
        // Runs on subscription on the io scheduler; it emits true once the status line is accepted
        // and never calls onComplete.
        return Observable.create(ObservableOnSubscribe { e: ObservableEmitter<Boolean> ->
            notifyRTKStatusChange(RTKServiceState.DISCONNECTED)
            // With no setting the block returns without emitting, so the subscriber only sees the
            // DISCONNECTED state.
            if (rtkCustomNetworkSetting == null) {
                return@ObservableOnSubscribe
            }
            notifyRTKStatusChange(RTKServiceState.CONNECTING)
            // Closes the socket left by an earlier attempt, because retryWhen reruns this whole
            // block.
            socket?.close()
            socket = Socket(rtkCustomNetworkSetting!!.serverAddress, rtkCustomNetworkSetting!!.port)

            outputStream = socket!!.getOutputStream()
            inputStream = socket?.getInputStream()

            // HTTP Basic credentials are Base64 of "username:password"; NO_WRAP keeps the encoder
            // from adding a line break that would end the header early.
            val auth =
                Base64.encodeToString(
                    (rtkCustomNetworkSetting!!.username + ":" + rtkCustomNetworkSetting!!.password).toByteArray(),
                    Base64.NO_WRAP
                )
            // NTRIP 2.0 request for the mount point; the empty line after the last header ends the
            // request.
            val request = "GET /" + rtkCustomNetworkSetting!!.mountPoint + " HTTP/1.1\r\n" +
                    "Host: " + rtkCustomNetworkSetting!!.serverAddress + "\r\n" +
                    "Ntrip-Version: Ntrip/2.0\r\n" +
                    "User-Agent: NTRIP Client\r\n" +
                    "Authorization: Basic " + auth + "\r\n" +
                    "Connection: keep-alive\r\n\r\n"

            outputStream?.write(request.toByteArray())
            outputStream?.flush()

            // Drops the watcher from an earlier connection so a reconnect does not leave two
            // subscriptions updating the state.
            isForwardDisposable?.dispose()

            var line: String?
            var statusLine = true
            // Reads lines until the blank line that ends the headers or until the stream ends; any
            // bytes after the headers stay in inputStream for startSendRTCM.
            while ((readHeaderLine(inputStream!!).also { line = it }) != null && line != "") {
                // Only the first line is checked. "ICY 200" and "HTTP/1.1 200" are accepted, and
                // anything else raises "Response Error", which doOnError matches by its exact
                // text.
                if (statusLine && !line!!.startsWith("ICY 200") && !line!!.startsWith("HTTP/1.1 200")
                ) {
                    notifyRTKStatusChange(RTKServiceState.DISCONNECTED)
                    e.onError(Throwable("Response Error"))
                } else if (statusLine) {
                    Log.e(TAG, "startNetworkRTKService: 连接成功")
                    e.onNext(true)

                    // If neither true nor false arrives for 10 seconds, the timeout error makes
                    // doOnError push false and retry resubscribes. distinctUntilChanged means
                    // listeners are told only when the value changes: true gives CONNECTED and
                    // false gives CONNECTING.
                    isForwardDisposable =
                        isForwardProcessor.observeOn(SchedulerProvider.io())
                            .subscribeOn(SchedulerProvider.ui())
                            .timeout(10, TimeUnit.SECONDS)
                            .doOnError { t: Throwable? -> isForwardProcessor.onNext(false) }
                            .retry()
                            .distinctUntilChanged()
                            .subscribe { startForward: Boolean? ->
                                if (startForward!!) {
                                    notifyRTKStatusChange(RTKServiceState.CONNECTED)
                                } else {
                                    notifyRTKStatusChange(RTKServiceState.CONNECTING)
                                }
                            }
                }
                statusLine = false
                Log.e(TAG, "startNetworkRTKService: $line")
            }
        })
            .doOnError { throwable: Throwable ->
                notifyRTKStatusChange(RTKServiceState.DISCONNECTED)
                throwable.printStackTrace()
                Log.e(TAG, "connectSocket: " + throwable.message)
                if (throwable.message?.contains("Network is unreachable") ?: false) {
                    notifyRTKError(RTKHostError())
                } else if (throwable.message?.contains("No address associated with hostname")
                        ?: false
                ) {
                    notifyRTKError(RTKNetworkError())
                }
                if (throwable.message == "Response Error") {
                    notifyRTKError(RTKSettingError(message = "Response Error"))
                }
            }
            .retryWhen { errors -> errors.delay(10, TimeUnit.SECONDS) }
            .delay(10, TimeUnit.SECONDS)
            .observeOn(SchedulerProvider.io())
            .subscribeOn(SchedulerProvider.io())
    }

    // 无人机打点
    private fun publishDroneGPS() {
        // Disposes an earlier timer so only one GGA stream writes to the socket.
        subscribeFCDispose?.dispose()
        subscribeFCDispose =
            Observable.interval(100, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.io())
                .doOnError { obj: Throwable -> obj.printStackTrace() }
                .retry()
                .subscribeOn(SchedulerProvider.io()).subscribe { t: Long? ->
                    val lat: Int =
                        HEQSDKManager.getInstance().flightController.flightData.flightHEQPosition.lat
                    val lng: Int =
                        HEQSDKManager.getInstance().flightController.flightData.flightHEQPosition.lng
                    val satelliteParam =
                        HEQSDKManager.getInstance().flightController.flightData.satelliteParam
                    // Skips the tick when there is no position (both coordinates zero) or fewer
                    // than 20 satellites, so with 18 satellites nothing is sent.
                    if ((lat == 0 && lng == 0) || satelliteParam.count < 20) {
                        return@subscribe
                    }

                    // Passes latitude and longitude as raw integers, altitude truncated to Int,
                    // the constant 3, the satellite count and eph.
                    val generateGGA =
                        MavlinkToGGAConverter.generateGGA(
                            lat, lng,
                            HEQSDKManager.getInstance().flightController.flightData.flightHEQPosition.altitude.toInt(),
                            3,
                            satelliteParam.count,
                            satelliteParam.eph
                        )
                    // Writes to the same stream that carried the request, from the io scheduler,
                    // while the reader coroutine uses the input side of the socket.
                    outputStream?.write(generateGGA.toByteArray())
                    outputStream?.flush()
                }
    }

    /**
     * Reads correction data until the stream ends or fails, splitting it into frames and sending
     * each frame to the aircraft as numbered packets.
     */
    private fun startSendRTCM() {
        job?.cancel()
        val buffer = ByteArray(2048)
        var bytesRead: Int = 0
        reading = true
        // Frame sequence number kept in the range 0 to 31 so it fits the low five bits of flags.
        var sID: Byte = 0 // 包序列

        job = GlobalScope.launch(Dispatchers.IO) {
            while (reading) {
                try {
                    while (true) {
                        val readCount = inputStream?.read(buffer)
                        bytesRead = readCount ?: -1
                        // End of stream is thrown so it reaches the catch block below, which
                        // reconnects.
                        if (readCount == -1) throw EOFException("End of stream")

                        // copyOf trims the buffer to the bytes read this time, so stale bytes from
                        // a longer earlier read are not parsed.
                        val frames: List<RtcmFrameSplitter.RtcmFrame> =
                            RtcmFrameSplitter.splitFrames(buffer.copyOf(bytesRead))
                        for (frame in frames) {
                            // For a 400-byte frame, 400 / 180 = 2, so i runs 0 to 2 and sends
                            // chunks of 180, 180 and 40 bytes.
                            val packetCount = frame.totalLength / 180
                            for (i in 0..packetCount) {
                                val data: msg_gps_rtcm_data = msg_gps_rtcm_data()
                                // Flags take bit 7 set, the chunk index shifted into bits 5 and
                                // up, and sID in the low five bits; i = 1 and sID = 3 give 0x80 |
                                // 0x20 | 0x03 = 0xA3.
                                data.flags = 0x80.toShort()
                                data.flags =
                                    ((data.flags.toInt() or (i shl 5)) and 0xFF).toShort()
                                data.flags =
                                    ((data.flags.toInt() or (sID.toInt() and 0x1F)) and 0xFF).toShort()
                                val currentPacket: Int =
                                    if (frame.totalLength - i * 180 > 180) {
                                        180
                                    } else {
                                        frame.totalLength - i * 180
                                    }
                                data.len = (currentPacket and 0xFF).toShort()

                                // Copies the chunk starting at frame offset i * 180, storing each
                                // byte as an unsigned value from 0 to 255.
                                for (k in 0 until currentPacket) {
                                    data.data[k] =
                                        (frame.frameData[i * 180 + k].toInt() and 0xFF).toShort()
                                }

                                // A 10 ms pause before every packet spaces out the sends to the
                                // aircraft.
                                delay(10)
                                HEQSDKManager.getInstance().protocol.send(data.pack().encodePacket())
                            }
                            // Advances once per frame, not per chunk, so all chunks of one frame
                            // share the same sID.
                            sID++
                            if (sID > 31) {
                                sID = 0
                            }
                        }
                        // Signals the watcher that data is flowing, then waits 50 ms before the
                        // next read.
                        isForwardProcessor.onNext(true)
                        delay(50)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Only reconnects if no one stopped the service. stopNetworkRTKService calls
                    // its callback inline with null, and that callback subscribes to connectSocket
                    // again and restarts both loops once it emits.
                    if (reading) stopNetworkRTKService(object : CompletionCallback<HEQError?> {
                        override fun onError(error: HEQError?) {
                            connectDisposable = connectSocket().subscribe { result: Boolean? ->
                                publishDroneGPS()
                                startSendRTCM()
                            }
                        }
                    })
                }
            }
        }
    }


    /**
     * Gives no callback on success or when already started; the callback is used only for the
     * missing-settings error.
     */
    override fun startNetworkRTKService(
        coordinateSystem: CoordinateSystem,
        callback: CompletionCallback<HEQError?>
    ) {
        // 检查状态
        if (rtkServiceState.get() != RTKServiceState.DISCONNECTED) {
            return
        }
        if (rtkCustomNetworkSetting == null) {
            callback.onError(RTKSettingError(message = "rtkCustomNetworkSetting is null"))
            return
        }
        // The GGA and RTCM loops start only after the delayed true from connectSocket.
        connectDisposable = connectSocket().subscribe { result: Boolean? ->
            publishDroneGPS()
            startSendRTCM()
        }
    }

    /**
     * Clears reading before cancelling the job so the read loop's catch block does not reconnect;
     * the input stream is closed before the socket.
     */
    override fun stopNetworkRTKService(callback: CompletionCallback<HEQError?>) {
        isForwardDisposable?.dispose()
        subscribeFCDispose?.dispose()
        reading = false
        connectDisposable?.dispose()
        job?.cancel()
        inputStream?.close()
        socket?.close()
        inputStream = null
        socket = null
        notifyRTKStatusChange(RTKServiceState.DISCONNECTED)
        // A null error is how completion is reported to the caller.
        callback.onError(null)
    }

    /**
     * Duplicate listeners are ignored, and a new listener immediately receives the current state.
     */
    override fun addNetworkServiceInfoListener(listener: INetworkServiceInfoListener) {
        if (this.networkServiceInfoListenerList.contains(listener)) {
            return
        }
        this.networkServiceInfoListenerList.add(listener)
        val rtkServiceState = this.rtkServiceState.get()
        listener.onServiceStateUpdate(rtkServiceState)
    }

    override fun removeNetworkServiceInfoListener(listener: INetworkServiceInfoListener) {
        this.networkServiceInfoListenerList.remove(listener)
    }

    override fun clearAllNetworkRTKServiceInfoListener() {
        this.networkServiceInfoListenerList.clear()
    }

    /**
     * Stores the state before notifying; the copy-on-write list lets listeners add or remove
     * themselves during the loop.
     */
    internal fun notifyRTKStatusChange(rtkServiceState: RTKServiceState) {
        this.rtkServiceState.set(rtkServiceState)
        for (listener in networkServiceInfoListenerList) {
            listener.onServiceStateUpdate(rtkServiceState)
        }
    }

    /**
     * Errors reach listeners without changing the stored state.
     */
    private fun notifyRTKError(heqError: HEQError) {
        for (listener in networkServiceInfoListenerList) {
            listener.onErrorCodeUpdate(heqError)
        }
    }


    /**
     * Reads one byte at a time so it never takes data past the line feed that ends the headers.
     * Carriage returns are dropped, and null is returned only when the stream ends before any byte
     * of the line.
     */
    private fun readHeaderLine(input: InputStream): String? {
        val bytes = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b == -1) return if (bytes.size() == 0) null else bytes.toString()
            if (b == 0x0A) break
            if (b != 0x0D) bytes.write(b)
        }
        return bytes.toString()
    }

    override fun getNetworkRTKCoordinateSystem(callback: CompletionResultCallback<CoordinateSystem?, HEQError?>) {
    }
}
