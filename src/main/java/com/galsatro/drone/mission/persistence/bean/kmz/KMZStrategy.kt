/*
 * Loads a mission from a .kmz archive by reading one JSON entry and mapping its fields onto the
 * shared mission model. The archive is first read into a JsonObject, then its fields are copied
 * one by one. Each of the two stages turns any exception into a CommonError on the callback and
 * returns at once.
 */
package com.galsatro.drone.mission.persistence.bean.kmz

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.CommonError
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.MissionLossSignalAction
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.mission.persistence.IMissionFileStrategy
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.zip.ZipFile

class KMZStrategy : IMissionFileStrategy {
    /**
     * Reads wpmz/wayline.json of a .kmz as the waypoint v2 editor writes it (waypointv2
     * MissionFileManager.saveKMZ): the waypoints and the line's speed, height and end actions go
     * into the shared model. The actions are not restored. A file without waypoints is an error.
     */
    override fun parse(
        file: String,
        missionType: MissionType,
        result: CompletionResultCallback<Boolean, HEQError>
    ) {
        val line: JsonObject = try {
            ZipFile(file).use { zip ->
                val entry = zip.getEntry("wpmz/wayline.json") ?: return result.onError(CommonError("KMZ without wayline.json"))
                zip.getInputStream(entry).reader().use { JsonParser.parseReader(it).asJsonObject }
            }
        } catch (e: Exception) {
            return result.onError(CommonError("KMZ unreadable: ${e.message}"))
        }
        val model = MissionModel.instance
        try {
            // The type is read from the wayLineType name; a missing field gives Waypoint, and an
            // unknown name throws into the catch below.
            model.missionType = line.get("wayLineType")?.let { MissionType.valueOf(it.asString) } ?: MissionType.Waypoint
            // A missing waypoints array adds nothing and is then reported by the empty check at
            // the end; each waypoint needs coordinate, latitude, longitude and altitude, while
            // type is optional.
            line.getAsJsonArray("waypoints")?.forEachIndexed { index, element ->
                val point = element.asJsonObject
                val coordinate = point.getAsJsonObject("coordinate")
                model.waypointList.add(Waypoint().also {
                    it.index = index
                    it.coordinate = LocationCoordinate2D(coordinate.get("latitude").asDouble, coordinate.get("longitude").asDouble)
                    it.altitude = point.get("altitude").asFloat
                    point.get("type")?.let { type -> it.type = WaypointType.valueOf(type.asString) }
                })
            }
            // Each config field is optional and overwrites the model's value only when present;
            // enum fields must match a constant name exactly.
            line.getAsJsonObject("wayLineConfig")?.let { config ->
                config.get("speed")?.let { model.globalSpeed = it.asFloat }
                config.get("height")?.let { model.globalHeight = it.asFloat }
                config.get("finishedAction")?.let { model.finishedAction = WaypointMissionFinishedAction.valueOf(it.asString) }
                config.get("lossSignalAction")?.let { model.rcLossSignalAction = MissionLossSignalAction.valueOf(it.asString) }
            }
        } catch (e: Exception) {
            return result.onError(CommonError("KMZ unreadable: ${e.message}"))
        }
        // Success needs at least one waypoint in the model after copying.
        if (model.waypointList.isEmpty()) {
            result.onError(CommonError("KMZ without waypoints"))
        } else {
            result.onData(true, null)
        }
    }
}
