/*
 * Converts flight routes between files and lists of Waypoint: it reads KML in three layouts and
 * QGC plan JSON, and writes a route as a single KML LineString. parseKML reads the XML, chooses a
 * layout from the root name, the first Placemark and any Folder, then passes the text or element
 * to one of three private parsers. The Ovi and LineString parsers, and the Folder parser when the
 * root is not named document, put a LAUNCH waypoint at altitude 0 first; parsePlan never does.
 * saveKML builds the text through genCoordinates in the same longitude,latitude,altitude order
 * that parseCoordinates reads back.
 */
package com.galsatro.drone.utils

import com.google.gson.Gson
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.mission.qgc.LandingPattern
import com.galsatro.drone.mission.qgc.QGCMissionItem
import com.galsatro.drone.mission.qgc.QGCPlan
import com.galsatro.drone.mission.qgc.QGCSurvey
import com.galsatro.drone.mission.qgc.QGCSurveyPlan
import org.dom4j.Document
import org.dom4j.DocumentException
import org.dom4j.DocumentHelper
import org.dom4j.Element
import org.dom4j.io.SAXReader
import org.dom4j.io.XMLWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import kotlin.io.readText

/**
 * Holds no state, so calls can come in any order and each one stands alone.
 */
object KMLUtil {
    /**
     * Returns the first match among three layouts: an Ovi LineString, a Folder of Point
     * placemarks, or a plain LineString. Otherwise it returns an empty list. XML parse failures
     * surface as DocumentException.
     */
    @Throws(DocumentException::class)
    fun parseKML(path: File): List<Waypoint> {
        val reader = SAXReader()
        // Keep external entities of the parsed file from being resolved
        runCatching { reader.setFeature("http://xml.org/sax/features/external-general-entities", false) }
        runCatching { reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
        val document = reader.read(path)
        val root = document.rootElement
        // True for any root not named document (ignoring case), such as the kml root saveKML
        // writes; only the Folder parser reads it.
        var fromQGC = false
        val rootEle: Element?
        if ((root.name?.lowercase() == "document")) {
            fromQGC = false
            rootEle = root
        } else {
            fromQGC = true
            rootEle = root.element("Document")
        }
        // Only the first Placemark child is examined by the Ovi and LineString checks.
        val plmkEle = rootEle?.element("Placemark")
        if (plmkEle != null) {
            val ovCoordType = plmkEle.elementText("OvCoordType")
            // This check runs before the Folder lookup, so a file that has both is read as Ovi.
            if (ovCoordType != null) {
                val kmlLineString = plmkEle.element("LineString")
                val positions = kmlLineString.elementText("coordinates")
                return parseOviKML(ovCoordType, positions)
            }
        }
        // A Folder takes precedence over a LineString in the first Placemark.
        val folderEle = rootEle?.elements()?.filterIsInstance<Element>()?.find { it.name == "Folder" }
        if (folderEle != null) {
            return parseFolderElement(folderEle, fromQGC)
        } else {
            val lineStr = plmkEle?.element("LineString")
            val altitudeMode = lineStr?.elementText("altitudeMode") ?: ""
            val positions = lineStr?.elementText("coordinates")
            if (!positions.isNullOrEmpty()) {
                return parseCoordinates(altitudeMode, positions)
            }
        }
        return mutableListOf()
    }

    /**
     * Each space-separated token of the form longitude,latitude,altitude becomes one waypoint;
     * tokens without exactly three parts are dropped.
     */
    private fun parseOviKML(ovCoordType: String, coordinates: String): List<Waypoint> {
        val list = mutableListOf<Waypoint>()
        // Splits on a single space only, so two points joined by a newline form one token with
        // five parts and are both dropped.
        val points = coordinates.split(" ")
        for (index in points.indices) {
            val coords = points[index].split(",")
            if (coords.size == 3) {
                val wayPoint = Waypoint()
                // Only the first accepted point adds the LAUNCH entry, which has no coordinate set
                // here, and is itself marked TAKEOFF.
                if (list.isEmpty()) {
                    val launchPoint = Waypoint()
                    launchPoint.type = WaypointType.LAUNCH
                    launchPoint.altitude = 0f
                    list.add(launchPoint)
                    wayPoint.type = WaypointType.TAKEOFF
                }
                // Latitude (the second component) is passed first; the two returned values go into
                // LocationCoordinate2D in that order.
                val arr = CoordinateUtil.gcj02_To_Gps84(coords[1].toDouble(), coords[0].toDouble())
                wayPoint.coordinate = LocationCoordinate2D(arr[0], arr[1])
                wayPoint.altitude = coords[2].toFloat()
                list.add(wayPoint)
            }
        }
        return list
    }

    /**
     * Turns each Placemark's Point into a waypoint and picks its type from substrings of the
     * placemark name.
     */
    private fun parseFolderElement(folder: Element, fromQGC: Boolean = true): List<Waypoint> {
        val waypoints = mutableListOf<Waypoint>()
        var baseAltitude = 0f
        val items = folder.elements("Placemark")
        items.forEachIndexed { index, element ->
            val name = element.elementText("name")
            val point = element.element("Point")
            val altitudeMode = point.elementText("altitudeMode")
            val coordinateStr = point.elementText("coordinates")
            val coords = coordinateStr.split(",")
            if (coords.size == 3) {
                // index counts Placemarks, so if the first one lacks three components, no LAUNCH
                // is added and baseAltitude stays 0.
                if (index == 0 && fromQGC) {
                    baseAltitude = coords[2].toFloat()
                    val launchPoint = Waypoint()
                    launchPoint.type = WaypointType.LAUNCH
                    launchPoint.altitude = 0f
                    waypoints.add(launchPoint)
                } else {
                    val wayPoint = Waypoint()
                    wayPoint.coordinate = LocationCoordinate2D(coords[1].toDouble(), coords[0].toDouble())
                    if (altitudeMode == "absolute" && fromQGC) {
                        // Absolute QGC heights become relative to the first placemark, e.g. 170
                        // with a base of 120 gives 50.
                        wayPoint.altitude = coords[2].toFloat() - baseAltitude
                    } else {
                        wayPoint.altitude = coords[2].toFloat()
                    }
                    // Outside QGC files, the first added point defaults to TAKEOFF; a name match
                    // below can still change that.
                    if (!fromQGC && waypoints.isEmpty()) {
                        wayPoint.type = WaypointType.TAKEOFF
                    }
                    when {
                        // Checks run in order and the first match wins; matching is a
                        // case-sensitive substring test, apart from accepting both Land and land.
                        name.contains("VTOL takeoff") -> {
                            wayPoint.type = WaypointType.TAKEOFF
                        }

                        name.contains("Land") || name.contains("land") -> {
                            wayPoint.type = WaypointType.LAND
                            // A landing point keeps the altitude of the waypoint added just before
                            // it, not its own third component.
                            wayPoint.altitude = waypoints.last().altitude
                        }

                        name.contains("Loiter") -> {
                            wayPoint.type = WaypointType.LOITER_ALT
                            if (name.contains("Loiter (altitude)")) {
                            } else if (name.contains("Loiter (time)")) {
                            } else if (name.contains("Loiter")) {
                            }
                        }
                    }
                    waypoints.add(wayPoint)
                }
            }
        }
        return waypoints
    }

    /**
     * Reads LineString coordinates in the layout that genCoordinates writes.
     */
    private fun parseCoordinates(altitudeMode: String, coordinates: String): List<Waypoint> {
        val list = mutableListOf<Waypoint>()
        // Points are split on any whitespace, which covers the newlines genCoordinates writes, so
        // a file from saveKML is read back through this path.
        val items = coordinates.split(Regex("\\s+"))
        var baseAltitude = 0f
        for (index in items.indices) {
            val coords = items[index].split(",")
            // Empty tokens from leading or trailing whitespace have one part and are skipped.
            if (coords.size == 3) {
                val wayPoint = Waypoint()
                if (list.isEmpty()) {
                    val launchPoint = Waypoint()
                    launchPoint.type = WaypointType.LAUNCH
                    launchPoint.altitude = 0f
                    list.add(launchPoint)
                    wayPoint.type = WaypointType.TAKEOFF
                }
                if (altitudeMode == "absolute") {
                    wayPoint.altitude = coords[2].toFloat() - baseAltitude
                } else {
                    wayPoint.altitude = coords[2].toFloat()
                }
                // KML order is longitude first, so the second component becomes the latitude.
                wayPoint.coordinate = LocationCoordinate2D(coords[1].toDouble(), coords[0].toDouble())
                wayPoint.altitude = coords[2].toFloat()
                list.add(wayPoint)
            }
        }
        return list
    }

    /**
     * Writes kml/Document/Placemark/LineString with altitudeMode absolute. The root is named kml,
     * so parseKML reads the file back through parseCoordinates. Waypoint types are not stored: the
     * reloaded list starts with a new LAUNCH, and the first saved point becomes TAKEOFF.
     */
    @Throws(IOException::class)
    fun saveKML(path: String, points: List<Waypoint>) {
        val document: Document = DocumentHelper.createDocument()
        val root = document.addElement("kml")
        val docElement = root.addElement("Document")
        val placemark = docElement.addElement("Placemark")
        val title = placemark.addElement("name")
        title.text = "TXT"
        val visibility = placemark.addElement("visibility")
        visibility.text = "1"
        val lineString = placemark.addElement("LineString")
        val altitudeMode = lineString.addElement("altitudeMode")
        altitudeMode.text = "absolute"
        val coordinates = lineString.addElement("coordinates")
        coordinates.text = genCoordinates(points)
        // XMLWriter wraps the FileWriter, so closing it releases the file.
        val output = XMLWriter(FileWriter(path))
        output.write(document)
        output.close()
    }

    /**
     * One line per point, e.g. latitude 22.5, longitude 113.9 and altitude 50f give
     * "113.9,22.5,50.0\n".
     */
    private fun genCoordinates(points: List<Waypoint>): String {
        val coordinates = StringBuilder()
        for (point in points) {
            coordinates.append(point.coordinate.longitude)
            coordinates.append(",")
            coordinates.append(point.coordinate.latitude)
            coordinates.append(",")
            coordinates.append(point.altitude)
            coordinates.append("\n")
        }
        return coordinates.toString()
    }

    /**
     * Reads a QGC plan. A survey plan uses fixed mission item positions; otherwise each item with
     * at least seven params becomes a waypoint. Params 4, 5 and 6 hold latitude, longitude and
     * altitude, and a null param gives 0.
     */
    fun parsePlan(file: File): List<Waypoint> {
        val list = mutableListOf<Waypoint>()
        try {
            val fileReader = FileReader(file)
            val fileContent = fileReader.use { it.readText() }
            val gson = Gson()
            // Survey detection is a raw text match, so the exact spacing around the colon decides
            // which branch runs.
            if (fileContent.contains("\"complexItemType\": \"survey\"")) {
                val plan = gson.fromJson(fileContent, QGCSurveyPlan::class.java)
                // Items 1, 2 and 3 are taken as takeoff, survey and landing pattern; item 0 is
                // never read.
                val takeOff = plan.mission?.items?.get(1)
                val takeOffItem = gson.fromJson(takeOff.toString(), QGCMissionItem::class.java)
                val waypoint = Waypoint()
                waypoint.type = WaypointType.TAKEOFF
                waypoint.coordinate = LocationCoordinate2D(
                    takeOffItem.params[4]?.toDouble() ?: 0.0,
                    takeOffItem.params[5]?.toDouble() ?: 0.0,
                )
                waypoint.altitude = takeOffItem.params[6] ?: 0f
                list.add(waypoint)

                val survey = plan.mission?.items?.get(2)
                val surveyItem = gson.fromJson(gson.toJson(survey), QGCSurvey::class.java).transectStyleComplexItem
                surveyItem?.items?.let {
                    if (it.isNotEmpty()) {
                        for (item in it) {
                            // Items with command 206 carry no position here and are skipped; the
                            // rest keep Waypoint's default type.
                            if (item.command == 206L) continue
                            val point = Waypoint()
                            point.coordinate = LocationCoordinate2D(
                                item.params[4]?.toDouble() ?: 0.0,
                                item.params[5]?.toDouble() ?: 0.0,
                            )
                            point.altitude = item.params[6] ?: 0f
                            list.add(point)
                        }
                    }
                }

                // The approach coordinate becomes a LOITER_ALT point before the LAND point; both
                // arrays are read as latitude, longitude, altitude.
                val pattern = plan.mission?.items?.get(3)
                val patternItem = gson.fromJson(gson.toJson(pattern), LandingPattern::class.java)
                val hoverPoint = Waypoint()
                hoverPoint.type = WaypointType.LOITER_ALT
                hoverPoint.coordinate = LocationCoordinate2D(
                    patternItem.landingApproachCoordinate[0].toDouble(),
                    patternItem.landingApproachCoordinate[1].toDouble(),
                )
                hoverPoint.altitude = patternItem.landingApproachCoordinate[2].toFloat()
                list.add(hoverPoint)

                val landPoint = Waypoint()
                landPoint.type = WaypointType.LAND
                landPoint.coordinate = LocationCoordinate2D(
                    patternItem.landCoordinate[0].toDouble(),
                    patternItem.landCoordinate[1].toDouble(),
                )
                landPoint.altitude = patternItem.landCoordinate[2].toFloat()
                list.add(landPoint)
            } else {
                val plan = gson.fromJson(fileContent, QGCPlan::class.java)
                plan.mission?.items?.let {
                    for (item in it) {
                        val waypoint = Waypoint()
                        // Command 84 marks TAKEOFF, but the item is still skipped below if it has
                        // fewer than seven params.
                        if (item.command == 84L) {
                            waypoint.type = WaypointType.TAKEOFF
                        }
                        if (item.params.size < 7) continue
                        waypoint.coordinate = LocationCoordinate2D(
                            item.params[4]?.toDouble() ?: 0.0,
                            item.params[5]?.toDouble() ?: 0.0,
                        )
                        waypoint.altitude = item.params[6] ?: 0f
                        list.add(waypoint)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while reading or parsing is printed, not thrown, and the waypoints added
            // before it are still returned.
            e.printStackTrace()
        }
        return list
    }
}
