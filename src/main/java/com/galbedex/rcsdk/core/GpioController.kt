/*
 * Answers GPIO read and write commands by treating the frame's path argument as a file, and builds
 * the matching request frames. Frames are decoded and encoded with CommandCodec. Each reply goes
 * to the Android platform through the given Product.
 */
package com.galbedex.rcsdk.core

import com.galbedex.rcsdk.ar8030.Product
import com.galbedex.rcsdk.protocol.Platform
import java.io.File

object GpioController {

    /**
     * 处理 GPIO 读写命令，并把读写结果回复给 Android 端
     */
    fun handleCommand(data: ByteArray, product: Product) {
        val frame = CommandCodec.decode(data)
        // Only "SET" writes; any other command is handled as a read. The arguments are command,
        // file path and, for SET, the value.
        if (frame.args[0] == "SET") {
            try {
                File(frame.args[1]).writeText(frame.args[2])
                // The file is read back after writing, so the reply carries what the file now
                // holds, without line breaks or surrounding whitespace, followed by status "1".
                val content = File(frame.args[1]).readText().replace("\r", "").replace("\n", "").trim()
                val reply = CommandCodec.encode(frame.header, frame.args[0], frame.args[1], content, "1")
                product.send(Platform.Android, reply)
            } catch (e: Exception) {
                // On failure, the reply echoes the requested value with status "0".
                val reply = CommandCodec.encode(frame.header, frame.args[0], frame.args[1], frame.args[2], "0")
                product.send(Platform.Android, reply)
            }
        } else {
            try {
                val content = File(frame.args[1]).readText().replace("\r", "").replace("\n", "").trim()
                val reply = CommandCodec.encode(frame.header, frame.args[0], frame.args[1], content, "1")
                product.send(Platform.Android, reply)
            } catch (e: Exception) {
                // A failed read replies with "0" as the value and "0" as the status.
                val reply = CommandCodec.encode(frame.header, frame.args[0], frame.args[1], "0", "0")
                product.send(Platform.Android, reply)
            }
        }
    }

    fun buildGetRequest(path: String): ByteArray {
        return CommandCodec.encode("GPIO", "GET", path)
    }

    fun buildSetRequest(path: String, value: Boolean): ByteArray {
        // The boolean is sent as "1" for true and "0" for false.
        return CommandCodec.encode("GPIO", "SET", path, if (value) "1" else "0")
    }
}
