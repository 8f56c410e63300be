/*
 * Wraps an RC SDK serial pipeline for a given device path and baud rate, logging connection events
 * and passing each received buffer to the registered parsers on the thread that delivers it. init
 * creates the pipeline and attaches the listener, connect opens it, and disconnect or destroy
 * closes it and drops the reference. After that, connect, send and isConnected have no effect
 * until init runs again. Parsers sit in a copy-on-write list, so they can be added or removed
 * while a read callback iterates.
 */
package com.galsatro.drone.comminicate.protocol

import android.content.Context

import com.galsatro.drone.comminicate.parse.IParser
import com.galsatro.drone.log.FlightLogManager
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import java.util.concurrent.CopyOnWriteArrayList

class YZSDKSerialPort(val path: String, val baudrate: Int) : IProtocol {

    private var serialPort: Pipeline? = null
    /**
     * Copy-on-write, so onReadData iterates a snapshot even if parsers change meanwhile.
     */
    private val parses = CopyOnWriteArrayList<IParser>()

    override fun init(context: Context?) {
        serialPort = PipelineManager.createSerialPipeline(path, baudrate)
        // $this goes through toString, so each log line names the port and baud rate.
        FlightLogManager.getInstance().appendILog("$this 连接对象创建成功")
        serialPort?.apply {
            setOnCommListener(object : CommListener {
                override fun onConnectFail(exception: SkyException?) {
                    FlightLogManager.getInstance().appendELog("${this@YZSDKSerialPort} 串口打开失败")
                }

                override fun onConnectSuccess() {
                    FlightLogManager.getInstance().appendILog("${this@YZSDKSerialPort} 串口打开成功")
                }

                override fun onDisconnect() {
                    FlightLogManager.getInstance().appendWLog("${this@YZSDKSerialPort} 连接已断开")
                }

                override fun onReadData(data: ByteArray?) {
                    data ?: return
                    // No handler hop here: parsers run on the pipeline's callback thread.
                    parses.forEach {
                        it.parse(data)
                    }
                }
            })
        }
    }

    override fun connect() {
        serialPort?.apply {
            PipelineManager.connectPipeline(this)
        }
    }

    override fun setParse(parse: IParser) {
        // Duplicates are ignored, so a parser receives each buffer once.
        if (parses.contains(parse)) return
        parses.add(parse)
    }

    override fun removeParse(parse: IParser) {
        parses.remove(parse)
    }

    override fun destroy() {
        disconnect()
    }

    override fun isConnected(): Boolean {
        // Reports false once disconnect has cleared serialPort.
        return serialPort?.isConnected ?: false
    }

    override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {

    }

    override fun disconnect() {
        serialPort?.apply {
            PipelineManager.disconnectPipeline(this)
            // Clearing the field makes a second disconnect or destroy a no-op.
            serialPort = null
        }
    }

    override fun send(data: ByteArray) {
        serialPort?.writeData(data)
    }

    override fun toString(): String {
        return "端口=${path} 波特率=${baudrate}"
    }

}
