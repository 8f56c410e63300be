/*
 * Drives the CH4 analysis flow end to end under Robolectric: each test writes a methane CSV and a
 * track CSV into a fresh temporary folder, opens the analysis screen from the overview, and
 * answers its folder picker with a tree URI that FolderProvider serves. The provider maps document
 * ids straight to file paths, so the app reads its input from that folder and writes its reports
 * back into it, where the tests open them with POI or PDFBox. waitFor advances the main looper
 * while background work runs, and the checks after an import or an export follow it.
 */
package com.galsatro.ch4ux

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.view.View
import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.ch4ux.activities.AnalyzeActivity
import com.galsatro.ch4ux.bean.CSVOverview
import com.galsatro.ch4ux.database.CH4Database
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.start.next
import com.galsatro.ui.activities.OverviewActivity
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.File
import java.nio.file.Files
import java.time.Duration
import kotlin.concurrent.thread
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J33: a flight's methane and track CSVs picked in the analysis screen the overview opens with a CH4 camera stored. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp") // the screen is landscape
@GraphicsMode(GraphicsMode.Mode.NATIVE) // map snapshots draw marker bitmaps
class AnalyzeReportTest {
    /** The folder the user picks, served as a document tree whose document ids are file paths. */
    class FolderProvider : ContentProvider() {
        /**
         * Document ids are absolute file paths, so the id alone locates the file.
         */
        private fun file(uri: Uri) = File(DocumentsContract.getDocumentId(uri))
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            // A URI ending in "children" lists the folder's files, sorted by name so that rows
            // come in a stable order; any other URI describes the one document it names.
            val files = if (uri.lastPathSegment == "children") file(uri).listFiles()!!.sorted() else listOf(file(uri))
            // Every requested column other than the display name is filled with the path, so the
            // document id column holds the path as well.
            val columns = projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME)
            return MatrixCursor(columns).apply {
                files.forEach { f -> addRow(columns.map { if (it == Document.COLUMN_DISPLAY_NAME) f.name else f.path }) }
            }
        }
        /**
         * The CSVs and the report are read and written straight through the real file, in the mode
         * the caller asked for.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
        /** DocumentsContract.createDocument: a file named as asked, in the folder asked. */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            // The method name is not checked: every call is handled as a document creation, with
            // the parent folder's URI taken from the extras.
            val parent = extras!!.getParcelable<Uri>(DocumentsContract.EXTRA_URI)!!
            // Only the PDF MIME type gets ".pdf"; any other type yields a ".docx" file.
            val type = if (extras.getString(Document.COLUMN_MIME_TYPE) == "application/pdf") ".pdf" else ".docx"
            val created = File(file(parent), extras.getString(Document.COLUMN_DISPLAY_NAME) + type).apply { createNewFile() }
            // The returned URI keeps the picked tree and uses the new file's path as its id, so
            // the app's later openFile on it writes into the temp folder.
            return Bundle().apply { putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, created.path)) }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Polls for up to 30 s of wall time; each round advances the main looper by 100 ms so that
     * posted and delayed UI work runs, then sleeps briefly so background threads can progress.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // silently.
        assertTrue(done())
    }

    /**
     * JUnit creates a new instance for each test, so each test gets its own empty folder.
     */
    private val folder = Files.createTempDirectory("flight").toFile()

    /** The overview's Analyze button opens the analysis screen, where the user imports the flight folder. */
    private fun importFlight(track: String = "time,lon,lat,alt\n2024-05-01_10:00:00,120.0,30.0,50\n2024-05-01_10:05:00,120.01,30.0,50\n"): AnalyzeActivity {
        // Seven readings: the 300 and 800 rows lie within about 20 m of the first row at 120.0000,
        // while the rows from 120.0100 on are about 960 m further east at latitude 30, so the
        // tests expect two leak points.
        File(folder, "methane.csv").writeText(
            """
            time,methane_concentration,light_intensity,dest_longitude,dest_latitude,relative_altitude,file_name
            10:00:01,0,90,120.0000,30.0,50,
            10:00:02,300,91,120.0001,30.0,50,
            10:00:03,800,92,120.0002,30.0,50,DSC_0001.JPG
            10:00:04,0,93,120.0100,30.0,50,
            10:00:05,0,94,120.0100,30.0,50,
            10:00:06,450,95,120.0101,30.0,50,
            10:00:07,0,96,120.0102,30.0,50,
            """.trimIndent()
        )
        // The default track has two rows five minutes apart, which the tests expect to give a
        // flight duration of 300 000 ms.
        File(folder, "track.csv").writeText(track)
        // Registered before the screen opens, because the picked folder's URI is resolved through
        // this authority.
        Robolectric.setupContentProvider(FolderProvider::class.java, authority)
        // With the CH4 camera type stored, the overview is expected to show its Analyze button, as
        // the next line asserts.
        MMKVClient.encode("CameraType", CameraType.CH4.value)
        val overview = Robolectric.buildActivity(OverviewActivity::class.java).setup().get()
        assertTrue(overview.findViewById<View>(R.id.analyze).isShown)
        overview.findViewById<View>(R.id.analyze).performClick()
        val activity = next(overview) as AnalyzeActivity
        activity.findViewById<View>(R.id.import_csv).performClick()
        // The import button has to launch the system folder picker for a result; the test plays
        // the picker's part by handing back the tree URI.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().setData(DocumentsContract.buildTreeDocumentUri(authority, folder.path)))
        // The import completes asynchronously; the overview data appearing is the sign that the
        // CSVs were read.
        waitFor { activity.viewModel.csvOverviewData.value != null }
        return activity
    }

    /** The export button's popup, then the report type. */
    private fun export(button: Int, activity: AnalyzeActivity) {
        // The export button opens a popup window, and the button passed in picks Word or PDF.
        activity.findViewById<View>(R.id.export).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(button).performClick()
        // Progress 100 is taken to mean the report file is written, so the folder can be listed
        // next.
        waitFor { activity.viewModel.exportProgress.value == 100 }
    }

    /**
     * The authority under which FolderProvider is registered and from which the tree URI is built;
     * the two must match.
     */
    private val authority = "com.galsatro.test.documents"

    @Test
    fun csvFilesAreStoredGroupedIntoLeakPointsAndReportedInWord() {
        val activity = importFlight()
        val overview: CSVOverview = activity.viewModel.csvOverviewData.value!!

        var stored = 0
        // The database is queried on a separate thread and joined, so the count is read only after
        // the query returns.
        thread { stored = CH4Database.getDatabase().methaneDao().getAll(1)!!.size }.join()
        // One stored row for each line of the methane CSV.
        assertEquals(7, stored)
        assertEquals(2, overview.trackPointList.size)
        // 10:00:00 to 10:05:00 is 5 × 60 × 1000 = 300 000 ms.
        assertEquals(300_000L, overview.duration)
        // Readings within 50 m of a group's first reading make one leak point, at that reading.
        assertEquals(listOf(800 to 120.0, 450 to 120.01), overview.leakPointList.map { it.concentration to it.longitude })

        export(R.id.word_export, activity)
        // single() also fails if more than one Word file was created.
        val report = folder.listFiles()!!.single { it.name.endsWith(".docx") }
        XWPFDocument(report.inputStream()).use { document ->
            assertEquals("Methane leak report", document.paragraphs.first().text)
            assertEquals("00:05:00", document.tables.first().getRow(2).getCell(3).text) // the flight time, start to end
            val readings = document.tables.last()
            // Eight rows fit one header row followed by the seven readings in file order, which
            // puts the 800 reading at row 3.
            assertEquals(8, readings.numberOfRows)
            assertEquals("800", readings.getRow(3).getCell(4).text)
        }
    }

    @Test
    fun aTrackRowWithAnotherTimeFormatIsSkipped() {
        // The middle row separates date and time with "T" instead of "_"; it is dropped, leaving
        // the two outer rows.
        val activity = importFlight("time,lon,lat,alt\n2024-05-01_10:00:00,120.0,30.0,50\n2024-05-01T10:02:00,120.005,30.0,50\n2024-05-01_10:05:00,120.01,30.0,50\n")
        val overview: CSVOverview = activity.viewModel.csvOverviewData.value!!
        assertEquals(2, overview.trackPointList.size)
        // The duration still comes from the two remaining rows, 10:00:00 to 10:05:00.
        assertEquals(300_000L, overview.duration)
    }

    @Test
    fun pickedFolderPutsLeakPointsOnTheMapAndExportsAPdfReport() {
        val activity = importFlight()
        val map = activity.binding.map.map.map as MapboxMap
        // Waits until there is one marker for each leak point.
        waitFor { map.annotations.filterIsInstance<Marker>().size == 2 }
        // The markers sit at the groups' positions, 120.0 and 120.01, not at the peak readings'
        // 120.0002 and 120.0101.
        assertEquals(listOf(120.0, 120.01), map.annotations.filterIsInstance<Marker>().map { it.position.longitude })

        export(R.id.pdf_export, activity)
        val report = folder.listFiles()!!.single { it.name.endsWith(".pdf") }
        // The overview page, then one page for the two leak points.
        PDDocument.load(report).use { assertEquals(2, it.numberOfPages) }
    }
}
