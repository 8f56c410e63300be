/*
 * Tests the common settings tab and what it changes elsewhere: the flight screen's centre point
 * and grid styles, the unit system, the serial number and the find-my-drone QR code. Drawing is
 * checked by rendering a view into a bitmap and counting the pixels it paints, which the native
 * graphics mode makes real. The serial number and the aircraft position go to and come from the
 * simulated vehicle, and the QR code is decoded with ZXing to read the position back.
 */
package com.galsatro.settingspanel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.galsatro.R
import com.galsatro.flight.await
import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.utils.UnitConversionUtil.UnitType
import com.galsatro.ui.fragments.settings.device.CommonSettingFragment
import com.galsatro.ui.fragments.settings.device.FindDroneFragment
import com.galsatro.ui.fragments.settings.device.FlightSettingFragment
import com.galsatro.ui.fragments.settings.device.UnitSettingFragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J16: the common tab's styles reach the flight screen; units; the serial number; find my drone's QR code. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommonSettingsTest : SettingsPanelTest() {

    /**
     * Copies the bitmap row by row into one ARGB int array, using the width as the row stride.
     */
    private fun pixels(b: Bitmap) = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }

    /** How many pixels [v] paints. */
    private fun painted(v: View): Int {
        assertTrue(v.width > 0 && v.height > 0)
        // A pixel counts as painted when its ARGB value is not 0, that is, not fully transparent
        // black.
        return pixels(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }).count { it != 0 }
    }

    @Test
    fun stylesUnitsSerialNumberAndFindMyDrone() {
        val common = tab<CommonSettingFragment>()
        val page = common.binding
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the rows take taps after 1 s
        val (centre, grid) = listOf(activity.findViewById<View>(R.id.center_point), activity.findViewById(R.id.grid_line))
        // Before any style is chosen, neither the centre point nor the grid paints a single pixel.
        assertEquals(listOf(0, 0), listOf(painted(centre), painted(grid)))
        // The grid covers the whole display, so its size equals the screen's pixel size.
        assertEquals(activity.resources.displayMetrics.run { listOf(widthPixels, heightPixels) }, listOf(grid.width, grid.height))
        page.centerPointTwo.performClick() // a cross
        page.gridLineParallel.performClick()
        await("the styles on the flight screen") { painted(centre) > 0 && painted(grid) > 0 }
        val cross = painted(centre)
        page.centerPointOne.performClick() // a cross in a frame
        // The framed cross paints more pixels than the plain cross measured just before.
        await("the framed cross") { painted(centre) > cross }

        opens<UnitSettingFragment>(common, page.llUnit).binding.spinnerUnit.setSelection(2) // imperial
        await("imperial units") { GlobalUnit.unitType == UnitType.IMPERIAL }
        val flight = tab<FlightSettingFragment>().binding.titleHeightLimit
        // The flight tab's title changes to the feet version after the unit switch.
        assertEquals(activity.getString(R.string.app_geographical_height_limit_ft), "${flight.text}")

        // Switching back to the common tab makes the serial number row usable again.
        tab<CommonSettingFragment>()
        repeat(5) { page.snValue.performClick() } // five taps open the serial number dialog
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.sn_input).setText("20250001")
        dialog.findViewById<View>(R.id.btn_commit).performClick()
        // The parameter's raw float bits are compared as an int, since 20250001 is above 2^24 and
        // would not be exact as a float number.
        await("the serial number at the vehicle") { vehicle.getParam("FC_SN")?.let(java.lang.Float::floatToRawIntBits) == 20250001 }
        await("the serial number on screen") { "${page.snValue.text}" == "20250001" }

        vehicle.setPosition(47.3769, 8.5417, 30f)
        // The latitude is kept in degrees times 10^7: 47.3769 becomes 473769000.
        await("the aircraft's new position") { fc.flightData.flightParam.lat == 473769000 }
        val qr = opens<FindDroneFragment>(common, page.titleFindDrone).binding.qrCode
        await("the QR code") { (qr.drawable as? BitmapDrawable) != null }
        val b = (qr.drawable as BitmapDrawable).bitmap
        // The QR code is decoded from the image's own pixels, so the check covers what is drawn,
        // not the string it came from.
        val url = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, pixels(b))))).text
        // The query part of the Google Maps search URL holds latitude and longitude separated by a
        // comma.
        val (lat, lng) = url.substringAfter("https://www.google.com/maps/search/?api=1&query=").split(",").map(String::toDouble)
        assertEquals(47.3769, lat, 1e-7)
        assertEquals(8.5417, lng, 1e-7)
    }
}
