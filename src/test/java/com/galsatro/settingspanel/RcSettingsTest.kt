package com.galsatro.settingspanel

import android.view.View
import android.widget.Spinner
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.rc.AircraftMappingStyle
import com.galsatro.drone.rc.PairingStatus
import com.galsatro.drone.rc.enums.Bandwidth
import com.galsatro.flight.await
import com.galsatro.flight.drag
import com.galsatro.ui.fragments.settings.device.RCFragment
import okhttp3.WebSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.rc.RcService
import java.net.BindException

/** J17 on a SCEPTER handset: the settings panel's RC tab sets the stick mode and the channel and pairs, through the local RC service (also when it answers at once). */
class RcSettingsTest : SettingsPanelTest() {
    private val rc: RcService = run {
        val end = System.currentTimeMillis() + 20_000 // the app's fixed port may be held by another run
        var service: RcService? = null
        while (service == null) service = try { RcService(8765) } catch (e: BindException) { if (System.currentTimeMillis() > end) throw e; Thread.sleep(200); null }
        service
    }

    override fun settings() {
        ShadowBuild.setModel("SCEPTER")
        MMKVClient.encode("ProductType", "ROTOR_SERIES") // the handset's own link, not a custom one
        rc.bandMode = 0 // the radio's band chosen by hand, so the tab offers its channels
    }

    override fun linked() = rc.received().contains("READ_HEARTBEAT")

    @After
    fun stopRc() = rc.stop()

    /** From here on the app's sends to the RC service go through [through]. */
    private fun sendThrough(through: (WebSocket, String) -> Boolean) {
        val controller = HEQSDKManager.getInstance().remoteController
        val field = controller.javaClass.getDeclaredField("webSocket").apply { isAccessible = true }
        val socket = field.get(controller) as WebSocket
        field.set(controller, object : WebSocket by socket {
            override fun send(text: String) = through(socket, text)
        })
    }

    /** From here on the RC service answers at once: its reply is in before the app's send of the request returns. */
    private fun quickReplies() = sendThrough { socket, text -> socket.send(text).also { Thread.sleep(300) } }

    @Test
    fun stickModeChannelAndPairing() {
        val page = tab<RCFragment>().binding
        await("mode 2 read from the RC") { page.modeAmerica.isChecked }

        page.modeJapan.drag(5f, 5f)
        await("the mode switch tip") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_commit).performClick()
        await("mode 1 at the RC and on screen") { rc.mode == "JP" && page.modeJapan.isChecked && !page.modeAmerica.isChecked }

        val channel = page.frequencyPoint
        await("the 5.8 GHz channels, chosen automatically") { channel.isShown && channel.entries.drop(1) == listOf("5745MHZ", "5785MHZ", "5825MHZ") }
        assertEquals(0, channel.selectPosition)
        channel.findViewById<Spinner>(R.id.spinner).setSelection(2)
        await("channel 5785 MHz at the RC") { rc.autoMode == 0 && rc.workChan == 4 && ShadowToast.shownToastCount() > 0 }
        assertEquals(activity.getString(R.string.uxsdk_param_set_success), ShadowToast.getTextOfLatestToast())

        val toasts = ShadowToast.shownToastCount()
        page.pair.performClick()
        await("paired") { rc.paired && ShadowToast.shownToastCount() > toasts }
        assertEquals(activity.getString(R.string.app_paired), ShadowToast.getTextOfLatestToast())

        quickReplies()
        val saved = ShadowToast.shownToastCount()
        channel.findViewById<Spinner>(R.id.spinner).setSelection(3) // mode, then channel, each answered at once
        await("channel 5825 MHz at the RC") { rc.autoMode == 0 && rc.workChan != 4 && ShadowToast.shownToastCount() > saved }
        assertEquals(activity.getString(R.string.uxsdk_param_set_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bandwidthWriteLeavesStickModeRead() {
        val controller = HEQSDKManager.getInstance().remoteController
        // a slow link for the stick mode read
        sendThrough { socket, text -> Thread.sleep(if ("OPERATE_MODE" in text) 500L else 0L).let { socket.send(text) } }
        var mode: AircraftMappingStyle? = null
        controller.getAircraftMappingStyle(object : CompletionResultCallback<AircraftMappingStyle, PairingStatus> {
            override fun onData(data: AircraftMappingStyle, error: PairingStatus?) { mode = data }
            override fun onError(error: PairingStatus?) {}
        })
        Thread.sleep(200) // the read on its way, then a bandwidth write
        controller.setRXBandWidth(Bandwidth.BANDWIDTH_10MHZ, object : CompletionCallback<HEQError> { override fun onError(error: HEQError?) {} })
        await("mode 2 read from the RC", 5) { mode == AircraftMappingStyle.STYLE_2 }
    }
}
