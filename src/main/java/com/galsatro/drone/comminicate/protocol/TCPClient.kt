/*
 * Wraps a TCP pipeline obtained from PipelineManager. init creates the pipeline and attaches
 * callbacks: these keep isConnect in step with connect and disconnect events and pass each
 * non-null read to every registered parser. connect opens the pipeline and send writes to it.
 * disconnect releases the pipeline and clears the reference, so init must run again before connect
 * or send do anything.
 */
package com.galsatro.drone.comminicate.protocol

import android.content.Context
import com.galsatro.drone.comminicate.parse.IParser
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import java.util.concurrent.CopyOnWriteArrayList

class TCPClient(private val address: String, val port: Int) : IProtocol {
    override fun init(context: Context?) {
        pipeline = PipelineManager.createTCPPipeline(address, port, true)
        pipeline?.let {
            pipeline!!.setOnCommListener(
                object : CommListener {
                    override fun onConnectSuccess() {
                        isConnect = true
                    }

                    override fun onConnectFail(p0: SkyException?) {

                    }

                    override fun onDisconnect() {
                        isConnect = false
                    }

                    override fun onReadData(data: ByteArray?) {
                        data ?: return
                        iParser.forEach {
                            it.parse(data)
                        }
                    }

                }
            )
        }
    }

    override fun connect() {
        // Does nothing if init has not run or disconnect has already cleared the pipeline.
        val pipeline = this.pipeline ?: return
        PipelineManager.connectPipeline(pipeline)

    }

    override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {
    }

    override fun setParse(parse: IParser) {
        // Skips duplicates, so each parser sees each payload once.
        if (iParser.contains(parse)) return
        iParser.add(parse)
    }

    override fun removeParse(parse: IParser) {
        iParser.remove(parse)
    }

    override fun destroy() {
        isConnect = false
        disconnect()
    }

    override fun disconnect() {
        isConnect = false
        pipeline?.let {
            PipelineManager.disconnectPipeline(it)
            pipeline = null
        }
    }

    override fun send(data: ByteArray) {
        pipeline?.writeData(data)
    }

    override fun isConnected(): Boolean {
        // Asks the pipeline itself rather than isConnect, and returns false once the pipeline has
        // been cleared.
        return pipeline?.isConnected() ?: false
    }

    var isConnect = false

    private var pipeline: Pipeline? = null

    /**
     * Iteration works on a snapshot, so adding or removing parsers during delivery cannot throw
     * ConcurrentModificationException.
     */
    private val iParser = CopyOnWriteArrayList<IParser>()

}
