package com.galsatro.flight

import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.CameraStreamSourceListener
import com.galsatro.drone.camera.enums.CameraType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** J6: the flight screen's video view plays the camera's RTSP stream (a custom camera, its URL from the settings). */
class FpvVideoTest : FlightScreen(CameraType.CUSTOM) {
    private val source = RtspCamera()

    override fun settings() = MMKVClient.encode("CUSTOM_RTSP_URL", source.url)

    @After
    fun closeSource() = source.close()

    @Test
    fun videoViewPlaysTheStream() {
        createVideoSurface()
        var frames = 0
        HEQSDKManager.instance.getCamera()!!.preview!!.setCameraStreamSourceListener(object : CameraStreamSourceListener {
            override fun onStream(frameData: ByteArray, size: Int) { if (frameData[0] == 0x65.toByte()) frames++ }
            override fun onYUVFrame(frameData: ByteArray, width: Int, height: Int) {}
        })
        await("frames played") { frames >= 5 }
        assertEquals(listOf("DESCRIBE", "SETUP", "PLAY"), source.requests.toList())
    }
}
