/*
 * Exports a waypoint mission as a KMZ archive. saveKMZ drops return-to-launch and land points,
 * creates the target directory, and writes a KML line string and a JSON wayline description into
 * it. It then zips every file in that directory, under a wpmz/ prefix, into a sibling .kmz file.
 * The mission is kept in a field so that saveWayLineJson can read its type, speed and height,
 * which means saveKMZ must set it first.
 */
package com.galsatro.drone.mission.waypointv2

import com.google.gson.Gson
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.kml.CoordinateSystem
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.enums.WaypointType
import org.dom4j.DocumentHelper
import org.dom4j.Element
import org.dom4j.io.XMLWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class MissionFileManager {
    companion object {
        /**
         * Shared instance, created on first access; every caller shares its waypointMission field.
         */
        val instance by lazy { MissionFileManager() }
    }

    // class member for other function access;
    private var waypointMission: WaypointMission? = null

    fun saveKMZ(path: String, waypointMission: WaypointMission, actions: List<WaypointAction>) {
        this.waypointMission = waypointMission
        val points: MutableList<Waypoint> = waypointMission.waypointList.toMutableList()
        // Filters a copy, so the mission's own list is unchanged, and these points are left out of
        // both the KML and the JSON.
        points.removeIf { it.type == WaypointType.RETURN_TO_LAUNCH || it.type == WaypointType.LAND }
        val f = File(path)
        if (!f.exists())
            // mkdir creates only the last directory, so the parent of path must already exist for
            // the later writes to succeed.
            f.mkdir()

        saveKML(path, points)
        saveWayLineJson(path, points, actions)
        zipKmz(path)
    }

    private fun zipKmz(dir: String) {
        val file = File(dir)
        try {
            // The archive sits beside the directory: for example, /data/m1 becomes /data/m1.kmz.
            ZipOutputStream(FileOutputStream(file.parent + "/" + file.name + ".kmz")).use { zipOutputStream ->
                val files = file.listFiles() ?: return
                files.forEach { sub ->
                    zipOutputStream.putNextEntry(ZipEntry("wpmz/" + sub.name))
                    // Each file is read whole as text and written back as encoded bytes, so this
                    // suits the KML and JSON text files.
                    val content = FileReader(sub).use { it.readText() }
                    zipOutputStream.write(content.toByteArray())
                    zipOutputStream.closeEntry()
                }
            }
        } catch (e: Exception) {
            // Failures are only printed, so saveKMZ returns normally even when no archive was
            // written.
            e.printStackTrace()
        }
    }

    fun saveKML(path: String, points: List<Waypoint>) {
        val kmlFile = path + "/waypoint.kml"

        val kml = DocumentHelper.createDocument()
        val rootElement = kml.addElement("kml")
        val doc: Element = rootElement.addElement("Document")
        val placemark: Element = doc.addElement("Placemark")
        val name: Element = placemark.addElement("name")
        name.text = "TXT"
        val visibility: Element = placemark.addElement("visibility")
        visibility.text = "1"
        val lineString: Element = placemark.addElement("LineString")
        val altitudeMode: Element = lineString.addElement("altitudeMode")
        altitudeMode.text = "absolute"
        val coordinates: Element = lineString.addElement("coordinates")
        coordinates.text = genCoordinates(points)

        val writer = XMLWriter(FileWriter(kmlFile))
        writer.write(kml)
        writer.close()
    }  

    private fun saveWayLineJson(path: String, waypoints: List<Waypoint>, actions: List<WaypointAction>){
        val line = WayLine()
        line.droneType = HEQSDKManager.instance.model
        line.waypoints = waypoints
        line.waypointActions = actions
        // Each setting falls back to a default if the mission or that property is null.
        line.wayLineType = waypointMission?.missionType?: MissionType.Waypoint

        val config = WayLineConfig()
        config.speed = waypointMission?.flightSpeed?: 10.0f
        config.coordinateSystem =  CoordinateSystem.WGS84
        config.height = waypointMission?.globalHeight?: 100.0f
        line.wayLineConfig = config

        val str = Gson().toJson(line)
        val writer = FileWriter("$path/wayline.json")
        writer.write(str)
        writer.close()
    }


    private fun genCoordinates(wp: List<Waypoint>): String {
        return StringBuilder().also {
            wp.forEach { w ->
                it.append("${w.coordinate.longitude},${w.coordinate.latitude},${w.altitude}")
                it.append("\n")
            }
        }.toString()
    }
}
