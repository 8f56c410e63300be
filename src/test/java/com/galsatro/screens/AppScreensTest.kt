/*
 * Opens four app screens through their usual paths and checks each state with
 * ScreenCheck.assertUsable under a name, using native graphics at a fixed landscape xhdpi size.
 * Tests run in name order: cameraAlbum, ch4Analysis, flightReview, testScreen. The flight review
 * reads a flight and its log rows written to FlightDataBase off the main thread. The album reads
 * files added to a G48TCameraDevice. The analysis reads two CSV files from a temporary folder
 * served by a content provider registered in the test.
 */
package com.galsatro.screens

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import android.view.ViewGroup
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.R
import com.galsatro.appjobs.awaitMain
import com.galsatro.appjobs.disconnectG48TCamera
import com.galsatro.appjobs.openOverviewWithG48T
import com.galsatro.ch4ux.AnalyzeReportTest
import com.galsatro.ch4ux.activities.AnalyzeActivity
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.log.database.FlightDataBase
import com.galsatro.drone.log.database.FlightDataLogEntity
import com.galsatro.drone.log.database.FlightOverviewEntity
import com.galsatro.gallery.activity.CameraAlbumActivity
import com.galsatro.gallery.fragment.PhotoPreviewFragment
import com.galsatro.gallery.fragment.VideoPreviewFragment
import com.galsatro.start.next
import com.galsatro.ui.activities.FlightReviewActivity
import com.galsatro.ui.activities.FlightReviewLibraryActivity
import com.galsatro.ui.activities.OverviewActivity
import com.galsatro.ui.activities.TestActivity
import java.io.File
import java.nio.file.Files
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.g48t.G48TCameraDevice

/**
 * The flight review, the camera album, the CH4 analysis and the test screen, drawn landscape at 1920x1080. The album
 * runs first: the camera stand-in connects to a fresh SDK.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class AppScreensTest {
    /** Every control and filled text of the screen can be seen and used. */
    private fun check(root: View, name: String) = ScreenCheck.assertUsable(root, name)

    /**
     * Checks the whole window through its decor view, not only the content.
     */
    private fun check(activity: Activity, name: String) = check(activity.window.decorView, name)

    /** A finger's tap, then the main looper runs the click it posts. */
    private fun tap(v: View) {
        ScreenCheck.tap(v)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs the block on a new single-thread executor and blocks until it returns; a thrown failure
     * comes back from get() wrapped in an ExecutionException.
     */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun flightReview() {
        val overview = Robolectric.buildActivity(OverviewActivity::class.java).setup().get()
        // The database writes run in offMain, and the new flight's id comes back for the check on
        // the started intent.
        val id = offMain {
            val flights = FlightDataBase.database.flightOverviewDao()
            flights.insertOverview(FlightOverviewEntity().apply {
                takeOffTime = 1_700_000_000_000; lastUpdateTime = 1_700_000_060_000
                takeOffLatitude = 300_000_000; takeOffLongitude = 1_200_000_000; maxAltitude = 10; distance = 120
            })
            // The id is read back from the latest overview row, and the log rows point to it
            // through flightNumber.
            val id = flights.queryOverviewLast()!!.id
            // Three log rows one second apart, the longitude growing by 100 each step.
            for (i in 0 until 3) FlightDataBase.database.flightDataLogDao().insertLog(FlightDataLogEntity().apply {
                flightNumber = id; timestamp = 1_700_000_000_000 + i * 1000L
                droneLatitude = 300_000_000; droneLongitude = 1_200_000_000 + i * 100; droneAltitude = 10f
            })
            id
        }
        overview.findViewById<View>(R.id.setting).performClick()
        val settings = next(overview)
        settings.findViewById<View>(R.id.group_flight_review).performClick()
        val library = next(settings) as FlightReviewLibraryActivity
        val list = library.binding.recyclerView
        awaitMain("library list") { list.childCount > 0 }
        check(library, "flight_review_library")
        tap(list.getChildAt(0))
        // peekNextStartedActivity() leaves the intent in place, so next(library) can still start
        // the review.
        assertEquals(id, shadowOf(library).peekNextStartedActivity().getIntExtra("flightNumber", -1))
        val review = next(library) as FlightReviewActivity
        // The height text follows the logged droneAltitude of 10f.
        awaitMain("review shows the log") { review.binding.height.text == "10.0m" }
        check(review, "flight_review")
    }

    @Test
    fun cameraAlbum() {
        val device = G48TCameraDevice()
        val overview = Robolectric.buildActivity(OverviewActivity::class.java)
        // The overview opens with the device connected; the finally below disconnects it even if a
        // check fails.
        openOverviewWithG48T(device, overview)
        try {
            device.addFile("/mnt/sdcard/DCIM/P1.jpg", 5000, 1_700_000_000, 0, ByteArray(0), ByteArray(0))
            device.addFile("/mnt/sdcard/DCIM/P2.jpg", 5000, 1_700_000_600, 0, ByteArray(0), ByteArray(0))
            device.addFile("/mnt/sdcard/DCIM/V3.mp4", 3000, 1_700_000_300, 6, ByteArray(0), ByteArray(3000))
            overview.get().findViewById<View>(R.id.card_album).performClick()
            awaitMain("the album") { shadowOf(overview.get()).peekNextStartedActivity() != null }
            val album = next(overview.get()) as CameraAlbumActivity
            val list = album.binding.recyclerView
            // Three items, one for each file added above.
            awaitMain("the media list") { album.viewModel.loadFileStatus.value != null && list.childCount == 3 }
            check(album, "album")
            // Item 2 here is P1, the file with the smallest third addFile argument; the left
            // button then moves to P2.
            tap(list.getChildAt(2))
            val photo = album.supportFragmentManager.fragments.single() as PhotoPreviewFragment
            awaitMain("the preview") { photo.isVisible }
            check(photo.requireView(), "album_photo")
            assertEquals("/mnt/sdcard/DCIM/P1.jpg", photo.binding.title.text.toString())
            tap(photo.binding.btnLeft)
            assertEquals("/mnt/sdcard/DCIM/P2.jpg", photo.binding.title.text.toString())
            // The close control is the first child of the title's parent.
            tap((photo.binding.title.parent as ViewGroup).getChildAt(0)) // close
            tap(album.binding.listType)
            awaitMain("the detail list") { list.childCount == 2 }
            // A long press on a row enters edit mode, which shows the delete control.
            list.getChildAt(0).performLongClick()
            awaitMain("edit mode") { album.binding.delete.isShown }
            check(album, "album_edit")
            tap(album.binding.listType)
            awaitMain("date list") { list.childCount == 3 }
            check(album, "album_date_edit")
            tap(album.binding.back) // leaves edit mode
            tap(album.binding.tabVideo)
            // The video tab's list holds two children for the one video, and item 1 opens it.
            awaitMain("the video tab") { list.childCount == 2 }
            tap(list.getChildAt(1))
            val video = album.supportFragmentManager.fragments.filterIsInstance<VideoPreviewFragment>().single()
            awaitMain("the video") { video.isVisible }
            check(video.requireView(), "album_video")
        } finally {
            // Takes the overview through pause, stop and destroy in lifecycle order before the
            // device is disconnected.
            overview.pause().stop().destroy()
            disconnectG48TCamera(device)
        }
    }

    @Test
    fun ch4Analysis() {
        val folder = Files.createTempDirectory("flight").toFile()
        // Four methane rows, one of them naming a photo file, in the column order of the header.
        File(folder, "methane.csv").writeText(
            "time,methane_concentration,light_intensity,dest_longitude,dest_latitude,relative_altitude,file_name\n" +
                "10:00:01,0,90,120.0000,30.0,50,\n10:00:02,300,91,120.0001,30.0,50,\n" +
                "10:00:03,800,92,120.0002,30.0,50,DSC_0001.JPG\n10:00:04,450,93,120.0100,30.0,50,\n"
        )
        File(folder, "track.csv").writeText("time,lon,lat,alt\n2024-05-01_10:00:00,120.0,30.0,50\n2024-05-01_10:05:00,120.01,30.0,50\n")
        val authority = "com.galsatro.test.documents"
        // Registers the folder provider under this authority, so the tree URI below resolves to
        // the temporary folder.
        Robolectric.setupContentProvider(AnalyzeReportTest.FolderProvider::class.java, authority)
        // The camera type is written before the overview is created.
        MMKVClient.encode("CameraType", CameraType.CH4.value)
        val overview = Robolectric.buildActivity(OverviewActivity::class.java).setup().get()
        overview.findViewById<View>(R.id.analyze).performClick()
        val activity = next(overview) as AnalyzeActivity
        check(activity, "analyze")
        tap(activity.findViewById(R.id.import_csv))
        // The folder picker is answered with RESULT_OK and a tree URI whose document id is the
        // folder's path.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().setData(DocumentsContract.buildTreeDocumentUri(authority, folder.path)))
        // Reading the files gets a longer limit than the default.
        awaitMain("the flight", 30) { activity.viewModel.csvOverviewData.value != null }
        check(activity, "analyze_result")
        tap(activity.findViewById(R.id.filter))
        val config = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        check(config.contentView.rootView, "analyze_config")
        // Dismissed, so the next latestPopupWindow is the export popup, not this one.
        config.dismiss()
        tap(activity.findViewById(R.id.export))
        val export = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        check(export.contentView.rootView, "analyze_export")
    }

    @Test
    fun testScreen() {
        // The test screen gets only the usability check, taken right after setup.
        check(Robolectric.buildActivity(TestActivity::class.java).setup().get(), "test")
    }
}
