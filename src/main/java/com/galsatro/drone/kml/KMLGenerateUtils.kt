/*
 * Builds KML XML documents with dom4j from waypoint lists and writes them out as a plain line, an
 * HEQ corridor line with a finish action, an HEQ polygon, or an HEQ waypoint mission with
 * per-point placemarks and camera-trigger actions. The line, corridor and polygon writers take a
 * caller-supplied path and write straight to it. The waypoint mission instead picks its
 * destination by Android API level: a fixed Download folder below 29, a MediaStore Downloads entry
 * from 29 on. genCoordinates supplies the shared coordinate text, and no state is kept between
 * calls.
 */
package com.galsatro.drone.kml

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.action.CameraTriggerDistanceActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.enums.ActuatorType
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction

import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStream

import org.dom4j.Document
import org.dom4j.DocumentHelper
import org.dom4j.io.OutputFormat
import org.dom4j.io.XMLWriter

object KMLGenerateUtils {
    /**
     * Emits one line per waypoint in KML order (longitude, latitude, altitude). For example,
     * latitude 30.5 and longitude 114.3 give a line starting "114.3,30.5,". An empty list gives an
     * empty string.
     */
    private fun genCoordinates(points: List<Waypoint>): String{
        val builder = StringBuilder()
        for(wp in points){
            builder.append(wp.coordinate.longitude)
            builder.append(",")
            builder.append(wp.coordinate.latitude)
            builder.append(",")
            builder.append(wp.altitude)
            builder.append("\n")
        }
        return  builder.toString()
    }

    /**
     * Writes the points as one Placemark holding a LineString with absolute altitudes,
     * pretty-printed. FileWriter replaces any existing file, and IOExceptions reach the caller.
     */
    fun saveWaypointKML(path: String, points: List<Waypoint>){
        val doc = DocumentHelper.createDocument()
        val root = doc.addElement("kml")
        val child = root.addElement("Document").addElement("Placemark")
        child.addElement("name").setText("TXT")
        child.addElement("visibility").text = "1"
        val lineString = child.addElement("LineString")
        lineString.addElement("altitudeMode").text = "absolute"
        lineString.addElement("coordinates").text = genCoordinates(points)
        val format = OutputFormat.createPrettyPrint()
        val write = XMLWriter(FileWriter(path), format)
        write.write(doc)
        write.close()
    }

    /**
     * Writes the same LineString as saveWaypointKML, but names the document and adds
     * missionConfig/finishAction with the enum's toString.
     */
    fun saveCorridorHEQKML(path: String, points: List<Waypoint>,finishedAction: WaypointMissionFinishedAction){
        val doc = DocumentHelper.createDocument()
        val docRoot = doc.addElement("kml").addElement("Document")
        docRoot.addElement("name").text = "HEQCorridor"
        //Config
        docRoot.addElement("missionConfig")
            .addElement("finishAction").text = finishedAction.toString()
        //functional
        val placeMark = docRoot.addElement("Placemark")
        placeMark.addElement("name").text = "TXT"
        placeMark.addElement("visibility").text = "1"
        val lineString = placeMark.addElement("LineString")
        lineString.addElement("altitudeMode").text = "absolute"
        lineString.addElement("coordinates").text = genCoordinates(points)
        val format = OutputFormat.createPrettyPrint()
        val write = XMLWriter(FileWriter(path), format)
        write.write(doc)
        write.close()
    }

    /**
     * Each waypoint becomes its own Placemark named by its list index (0, 1, 2…), which action
     * startIndex values refer to. The name parameter is the file name without the .kml extension.
     */
    fun saveWaypointHEQKML(
        context: Context,
        name: String,
        points: List<Waypoint>,
        actions: List<WaypointAction>,
        finishedAction: WaypointMissionFinishedAction){
        val doc = DocumentHelper.createDocument()
        val docRoot = doc.addElement("kml").addElement("Document")
        // The name element is added before missionConfig so it comes first in the output, even
        // though its text is set later.
        val nameNode = docRoot.addElement("name")
        //Config
        docRoot.addElement("missionConfig")
            .addElement("finishAction").text = finishedAction.toString()

        //functional
        nameNode.text = "HEQWaypoint"
        for((i,point) in points.withIndex()){
            val p = docRoot.addElement("Placemark")
            p.addElement("name").text = "$i"
            val pointNode = p.addElement("Point")
            pointNode.addElement("altitudeMode").text = "absolute"
            pointNode.addElement("coordinates").text =
                "${point.coordinate.longitude},${point.coordinate.latitude},${point.altitude}"
        }
        if(actions.isNotEmpty()){
            val actionGroup = docRoot.addElement("ActionGroup")
            for(action in actions){
                // The element is added before the null and type checks, so an action without an
                // actuator or trigger, or with an unhandled type, still leaves an empty action
                // element.
                val actionSubNode = actionGroup.addElement("action")
                val act = action.actuator?:continue
                val trig = action.trigger?:continue
                when(act.actuatorType){
                    ActuatorType.SET_CAM_TRIG_DIST -> {
                        // The cast holds only if every SET_CAM_TRIG_DIST actuator is a
                        // CameraTriggerDistanceActuator; otherwise it throws ClassCastException.
                        val ct = act as CameraTriggerDistanceActuator
                        actionSubNode.addElement("startIndex").text = "${trig.startIndex}"
                        actionSubNode.addElement("actuatorType").text = act.actuatorType.toString()
                        actionSubNode.addElement("distance").text= "${ct.distance}"
                        actionSubNode.addElement("enable").text = "${ct.enable}"
                    }
                    else -> continue
                }
            }
        }
        // API 29 is Android Q. From there on the file goes through MediaStore rather than a raw
        // external-storage path.
        if(Build.VERSION.SDK_INT<29){
            saveFile(name, doc)
        }else{
            saveFileAndroidQ(context,doc,name)
        }
    }

    /**
     * The Download/HEQ/Missions folder must already exist, because FileWriter does not create
     * directories. An existing file with the same name is overwritten.
     */
    private fun saveFile(name: String, doc: Document) {
        val missionFolder =
            "${Environment.getExternalStorageDirectory().path}/Download/HEQ/Missions"
        val missionFile = "$missionFolder/$name.kml"
        val format = OutputFormat.createPrettyPrint()
        val write = XMLWriter(FileWriter(missionFile), format)
        write.write(doc)
        write.close()
    }

    /**
     * 保存文件 Android Q
     *
     * @param context 上下文对象
     * @param doc    保存的文件
     * @param fileName  文件名
     */
    private fun saveFileAndroidQ(context: Context, doc: Document, fileName: String) {
        // The document is first written to this app-specific staging file, then copied byte for
        // byte into the MediaStore entry.
        val missionFile = "${context.getExternalFilesDir("mission")}/$fileName.kml"
        val contentResolver = context.contentResolver
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.google-earth.kml+xml")
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/HEQ/Mission")
        // If insert returns null, the let block is skipped and nothing is written.
        val insertUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)

        insertUri?.let {
            var os: OutputStream? = null
            try {
                os = contentResolver.openOutputStream(it)
                // use closes the MediaStore stream after the copy. A null stream returns without
                // writing.
                os?.use { OS ->
                    val format = OutputFormat.createPrettyPrint()
                    val write = XMLWriter(FileWriter(missionFile), format)
                    write.write(doc)
                    write.close()
                    FileInputStream(missionFile).use { inputStream ->
                        inputStream.copyTo(OS)
                    }
                }?: return
            } catch (e: IOException) {
                e.printStackTrace()
                // Removes the entry inserted above so that a failed write leaves no empty or
                // partial file in Downloads.
                contentResolver.delete(it, null, null)
            }
        }
    }


    /**
     * Unlike the other writers, this one uses XMLWriter's default format, not pretty-print.
     * genCoordinates does not repeat the first point, so the ring is closed only if the caller's
     * list ends with it.
     */
    fun savePolygonKML(path: String, points: List<Waypoint>){
        val doc = DocumentHelper.createDocument()
        val root = doc.addElement("kml").addElement("Document")
        root.addElement("name").text = "HEQPolygon"
        val child = root.addElement("Placemark")
        child.addElement("name").text = "TXT"
        child.addElement("Polygon")
            .addElement("outerBoundaryIs")
            .addElement("LinearRing")
            .addElement("coordinates").text = genCoordinates(points)
        val write = XMLWriter(FileWriter(path))
        write.write(doc)
        write.close()
    }
}
