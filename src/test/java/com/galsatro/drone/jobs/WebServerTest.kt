package com.galsatro.drone.jobs

import com.galsatro.appjobs.awaitMain
import com.galsatro.appjobs.disconnectG48TCamera
import com.galsatro.appjobs.openOverviewWithG48T
import com.galsatro.ui.activities.OverviewActivity
import com.google.gson.JsonParser
import java.io.File
import java.net.URL
import java.util.concurrent.FutureTask
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.g48t.G48TCameraDevice

/**
 * J32: the LAN web server (AndServer, port 8088) the app starts lists the connected camera's media (the G48T
 * stand-in on 127.0.0.1), serves a file and its thumbnail from it to an HTTP client, and its page at "/", but not the
 * device's other files.
 */
@RunWith(RobolectricTestRunner::class)
class WebServerTest {
    private val device = G48TCameraDevice()
    private val overview = Robolectric.buildActivity(OverviewActivity::class.java)

    /** A browser's GET, on its own thread while the app runs. */
    private fun get(path: String): ByteArray {
        val url = URL("http://" + java.net.InetAddress.getLoopbackAddress().hostAddress + ":8088/" + path)
        val answer = FutureTask { url.openConnection().apply { readTimeout = 30_000 }.getInputStream().readBytes() }
        Thread(answer).start()
        awaitMain("GET /$path", 40) { answer.isDone }
        return answer.get()
    }

    @After
    fun disconnect() {
        overview.pause().stop().destroy()
        disconnectG48TCamera(device)
    }

    @Test
    fun mediaListAndAFileAreServedOverHttp() {
        assertEquals(null, JsonParser.parseString(String(get("files"))).asJsonObject["body"]) // no camera yet: an answer, empty
        openOverviewWithG48T(device, overview)
        val photo = ByteArray(3000) { it.toByte() }
        val thumb = ByteArray(500) { (it * 7).toByte() }
        device.addFile("/mnt/sdcard/DCIM/DSC_0001.JPG", photo.size, 1_700_000_000, 0, thumb, photo)
        device.addFile("/mnt/sdcard/DCIM/DSC_0002.JPG", 6, 1_700_000_600, 0, ByteArray(10), "second".toByteArray())

        val files = JsonParser.parseString(String(get("files"))).asJsonObject["body"].asJsonArray
        assertEquals(listOf("/mnt/sdcard/DCIM/DSC_0001.JPG", "/mnt/sdcard/DCIM/DSC_0002.JPG"), files.map { it.asJsonObject["name"].asString })
        assertEquals(3000, files[0].asJsonObject["size"].asInt)
        assertArrayEquals(photo, get(files[0].asJsonObject["download_url"].asString))
        assertArrayEquals(thumb, get(files[0].asJsonObject["thumb_url"].asString))
        assertTrue(String(get("")).contains("fetch('files')"))
        val elsewhere = File.createTempFile("elsewhere", ".txt").apply { writeText("not for the LAN"); deleteOnExit() }
        assertTrue(runCatching { get(elsewhere.absolutePath.substring(1)) }.isFailure) // the device's other files are not served
    }
}
