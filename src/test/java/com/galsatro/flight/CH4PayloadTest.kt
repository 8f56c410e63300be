package com.galsatro.flight

import android.media.MediaPlayer
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.ch4ux.AlarmPlayer
import com.galsatro.ch4ux.fragments.CH4SettingsFragment
import com.galsatro.ch4ux.widget.HEQLineChart
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.ui.widget.MapContainer
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.ixbenex.common.msg_command_long
import com.ixbenex.heq.msg_telemetry_camera_status
import com.ixbenex.heq.msg_telemetry_sensor_status
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.maps.MapboxMap
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** J12: the CH4 payload's methane readings (MAVLink from the vehicle) drawn on the flight screen's chart; a leak sounds the alarm and is marked on the map. */
class CH4PayloadTest : FlightScreen(CameraType.CH4) {
    private val alarm get() = AlarmPlayer::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(AlarmPlayer.getInstance()) as MediaPlayer
    @Volatile private var ppm = 0
    private val payload = Executors.newSingleThreadScheduledExecutor()

    @After
    fun stopPayload() { payload.shutdownNow() }

    @get:Rule val test = TestName()

    /** The chart's sample count stored as 0, which the CH4 settings' count cell takes, for the test that needs it. */
    override fun settings() { if (test.methodName == "readingsWithASampleCountOfZero") MMKVClient.encode("SampleCount", 0) }

    /** The last reading on the chart. */
    private fun charted() = activity.findViewById<HEQLineChart>(R.id.ch4_line_chart).data?.dataSets?.get(0)?.let { it.getEntryForIndex(it.entryCount - 1).y }

    /** The payload reports the reading and where it was taken (degrees times 1e7) five times a second. */
    private fun startPayload() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) } // the alarm sound lasts 2 s
        AlarmPlayer.getInstance().alarmEnable(true) // as the CH4 settings' alarm switch does
        payload.scheduleAtFixedRate({ vehicle.send(msg_telemetry_sensor_status().apply { methane_concentration = ppm; lat = 300020000; lon = 1200010000 }) }, 0, 200, TimeUnit.MILLISECONDS)
    }

    private fun commands(id: Int) = vehicle.log().filterIsInstance<msg_command_long>().filter { it.command == id }

    @Test
    fun readingsOnTheChartAndTheAlarmOnALeak() {
        startPayload()
        await("clean air on the chart") { charted() == 0f }
        pause(2500)
        assertFalse(alarm.isPlaying)

        ppm = 850
        await("the leak on the chart and the alarm") { charted() == 850f && alarm.isPlaying }
        val map = activity.findViewById<MapContainer>(R.id.map_view).getMapWidget().map.map as MapboxMap
        await("the leak marked where it was found") { map.annotations.filterIsInstance<Marker>().any { Math.abs(it.position.latitude - 30.002) < 1e-6 && Math.abs(it.position.longitude - 120.001) < 1e-6 } }
        ppm = 0
        await("clean air again, the alarm stopped") { charted() == 0f && !alarm.isPlaying }
    }

    /** The CH4 page of the settings panel sends the record mode and the warning threshold; the alarm sounds only above it. */
    @Test
    fun recordModeAndWarningThreshold() {
        activity.findViewById<View>(R.id.setting).performClick()
        val page = panelTab<CH4SettingsFragment>(activity.findViewById(R.id.setting_panel))
        page.requireView().findViewById<View>(R.id.record_mode).findViewById<Spinner>(R.id.spinner).setSelection(1)
        await("record mode 1 sent") { commands(10000).any { it.param1 == 1f } }
        page.requireView().findViewById<View>(R.id.warn_threshold).findViewById<EditText>(R.id.value_input).run { setText("500"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        await("the threshold sent") { commands(31016).any { it.param1 == 500f } }

        startPayload()
        ppm = 400
        await("400 on the chart") { charted() == 400f }
        pause(2500)
        assertFalse(alarm.isPlaying)
        ppm = 600
        await("the alarm over the threshold") { alarm.isPlaying }
    }

    /** The CH4 settings' alarm switch turned off while the alarm sounds silences it. */
    @Test
    fun alarmSwitchedOffWhileSounding() {
        startPayload()
        ppm = 850
        await("the alarm on the leak") { alarm.isPlaying }
        AlarmPlayer.getInstance().alarmEnable(false) // as the CH4 settings' alarm switch does
        await("the alarm silenced") { !alarm.isPlaying }
    }

    /** With a sample count of 0 the readings still come in: the alarm sounds on a leak and stops in clean air. */
    @Test
    fun readingsWithASampleCountOfZero() {
        startPayload()
        ppm = 850
        await("the alarm on the leak") { alarm.isPlaying }
        ppm = 0
        await("clean air again, the alarm stopped") { !alarm.isPlaying }
    }

    /** The payload's camera status, relayed by the vehicle, connects the CH4 camera. */
    @Test
    fun cameraStatusConnectsTheCamera() {
        vehicle.send(msg_telemetry_camera_status().apply { sdcard_state = 1 })
        await("the camera connected") { HEQSDKModel.instance.cameraConnectProcessor.value == true }
    }
}
