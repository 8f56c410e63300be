/*
 * Reads a KML file through KMLParseUtils and copies its points, first polygon and line into the
 * shared mission model. The requested mission type is first checked against the parsed content.
 * Then each kind of content is copied, with later kinds overwriting the model's mission type, and
 * success is reported once copying ends.
 */
package com.galsatro.drone.mission.persistence.bean.kml

import android.util.Log
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.CommonError
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.kml.KMLParseResult
import com.galsatro.drone.kml.KMLParseUtils
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.persistence.IMissionFileStrategy

class KMLStrategy : IMissionFileStrategy {
    override fun parse(
        file: String,
        missionType: MissionType,
        result: CompletionResultCallback<Boolean, HEQError>
    ) {
        KMLParseUtils.readMissionFromKML(file, object : CompletionResultCallback<KMLParseResult, HEQError> {
            // Parse failures pass straight to the caller's callback.
            override fun onError(_error: HEQError?) {
                result.onError(_error)
            }

            override fun onData(data: KMLParseResult, _error: HEQError?) {
                // The requested type needs its own kind of content: Waypoint needs points, Survey
                // a polygon and Corridor a line, while any other type skips the check. Each
                // failure returns from onData before the model is touched.
                when (missionType) {
                    MissionType.Waypoint -> if (data.points.isEmpty()) {
                        result.onError(CommonError("Mission type not match"))
                        return
                    }

                    MissionType.Survey -> if (data.polygon.isEmpty()) {
                        result.onError(CommonError("Mission type not match"))
                        return
                    }

                    MissionType.Corridor -> if (data.line.isEmpty()) {
                        result.onError(CommonError("Mission type not match"))
                        return
                    }

                    else -> {}
                }
                // Parse waypoint
                for ((index, d) in data.points.withIndex()) {
                    // Points are copied for any requested type, indexed from 0 in file order, and
                    // each one sets the model's type to Waypoint.
                    val wp = Waypoint()
                    MissionModel.instance.missionType = MissionType.Waypoint
                    wp.coordinate = LocationCoordinate2D(d.latitude, d.longitude)
                    wp.altitude = d.altitude.toFloat()
                    wp.index = index
                    MissionModel.instance.waypointList.add(wp)
                }
                // Parse polygon
                if (data.polygon.isNotEmpty()) {
                    MissionModel.instance.missionType = MissionType.Survey
                    val polygon = mutableListOf<LocationCoordinate2D>().also { MissionModel.instance.polygon = it }
                    // Only the first polygon is read and its altitudes are dropped; setting Survey
                    // here overrides the Waypoint type set by the loop above.
                    for (d in data.polygon[0] as List<LocationCoordinate3D>) {
                        polygon.add(LocationCoordinate2D(d.latitude, d.longitude))
                    }
                }
                // Parse line
                if (missionType == MissionType.Corridor) {
                    // Line content is copied only when Corridor was requested, which makes
                    // Corridor win over the other types; for example, Waypoint requested with 3
                    // points and a polygon ends as Survey with 3 waypoints.
                    MissionModel.instance.missionType = MissionType.Corridor
                    val line = mutableListOf<LocationCoordinate2D>().also { MissionModel.instance.line = it }
                    for (d in data.line) {
                        line.add(LocationCoordinate2D(d.latitude, d.longitude))
                    }
                }
                Log.e("TAG", "KMLStrategy onData: ${MissionModel.instance.missionType}")
                result.onData(true, null)
            }
        })
    }
}
