/*
 * Reads a KML file into a KMLParseResult holding points, a line, polygon rings, altitude mode,
 * source channel, coordinate system and, for HEQ files, camera trigger actions and a finish
 * action. readMissionFromKML checks the path on the caller's thread, parses on a new thread, and
 * delivers success or error through the callback on the main looper. parse resets a single shared
 * result object, and the private helpers fill it in place. The helpers therefore only work inside
 * a parse call, and their order matters: the channel and coordinate system must be set before
 * coordinates are read, because point conversion and tuple splitting depend on them.
 */
package com.galsatro.drone.kml

import android.os.Handler
import android.os.Looper

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.MissionError
import com.galsatro.drone.mission.action.CameraTriggerDistanceActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.action.WaypointReachTrigger
import com.galsatro.drone.mission.enums.AssociatedTimingType
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.utils.CoordinateUtil

import java.io.File
import java.io.StringReader

import org.dom4j.DocumentException
import org.dom4j.Element
import org.dom4j.io.SAXReader
import org.xml.sax.EntityResolver
import org.xml.sax.InputSource

object KMLParseUtils {
    /**
     * Shared between parse and every helper. It is replaced with a fresh instance at the start of
     * each parse and returned at its end, so concurrent parses would overwrite each other without
     * the lock on parse.
     */
    private var result: KMLParseResult? = null

    /**
     * Fails fast through onError for a missing path, a directory, or a path whose end isn't "kml"
     * in any letter case; otherwise it returns at once and reports later. Any exception thrown
     * during parsing, including malformed XML or a bad number, becomes a KMLUnsupported error on
     * the main thread.
     */
    fun readMissionFromKML(path: String, result: CompletionResultCallback<KMLParseResult, HEQError>) {
        val file = File(path)

        if (!file.exists()) {
            result.onError(MissionError("File not found", MissionError.FileNotFound))
            return
        }
        if (!file.isFile) {
            result.onError(MissionError("File is directory", MissionError.FileIsDir))
            return
        }

        if (!path.endsWith("kml", true)) {
            result.onError(MissionError("File not match", MissionError.FileNotMatch))
            return
        }

        Thread {
            try {
                val parseResult = parse(file)
                // Callbacks are posted to the main looper so the caller can touch UI from onData
                // and onError.
                Handler(Looper.getMainLooper()).post {
                    if (parseResult == null) {
                        result.onError(MissionError("KML Unsupported", MissionError.KMLUnsupported))
                    } else {
                        result.onData(parseResult, null)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Handler(Looper.getMainLooper()).post {
                    result.onError(MissionError("KML Unsupported", MissionError.KMLUnsupported))
                }
            }
        }.start()
    }

    /**
     * Synchronized because all helpers write into the one result field. A root element whose name
     * isn't "kml" in some letter case yields an empty result rather than null.
     */
    @Synchronized
    @Throws(DocumentException::class)
    fun parse(path: File): KMLParseResult? {
        val reader = SAXReader()
        // 不加载外部实体
        reader.setEntityResolver(EntityResolver { _, _ -> InputSource(StringReader("")) })
        val document = reader.read(path)
        // 获取根节点元素对象
        val root = document.rootElement
        result = KMLParseResult()
        when (root.name.lowercase()) {
            "kml" -> {
                // Content may sit inside a Document element or directly under the kml root; both
                // are handled the same way.
                val container = root.element("Document")
                if (container != null) {
                    parseContentElement(container)
                } else {
                    parseContentElement(root)
                }
            }
        }
        return result
    }

    private fun parseContentElement(contentElement: Element) {
        // 先解析命名
        val name = contentElement.elementText("name")
        if (name != null) {
            if (name.startsWith("QGroundControl")) {
                //qgc
                result?.channel = KMLChannel.QGC
            } else if (name.startsWith("OvitalMap")){
                //oviMap
                result?.channel = KMLChannel.OVMap
            } else if (name == "HEQWaypoint") {
                //heq
                result?.channel = KMLChannel.HEQ
                // HEQ files are read only through this branch: direct Placemark points, the
                // ActionGroup and missionConfig. The return below then skips the Folder and
                // Placemark parsing further down.
                parseHEQKML(contentElement)
                val actions = contentElement.element("ActionGroup")
                if (actions != null) {
                    parseHEQAction(actions)
                }
                val missionConfig = contentElement.element("missionConfig")
                if (missionConfig != null) {
                    val finishAction = missionConfig.elementText("finishAction")
                    // Only the exact strings GO_HOME and AUTO_LAND change the finish action;
                    // anything else keeps the result's default.
                    if (finishAction == "GO_HOME") {
                        result?.finishedAction = WaypointMissionFinishedAction.GO_HOME
                    } else if (finishAction == "AUTO_LAND") {
                        result?.finishedAction = WaypointMissionFinishedAction.AUTO_LAND
                    }
                }
                return
            }
        }

        // 解析Folder，再解析多个placemark
        val folder = contentElement.element("Folder")
        if (folder != null) {
            parseFolder(folder)
        }

        // Placemarks outside the Folder are parsed after those inside it, so their points and
        // lines are appended later.
        val placemarks = contentElement.elements("Placemark") as MutableList<Element>
        if (!placemarks.isNullOrEmpty()) {
            for (placemark in placemarks) {
                parsePlaceMark(placemark)
            }
        }
    }

    private fun parseFolder(folderElement: Element) {
        val elements = folderElement.elements() as MutableList<Element>
        val placemarks = elements.filter {
            it.name == "Placemark"
        }
        for (placemark in placemarks) {
            parsePlaceMark(placemark)
        }
    }

    /**
     * Each Point placemark is added to both points and line, so the waypoint list doubles as the
     * flight path. The last altitudeMode seen wins.
     */
    private fun parseHEQKML(element: Element) {
        val elements = element.elements() as MutableList<Element>
        val placemarks = elements.filter {
            it.name == "Placemark"
        }
        for (placemark in placemarks) {
            val point = placemark.element("Point")
            if (point != null) {
                val altitudeMode = point.elementText("altitudeMode")
                if (altitudeMode != null) {
                    result?.altitudeMode = altitudeMode
                }
                val coordinates = point.elementText("coordinates")
                val poi = parsePoint(coordinates)
                if (poi != null) {
                    result?.points?.add(poi)
                    result?.line?.add(poi)
                }
            }
        }
    }

    /**
     * Builds one WaypointAction per action element of type SET_CAM_TRIG_DIST; other types add
     * nothing. A missing or non-numeric distance or startIndex throws inside the try, and the
     * empty catch drops just that action so the rest still parse.
     */
    private fun parseHEQAction(element: Element) {
        val elements = element.elements() as MutableList<Element>
        val actions = elements.filter {
            it.name == "action"
        }
        for (action in actions) {
            val type = action.elementText("actuatorType")
            val startIndex = action.elementText("startIndex")
            try {
                val builder = WaypointAction.Builder()
                when (type) {
                    "SET_CAM_TRIG_DIST" -> {
                        val distance = action.elementText("distance")
                        val enable = action.elementText("enable")
                        val actuatorBuilder = CameraTriggerDistanceActuator()
                        actuatorBuilder.distance = distance.toFloat()
                        // A missing or unparsable enable value turns the trigger off rather than
                        // failing.
                        actuatorBuilder.enable = enable?.toBoolean() == true
                        val trigger = WaypointReachTrigger()
                        trigger.startIndex = startIndex.toInt()
                        // The actuator fires after the waypoint at startIndex is reached.
                        trigger.associatedTimingType = AssociatedTimingType.After
                        builder.setActuator(actuatorBuilder)
                        builder.setTrigger(trigger)
                        result?.heqAction?.add(builder.build())
                    }

                }
                startIndex.toInt()

            } catch (e: Exception) {

            }
        }
    }

    /**
     * Takes only the first Polygon, else the first LineString, else the first Point child. A
     * placemark holding several of these contributes only the highest-priority one.
     */
    private fun parsePlaceMark(placeElement: Element) {
        val elements = placeElement.elements() as MutableList<Element>
        // For OvitalMap files the coordinate system is read per placemark before its coordinates,
        // so a GCJ-02 tag makes parsePoint convert this placemark's points. The setting then stays
        // in place for later placemarks.
        if (result?.channel == KMLChannel.OVMap) {
            val ovCoordType = elements.find {
                it.name == "OvCoordType"
            }
            val text = ovCoordType?.text
            if (text == "GCJ-02") {
                result?.coordinateSystem = CoordinateSystem.GCJ02
            } else if (text == "CGCS2000") {
                result?.coordinateSystem = CoordinateSystem.CGCS2000
            }
        }
        val polygonElement = elements.find {
            it.name == "Polygon"
        }
        if (polygonElement != null) {
            // Each ring of the polygon is appended as its own list, outer ring first.
            result?.polygon?.addAll(parsePolygonElement(polygonElement))
            return
        }
        val lineElement = elements.find {
            it.name == "LineString"
        }
        if(lineElement != null) {
            val altitudeMode = lineElement.elementText("altitudeMode")
            if (altitudeMode != null) {
                result?.altitudeMode = altitudeMode
            }
            // A LineString's points are appended to line, not to points.
            result?.line?.addAll(parseCoordinates(lineElement.elementText("coordinates")))
            return
        }
        val pointElement = elements.find {
            it.name == "Point"
        }
        if(pointElement != null) {
            val altitudeMode = pointElement.elementText("altitudeMode")
            if (altitudeMode != null) {
                result?.altitudeMode = altitudeMode
            }
            val coordinates = pointElement.elementText("coordinates")
            val poi = parsePoint(coordinates)
            if (poi != null) {
                result?.points?.add(poi)
            }
        }
    }

    /**
     * Returns the outer ring followed by each inner ring that has a LinearRing. Without an
     * outerBoundaryIs containing a LinearRing, the list is empty and inner rings are ignored.
     */
    private fun parsePolygonElement(polygonElement: Element): List<List<LocationCoordinate3D>> {
        val res = mutableListOf<List<LocationCoordinate3D>>()
        polygonElement.element("extrude")
        val altitudeMode = polygonElement.elementText("altitudeMode")
        if (altitudeMode != null) {
            result?.altitudeMode = altitudeMode
        }
        val outerBoundary = polygonElement.element("outerBoundaryIs") ?: run {
            return res
        }
        val linerRing = outerBoundary.element("LinearRing") ?: run {
            return res
        }
        res.add(parseLinearRingElement(linerRing))
        val innerBoundary = polygonElement.elements("innerBoundaryIs") as MutableList<Element>
        if (innerBoundary.isNullOrEmpty()) {
            return res
        }
        for (boundary in innerBoundary) {
            val linearRing = boundary.element("LinearRing") ?: continue
            res.add(parseLinearRingElement(linearRing))
        }

        return res
    }

    private fun parseLinearRingElement(ringElement: Element): List<LocationCoordinate3D> {
        val coordinates = ringElement.elementText("coordinates")
        return parseCoordinates(coordinates)
    }

    /**
     * Expects "a,b,c" with at least three comma fields; fewer returns null and extra fields are
     * ignored. The first two fields are swapped into the coordinate: "120.1,30.2,50" gives
     * LocationCoordinate3D(30.2, 120.1, 50.0). A non-numeric field throws NumberFormatException
     * out to the caller.
     */
    private fun parsePoint(pointString: String): LocationCoordinate3D? {
        val split = pointString.split(",")
        if (split.size < 3) {
            return null
        }
        if (result?.coordinateSystem == CoordinateSystem.GCJ02) {
            // In GCJ02 mode the swapped pair goes through CoordinateUtil.gcj02_To_Gps84 and its
            // two results replace them; altitude is passed through unchanged.
            val wgs84 = CoordinateUtil.gcj02_To_Gps84(split[1].toDouble(), split[0].toDouble())
            return LocationCoordinate3D(wgs84[0], wgs84[1], split[2].toDouble())
        }
        return LocationCoordinate3D(split[1].toDouble(), split[0].toDouble(), split[2].toDouble())
    }

    /**
     * Guesses the tuple separator from the text. For "120.1,30.2,50 120.2,30.3,51" the comma split
     * gives "50 120.2" as the third field, which contains a space. The channel is then switched to
     * OVMap for the whole result, which also affects later placemarks, and tuples are split on
     * spaces. Otherwise tuples are expected one per line.
     */
    private fun parseCoordinates(coordinates: String): List<LocationCoordinate3D> {
        val res = mutableListOf<LocationCoordinate3D>()
        val split = coordinates.split(",")
        if (split.size >= 3 && split[2].contains(" ")) {
            // 判断为ovimap
            result?.channel = KMLChannel.OVMap
        }
        if (result?.channel == KMLChannel.OVMap) {
            val tuples = coordinates.split(" ")
            if (tuples.isNullOrEmpty()) return res
            for (coordinate in tuples) {
                // Blank tokens are skipped; the first tuple that fails to parse ends the list and
                // keeps earlier points.
                if (coordinate.isBlank()) continue
                val poi = parsePoint(coordinate) ?: return res
                res.add(poi)
            }
            return res
        } else {
            // Each line is treated as one tuple. Blank lines are skipped, and the first line with
            // fewer than three fields ends the list while keeping earlier points.
            val lines = coordinates.split("\n")
            if (lines.isNotEmpty()) {
                for (coordinate in lines) {
                    if (coordinate.isBlank()) continue
                    val poi = parsePoint(coordinate) ?: return res
                    res.add(poi)
                }
            }
            return res
        }
    }
}
