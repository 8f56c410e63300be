package com.galbedex.rcsdk.ar8030

import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.error.TimeoutException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.core.AsyncRequestHandler
import com.galbedex.rcsdk.core.CommandCodec
import com.galbedex.rcsdk.core.DeviceInfo
import com.galbedex.rcsdk.core.MainThreadDispatcher
import com.galbedex.rcsdk.protocol.Platform
import com.galbedex.rcsdk.registry.G12G20PipelineRegistry

/**
 * A product reached through a control link to its radio (a pipeline of PipelineManager, so it shares the port
 * with the app's pipelines). The link's state is reported to the SDKManagerCallBack; requests are matched to
 * their answers. With onlyAirLink the radio is used as a data link only: no control link is opened.
 */
abstract class Product(val onlyAirLink: Boolean) : Device() {
    private val requests = AsyncRequestHandler<ByteArray>()

    @Volatile
    private var link: Pipeline? = null

    @Volatile
    private var airLinkUp = false

    /** The pipeline to the radio's control port, null when the product has none. */
    protected abstract fun createLink(): Pipeline?

    override fun connect() {
        if (onlyAirLink) {
            airLinkUp = true
            MainThreadDispatcher.post { sdkCallBack?.onRcConnected() }
            return
        }
        val pipeline = createLink() ?: return MainThreadDispatcher.post { sdkCallBack?.onRcConnectFail(DisconnectException()) }
        pipeline.setOnCommListener(object : CommListener {
            override fun onConnectSuccess() = MainThreadDispatcher.post { sdkCallBack?.onRcConnected() }
            override fun onConnectFail(e: SkyException?) = MainThreadDispatcher.post { sdkCallBack?.onRcConnectFail(e) }
            override fun onDisconnect() = MainThreadDispatcher.post { sdkCallBack?.onRcDisconnect() }
            override fun onReadData(data: ByteArray?) {
                if (data != null) received(data)
            }
        })
        link = pipeline
        PipelineManager.connectPipeline(pipeline)
    }

    override fun disconnect() {
        airLinkUp = false
        link?.let { PipelineManager.disconnectPipeline(it) }
        link = null
    }

    override fun isConnect() = if (onlyAirLink) airLinkUp else link?.isConnected() == true

    /** Bytes from the radio: answers to requests, and values of listened keys. */
    protected fun received(data: ByteArray) {
        requests.dispatchData(data)
        KeyManager.onReceived(data)
    }

    open fun send(platform: Platform, data: ByteArray) {
        when (platform) {
            Platform.RC -> link?.writeData(data)
            Platform.Android -> G12G20PipelineRegistry.deliver(data)
        }
    }

    /** Sends a frame to the radio; done gets the answer, or the error after 3 s without one. */
    fun request(id: String, frame: ByteArray, done: (ByteArray?, SkyException?) -> Unit) {
        requests.enqueue(AsyncRequestHandler.Request(id, Runnable { send(Platform.RC, frame) },
            object : AsyncRequestHandler.RequestCondition<ByteArray> {
                override fun onHandle(data: ByteArray) = isReply(frame, data)
            }, 3000L,
            object : AsyncRequestHandler.ResponseCallback<ByteArray> {
                override fun onResponseTimeout(request: AsyncRequestHandler.Request<ByteArray>) = done(null, TimeoutException())
                override fun onResponse(request: AsyncRequestHandler.Request<ByteArray>, data: ByteArray) = done(data, null)
            }))
    }

    companion object {
        /**
         * Whether reply answers request: binary frames carry the same command byte after the header, text
         * commands the same name, and an AT command is answered "OK".
         */
        fun isReply(request: ByteArray, reply: ByteArray): Boolean {
            val header = DeviceInfo.frameHeader()
            val h = header.size
            if (request.size > h && request.copyOf(h).contentEquals(header)) {
                return reply.size > h && reply.copyOf(h).contentEquals(header) && reply[h] == request[h]
            }
            if (String(request).startsWith("AT")) return String(reply).trim() == "OK"
            return reply.isNotEmpty() && CommandCodec.decode(request).command == CommandCodec.decode(reply).command
        }
    }
}
