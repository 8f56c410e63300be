/*
 * Uploads a camera firmware file with one HTTP POST on a background thread and reports progress
 * and the result. The query carries product, hardware, serial and firmware values taken from args,
 * and the same timeout governs connecting and reading. Setting stopped ends the upload between
 * chunks.
 */
package com.galbedex.rcsdk.upgrader

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.upgrade.ComponentType
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/**
 * The C10P/C12 camera (T31) firmware, posted to the camera's HTTP upgrade endpoint. args: product version,
 * camera IP, product version, hardware version, serial number, firmware version, file name, timeout in ms.
 */
class T31Upgrader : Upgrader(ComponentType.C10P_C12) {
    override fun startUpgrade(path: String, args: Array<String>, callback: CompletionCallback) {
        stopped = false
        thread(name = "t31-upgrade") {
            var connection: HttpURLConnection? = null
            try {
                val file = File(path)
                // Uses args 0, 3, 4, 5 and 6, each URL-encoded so "a b" becomes "a+b"; an empty
                // args[6] falls back to the file's own name.
                val query = listOf("product" to args[0], "hardware" to args[3], "sn" to args[4], "firmware" to args[5],
                    "filename" to args[6].ifEmpty { file.name })
                    .joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }
                val http = (URL("http://${args[1]}/upgrade?$query").openConnection() as HttpURLConnection).also { connection = it }
                // args[7] is the timeout in milliseconds; a non-numeric value throws, which is
                // caught and reported as a failure.
                http.connectTimeout = args[7].toInt()
                http.readTimeout = args[7].toInt()
                http.requestMethod = "POST"
                http.doOutput = true
                // Declares the file size up front, so the body is streamed rather than buffered
                // whole in memory.
                http.setFixedLengthStreamingMode(file.length())
                http.outputStream.use { out ->
                    file.inputStream().use { input ->
                        val buffer = ByteArray(8192)
                        var sent = 0L
                        while (!stopped) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            sent += n
                            // Reports cumulative percent after each chunk, e.g. 16384 of 65536
                            // bytes gives 25; maxOf avoids division by zero for an empty file.
                            progress((sent * 100 / maxOf(1L, file.length())).toInt())
                        }
                    }
                }
                // Stopping mid-stream is reported as an error rather than as a success.
                if (stopped) throw IOException("stopped")
                val code = http.responseCode
                http.disconnect()
                // Only HTTP 200 counts as success; any other code becomes an error naming it.
                finish(callback, if (code == 200) null else ErrorException(IOException("camera answered $code")))
            } catch (e: Exception) {
                // connection is still null if the failure came before openConnection, for example
                // when args is too short.
                connection?.disconnect()
                finish(callback, ErrorException(e))
            }
        }
    }
}
