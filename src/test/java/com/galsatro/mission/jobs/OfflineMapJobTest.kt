/*
 * Drives the offline map screen under Robolectric. The first test reaches the screen from the
 * overview through settings and taps the map to draw a region. It then names the region, downloads
 * it, pauses and resumes it, lists it again and deletes it, reading progress only from the status
 * text of the list's single row. The second test recreates the screen with its list open and
 * counts the list fragments left.
 */
package com.galsatro.mission.jobs

import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.descendants
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.mapkit.R
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.camera.HEQCameraUpdateFactory
import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition
import com.galsatro.mapkit.offline.ui.MapBoxOfflineActivity
import com.galsatro.mapkit.offline.ui.MapBoxOfflineManagerFragment
import com.galsatro.start.next
import com.mapbox.mapboxsdk.annotations.Polygon
import com.mapbox.mapboxsdk.maps.MapboxMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J27: an offline map region drawn on the map, downloaded through the engine, paused, resumed, listed and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp")
class OfflineMapJobTest {
    /**
     * A getter, so it reads the application of whichever test is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Clicks the positive button of the newest dialog, then idles so the click's work has run
     * before the caller looks. The cast fails if that dialog is not an AlertDialog.
     */
    private fun dialogOk() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun regionIsDrawnDownloadedPausedResumedListedAndDeleted() {
        startApp()
        overview.findViewById<View>(R.id.setting).performClick() // the app's settings, their map page, its offline maps
        val settings = next(overview).apply { findViewById<View>(R.id.group_map_setting).performClick(); idle() }
        settings.findViewById<View>(R.id.offline).performClick()
        val screen = next(settings) as MapBoxOfflineActivity
        val map = screen.findViewById<MapWidget>(R.id.map)
        // The widget's map is set later than the view, and the camera move and projection below
        // need it.
        until("the map") { map.map != null }
        // Centring on HOME at zoom 9 makes the tap's position known, so the drawn box can be
        // checked in degrees.
        map.map.moveCamera(HEQCameraUpdateFactory.newCameraPosition(HEQCameraPosition(HOME, 9f)))
        val centre = map.map.projection.toScreenLocation(HOME)
        // Down and up share one time, so the pair reads as a quick tap rather than a long press.
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            map.dispatchTouchEvent(MotionEvent.obtain(down, down, it, centre.x.toFloat(), centre.y.toFloat(), 0))
        }
        idle()
        // single() fails unless exactly one Polygon is on the map. Corners are rounded to 1e-3
        // degree below, so 30.1004 becomes 30.1 and tiny projection errors vanish.
        val box = (map.map.map as MapboxMap).annotations.filterIsInstance<Polygon>().single().points
        // The corners run north-west, north-east, south-east, south-west, 0.1 degree from the tap
        // at 30.0, 120.0.
        assertEquals(listOf(30.1 to 119.9, 30.1 to 120.1, 29.9 to 120.1, 29.9 to 119.9), // 0.1 degree about the tap
            box.map { Math.round(it.latitude * 1e3) / 1e3 to Math.round(it.longitude * 1e3) / 1e3 })

        screen.findViewById<View>(R.id.download).performClick()
        ((ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView as ViewGroup).descendants.filterIsInstance<EditText>().single().setText("west lake")
        // Confirming the name dialog starts the download.
        dialogOk()
        screen.findViewById<View>(R.id.header).performClick() // the list of regions
        val list = screen.findViewById<RecyclerView>(R.id.recycle)
        // Fails unless exactly one bound row carries the name west lake.
        fun status() = list.children.single { it.findViewById<TextView>(R.id.name).text == "west lake" }.findViewById<TextView>(R.id.status).text.toString()
        // Clicks a control on the only row, so it needs the list to hold one region.
        fun control(id: Int) = list.children.single().findViewById<View>(id).performClick()
        // The pattern takes 1% to 99% only. "Downloading 5%" passes, while 0% and 100% do not, so
        // the wait ends once tiles arrive and before the download completes.
        until("the download under way") { list.childCount == 1 && Regex("Downloading [1-9][0-9]?%").matches(status()) }

        control(R.id.ll_control) // pause
        until("paused") { status().startsWith("Paused at ") }
        val paused = status()
        idle(1000)
        // After a second of idling, the text, percentage included, must not have moved.
        assertEquals(paused, status()) // no tiles while paused

        control(R.id.ll_control) // resume
        // The whole download gets a longer wait than the default.
        until("downloaded", 20_000) { status() == app.getString(R.string.mapkit_downloaded) }
        // Two clicks close and reopen the list, so its row is rebuilt from the regions the engine
        // holds, not from the live download.
        repeat(2) { screen.findViewById<View>(R.id.header).performClick(); idle() } // listed again from the engine
        until("listed") { list.childCount == 1 && status() == app.getString(R.string.mapkit_downloaded) }

        control(R.id.delete)
        // Deletion waits on a confirm dialog.
        dialogOk()
        until("the region deleted") { list.childCount == 0 }
    }

    /** The screen turned with its list of regions open holds one list afterwards, closed as the screen starts. */
    @Test
    fun screenTurnedWithTheListOpenHoldsOneList() {
        // setup() takes the activity through create, start and resume.
        val screen = Robolectric.buildActivity(MapBoxOfflineActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.header).performClick()
        idle()
        // recreate() destroys the activity and builds a new one, restoring its fragments from
        // saved state; get() then returns the new instance.
        screen.recreate()
        idle()
        val lists = screen.get().supportFragmentManager.fragments.filterIsInstance<MapBoxOfflineManagerFragment>()
        assertEquals(1, lists.size)
        // The restored list must be hidden, so the list opened before the turn is not shown again.
        assertTrue(lists.single().isHidden)
    }
}
