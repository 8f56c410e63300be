package com.galsatro.settingspanel

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.R
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.flight.await
import com.galsatro.g48t.message.CameraSetPlaybackOrDownloadPortMessage
import com.galsatro.ui.fragments.settings.device.DeviceInfoFragment
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.widget.core.DescSpinnerCell
import com.galsatro.uxsdk.widget.sbus.CameraSBUSChannelConfigWidget
import com.galsatro.uxsdk.widget.sbus.SBUSChannelRangWidget
import com.galsatro.uxsdk.widget.sbus.SBUSEnableSwitchCell
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import standin.g48t.G48TCameraDevice

private fun View.descendants(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.descendants() } ?: emptySequence())

/** J19: the device-info tab of the flight screen's settings panel (G48T camera stand-in): Nova factory config and SBUS config. */
class DeviceInfoJobTest : SettingsPanelTest(CameraType.K40_T) {
    @Test
    fun factoryAndSbusConfigReachTheCameraAndReadBack() {
        await("the camera connected") { HEQSDKModel.instance.cameraConnectProcessor.value == true }
        val info = tab<DeviceInfoFragment>() // the settings panel, then its device-info tab
        fun factoryConfig(button: Int) { // five taps on the title open the factory dialog
            repeat(5) { info.requireView().findViewById<View>(R.id.title).performClick() }
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        }
        val phone = CameraSetPlaybackOrDownloadPortMessage().ipAddress
        factoryConfig(R.id.config_playback)
        await("the playback port") { device.getPortConfig(0) == "$phone:6660" }
        factoryConfig(R.id.config_download)
        await("the download port") { device.getPortConfig(1) == "$phone:6665" }
        factoryConfig(R.id.sbus_conifg)
        await("the SBUS config") { device.payload(G48TCameraDevice.SBUS_EXT_CONFIG) != null }
        assertEquals(true, device.isSbusEnabled)
        assertEquals(listOf(1721, 281), device.sbusRange.toList()) // max, min
        // video mode CH9, zoom none, photo CH8, record CH11, pitch CH14, yaw CH15, reset CH12, palette none
        assertEquals(listOf(8, 16, 7, 10, 13, 14, 11, 16), device.sbusChannels.map { it.toInt() })

        // the SBUS page reads the camera's config back
        info.requireView().findViewById<View>(R.id.title_sbus).performClick()
        val page = info.requireView().findViewById<View>(R.id.child_fragment).descendants()
        fun <T : View> widget(type: Class<T>): T = page.filterIsInstance(type).first()
        await("the SBUS page") { page.any { it is SBUSChannelRangWidget } }
        val switch = widget(SBUSEnableSwitchCell::class.java)
        val range = widget(SBUSChannelRangWidget::class.java)
        val channels = widget(CameraSBUSChannelConfigWidget::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        val (min, max) = listOf(R.id.min_value, R.id.max_value).map { range.findViewById<View>(it).findViewById<EditText>(R.id.value_input) }
        await("the SBUS page filled") { switch.isChecked && min.text.toString() == "281" && channels.childCount == 8 }
        assertEquals("1721", max.text.toString())
        assertEquals(listOf(8, 16, 7, 10, 13, 14, 11, 16), (0 until 8).map { (channels.getChildAt(it) as DescSpinnerCell).selectPosition })

        // a new range typed on the page goes to the camera; the switch turns SBUS off
        max.setText("2000"); max.onEditorAction(EditorInfo.IME_ACTION_DONE)
        min.setText("1000"); min.onEditorAction(EditorInfo.IME_ACTION_DONE)
        range.findViewById<View>(R.id.set_config).performClick()
        await("the new range") { device.sbusRange.toList() == listOf(2000, 1000) }
        switch.findViewById<View>(R.id.switcher).performClick()
        await("SBUS off") { !device.isSbusEnabled }
    }
}
