/*
 * Imports a folder of CSV files picked through the storage access framework: one file of methane
 * readings and one of track points. openFolder finds the files, then parses them on a background
 * thread: methane rows go into the overview and the database under a new group id, and track rows
 * become points, a total distance and start and end times. When parsing finishes, the filled
 * overview is handed to the callback. The overview, track list, header map and open streams are
 * instance fields shared by the parse steps, and close acts on them from outside.
 */
package com.galsatro.ch4ux.models

import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.galsatro.ch4ux.bean.CSVOverview
import com.galsatro.ch4ux.database.CH4Database
import com.galsatro.ch4ux.database.MethaneEntity
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.utils.CoordinateUtil
import com.galsatro.mapkit.MapKitInit
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import java.io.BufferedReader
import java.io.EOFException
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.math.abs

class AnalyzeModel {
    private val methaneDao = CH4Database.getDatabase().methaneDao()
    var groupId: Int = 0
    private var parseThread: Thread? = null
    private var methaneInputStream: InputStream? = null
    private var trackInputStream: InputStream? = null
    /**
     * Rebuilt from scratch by each openTrackFile call; distance and time are computed from it
     * after all rows are read.
     */
    val trackList = mutableListOf<HEQLatLng>()
    private var csvOverview = CSVOverview()
    /**
     * Maps each header name of the methane file to its column position, so columns may appear in
     * any order.
     */
    private val keyIndexMap = mutableMapOf<String, Int>()
    private var result: CompletionResultCallback<CSVOverview, HEQError>? = null

    fun openFolder(folder: Uri, result: CompletionResultCallback<CSVOverview, HEQError>) {
        // A fresh overview per call keeps data from an earlier folder out of this result.
        csvOverview = CSVOverview()
        val documentFile = DocumentFile.fromTreeUri(MapKitInit.application, folder)
        val files = documentFile?.listFiles()
        // Matches by name prefix only, so for example "methane_01.csv" also matches; if several
        // match, the first in listing order wins.
        val methaneFile = files?.firstOrNull { it.name?.startsWith("methane") == true }
        val trackFile = files?.firstOrNull { it.name?.startsWith("track") == true }
        // A null tree document or listing also lands here; both missing-file errors are reported
        // synchronously with code -1, and no thread is started.
        if (methaneFile == null) {
            result.onError(object : HEQError {
                override var code: Int
                    get() = -1
                    set(value) {}
                override var message: String
                    get() = "methane.csv not found"
                    set(value) {}

            })
            return
        }
        if (trackFile == null) {
            result.onError(object : HEQError {
                override var code: Int
                    get() = -1
                    set(value) {}
                override var message: String
                    get() = "track.csv not found"
                    set(value) {}
            })
            return
        }
        this.result = result
        // Methane is parsed before the track. Any exception from either is printed, and the
        // callback still receives the overview, with null as its second argument, holding whatever
        // was parsed; it runs on this thread.
        parseThread = Thread {
            try {
                openMethaneFile(methaneFile.uri)
                openTrackFile(trackFile.uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.e("TAG", "openFolder: ${csvOverview.methaneData.size}")
            result.onData(csvOverview, null)
        }
        parseThread?.start()
    }

    private fun openMethaneFile(path: Uri) {
        methaneInputStream = MapKitInit.application.contentResolver.openInputStream(path)
        try {

        keyIndexMap.clear()

        val reader = BufferedReader(InputStreamReader(methaneInputStream))
        // The header line maps each column name to its index
        val keys = reader.readLine()?.split(",") ?: return

        keys.forEachIndexed { index, key ->
            keyIndexMap[key] = index
        }
        // The new group id is the size of the list from getGroupCount plus one; for example, a
        // list of 3 gives group 4.
        val groupId = methaneDao.getGroupCount().size
        val timeIndex = keyIndexMap["time"]
        val concentrationIndex = keyIndexMap["methane_concentration"]
        val lightIntensityIndex = keyIndexMap["light_intensity"]
        val destLongitudeIndex = keyIndexMap["dest_longitude"]
        val destLatitudeIndex = keyIndexMap["dest_latitude"]
        val relativeAltitudeIndex = keyIndexMap["relative_altitude"]
        val fileNameIndex = keyIndexMap["file_name"]

        Log.e(
            "TAG",
            "openMethaneFile: ${timeIndex}  ${concentrationIndex}   ${lightIntensityIndex}   ${destLongitudeIndex}   $destLatitudeIndex $relativeAltitudeIndex $fileNameIndex  "
        )
        var lines = reader.readLine()
        val newGroupId = groupId + 1
        while (lines != null) {
            try {
                val methaneEntity = MethaneEntity()
                methaneEntity.groupId = newGroupId
                val values = lines.split(",")
                // A missing column (null index) or a short row leaves the field at its entity
                // default; an index of 5 needs at least 6 values.
                if (timeIndex != null && values.size >= timeIndex + 1) {
                    methaneEntity.recordTime = values[timeIndex]
                }
                if (concentrationIndex != null && values.size >= concentrationIndex + 1) {
                    // A non-numeric value throws NumberFormatException and the whole row is
                    // dropped, neither added nor inserted, even if its other fields were valid.
                    methaneEntity.concentration = values[concentrationIndex].toLong()
                }
                if (lightIntensityIndex != null && values.size >= lightIntensityIndex + 1) {
                    methaneEntity.lightIntensity = values[lightIntensityIndex].toLong()
                }
                if (destLongitudeIndex != null && values.size >= destLongitudeIndex + 1) {
                    methaneEntity.destLongitude = values[destLongitudeIndex].toDouble()
                }
                if (destLatitudeIndex != null && values.size >= destLatitudeIndex + 1) {
                    methaneEntity.destLatitude = values[destLatitudeIndex].toDouble()
                }
                if (relativeAltitudeIndex != null && values.size >= relativeAltitudeIndex + 1) {
                    methaneEntity.relativeAltitude = values[relativeAltitudeIndex].toDouble()
                }
                if (fileNameIndex != null && values.size >= fileNameIndex + 1) {
                    methaneEntity.fileName = values[fileNameIndex]
                }
                csvOverview.methaneData.add(methaneEntity)
                // Each row is inserted on the parse thread as it is read, in file order.
                methaneDao.insertMethane(methaneEntity)
                lines = reader.readLine()
            } catch (e: EOFException) {
                e.printStackTrace()
                break
            } catch (e: NumberFormatException) {
                lines = reader.readLine()
                e.printStackTrace()
            }catch (e : java.lang.IndexOutOfBoundsException){
                lines = reader.readLine()
                e.printStackTrace()
            }
        }
        } finally {
            methaneInputStream?.close()
        }
    }

    /**
     * Track times must have the date and time joined by an underscore; rows that fail to parse are
     * skipped.
     */
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")

    /**
     * Sums the absolute distances between consecutive points; with 3 points it adds segments 0 to
     * 1 and 1 to 2. The counter stops one short of the end, so an empty or single-point track
     * gives 0.
     */
    private fun calculateDistance() {
        var distance = 0.0
        var i = 0
        trackList.forEach { _ ->
            if (i == trackList.size - 1) {
                return@forEach
            }
            val startPoint = LocationCoordinate2D(trackList[i].latitude, trackList[i].longitude)
            val endPoint =
                LocationCoordinate2D(trackList[i + 1].latitude, trackList[i + 1].longitude)
            distance += abs(CoordinateUtil.calculateLineDistance(startPoint, endPoint))
            i++
        }
        csvOverview.voyage = distance
    }

    private fun parseTime() {

        // With fewer than two points, times stay at the fresh overview's defaults. Duration is in
        // milliseconds: points 5 minutes apart give 300000.
        if (trackList.size >= 2) {
            csvOverview.startTime = trackList[0].time
            csvOverview.endTime = trackList.last().time
            csvOverview.duration = csvOverview.endTime - csvOverview.startTime
        }

    }

    private fun openTrackFile(path: Uri) {
        trackList.clear()
        trackInputStream = MapKitInit.application.contentResolver.openInputStream(path)
        try {

        val reader = BufferedReader(InputStreamReader(trackInputStream))
        var lines = reader.readLine()
        while (lines != null) {
            try {
                val values = lines.split(",")
                // Four-column rows read column 0 as the time, and columns 2 and 1 are passed in
                // that order to HEQLatLng. Rows with any other column count are ignored.
                if (values.size == 4) {
                    HEQLatLng(
                        values[2].toDouble(),
                        values[1].toDouble()
                    ).run {
                        this.time = simpleDateFormat.parse(values[0]).time
                        trackList.add(this)
                        csvOverview.trackPointList.add(this)
                    }
                } else if (values.size == 3) {
                    HEQLatLng(
                        values[1].toDouble(),
                        values[0].toDouble()
                    ).run {
                        // Three-column rows carry no time, so they are stamped with the import
                        // clock; the duration then reflects parsing time, not flight time.
                        this.time = System.currentTimeMillis()
                        trackList.add(this)
                        csvOverview.trackPointList.add(this)
                    }

                }
                lines = reader.readLine()
            } catch (e: EOFException) {
                break
            } catch (e: NumberFormatException) {
                lines = reader.readLine()
            } catch (e: java.text.ParseException) {
                lines = reader.readLine()
            }

        }
        // Distance and time must run after the loop, since both read the complete trackList.
        calculateDistance()
        parseTime()
        } finally {
            trackInputStream?.close()
        }
    }

    /**
     * The read loops never check the interrupt flag, so the thread ends when a closed stream makes
     * a read throw (caught in openFolder's thread, which still calls the callback) or when parsing
     * finishes.
     */
    fun close() {
        try {
            methaneInputStream?.close()
            trackInputStream?.close()
            parseThread?.interrupt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
