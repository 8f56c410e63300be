/*
 * Connects to the remote controller through the RC SDK and, once it reports a connection, opens a
 * data pipeline chosen by device model, handing every received byte array to the registered
 * parsers on the main thread. init must run first, because its RC-connected callback is what calls
 * connectFC to build the pipeline; connect() only asks the SDK to reach the RC. The connected flag
 * is set by the pipeline's callbacks and read by isConnected. send writes straight to the pipeline
 * and does nothing until one exists.
 */
package com.galsatro.drone.comminicate.protocol

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.galsatro.drone.comminicate.parse.IParser
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.RCSDKManager
import com.galbedex.rcsdk.SDKManagerCallBack
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline

class YZSDKClient : IProtocol {

    /**
     * Changed by setParse/removeParse and iterated inside runnables posted to the main looper; the
     * same parser can be added twice and then gets each buffer twice.
     */
    private val iParser: MutableList<IParser> = ArrayList()

    override fun init(context: Context?) {
        // With a null context the SDK is never initialised, so no pipeline is built and send stays
        // a no-op.
        if (context == null) return
        RCSDKManager.initSDK(
            context, object : SDKManagerCallBack {
                // The pipeline is created only after the RC connects; the failure and disconnect
                // callbacks below change no state.
                override fun onRcConnected() {
                    connectFC()
                }

                override fun onRcConnectFail(e: SkyException?) {

                }

                override fun onRcDisconnect() {

                }
            })
    }

    private val handler = Handler(Looper.getMainLooper())

    private fun connectFC() {
        Log.e("TAG", "connectFC: " + Build.MODEL)
        // The pipeline type depends on the remote controller model
        if (Build.MODEL == "H20") {
            pipeline = PipelineManager.createTCPPipeline("192.168.144.101", 14550)
        } else if (Build.MODEL == "H30") {
            pipeline = PipelineManager.createTCPPipeline("192.168.144.101", 14550)
        } else if (Build.MODEL == "Bengal for arm64") {
            pipeline = PipelineManager.createG12G20Pipeline()
        } else {
            pipeline = PipelineManager.createPipeline()
        }
        pipeline?.apply {
            setOnCommListener(object : CommListener {
                override fun onReadData(data: ByteArray?) {
                    data ?: return
                    try {
                        // The try guards only the post call; parser exceptions are thrown later on
                        // the main thread, outside this catch.
                        handler.post {
                            iParser.forEach {
                                it.parse(data)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onConnectFail(e: SkyException?) {
                    connected = false

                }

                override fun onConnectSuccess() {
                    connected = true

                }

                override fun onDisconnect() {
                    connected = false

                }
            })
            // The listener is attached before connecting so the success or failure callback
            // reaches it.
            PipelineManager.connectPipeline(this)
        }

    }

    private var pipeline: Pipeline? = null

    /**
     * Written from the pipeline's callbacks and read by isConnected on the caller's thread.
     */
    @Volatile
    private var connected = false

    override fun connect() {
        RCSDKManager.connectToRC()
    }

    override fun setParse(parse: IParser) {
        iParser.add(parse)
    }

    override fun removeParse(parse: IParser) {
        iParser.remove(parse)
    }


    override fun destroy() {

    }

    override fun disconnect() {
        RCSDKManager.disconnectRC()
        // The pipeline reference is kept; a later RC connection runs connectFC again and replaces
        // it.
        pipeline?.apply { PipelineManager.disconnectPipeline(this) }
        connected = false
    }

    override fun isConnected(): Boolean {
        return connected
    }

    override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {


    }

    override fun send(data: ByteArray) {
        pipeline?.writeData(data)
    }

}
