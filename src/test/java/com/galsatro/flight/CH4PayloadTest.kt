package com.galsatro.flight

import android.media.MediaPlayer
import com.galsatro.R
import com.galsatro.ch4ux.AlarmPlayer
import com.galsatro.ch4ux.widget.HEQLineChart
import com.galsatro.drone.camera.enums.CameraType
import com.ixbenex.heq.msg_telemetry_sensor_status
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** J12: the CH4 payload's methane readings (MAVLink from the vehicle) drawn on the flight screen's chart; a leak sounds the alarm. */
class CH4PayloadTest : FlightScreen(CameraType.CH4) {
    private val alarm get() = AlarmPlayer::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(AlarmPlayer.getInstance()) as MediaPlayer
    @Volatile private var ppm = 0
    private val payload = Executors.newSingleThreadScheduledExecutor()

    @After
    fun stopPayload() { payload.shutdownNow() }

    /** The last reading on the chart. */
    private fun charted() = activity.findViewById<HEQLineChart>(R.id.ch4_line_chart).data?.dataSets?.get(0)?.let { it.getEntryForIndex(it.entryCount - 1).y }

    @Test
    fun readingsOnTheChartAndTheAlarmOnALeak() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) } // the alarm sound lasts 2 s
        AlarmPlayer.getInstance().alarmEnable(true) // as the CH4 settings' alarm switch does
        payload.scheduleAtFixedRate({ vehicle.send(msg_telemetry_sensor_status().apply { methane_concentration = ppm }) }, 0, 200, TimeUnit.MILLISECONDS)
        await("clean air on the chart") { charted() == 0f }
        pause(2500)
        assertFalse(alarm.isPlaying)

        ppm = 850
        await("the leak on the chart and the alarm") { charted() == 850f && alarm.isPlaying }
        ppm = 0
        await("clean air again, the alarm stopped") { charted() == 0f && !alarm.isPlaying }
    }
}
