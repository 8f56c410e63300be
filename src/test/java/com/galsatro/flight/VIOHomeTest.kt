package com.galsatro.flight

import android.graphics.Point
import android.view.View
import com.galsatro.R
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.ui.widget.MapContainer
import com.ixbenex.common.msg_serial_control
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import java.util.Locale

/** J8: the VIO home point picked on the map is set on the flight controller. */
class VIOHomeTest : FlightScreen() {
    @Test
    fun pointTappedOnTheMapIsSentAsTheVioHome() = pointTappedOnTheMapIsSent()

    @Test
    fun pointTappedOnTheMapIsSentInALocaleWithADecimalComma() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            pointTappedOnTheMapIsSent()
        } finally {
            // Restored in finally so that later tests never run with the German default locale,
            // even if the assertions fail.
            Locale.setDefault(locale)
        }
    }

    private fun pointTappedOnTheMapIsSent() {
        val mapWidget: MapWidget = activity.findViewById<MapContainer>(R.id.map_view).getMapWidget()
        await("the map") { mapWidget.map != null && mapWidget.width > 0 }
        activity.findViewById<View>(R.id.vio).performClick()
        val widget = activity.findViewById<View>(R.id.vio_widget)
        assertEquals(View.VISIBLE, widget.visibility)

        val tap = Point(mapWidget.width / 3, mapWidget.height / 3)
        // The expected coordinates come from the same screen point the drag uses, through the
        // map's own projection.
        val point = mapWidget.map.projection.fromScreenLocation(tap)
        mapWidget.drag(tap.x.toFloat(), tap.y.toFloat())
        widget.findViewById<View>(R.id.setting).performClick()

        val sent = vehicle.await<msg_serial_control>(msg_serial_control.MAVLINK_MSG_ID_SERIAL_CONTROL, 5000)
        assertNotNull(sent)
        // count gives how many bytes of data are used; only those become the text.
        val text = String(ByteArray(sent.count.toInt()) { sent.data[it].toByte() })
        // matchEntire needs the whole text: a command, two tokens with no spaces, then " 0" and a
        // newline; a mismatch throws on !!.
        val (cmd, lat, lon) = Regex("(.*) (\\S+) (\\S+) 0\n").matchEntire(text)!!.destructured
        assertEquals("commander set_ekf_origin", cmd)
        assertEquals(point.latitude, lat.toDouble(), 1e-6)
        assertEquals(point.longitude, lon.toDouble(), 1e-6)
        assertNotNull(activity.vioHomeMarker)
    }
}
