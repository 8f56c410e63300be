package com.galbedex.rcsdk.registry

import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.common.pipeline.SerialPortPipeline
import com.galbedex.rcsdk.util.Logger
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Serial pipelines by device path: one open port per path, at the baud rate of its first pipeline.
 */
object SerialPortPipelineRegistry : PipelineRegistry<String>() {
    override fun createLink(key: String, pipeline: Pipeline): Link = SerialLink(key, (pipeline as SerialPortPipeline).baudrate)
}

/**
 * The tty opened as a file; stty sets the line to raw at the baud rate first.
 */
class SerialLink(private val path: String, private val baudrate: Int) : Link(true) {
    @Volatile
    private var input: FileInputStream? = null

    @Volatile
    private var output: FileOutputStream? = null

    override fun open() {
        try {
            Runtime.getRuntime().exec(arrayOf("stty", "-F", path, baudrate.toString(), "raw", "-echo")).waitFor()
        } catch (e: Exception) {
            Logger.getDefault().error("stty $path: $e")
        }
        input = FileInputStream(path)
        output = FileOutputStream(path)
    }

    override fun pump() {
        val stream = input ?: return
        val buffer = ByteArray(4096)
        while (active) {
            val n = stream.read(buffer)
            if (n < 0) break
            if (n > 0) dispatch(buffer.copyOf(n))
        }
    }

    override fun shut() {
        input?.close()
        output?.close()
    }

    override fun write(data: ByteArray, from: Pipeline?) {
        if (!isOpen) return
        try {
            synchronized(this) { output?.write(data) }
        } catch (e: Exception) {
            Logger.getDefault().error("serial $path: $e")
        }
    }

    override fun toString() = "SerialLink($path)"
}
