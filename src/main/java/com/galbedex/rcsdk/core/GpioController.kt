package com.galbedex.rcsdk.core

import com.galbedex.rcsdk.ar8030.Product
import com.galbedex.rcsdk.protocol.Platform
import java.io.File

object GpioController {

    /**
     * 处理 GPIO 读写命令，并把读写结果回复给 Android 端
     */
    fun handleCommand(data: ByteArray, product: Product) {
        val com = CommandCodec.decode(data)
        if (com.args[0] == "SET") {
            try {
                File(com.args[1]).writeText(com.args[2])
                val content = File(com.args[1]).readText().replace("\r", "").replace("\n", "").trim()
                val size = CommandCodec.encode(com.header, com.args[0], com.args[1], content, "1")
                product.send(Platform.Android, size)
            } catch (e: Exception) {
                val size = CommandCodec.encode(com.header, com.args[0], com.args[1], com.args[2], "0")
                product.send(Platform.Android, size)
            }
        } else {
            try {
                val content = File(com.args[1]).readText().replace("\r", "").replace("\n", "").trim()
                val size = CommandCodec.encode(com.header, com.args[0], com.args[1], content, "1")
                product.send(Platform.Android, size)
            } catch (e: Exception) {
                val size = CommandCodec.encode(com.header, com.args[0], com.args[1], "0", "0")
                product.send(Platform.Android, size)
            }
        }
    }

    fun buildGetRequest(path: String): ByteArray {
        return CommandCodec.encode("GPIO", "GET", path)
    }

    fun buildSetRequest(path: String, value: Boolean): ByteArray {
        return CommandCodec.encode("GPIO", "SET", path, if (value) "1" else "0")
    }
}
