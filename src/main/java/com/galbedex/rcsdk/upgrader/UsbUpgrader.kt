/*
 * Sends a firmware file to a USB serial port and reports progress and the result through the base
 * class. startUpgrade builds the pipeline from args, registers a listener, then connects. Only
 * onConnectSuccess starts the write loop, on its own thread. Success, failure and a stop all go
 * through end, which disconnects before finishing.
 */
package com.galbedex.rcsdk.upgrader

import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.USBSerialPortPipeline
import com.galbedex.rcsdk.common.upgrade.ComponentType
import java.io.File
import kotlin.concurrent.thread

/**
 * The S10 firmware, written to its USB serial port in 1 KiB blocks. args: adapter index, baud rate.
 */
class UsbUpgrader : Upgrader(ComponentType.S10) {
    override fun startUpgrade(path: String, args: Array<String>, callback: CompletionCallback) {
        // Cleared so that a stop from an earlier run does not cancel this one.
        stopped = false
        val pipeline = USBSerialPortPipeline(args[0], args[1].toInt())
        fun end(error: SkyException?) {
            PipelineManager.disconnectPipeline(pipeline)
            finish(callback, error)
        }
        pipeline.setOnCommListener(object : CommListener {
            override fun onConnectSuccess() {
                thread(name = "usb-upgrade") {
                    try {
                        val image = File(path).readBytes()
                        var sent = 0
                        while (sent < image.size && !stopped) {
                            // A 2500-byte image goes out as 1024, 1024 and 452 bytes, reporting
                            // 40, 81 and 100.
                            val n = minOf(1024, image.size - sent)
                            pipeline.writeData(image.copyOfRange(sent, sent + n))
                            sent += n
                            progress((sent.toLong() * 100 / image.size).toInt())
                        }
                        // A stop between blocks ends with an error, not success.
                        end(if (stopped) ErrorException() else null)
                    } catch (e: Exception) {
                        end(ErrorException(e))
                    }
                }
            }

            override fun onConnectFail(e: SkyException?) = end(e ?: ErrorException())
            override fun onDisconnect() {}
            override fun onReadData(data: ByteArray?) {}
        })
        PipelineManager.connectPipeline(pipeline)
    }
}
