package com.galsatro.appjobs

import android.os.Looper
import com.galsatro.drone.HEQSDKManager
import com.galsatro.g48t.ProtocolManager
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import standin.g48t.G48TCameraDevice

/** Runs the main looper, its clock keeping pace with real time, until the condition holds. */
fun awaitMain(what: String, seconds: Int = 15, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

/** As the app closes: the camera disconnected and the stand-in stopped. */
fun disconnectG48TCamera(device: G48TCameraDevice) {
    HEQSDKManager.getInstance().getCamera()?.destroy()
    ProtocolManager.getInstance().stop()
    device.stop()
}
