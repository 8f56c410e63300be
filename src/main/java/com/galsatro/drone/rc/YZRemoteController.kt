/*
 * Talks to a remote controller over the SDK's rc protocol by building byte frames and matching the
 * replies to pending callbacks. Every frame is the 15-byte PACKAGE_HEADER_BUF, then a command byte
 * at index 15, a payload length at 16, the payload from 17, and a Utils.getBCC checksum as its
 * last byte. A request that expects a reply stores its callback in map and its TimeOutRunnable in
 * runnables under the same key: 3 for setting the mapping style, 4 for reading it. parse checks
 * incoming frames with dealData. On a matching reply it removes that key's runnable from the
 * handler, then removes and calls the callback.
 */
package com.galsatro.drone.rc

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.BaseCallback
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.commom.TimeOutRunnable
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.fc.listeners.ConnectListener
import com.galsatro.drone.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class YZRemoteController : IRemoteController {

    /**
     * Pending callbacks by request key. Both parse and the timeout lambdas remove an entry before
     * calling it, so whichever runs second finds nothing.
     */
    private var map: LinkedHashMap<Int, BaseCallback> = LinkedHashMap<Int, BaseCallback>()
    /**
     * The TimeOutRunnable last posted for each key, kept so that a newer request or a reply can
     * remove it from handler.
     */
    private var runnables: LinkedHashMap<Int, TimeOutRunnable> = LinkedHashMap<Int, TimeOutRunnable>()
    /**
     * Runs on the main looper; TimeOutRunnables are posted to and removed from this handler.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    private fun send(data: ByteArray) {
        HEQSDKManager.getInstance().rcProtocol.send(data)
    }

    /**
     * Frame of 20 bytes: 15 header bytes, command -87, length 2, payload 0x52 0x01 and the
     * checksum at 19. parse decodes a -87 reply into the mapping style for key 4.
     */
    private fun readParam() {
        var buf = ByteArray(20)
        System.arraycopy(PACKAGE_HEADER_BUF, 0, buf, 0, HeadLength)
        buf[15] = -87
        buf[16] = 2
        buf[17] = 0x52
        buf[18] = 0x1
        // The checksum is computed over the whole buffer while index 19 is still zero, then
        // written there.
        buf[19] = Utils.getBCC(buf)
        send(buf)
    }

    /**
     * Same layout as readParam with command -79; channelData sends it repeatedly.
     */
    private fun readChannelParam() {
        var buf = ByteArray(20)
        System.arraycopy(PACKAGE_HEADER_BUF, 0, buf, 0, HeadLength)
        buf[15] = -79
        buf[16] = 2
        buf[17] = 0x52
        buf[18] = 0x1
        buf[19] = Utils.getBCC(buf)
        send(buf)
    }

    /**
     * Writes the band choice as two payload bytes: 1 gives 1,0; 2 gives 0,1; 3 gives 0,0; 4 gives
     * 1,1; any other value gives 0,0. setAircraftMappingStyle passes 2 for STYLE_1 and 1
     * otherwise, which matches parse, where a 0,1 reply means STYLE_1 and 1,0 means STYLE_2.
     */
    fun saveParam(bandPos: Int) {
        var buf = ByteArray(20)
        System.arraycopy(PACKAGE_HEADER_BUF, 0, buf, 0, HeadLength)
        buf[15] = -87
        buf[16] = 2
        var nbl = 0
        var nbh = 1
        when (bandPos) {
            1 -> {
                nbl = 1
                nbh = 0
            }
            2 -> {
                nbl = 0
                nbh = 1
            }
            3 -> {
                nbl = 0
                nbh = 0
            }
            4 -> {
                nbl = 1
                nbh = 1
            }
            else -> {
                nbl = 0
                nbh = 0
            }
        }
        buf[17] = nbl.toByte()
        buf[18] = nbh.toByte()
        buf[19] = Utils.getBCC(buf)
        send(buf)
    }

    /**
     * Frame of 23 bytes: header, command -18, length 5, five payload bytes at 17..21 and the
     * checksum at 22, the index 17 + reset.size.
     */
    private fun sendReset() {
        var buf = ByteArray(23)
        System.arraycopy(PACKAGE_HEADER_BUF, 0, buf, 0, HeadLength)
        buf[15] = -18
        buf[16] = 5
        var reset = "RESET".toByteArray()
        System.arraycopy(reset, 0, buf, 17, reset.size)
        buf[17 + reset.size] = Utils.getBCC(buf)
        send(buf)
    }

    /**
     * Same frame as sendReset with a different five-byte payload. parse sends it when a -18 frame
     * arrives whose length byte is 8.
     */
    private fun sendPassword() {
        var buf = ByteArray(23)
        System.arraycopy(PACKAGE_HEADER_BUF, 0, buf, 0, HeadLength)
        buf[15] = -18
        buf[16] = 5
        var reset = "ABCDE".toByteArray()
        System.arraycopy(reset, 0, buf, 17, reset.size)
        buf[17 + reset.size] = Utils.getBCC(buf)
        send(buf)
    }

    override fun addConnectCall(listener: ConnectListener?) {
    }

    override fun connect() {
    }

    override val isConnected: Boolean get() {
        return true
    }

    override fun disconnect() {
    }

    override fun removeConnectCall(listener: ConnectListener?) {
    }

    override fun destroy() {
    }

    override fun startPairing(result: CompletionResultCallback<PairState, PairingStatus>) {
        sendReset()
    }

    override fun stopPairing(result: CompletionCallback<PairingStatus>) {
    }

    override fun setPairStateListener(pairStateListener: PairStateListener) {
    }

    override fun getPairingState(result: CompletionResultCallback<PairState, PairingStatus>) {
    }

    /**
     * Stores result under key 3, then posts a TimeOutRunnable whose action calls saveParam. If no
     * 0x4F,0x4B or 0x4E,0x4F reply reaches parse first, the timeout lambda removes the callback
     * and reports PairingStatus("timeout", 999). A null result still sends the frame, but nothing
     * is reported.
     */
    override fun setAircraftMappingStyle(style: AircraftMappingStyle, result: CompletionCallback<PairingStatus>?) {
        var timeOutRunnable = TimeOutRunnable(handler, 3, { key ->
            var ret = map.remove(key) as CompletionCallback<PairingStatus>?
            if (ret != null) ret.onError(PairingStatus("timeout", 999))
        }, 3) {
            saveParam(if (style == AircraftMappingStyle.STYLE_1) 2 else 1)
        }
        if (result != null) map.put(3, result)
        // Removing the earlier runnable first leaves only the latest request's timeout live for
        // key 3.
        runnables[3]?.let { handler.removeCallbacks(it) }
        runnables[3] = timeOutRunnable
        handler.post(timeOutRunnable)
    }

    /**
     * Follows the same pattern under key 4 and sends readParam. On timeout the callback gets
     * UNKNOWN plus status ("timeout", 999) through onData, not onError.
     */
    override fun getAircraftMappingStyle(result: CompletionResultCallback<AircraftMappingStyle, PairingStatus>) {
        var timeOutRunnable = TimeOutRunnable(handler, 4, { key ->
            var ret = map.remove(key) as CompletionResultCallback<AircraftMappingStyle, PairingStatus>?
            if (ret != null) ret.onData(AircraftMappingStyle.UNKNOWN, PairingStatus("timeout", 999))
        }, 3) {
            readParam()
        }
        runnables[4]?.let { handler.removeCallbacks(it) }
        map.put(4, result)
        runnables[4] = timeOutRunnable
        handler.post(timeOutRunnable)
    }

    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
    }

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        // Reports the phone's own Build.MODEL with a null error.
        resultCallback.onData(Build.MODEL, null)
    }

    /**
     * Copies the three fields into the held instance instead of keeping the caller's object, so
     * getRCLocation always hands out the same instance.
     */
    override fun updateRCLocation(locationCoordinate3D: LocationCoordinate3D) {
        rcLocationCoordinate3D.latitude = locationCoordinate3D.latitude
        rcLocationCoordinate3D.longitude = locationCoordinate3D.longitude
        rcLocationCoordinate3D.altitude = locationCoordinate3D.altitude
    }

    private var channelListener: ChannelListener? = null
    override fun setChannelListener(channelListener: ChannelListener?) {
        this.channelListener = channelListener
    }

    override fun setLinkInfoCallback(callback: IRemoteController.LinkInfoCallback?) {
    }

    override fun addLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {
    }

    override fun removeLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {
    }

    override fun addFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {
    }

    override fun removeFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {
    }

    private var channelJob: Job? = null

    /**
     * Cancels any running poller before it starts a new one, so one loop at a time sends
     * readChannelParam, about every 100 ms on Dispatchers.IO. GlobalScope ties the loop to no
     * lifecycle; it ends when channelData cancels the job.
     */
    override fun channelData(enable: Boolean) {
        if (enable) {
            channelJob?.cancel()
            channelJob = GlobalScope.launch(Dispatchers.IO) {
                while (isActive) {
                    readChannelParam()
                    delay(100)
                }
            }
        } else {
            channelJob?.cancel()
            channelJob = null
        }

    }


    /**
     * Accepts a frame only when it starts with the header and the checksum matches. Total length
     * is the length byte plus 17 bytes before the payload plus one checksum byte. For a length of
     * 2, end is 20 and the checksum is buf[19]. Bytes after end are ignored.
     */
    private fun dealData(datas: ByteArray): Boolean {
        if (!hasHeader(datas)) return false
        try {
            // Index 16 must exist before the length byte is read.
            if (datas.size <= 16) return false
            var end = (datas[16] + 17 + 1)
            if (datas.size < end) return false
            // datas[16] is a signed byte, so a length of -20 gives end -2. This guard rejects such
            // frames before the allocation.
            if (end <= 0) return false
            var buf = ByteArray(end)
            System.arraycopy(datas, 0, buf, 0, end)
            var bcc = Utils.getBCC(buf)
            var last = buf[end - 1]
            return bcc == last
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private val PACKAGE_HEADER_BUF: ByteArray = byteArrayOf(
        0x66.toByte(), 0x65.toByte(), 0x6E.toByte(), 0x67.toByte(), 0x79.toByte(), 0x69.toByte(),
        0x6E.toByte(), 0x67.toByte(), 0x64.toByte(), 0x69.toByte(), 0x61.toByte(), 0x6E.toByte(),
        0x7A.toByte(), 0x69.toByte(), 0x3A.toByte()
    )

    /**
     * Returns the index in datas where headers begins, or -1. current counts header bytes matched
     * in a row, so when the last one matches at i, the match began at i - current.
     */
    private fun hasYZHeader(headers: ByteArray, datas: ByteArray): Int {
        var current = 0
        for (i in 0 until datas.size) {
            if (datas[i] == headers[current]) {
                if (current == headers.size - 1) {
                    return i - current
                }
                current++
            } else {
                current = 0
            }
        }
        return -1
    }

    companion object {
        /**
         * Equals PACKAGE_HEADER_BUF.size; the frame offsets 15, 16 and 17 follow from it.
         */
        private val HeadLength = 15
    }

    /**
     * True only when the first HeadLength bytes equal PACKAGE_HEADER_BUF; the return inside the
     * loop fires once the last index matches.
     */
    private fun hasHeader(datas: ByteArray): Boolean {
        if (datas.size < HeadLength) return false
        for (i in 0 until HeadLength) {
            if (datas[i] != PACKAGE_HEADER_BUF[i]) return false
            if (i == HeadLength - 1) return true
        }
        return false
    }

    /**
     * Dispatches a validated frame on its command byte at index 15.
     */
    override fun parse(data: ByteArray) {
        if (!dealData(data)) return
        var cmd = data[15]
        when (cmd.toInt()) {
            // 0xa9转换功能
            -87 -> {
                var fun_addr = ByteArray(2)
                System.arraycopy(data, 17, fun_addr, 0, 2)
                // A 1,0 payload answers key 4 with STYLE_2, and 0,1 answers it with STYLE_1. Each
                // branch removes the key-4 runnable before calling the callback.
                if (fun_addr[0] == 0x01.toByte() && fun_addr[1] == 0x00.toByte()) {
                    runnables[4]?.let { handler.removeCallbacks(it) }
                    var ret = map.remove(4) as CompletionResultCallback<AircraftMappingStyle, PairingStatus>?
                    if (ret != null) ret.onData(AircraftMappingStyle.STYLE_2, null)
                    return
                }
                if (fun_addr[0] == 0x00.toByte() && fun_addr[1] == 0x01.toByte()) {
                    runnables[4]?.let { handler.removeCallbacks(it) }
                    var ret = map.remove(4) as CompletionResultCallback<AircraftMappingStyle, PairingStatus>?
                    if (ret != null) ret.onData(AircraftMappingStyle.STYLE_1, null)
                    return
                }
                // The pairs 0,0 and 1,1 end parsing without completing either pending request.
                if (fun_addr[0] == 0x00.toByte() && fun_addr[1] == 0x00.toByte()) return
                if (fun_addr[0] == 0x01.toByte() && fun_addr[1] == 0x01.toByte()) return
                // These two pairs complete key 3: 0x4F,0x4B calls onError with null, and 0x4E,0x4F
                // reports PairingStatus("failed", -1).
                if (fun_addr[0] == 0x4F.toByte() && fun_addr[1] == 0x4B.toByte()) {
                    runnables[3]?.let { handler.removeCallbacks(it) }
                    var ret = map.remove(3) as CompletionCallback<PairingStatus>?
                    if (ret != null) ret.onError(null)
                    return
                }
                if (fun_addr[0] == 0x4E.toByte() && fun_addr[1] == 0x4F.toByte()) {
                    runnables[3]?.let { handler.removeCallbacks(it) }
                    var ret = map.remove(3) as CompletionCallback<PairingStatus>?
                    if (ret != null) ret.onError(PairingStatus("failed", -1))
                    return
                }
            }
            -18 -> {
                // For command -18 the length byte picks the action: 8 triggers sendPassword, and 2
                // reads a two-byte payload.
                when (data[16]) {
                    0x8.toByte() -> {
                        sendPassword()
                    }
                    0x2.toByte() -> {
                        var ss = ByteArray(2)
                        System.arraycopy(data, 17, ss, 0, ss.size)
                        if (ss[0] == 0x4F.toByte() && ss[1] == 0x4B.toByte()) {

                        }
                        if (ss[0] == 0x4E.toByte() && ss[1] == 0x4F.toByte()) {

                        }
                    }
                }
            }
            -79 -> {
                val c21 = data[21].toUByte()
                val c22 = data[22].toUByte()
            }
        }
    }

    /**
     * Returns the instance that updateRCLocation writes into, not a copy.
     */
    override fun getRCLocation(): LocationCoordinate3D {
        return rcLocationCoordinate3D
    }

    /**
     * Declared last, yet set during construction, before any method of the object can run.
     */
    private val rcLocationCoordinate3D = LocationCoordinate3D(0.0, 0.0, 0.0)
}
