package com.galsatro.appjobs

import android.os.Looper
import com.galsatro.drone.ComponentKey
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.ISDKManagerCallback
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.commom.Model
import com.galsatro.drone.comminicate.protocol.UDPClient
import com.galsatro.drone.fc.px4.PX4Calibration
import com.galsatro.g48t.FourLightManager
import com.galsatro.g48t.G48TCamera
import com.galsatro.g48t.ProtocolManager
import com.galsatro.uxsdk.bus.HEQSDKModel
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.net.DatagramSocket
import standin.fc.Px4FlightController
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

private val sdkCallback = object : ISDKManagerCallback {
    override fun onRegister() {}
    override fun onProductConnect() {}
    override fun onComponentChange(key: ComponentKey, component: BaseComponent, index: ComponentIndexType) {}
}

/** As the overview does for a K40T: the SDK started and the G48T camera connected, here to the stand-in on 127.0.0.1. */
fun connectG48TCamera(device: G48TCameraDevice) {
    device.start(1030, 6665, 6660)
    HEQSDKManager.getInstance().initSDK(sdkCallback)
    FourLightManager.getInstance(ComponentIndexType.PORT_1).setCameraType(CameraType.K40_T, "127.0.0.1")
    HEQSDKManager.getInstance().setCamera(G48TCamera())
    HEQSDKModel.getInstance().addCameraEvent(ComponentIndexType.PORT_1)
    awaitMain("the camera connected") { HEQSDKManager.getInstance().getCamera()!!.isConnected }
}

fun disconnectG48TCamera(device: G48TCameraDevice) {
    HEQSDKManager.getInstance().getCamera()?.destroy()
    ProtocolManager.getInstance().stop()
    device.stop()
}

/** As the overview connects a custom flight controller over UDP, here the PX4 stand-in on 127.0.0.1. */
fun connectPx4(): Px4FlightController {
    val appPort = DatagramSocket(0).use { it.localPort }
    val vehicle = Px4FlightController(appPort, 47.3977418, 8.5455938, 488f, 16.2f, 80)
    val vehiclePort = vehicle.start(0)
    // the link as the device setup stores it: listen port, the vehicle's address and port
    HEQSDKManager.getInstance().setCustomLink(UDPClient(appPort, "127.0.0.1", vehiclePort), sdkCallback)
    HEQSDKManager.getInstance().setModel(Model.CUSTOM)
    awaitMain("the app's heartbeat at the vehicle") {
        vehicle.msgIds().contains(0) && HEQSDKManager.getInstance().flightController.calibration is PX4Calibration
    }
    return vehicle
}

fun disconnectPx4(vehicle: Px4FlightController) {
    HEQSDKManager.getInstance().protocol.destroy()
    vehicle.stop()
}
