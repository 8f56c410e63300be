/*
 * Turns a plan file into a WaypointMission and, for survey plans, also into a flat list of mission
 * items, keeping both in the object's fields for callers to read afterwards. processPlan reads the
 * text and picks the survey or plain-waypoint path with a substring test. The chosen parser
 * deserializes the text with Gson and maps each item's command and params to a Waypoint through a
 * builder. It assigns waypointMission only once the builder is complete. Both paths read latitude,
 * longitude and altitude from params[4], params[5] and params[6]. Any Exception is printed and
 * swallowed in processPlan, so a failed parse leaves waypointMission as it was before the call.
 */
package com.galsatro.drone.utils

import com.google.gson.Gson
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.mission.qgc.LandingPattern
import com.galsatro.drone.mission.qgc.QGCMissionItem
import com.galsatro.drone.mission.qgc.QGCPlan
import com.galsatro.drone.mission.qgc.QGCSurvey
import com.galsatro.drone.mission.qgc.QGCSurveyPlan
import java.io.File
import java.io.FileReader

/**
 * Shared state: each call to processPlan overwrites these fields, and missionItemList is cleared and
 * refilled for each survey plan.
 */
object PlanParseUtils {


    /**
     * Set before parsing begins, so it reflects the text test even when the parse that follows
     * fails.
     */
    var isSurvey = false
        private set
    /**
     * Written only on the plain-waypoint path; a survey parse leaves the value from an earlier
     * plain plan in place.
     */
    var qgcPlan: QGCPlan? = null
        private set
    /**
     * Written only on the survey path, so a plain parse leaves the value from an earlier survey in
     * place.
     */
    var qgcSurveyPlan: QGCSurveyPlan? = null
        private set
    /**
     * Filled only by parseSurveyPlan, in this order: the start items, the survey transect items,
     * then the generated end items; the plain path neither clears nor fills it.
     */
    val missionItemList: MutableList<QGCMissionItem> = mutableListOf()
    var waypointMission = WaypointMission()
        private set

    fun processPlan(file: File) {
        try {
            var fileContent = FileReader(file)
            var content = fileContent.use { it.readText() }
            // The test is an exact substring, so JSON with other spacing, such as no space after
            // the colon, is parsed as a plain waypoint plan.
            isSurvey = content.contains("\"complexItemType\": \"survey\"")
            if (isSurvey) {
                parseSurveyPlan(content)
            } else {
                parseWaypointPlan(content)
            }

        } catch (e: Exception) {
            // Exceptions from casts, missing list indexes or the !! checks in the parsers all end
            // here.
            e.printStackTrace()
        }
    }

    private fun parseWaypointPlan(content: String) {
        qgcPlan = Gson().fromJson(content, QGCPlan::class.java)
        // A missing or empty item list returns before building, keeping the previous
        // waypointMission.
        val waypointList = qgcPlan?.mission?.items ?: return
        if (waypointList.isEmpty()) {
            return
        }
        val builder: WaypointMission.Builder = WaypointMission.Builder()
        for (item in waypointList) {
            val waypoint = Waypoint()
            // Commands outside these five leave the type as Waypoint() set it, yet the waypoint is
            // still added if it has seven params.
            when (item.command) {
                84L -> {
                    waypoint.type = WaypointType.TAKEOFF
                }

                21L -> {
                    waypoint.type = WaypointType.LAND
                }

                31L -> {
                    waypoint.type = WaypointType.LOITER_ALT
                }

                16L -> {
                    waypoint.type = WaypointType.WAYPOINT
                }

                20L -> {
                    waypoint.type = WaypointType.RETURN_TO_LAUNCH
                }

                else -> {

                }
            }
            // Items with fewer than seven params are skipped entirely; a params entry that is not
            // a Number throws a ClassCastException, which processPlan catches.
            if (item.params.size < 7) continue
            waypoint.coordinate = LocationCoordinate2D(
                (item.params[4] as Number).toDouble(),
                (item.params[5] as Number).toDouble()
            )
            val altitude = (item.params[6] as Number).toFloat()
            waypoint.altitude = altitude
            builder.addWaypoint(waypoint)
        }
        waypointMission = builder.build()
    }

    /**
     * Uses the same mapping as parseWaypointPlan and also maps 85 to WAYPOINT. It returns null for
     * any other command or for fewer than seven params, so callers can drop the item; command 189,
     * for example, gives null.
     */
    private fun missionItem2Waypoint(surveyItem: QGCMissionItem): Waypoint? {
        val waypoint = Waypoint()
        when (surveyItem.command) {
            84L -> {
                waypoint.type = WaypointType.TAKEOFF
            }

            21L -> {
                waypoint.type = WaypointType.LAND
            }

            31L -> {
                waypoint.type = WaypointType.LOITER_ALT
            }

            16L -> {
                waypoint.type = WaypointType.WAYPOINT
            }

            20L -> {
                waypoint.type = WaypointType.RETURN_TO_LAUNCH
            }

            85L -> {
                waypoint.type = WaypointType.WAYPOINT
            }

            else -> {
                return null
            }

        }
        if (surveyItem.params.size < 7) return null
        waypoint.coordinate = LocationCoordinate2D(
            (surveyItem.params[4] as Number).toDouble(),
            (surveyItem.params[5] as Number).toDouble()
        )
        val altitude = (surveyItem.params[6] as Number).toFloat()
        waypoint.altitude = altitude
        return waypoint
    }


    /**
     * Expects the mission items in a fixed layout: indexes 0 and 1 are plain start items, index 2
     * is the survey complex item and index 3 is the landing pattern. Fewer than four items throws,
     * which ends in processPlan's catch. Items 0 and 1 are re-parsed from their toString() form,
     * while items 2 and 3 are re-serialized with toJson first.
     */
    private fun parseSurveyPlan(content: String) {
        val gson = Gson()
        val builder: WaypointMission.Builder =
            WaypointMission.Builder()
        qgcSurveyPlan = gson.fromJson(content, QGCSurveyPlan::class.java)
        if (qgcSurveyPlan != null) {
            // Cleared here, before any item is parsed, so a failure part way through leaves the
            // list holding only the items added so far.
            missionItemList.clear()
            //添加起飞点 - 进场点
            val startPointItem: QGCMissionItem? = gson.fromJson(
                qgcSurveyPlan?.mission?.items?.get(0).toString(),
                QGCMissionItem::class.java
            )

            // An item with an unmapped command or short params gives no waypoint but still goes
            // into missionItemList.
            val startPointWaypoint = missionItem2Waypoint(startPointItem!!)
            if (startPointWaypoint != null) {
                builder.addWaypoint(startPointWaypoint)
            }
            missionItemList.add(startPointItem)

            val startPointItem1: QGCMissionItem? = gson.fromJson(
                qgcSurveyPlan?.mission?.items?.get(1).toString(),
                QGCMissionItem::class.java
            )

            val startPointWaypoint1 = missionItem2Waypoint(startPointItem1!!)
            if (startPointWaypoint1 != null) {
                builder.addWaypoint(startPointWaypoint1)
            }
            missionItemList.add(startPointItem1)


            //添加任务
            val surveyMissionItem = gson.fromJson(
                gson.toJson(qgcSurveyPlan?.mission?.items?.get(2)),
                QGCSurvey::class.java
            )

            val surveyItems: List<QGCMissionItem>? =
                surveyMissionItem.transectStyleComplexItem?.items
            // A survey without transect items adds nothing here, and the plan goes straight from
            // the start items to the end items.
            if (!surveyItems.isNullOrEmpty()) {
                for (surveyItem in surveyItems) {
                    val waypoint = missionItem2Waypoint(surveyItem)
                    if (waypoint != null) {
                        builder.addWaypoint(waypoint)
                    }
                }
                missionItemList.addAll(surveyItems)
            }
            //添加结束动作 - 降落点 or RTL

            val landPattern = gson.fromJson(
                gson.toJson(qgcSurveyPlan?.mission?.items?.get(3)),
                LandingPattern::class.java
            )
            // This item and the next go into missionItemList only and never reach the builder;
            // their params stay as QGCMissionItem starts them.
            val delayItem = QGCMissionItem()
            delayItem.command = 189
            delayItem.autocontinue = true
            delayItem.frame = 2.toShort()
            missionItemList.add(delayItem)

            val rtlItem = QGCMissionItem()
            rtlItem.command = 206
            rtlItem.autocontinue = true
            rtlItem.frame = 2.toShort()
            missionItemList.add(rtlItem)

            // Both camera-stop items use the same seven params and frame and differ only in
            // command; like the two items above, they never reach the builder.
            if (landPattern.stopTakingPhotos) {
                val meta = QGCMissionItem()
                val params = ArrayList<Float>()
                params.add(0f)
                params.add(Float.NaN)
                params.add(Float.NaN)
                params.add(Float.NaN)
                params.add(0f)
                params.add(0f)
                params.add(Float.NaN)
                meta.params = params
                meta.command = 2001L
                meta.autocontinue = true
                meta.frame = 6.toShort()
                missionItemList.add(meta)
            }
            if (landPattern.stopVideoPhotos) {
                val meta = QGCMissionItem()
                val params = ArrayList<Float>()
                params.add(0f)
                params.add(Float.NaN)
                params.add(Float.NaN)
                params.add(Float.NaN)
                params.add(0f)
                params.add(0f)
                params.add(Float.NaN)
                meta.params = params
                meta.command = 2501L
                meta.autocontinue = true
                meta.frame = 6.toShort()
                missionItemList.add(meta)
            }

            // A non-empty landCoordinate selects the landing branch, which needs at least two
            // entries there and at least three in landingApproachCoordinate; otherwise the else
            // branch ends the mission with a return to launch.
            if (landPattern.landCoordinate.isNotEmpty()) {

                val meta = QGCMissionItem()
                val params = ArrayList<Float>()
                params.add(1f)
                params.add(landPattern.loiterRadius.toFloat())
                params.add(0f)
                params.add(1f)
                // The loiter point is the approach coordinate, so missionItem2Waypoint turns this
                // command 31 item into a LOITER_ALT waypoint at approach[0], approach[1] with
                // altitude approach[2].
                params.add((landPattern.landingApproachCoordinate[0] as Number).toFloat())
                params.add((landPattern.landingApproachCoordinate[1] as Number).toFloat())
                params.add((landPattern.landingApproachCoordinate[2] as Number).toFloat())
                meta.params = params
                meta.command = 31L
                meta.autocontinue = true
                meta.frame = 6.toShort()
                val loiterWaypoint = missionItem2Waypoint(meta)
                if (loiterWaypoint != null) {
                    builder.addWaypoint(loiterWaypoint)
                }
                missionItemList.add(meta)


                val landItem = QGCMissionItem()
                val landParams = ArrayList<Float>()
                landParams.add(0f)
                landParams.add(0f)
                landParams.add(0f)
                landParams.add(Float.NaN)
                //降落点坐标
                landParams.add((landPattern.landCoordinate[0] as Number).toFloat())
                landParams.add((landPattern.landCoordinate[1] as Number).toFloat())
                //自动降落高度
                landParams.add((landPattern.landingApproachCoordinate[2] as Number).toFloat())
                landItem.params = landParams
                landItem.command = 85L
                landItem.autocontinue = true
                landItem.frame = 6.toShort()
                // landItem reaches the builder, but, unlike the loiter item, it is not added to
                // missionItemList.
                val landWaypoint = missionItem2Waypoint(landItem)
                if (landWaypoint != null) {
                    builder.addWaypoint(landWaypoint)
                }
                // The finished action is set only here or in the else branch, so every survey
                // parse that reaches this point sets exactly one of AUTO_LAND and GO_HOME.
                builder.setFinishedAction(WaypointMissionFinishedAction.AUTO_LAND)
            } else {
                // Command 20 with seven zero params becomes a RETURN_TO_LAUNCH waypoint at
                // coordinate 0, 0 and altitude 0; unlike the loiter item, it reaches only the
                // builder and not missionItemList.
                val meta = QGCMissionItem()
                val params = ArrayList<Float>()
                params.add(0f)
                params.add(0f)
                params.add(0f)
                params.add(0f)
                params.add(0f)
                params.add(0f)
                params.add(0f)
                meta.params = params
                meta.command = 20L
                meta.autocontinue = true
                meta.frame = 2.toShort()
                val landWaypoint = missionItem2Waypoint(meta)
                if (landWaypoint != null) {
                    builder.addWaypoint(landWaypoint)
                }
                builder.setFinishedAction(WaypointMissionFinishedAction.GO_HOME)
            }

            // Reached only when Gson gave a non-null survey plan; a null result leaves the
            // previous mission in place.
            waypointMission = builder.build()
        }
    }


}
