package com.galsatro.appjobs

import android.os.Looper
import android.view.View
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.Model
import com.galsatro.g48t.FourLightManager
import com.galsatro.g48t.ProtocolManager
import com.galsatro.ui.activities.CloudActivity
import com.galsatro.ui.activities.OverviewActivity
import com.galsatro.ui.fragments.cloud.CustomDataFragment
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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

/** The overview of a product without flight controller and a K40T camera, as the setup wizard stores them, the
 *  camera being the stand-in at 127.0.0.1: the overview connects it. */
fun openOverviewWithG48T(device: G48TCameraDevice, overview: ActivityController<OverviewActivity>) {
    device.start(1030, 6665, 6660)
    MMKVClient.encode("ProductType", Model.NO_FC.name)
    MMKVClient.encode("CameraType", CameraType.K40_T.value)
    FourLightManager.getInstance().setCameraType(CameraType.K40_T, "127.0.0.1")
    overview.setup()
    awaitMain("the camera connected") { HEQSDKManager.getInstance().getCamera()?.isConnected == true }
}

/** As the app closes: the camera disconnected and the stand-in stopped. */
fun disconnectG48TCamera(device: G48TCameraDevice) {
    HEQSDKManager.getInstance().getCamera()?.destroy()
    ProtocolManager.getInstance().stop()
    device.stop()
}

/** A custom product on a UDP link, learning the vehicle from its first datagram; the overview opens the cloud screen. */
fun openCloudScreen(appPort: Int): CloudActivity {
    MMKVClient.encode("ProductType", "CUSTOM")
    MMKVClient.encode("COMMUNICATE_TYPE", 1)
    MMKVClient.encode("LISTENER_PORT", appPort)
    MMKVClient.encode("COMMUNICATE_IP", "")
    val overview = Robolectric.buildActivity(OverviewActivity::class.java).setup().get()
    overview.findViewById<View>(R.id.cloud).performClick()
    return Robolectric.buildActivity(CloudActivity::class.java, shadowOf(overview).nextStartedActivity).setup().get()
}

/** The cloud screen's data-flow settings, opened from its data card. */
fun dataSettings(cloud: CloudActivity): CustomDataFragment {
    cloud.findViewById<View>(R.id.data_card).performClick()
    awaitMain("the data settings") { cloud.supportFragmentManager.fragments.any { it is CustomDataFragment } }
    return cloud.supportFragmentManager.fragments.filterIsInstance<CustomDataFragment>().single()
}
