/*
 * Holds one process-wide TCP pipeline to the tracker IP taken from TrackerManager's config.
 * Outgoing commands are written in order from a single background thread, and incoming bytes are
 * handed to the registered parsers on the main thread. connect() rebuilds the pipeline through
 * init() and then starts it, and disconnect() or destroy() release it. isConnect follows the
 * pipeline callbacks.
 */
package com.galsatro.camera_track.protocol

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.galsatro.camera_track.TrackerManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.comminicate.parse.IParser
import com.galsatro.drone.utils.Utils
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class NettyUdpClient {
    /**
     * The instance is created lazily on first use, and both accessors return that same object;
     * Java sees the function as sharedInstance().
     */
    companion object {
        private val client: NettyUdpClient by lazy {
            NettyUdpClient()
        }

        val instance: NettyUdpClient
            get() = client

        @JvmName("sharedInstance") fun getInstance() = client
    }

    private var pipeline: Pipeline? = null
    private val handler = Handler(Looper.getMainLooper())
    private val iParser = mutableListOf<IParser>()
    /**
     * Set true by onConnectSuccess, and cleared by onDisconnect, disconnect() and destroy().
     */
    var isConnect: Boolean = false
    /**
     * A single worker thread, so writes reach the pipeline in the order send() was called.
     */
    private val threadPool: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Only assigns the new pipeline and its listener and does not connect it. connect()
     * disconnects any previous pipeline first and then starts this one.
     */
    fun init() {
        pipeline = null
        pipeline = PipelineManager.createTCPPipeline(TrackerManager.instance.trackerConfig.ip, 2000, true)?.apply {
            setOnCommListener(object : CommListener {
                override fun onConnectSuccess() {
                    isConnect = true
                    Log.e("TAG", "onConnectSuccess: ")
                }

                // A failed connect only prints the stack trace and leaves isConnect unchanged.
                override fun onConnectFail(e: SkyException?) {
                    e?.printStackTrace()
                }

                override fun onDisconnect() {
                    isConnect = false
                    Log.e("TAG", "onDisconnect: ")
                }

                // A single read can post up to three parse rounds: a 7-byte zoom slice, a 6-byte
                // status slice, and then the whole buffer. The main looper runs them in that
                // order.
                override fun onReadData(data: ByteArray?) {
                    if (data == null) return
                    val str = Utils.hexString(data)
                    val zoomData = sliceAtMarker(data, str, "9107FF", 7)
                    if (zoomData != null) {
                        handler.post {
                            iParser.forEach {
                                it.parse(zoomData)
                            }
                        }
                    }
                    val statusData = sliceAtMarker(data, str, "9106AA", 6)
                    if (statusData != null) {
                        handler.post {
                            iParser.forEach {
                                it.parse(statusData)
                            }
                        }
                    }
                    // The full buffer is always passed on, whether or not a slice was found.
                    handler.post {
                        iParser.forEach {
                            it.parse(data)
                        }
                    }

                }
            })
        }
    }

    /**
     * Finds the marker in the hex text and converts the character index to a byte offset by
     * halving it. For example, a hex string of "AB9107FF…" finds the marker at index 2, which is
     * byte 1, so the method returns bytes 1 to 7 for a length of 7.
     */
    private fun sliceAtMarker(bytes: ByteArray, hex: String, marker: String, length: Int): ByteArray? {
        var index = hex.indexOf(marker)
        // A match at an odd index straddles two bytes, as "9107FF" does inside "A9107FF0", so the
        // search skips ahead until it finds a byte-aligned match.
        while (index >= 0 && index % 2 != 0) {
            index = hex.indexOf(marker, index + 1)
        }
        if (index < 0) return null
        val start = index / 2
        // The slice must fit inside the buffer. A marker at byte 5 of a 10-byte buffer with length
        // 7 would need 12 bytes, so the method returns null.
        if (start <= 0 || start + length > bytes.size) return null
        return bytes.copyOfRange(start, start + length)
    }

    fun connect(result: (Boolean) -> Unit) {
        // For the G8T_T model, this reports success without creating or opening a pipeline.
        if (TrackerManager.instance.model == CameraType.G8T_T) {
            return result(true)
        }
        if (pipeline != null) {
            destroy()
        }
        init()
        pipeline?.let { PipelineManager.connectPipeline(it) }
        // Reports true as soon as the connect has started, before onConnectSuccess runs, so
        // isConnect is what reflects the real state.
        result(true)
    }

    /**
     * Duplicate registrations are ignored, so each parser gets each posted buffer once.
     */
    fun setParse(parse: IParser) {
        if (iParser.contains(parse)){
            return
        }
        iParser.add(parse)
    }

    fun removeParse(parse: IParser) {
        iParser.remove(parse)
    }

    fun destroy() {
        isConnect = false
        disconnect()
    }

    fun disconnect() {
        isConnect = false
        pipeline?.let {
            PipelineManager.disconnectPipeline(it)
            pipeline = null
        }
    }

    /**
     * Each task waits 50 ms before writing, so on the single worker thread consecutive writes are
     * at least 50 ms apart. If pipeline is null when the task runs, nothing is written but the
     * data is still logged.
     */
    fun send(data: ByteArray) {
        threadPool.submit(Runnable {
            Thread.sleep(50)
            pipeline?.writeData(data)
            Log.e("TAG", "send: ${Utils.hexString(data)}")
        })
    }
}
