package com.galsatro.drone.jobs

import android.app.Application
import android.os.Looper
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.ICamera
import com.galsatro.drone.camera.IFileSystem
import com.galsatro.drone.camera.bean.FrameBuffer
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.drone.camera.enums.CameraFileType
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.cloud.webserver.WebServerManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.google.gson.JsonParser
import java.io.File
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J32: the LAN web server (AndServer, port 8088) lists the current camera's media and serves a file to an HTTP
 * client. The camera's file system here serves a folder (G48TFileSystem has no path-based download yet).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebServerTest {
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @Suppress("UNCHECKED_CAST")
    private fun sdCard(folder: File) = fake<IFileSystem> { name, args ->
        val files = folder.listFiles()!!.sorted().map {
            HEQCameraFile(it).apply { fileName = it.name; filePath = it.path; fileThumbPath = it.path; fileSize = it.length(); fileType = CameraFileType.IMAGE }
        }
        when {
            name == "getAllFiles" -> (args[0] as CompletionResultCallback<List<HEQCameraFile>, HEQError>).onData(files, null)
            name == "downloadFile" && args[0] is String -> {
                val bytes = File(args[0] as String).readBytes()
                (args[1] as CompletionResultCallback<FrameBuffer, HEQError>)
                    .onData(FrameBuffer().apply { frameSize = bytes.size; bytes.copyInto(buffer!!) }, null)
            }
        }
        null
    }

    private fun get(path: String): HttpURLConnection {
        val url = URL("http://" + java.net.InetAddress.getLoopbackAddress().hostAddress + ":8088/" + path)
        repeat(100) {
            try {
                return (url.openConnection() as HttpURLConnection).apply { connectTimeout = 1000; responseCode }
            } catch (e: java.net.ConnectException) {
                Thread.sleep(50) // the server starts on its own thread
            }
        }
        error("server not up")
    }

    @Test
    fun mediaListAndAFileAreServedOverHttp() {
        val folder = Files.createTempDirectory("sd").toFile()
        File(folder, "DSC_0001.JPG").writeBytes(ByteArray(3000) { it.toByte() })
        File(folder, "DSC_0002.JPG").writeText("second")
        val app = RuntimeEnvironment.getApplication()
        HEQSDKManager.instance.registerApp(app)
        HEQSDKManager.instance.setCamera(fake<ICamera> { name, _ ->
            when (name) {
                "getFileSystem" -> sdCard(folder)
                "getCameraType" -> CameraType.UNKNOWN
                else -> null
            }
        })
        WebServerManager.instance.initServer(app)
        WebServerManager.instance.start()
        try {
            val list = get("files")
            assertEquals(200, list.responseCode)
            val files = JsonParser.parseString(list.inputStream.reader().readText()).asJsonObject["body"].asJsonArray
            assertEquals(listOf("DSC_0001.JPG", "DSC_0002.JPG"), files.map { it.asJsonObject["name"].asString })
            assertEquals(3000, files[0].asJsonObject["size"].asInt)

            val download = get(files[0].asJsonObject["download_url"].asString)
            assertEquals(200, download.responseCode)
            assertArrayEquals(File(folder, "DSC_0001.JPG").readBytes(), download.inputStream.readBytes())
        } finally {
            // The SDK's main-thread subscriptions live on after the test: let them run what they queued.
            shadowOf(Looper.getMainLooper()).idle()
            WebServerManager.instance.stop()
        }
    }
}
