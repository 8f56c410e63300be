/*
 * Reads a plan file in JSON form, flattens its mission items into MAVLink mission_item_int
 * messages and loads them into the shared MissionModel singleton. parse stores the callback and
 * runs loadPlan synchronously. loadPlan checks the file, lets Gson build the item hierarchy,
 * copies plan-level settings and survey or corridor geometry into the model, and gathers every
 * simple, transect and generated landing item into one list. It converts that list, hands it to
 * fromMavlink and reports success. On a failed check it calls onError and stops before touching
 * the model. processMissionModel maps simple items to Waypoint and WaypointAction entries by
 * command id.
 */
package com.galsatro.drone.mission.persistence.bean.plan

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galsatro.drone.camera.CameraSensorParam
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.MissionError
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.action.StartVideoCaptureActuator
import com.galsatro.drone.mission.action.StopVideoCaptureActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.action.WaypointReachTrigger
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.common.SurveyParam
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.mission.error.MissionFileErrorCode
import com.galsatro.drone.mission.persistence.IMissionFileStrategy
import com.ixbenex.common.msg_mission_item_int
import java.io.File
import java.io.FileInputStream

/**
 * QGroundControl 的 plan 文件，包括 complex 任务
 */
class PlanStrategy : IMissionFileStrategy {

    private val TAG = "PlanStrategy"
    /**
     * MissionItemDeserializer is registered for QGCMissionItem, so each entry in mission items
     * comes out as a concrete subclass; the casts in loadPlan depend on it.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(QGCMissionItem::class.java, MissionItemDeserializer()).create()
    private lateinit var qgcPlan: QGCPlan // Container of entire plan object
    /**
     * Replaced on every parse call, so the outcome goes to the callback of the latest parse.
     */
    private var result: CompletionResultCallback<Boolean, HEQError>? = null
    /**
     * Process-wide singleton written directly by loadPlan, which assigns only the fields it
     * reaches; for example, polygon is set only when a survey item is present.
     */
    private var missionModel: MissionModel = MissionModel.getInstance()

    /**
     * missionType is not read here; the type is always derived from the file. The callback fires
     * before parse returns, since reading and parsing happen on the calling thread.
     */
    override fun parse(file: String, missionType: MissionType, result: CompletionResultCallback<Boolean, HEQError>) {
        this.result = result
        loadPlan(file)
    }

    private fun loadPlan(planPath: String) {
        val file = File(planPath)
        // Checks run in order: a missing path gives FileNotFound, a directory gives FileIsDir, and
        // a zero-byte file gives FileNotMatch.
        if (!file.exists()) {
            result?.onError(MissionError("file not exist", MissionFileErrorCode.FileNotFound))
            return
        }
        if (!file.isFile) {
            result?.onError(MissionError("file not exist", MissionFileErrorCode.FileIsDir))
            return
        }
        val content = FileInputStream(file).use { it.readBytes() }
        if (content.isEmpty()) {
            result?.onError(MissionError("file not exist", MissionFileErrorCode.FileNotMatch))
            return
        }
        // Decodes with the platform default charset, which is UTF-8 on Android.
        val str = String(content)
        // A Gson exception and a null result, which Gson returns for blank input, both end up in
        // the same FileNotMatch error.
        val plan: QGCPlan = try {
            gson.fromJson(str, QGCPlan::class.java)
        } catch (e: Exception) {
            null
        } ?: run {
            result?.onError(MissionError("file parse failed", MissionFileErrorCode.FileNotMatch))
            return
        }
        var missionItem: QGCMissionItem
        val items = mutableListOf<QGCSimpleMissionItem>()
        // Starts as Waypoint; a survey or corridor item overwrites it, and when both occur the
        // last complex item in file order wins.
        missionModel.missionType = MissionType.Waypoint
        // Removes ".plan" case-insensitively wherever it occurs, so "Field.PLAN" becomes "Field"
        // and "a.plan.b.plan" becomes "a.b".
        missionModel.fileName = file.name.replace(".plan", "", true)
        // This block is optional; when it is absent, global speed, height, RC-loss action and the
        // VTOL flag keep whatever the model held before.
        plan.heqMission?.run {
            missionModel.globalSpeed = globalSpeed
            missionModel.globalHeight = globalHeight
            missionModel.rcLossSignalAction = rcLossSignalAction
            missionModel.isVTOL = isVTOL
        }
        // Items are visited in file order, and any type other than the two handled here is
        // skipped.
        for (item in plan.mission.items) {
            if (item.type == "ComplexItem") {
                missionItem = item as QGCComplexMissionItem
                Log.e(TAG, "type: ${missionItem.type} ${missionItem.complexItemType}")
                // A complexItemType not listed here adds nothing to items.
                when (missionItem.complexItemType) {
                    "survey" -> {
                        // grid
                        missionModel.missionType = MissionType.Survey
                        missionItem as QGCSurveyComplexMissionItem
                        // The transect items already stored in the file are appended as they are;
                        // no flight lines are computed here.
                        val complexItems = missionItem.transectStyleComplexItem.items
                        // The new list is put into the model before it is filled, so the model
                        // ends up with every vertex; each vertex is read as [latitude, longitude].
                        val polygon = mutableListOf<LocationCoordinate2D>().also { missionModel.polygon = it }
                        missionItem.polygon.forEach {
                            Log.e(TAG, "loadPlan: ${it[0]}")
                            polygon.add(LocationCoordinate2D(it[0], it[1]))
                        }
                        items.addAll(complexItems)
                    }
                    "CorridorScan" -> {
                        // corridor
                        missionModel.missionType = MissionType.Corridor
                        missionItem as QGCCorridorScanComplexMissionItem
                        val complexItems = missionItem.transectStyleComplexItem.items
                        val line = mutableListOf<LocationCoordinate2D>().also { missionModel.line = it }
                        missionItem.polyline.forEach {
                            Log.e(TAG, "loadPlan CorridorScan: ${it[0]}")
                            line.add(LocationCoordinate2D(it[0], it[1]))
                        }
                        items.addAll(complexItems)
                    }
                    "vtolLandingPattern" -> {
                        // VTOL land mode
                        missionItem as QGCVtolLandingPatternMissionItem
                        // The approach point is read as [lat, lon, alt] and becomes a command 31
                        // item; altitude is truncated, so 45.7 becomes 45, while param 6 keeps
                        // 45.7.
                        val landingApproachCoordinate = missionItem.landingApproachCoordinate
                        items.add(QGCSimpleMissionItem().apply {
                            this.command = 31
                            this.altitude = landingApproachCoordinate[2].toInt()
                            this.params.set(4, landingApproachCoordinate[0].toFloat())
                            this.params.set(5, landingApproachCoordinate[1].toFloat())
                            this.params.set(6, landingApproachCoordinate[2].toFloat())
                            this.frame = 1
                        })
                        // The touchdown point becomes a command 21 item with altitude 0, yet param
                        // 6 still carries the third coordinate value.
                        val landCoordinate = missionItem.landCoordinate
                        items.add(QGCSimpleMissionItem().apply {
                            this.command = 21
                            this.altitude = 0
                            this.params.set(4, landCoordinate[0].toFloat())
                            this.params.set(5, landCoordinate[1].toFloat())
                            this.params.set(6, landCoordinate[2].toFloat())
                            this.frame = 1
                        })
                    }
                }
                // Camera and survey settings are taken from the same survey item after the
                // geometry branch.
                if (missionItem.complexItemType == "survey") {
                    missionItem as QGCSurveyComplexMissionItem
                    val cameraCalc = missionItem.transectStyleComplexItem.cameraCalc
                    val cameraSensorParam = CameraSensorParam().apply {
                        this.cameraName = cameraCalc.cameraName
                        this.focalLength = cameraCalc.focalLength
                        // Image sizes are truncated to whole pixels, so 4000.9 becomes 4000.
                        this.frameHeight = cameraCalc.imageHeight.toInt()
                        this.frameWidth = cameraCalc.imageWidth.toInt()
                        this.sensorHeight = cameraCalc.sensorHeight
                        this.sensorWidth = cameraCalc.sensorWidth
                    }
                    missionModel.cameraParams = cameraSensorParam
                    val surveyParam = SurveyParam().apply {
                        this.frontOverlap = cameraCalc.frontalOverlap
                        this.sideOverlap = cameraCalc.sideOverlap
                        this.angle = missionItem.angle
                        // margin is filled from the turnaround distance.
                        this.margin = missionItem.transectStyleComplexItem.turnAroundDistance
                    }
                    missionModel.surveyParam = surveyParam
                }
            } else if (item.type == "SimpleItem") {
                items.add(item as QGCSimpleMissionItem)
            }
        }
        // seq comes from doJumpId. Latitude and longitude are scaled by 1e7 to integers, so 12.5
        // becomes 125000000. A missing lat, lon or z becomes 0, and a missing param1 to param4
        // becomes NaN. Each params entry must be a Float or null for the casts to work.
        val missionItemList = mutableListOf<msg_mission_item_int>()
        items.forEach {
            missionItemList.add(msg_mission_item_int().apply {
                Log.e(TAG, "loadPlan: ${it.command == 31}")
                seq = it.doJumpId
                command = it.command
                frame = it.frame.toShort()
                autocontinue = if (it.isAutoContinue) 1 else 0
                x = ((it.params[4] as Float? ?: 0f) * 1e7).toInt()
                y = ((it.params[5] as Float? ?: 0f) * 1e7).toInt()
                z = it.params[6] as Float? ?: 0f
                param1 = it.params[0] as Float? ?: Float.NaN
                param2 = it.params[1] as Float? ?: Float.NaN
                param3 = it.params[2] as Float? ?: Float.NaN
                param4 = it.params[3] as Float? ?: Float.NaN
            })
        }
        // Any exception thrown during flattening or conversion is not caught, so it goes to the
        // caller of parse and onData is not reached.
        missionModel.fromMavlink(missionItemList)
        result?.onData(true, null)
    }

    /**
     * index is the position in items, counting non-waypoint entries too, so waypoint indexes can
     * have gaps; only commands 84 and 16 add waypoints.
     */
    private fun processMissionModel(items: MutableList<QGCSimpleMissionItem>) {
        items.forEachIndexed { index, qgcSimpleMissionItem: QGCSimpleMissionItem ->
            val waypoint = Waypoint()
            waypoint.index = index
            // MAVLink command ids
            when (qgcSimpleMissionItem.command.toLong()) {
                84L -> {
                    waypoint.type = WaypointType.TAKEOFF
                    waypoint.altitude = qgcSimpleMissionItem.altitude.toFloat()
                    // Latitude and longitude come from params 4 and 5; missing values become 0.0.
                    waypoint.coordinate =
                        LocationCoordinate2D(
                            (qgcSimpleMissionItem.params[4] as Float?)?.toDouble()
                                ?: 0.0, (qgcSimpleMissionItem.params[5] as Float?)?.toDouble() ?: 0.0
                        )
                    missionModel.waypointList.add(waypoint)
                }
                16L -> {
                    waypoint.type = WaypointType.WAYPOINT
                    waypoint.altitude = qgcSimpleMissionItem.altitude.toFloat()
                    waypoint.coordinate =
                        LocationCoordinate2D(
                            (qgcSimpleMissionItem.params[4] as Float?)?.toDouble()
                                ?: 0.0, (qgcSimpleMissionItem.params[5] as Float?)?.toDouble() ?: 0.0
                        )
                    missionModel.waypointList.add(waypoint)
                }

                // The action is tied to the most recently added waypoint: after two waypoints
                // startIndex is 1, and before any waypoint it is -1.
                2500L -> {
                    val actionBuilder = WaypointAction.Builder()
                    val waypointReachTrigger = WaypointReachTrigger()
                    waypointReachTrigger.startIndex = missionModel.waypointList.size - 1
                    actionBuilder.setTrigger(waypointReachTrigger)
                    actionBuilder.setActuator(StartVideoCaptureActuator())
                    missionModel.waypointActionList.add(actionBuilder.build())
                }
                // The commands from here on build actions the same way, each with a
                // StopVideoCaptureActuator on the latest waypoint.
                2501L -> {
                    val actionBuilder = WaypointAction.Builder()
                    val waypointReachTrigger = WaypointReachTrigger()
                    waypointReachTrigger.startIndex = missionModel.waypointList.size - 1
                    actionBuilder.setTrigger(waypointReachTrigger)
                    actionBuilder.setActuator(StopVideoCaptureActuator())
                    missionModel.waypointActionList.add(actionBuilder.build())
                }
                2000L -> {
                    val actionBuilder = WaypointAction.Builder()
                    val waypointReachTrigger = WaypointReachTrigger()
                    waypointReachTrigger.startIndex = missionModel.waypointList.size - 1
                    actionBuilder.setTrigger(waypointReachTrigger)
                    actionBuilder.setActuator(StopVideoCaptureActuator())
                    missionModel.waypointActionList.add(actionBuilder.build())
                }
                2001L -> {
                    val actionBuilder = WaypointAction.Builder()
                    val waypointReachTrigger = WaypointReachTrigger()
                    waypointReachTrigger.startIndex = missionModel.waypointList.size - 1
                    actionBuilder.setTrigger(waypointReachTrigger)
                    actionBuilder.setActuator(StopVideoCaptureActuator())
                    missionModel.waypointActionList.add(actionBuilder.build())
                }
                19L -> {
                    val actionBuilder = WaypointAction.Builder()
                    val waypointReachTrigger = WaypointReachTrigger()
                    waypointReachTrigger.startIndex = missionModel.waypointList.size - 1
                    actionBuilder.setTrigger(waypointReachTrigger)
                    actionBuilder.setActuator(StopVideoCaptureActuator())
                    missionModel.waypointActionList.add(actionBuilder.build())
                }
                31L -> {
                    val actionBuilder = WaypointAction.Builder()
                    val waypointReachTrigger = WaypointReachTrigger()
                    waypointReachTrigger.startIndex = missionModel.waypointList.size - 1
                    actionBuilder.setTrigger(waypointReachTrigger)
                    actionBuilder.setActuator(StopVideoCaptureActuator())
                    missionModel.waypointActionList.add(actionBuilder.build())
                }
                // Commands 21 and 20 both set finishedAction, so whichever comes later in the list
                // decides it.
                21L -> {
                    missionModel.finishedAction = WaypointMissionFinishedAction.AUTO_LAND
                }
                20L -> {
                    missionModel.finishedAction = WaypointMissionFinishedAction.GO_HOME
                }
            }
        }
    }

}
