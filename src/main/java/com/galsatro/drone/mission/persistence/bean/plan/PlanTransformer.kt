/*
 * Reads a ground-station plan file into plan objects and a list of MAVLink integer mission items,
 * and builds plan objects back from the shared MissionModel. loadPlan parses the JSON with Gson
 * and flattens corridor, survey and VTOL landing items into simple items. It then converts those
 * simple items to msg_mission_item_int and keeps both results in the singleton's fields for
 * parseForPlanObject and parseForMavlink. exportPlan picks a waypoint, survey or corridor builder
 * by mission type, and each builder pulls its data from MissionModel.instance.toMavlink() and the
 * model's settings.
 */
package com.galsatro.drone.mission.persistence.bean.plan

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.persistence.bean.plan.enums.QGCMissionItemType
import com.ixbenex.common.msg_mission_item_int
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

/**
 * Holds the last loaded plan and its MAVLink items, so every caller sharing the singleton sees the
 * results of the most recent successful loadPlan.
 */
class PlanTransformer {
    companion object {
        /**
         * Kotlin callers read this property, and both it and sharedInstance return the same lazily
         * created object.
         */
        val instance: PlanTransformer
            get() = former
        /**
         * The JvmName gives Java callers a distinct static-style accessor name, so it does not
         * clash with the JVM getter generated for the instance property.
         */
        @JvmName("sharedInstance") fun getInstance() = instance
        /**
         * The default lazy mode is synchronized, so concurrent first accesses still create exactly
         * one instance.
         */
        private val former: PlanTransformer by lazy { PlanTransformer() }
    }

    /**
     * Set only when a file parses; an early return in loadPlan leaves the previous plan in place.
     */
    private var qgcPlan: QGCPlan? = null
    /**
     * The deserializer is registered for QGCMissionItem, and the casts in loadPlan depend on it
     * producing the matching subclasses for each item's type.
     */
    private val gson: Gson = GsonBuilder().registerTypeAdapter(QGCMissionItem::class.java, MissionItemDeserializer()).create()
    /**
     * Cleared and refilled on every load that reaches conversion, and handed out as the same list
     * object by parseForMavlink.
     */
    private val mavlinkMissionItems: MutableList<msg_mission_item_int> = ArrayList()
    /**
     * Returns silently without touching stored state when the path is missing, is a directory or
     * is an empty file.
     */
    @Throws(FileNotFoundException::class)
    fun loadPlan(planPath: String) {
        val file = File(planPath)
        if (!file.exists()) {
            return
        }
        if (!file.isFile) {
            return
        }
        // use closes the stream even if reading throws.
        val planBytes = FileInputStream(file).use { it.readBytes() }
        if (planBytes.isEmpty()) {
            return
        }

        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        val planStr = String(planBytes)

        //读取出QGCPlan对象
        val qgcPlan: QGCPlan = gson.fromJson(planStr, QGCPlan::class.java).also { this.qgcPlan = it }

        // Collects items in mission order: the inner items of each complex item are spliced in
        // where that complex item sat.
        val simpleMissionItems = mutableListOf<QGCSimpleMissionItem>()
        //读取出航点，对于复杂航点，遍历每个内部的简单航点
        for (item in qgcPlan.mission.items) {
            // Items whose type is neither ComplexItem nor SimpleItem are skipped and produce no
            // MAVLink item.
            if (item.type == "ComplexItem") {
                val complexMissionItem = item as QGCComplexMissionItem
                // A complexItemType with no branch here adds nothing, so that complex item
                // vanishes from the converted list.
                when (complexMissionItem.complexItemType) {
                    "CorridorScan" -> {
                        (complexMissionItem as QGCCorridorScanComplexMissionItem).let { corridorItem ->
                            simpleMissionItems.addAll(corridorItem.transectStyleComplexItem.items)
                        }
                    }
                    "survey" -> {
                        (complexMissionItem as QGCSurveyComplexMissionItem).let { surveyItem ->
                            simpleMissionItems.addAll(surveyItem.transectStyleComplexItem.items)
                        }
                    }
                    "vtolLandingPattern" -> {
                        (complexMissionItem as QGCVtolLandingPatternMissionItem).run {
                            // The coordinate arrays are read as [latitude, longitude, altitude];
                            // e.g. an approach of [30.1, 120.2, 40.0] yields altitude 40,
                            // params[4]=30.1, params[5]=120.2, params[6]=40.0, frame 1.
                            val approachItem = QGCSimpleMissionItem()
                            approachItem.command = 31
                            this.landingApproachCoordinate.let {
                                //弧线中的航点高度 与 定点降落的高度
                                approachItem.altitude = it[2].toInt()
                                approachItem.params[4] = it[0].toFloat()
                                approachItem.params[5] = it[1].toFloat()
                                approachItem.params[6] = it[2].toFloat()
                                approachItem.frame = 1
                            }
                            // The land item keeps the coordinate's third value in params[6], while
                            // its altitude field is fixed at 0.
                            val landItem = QGCSimpleMissionItem()
                            landItem.command = 85
                            this.landCoordinate.let {
                                landItem.altitude = 0
                                landItem.params[4] = it[0].toFloat()
                                landItem.params[5] = it[1].toFloat()
                                landItem.params[6] = it[2].toFloat()
                                landItem.frame = 1
                            }
                            // Approach is added before land, so the conversion loop emits them in
                            // that order.
                            simpleMissionItems.add(approachItem)
                            simpleMissionItems.add(landItem)
                        }
                    }
                }

                if (complexMissionItem.complexItemType == "survey") {
                    (complexMissionItem as QGCSurveyComplexMissionItem).transectStyleComplexItem.cameraCalc
                }

            } else if (item.type == "SimpleItem") {
                val simpleMissionItem = item as QGCSimpleMissionItem
                simpleMissionItems.add(simpleMissionItem)
            }
        }

        //把从json文件中解析出的QGCPlan简单航点格式,转换为mavlink的航点协议类型，并保存起来
        mavlinkMissionItems.clear()
        // Each simple item maps to one MAVLink item; params indices 0–3 feed param1–param4, and
        // 4–6 feed x, y and z.
        for (simpleMissionItem in simpleMissionItems) {
            val item = msg_mission_item_int()
            // The sequence number is taken straight from doJumpId, so duplicate or missing jump
            // ids in the file pass through unchanged.
            item.seq = simpleMissionItem.doJumpId
            item.command = simpleMissionItem.command
            item.frame = simpleMissionItem.frame.toShort()
            item.autocontinue = (if (simpleMissionItem.isAutoContinue) 1 else 0).toShort()
            // Degrees are scaled by 1E7 and truncated toward zero; e.g. 30.1 becomes 301000000,
            // and even ±180 (1.8E9) fits within Int.
            item.x = ((simpleMissionItem.params[4] as Float? ?: 0F) * 1E7).toInt()
            item.y = ((simpleMissionItem.params[5] as Float? ?: 0F) * 1E7).toInt()
            // z is not scaled, and an absent altitude becomes 0.
            item.z = (simpleMissionItem.params[6] as Float? ?: 0F)
            // An absent param becomes NaN rather than 0, which mavlink2SimpleItem turns back into
            // null.
            item.param1 = (simpleMissionItem.params[0] as Float? ?: Float.NaN)
            item.param2 = (simpleMissionItem.params[1] as Float? ?: Float.NaN)
            item.param3 = (simpleMissionItem.params[2] as Float? ?: Float.NaN)
            item.param4 = (simpleMissionItem.params[3] as Float? ?: Float.NaN)
            mavlinkMissionItems += item
        }
    }

    fun parseForMission() {}

    /**
     * Returns null until a file has been parsed.
     */
    fun parseForPlanObject(): QGCPlan? {
        return qgcPlan
    }

    /**
     * Returns the live internal list, so its contents change when loadPlan runs again.
     */
    fun parseForMavlink(): List<msg_mission_item_int> {
        return mavlinkMissionItems
    }

    /**
     * Reverses the loadPlan conversion: NaN params become null, and x and y are divided by 1E7,
     * e.g. 301000000 gives 30.1.
     */
    private fun mavlink2SimpleItem(item: msg_mission_item_int): QGCSimpleMissionItem {
        return QGCSimpleMissionItem().apply {
            command = item.command
            type = QGCMissionItemType.SimpleItem.value
            frame = item.frame.toInt()
            doJumpId = item.seq
            isAutoContinue = item.autocontinue == 1.toShort()
            // The seven entries are appended in order, so indices 0–3 are param1–param4, 4 and 5
            // are latitude and longitude, and 6 is z.
            params = ArrayList<Float>(7)
            params.add(if (item.param1.isNaN()) {null} else {item.param1})
            params.add(if (item.param2.isNaN()) {null} else {item.param2})
            params.add(if (item.param3.isNaN()) {null} else {item.param3})
            params.add(if (item.param4.isNaN()) {null} else {item.param4})
            params.add((item.x / (1E7)).toFloat())
            params.add((item.y / (1E7)).toFloat())
            params.add(item.z)
        }
    }

    /**
     * Builds command 84 at the first waypoint with doJumpId 1; callers must ensure waypointList is
     * non-empty, since first() throws NoSuchElementException otherwise.
     */
    private fun takeOffItem(item0: Waypoint): QGCSimpleMissionItem {
        return QGCSimpleMissionItem().apply {
            command = 84
            frame = 2
            params[4] = item0.coordinate.latitude.toFloat()
            params[5] = item0.coordinate.longitude.toFloat()
            params[6] = item0.altitude
            doJumpId = 1
        }
    }

    /**
     * Copies position and z from a MAVLink item into a command 21 simple item; doJumpId is left
     * for the caller to set.
     */
    private fun landItem(item: msg_mission_item_int): QGCSimpleMissionItem {
        return QGCSimpleMissionItem().apply {
            command = 21
            type = QGCMissionItemType.SimpleItem.value
            frame = 2
            isAutoContinue = true
            // x is widened to Double before dividing so the scaled integer is not truncated.
            params[4] = (item.x.toDouble() / (1E7)).toFloat()
            params[5] = (item.y.toDouble() / (1E7)).toFloat()
            params[6] = item.z
        }
    }

    /**
     * Maps every message one-to-one with no filtering, sets a fixed hoverSpeed of 10, and leaves
     * vehicleType unset.
     */
    private fun exportWaypointPlan(items: List<msg_mission_item_int>) : QGCPlan {
        return QGCPlan().also { qgcPlan ->
            qgcPlan.mission.hoverSpeed = 10
            items.mapTo(qgcPlan.mission.items) { mavlink2SimpleItem(it) }
            // The extra HEQMission block records the model's global speed, height, VTOL flag and
            // RC-loss action beside the standard mission.
            qgcPlan.heqMission = HEQMission().also {
                it.globalSpeed = MissionModel.instance.globalSpeed
                it.globalHeight = MissionModel.instance.globalHeight
                it.isVTOL = MissionModel.instance.isVTOL
                it.rcLossSignalAction = MissionModel.instance.rcLossSignalAction
            }
            Log.e("TAG", "exportWaypointPlan: ${qgcPlan.mission.items.size}" )
        }
    }
    /**
     * Produces either [command 84, survey] or [survey], followed by one closing item chosen by
     * finishedAction.
     */
    private fun exportSurveyPlan() : QGCPlan {
        val instance = MissionModel.instance
        // The survey's transect items and the closing land item are both taken from this list.
        val messageList = instance.toMavlink()
        return QGCPlan().also { qgcPlan ->
            qgcPlan.mission.hoverSpeed = instance.globalSpeed.toInt()
            // 20 when the model is VTOL, otherwise 2; the rest of the method compares against 20.
            qgcPlan.mission.vehicleType = if (instance.isVTOL) 20 else 2
            if (qgcPlan.mission.vehicleType == 20) {
                // 如果是vtol，需要添加起飞指令
                qgcPlan.mission.items.add(takeOffItem(instance.waypointList.first()))
            }
            val surveyComplexItem = QGCSurveyComplexMissionItem().also { surveyComplexItem ->
                surveyComplexItem.polygon = ArrayList()
                // Each polygon vertex is stored as [latitude, longitude]; a null polygon leaves
                // the list empty.
                instance.polygon?.forEach {
                    surveyComplexItem.polygon.add(arrayListOf(it.latitude, it.longitude))
                }
                surveyComplexItem.transectStyleComplexItem = QGCTransectStyleComplexItem()
                surveyComplexItem.angle = instance.surveyParam?.angle ?: 0
                // For VTOL, message 0 is skipped because the separate command 84 item replaces it,
                // and commands 21 and 20 are dropped because a single closing item is added after
                // the survey.
                messageList.forEachIndexed { index, msgMissionItemInt ->
                    // 对于vtol的情况，添加的起飞垂直爬升点要去掉
                    if (qgcPlan.mission.vehicleType != 20
                        || index != 0) {
                        // 如果不是降落和返航航点就添加到航点列表中
                        if (msgMissionItemInt.command != 21
                            && msgMissionItemInt.command != 20) {
                            surveyComplexItem.transectStyleComplexItem.items.add(mavlink2SimpleItem(msgMissionItemInt))
                        }
                    }
                }
                // Absent camera or survey settings fall back to the literal defaults in these
                // lines.
                surveyComplexItem.transectStyleComplexItem.cameraCalc.cameraName = instance.cameraParams?.cameraName
                surveyComplexItem.transectStyleComplexItem.cameraCalc.focalLength = instance.cameraParams?.focalLength ?: 1.5
                surveyComplexItem.transectStyleComplexItem.cameraCalc.imageHeight = (instance.cameraParams?.frameHeight ?: 1920).toDouble()
                surveyComplexItem.transectStyleComplexItem.cameraCalc.imageWidth = (instance.cameraParams?.frameWidth ?: 1080).toDouble()
                surveyComplexItem.transectStyleComplexItem.cameraCalc.sensorHeight = instance.cameraParams?.sensorHeight ?: 1.0
                surveyComplexItem.transectStyleComplexItem.cameraCalc.sensorWidth = instance.cameraParams?.sensorWidth ?: 1.0
                surveyComplexItem.transectStyleComplexItem.cameraCalc.frontalOverlap = instance.surveyParam?.frontOverlap ?: 70
                surveyComplexItem.transectStyleComplexItem.cameraCalc.sideOverlap = instance.surveyParam?.sideOverlap ?: 60
                surveyComplexItem.transectStyleComplexItem.turnAroundDistance = instance.surveyParam?.margin ?: 50

                // Replaces the defaulted angle set above, and !! throws a NullPointerException
                // when surveyParam is null, so a survey export requires it.
                surveyComplexItem.angle = instance.surveyParam!!.angle
                surveyComplexItem.transectStyleComplexItem.cameraCalc.distanceToSurface = instance.globalHeight.toDouble()

            }
            qgcPlan.mission.items.add(surveyComplexItem)
            qgcPlan.heqMission = HEQMission().also {
                it.globalSpeed = MissionModel.instance.globalSpeed
                it.globalHeight = MissionModel.instance.globalHeight
                it.isVTOL = MissionModel.instance.isVTOL
                it.rcLossSignalAction = MissionModel.instance.rcLossSignalAction
            }
            // The closing item's doJumpId equals the transect item count; e.g. 12 kept items give
            // doJumpId 12.
            when (instance.finishedAction) {
                WaypointMissionFinishedAction.AUTO_LAND -> {
                    // last() throws NoSuchElementException if toMavlink returned no messages.
                    qgcPlan.mission.items.add(landItem(messageList.last()).also {
                        it.doJumpId = surveyComplexItem.transectStyleComplexItem.items.size
                    })
                }
                else -> {
                    // Any other finished action closes with a command 20 item that has no position
                    // params set here.
                    qgcPlan.mission.items.add(QGCSimpleMissionItem().also {
                        it.command = 20
                        it.type = QGCMissionItemType.SimpleItem.value
                        it.frame = 2
                        it.doJumpId = surveyComplexItem.transectStyleComplexItem.items.size
                        it.isAutoContinue = true
                    })
                }
            }
        }
    }

    /**
     * Mirrors exportSurveyPlan, but uses a polyline and a corridor width, and calls toMavlink
     * again for the transect items instead of reusing messageList.
     */
    private fun exportCorridorPlan() : QGCPlan {
        val instance = MissionModel.instance
        val messageList = instance.toMavlink()
        return QGCPlan().also { qgcPlan ->
            qgcPlan.mission.hoverSpeed = instance.globalSpeed.toInt()
            qgcPlan.mission.vehicleType = if (instance.isVTOL) 20 else 2
            if (qgcPlan.mission.vehicleType == 20) {
                // 如果是vtol，需要添加起飞指令
                qgcPlan.mission.items.add(QGCSimpleMissionItem().also {
                    it.command = 84
                    it.frame = 2
                    it.params[4] = instance.waypointList.first().coordinate.latitude.toFloat()
                    it.params[5] = instance.waypointList.first().coordinate.longitude.toFloat()
                    it.params[6] = instance.waypointList.first().altitude
                    it.doJumpId = 1
                })
            }
            // Each line point is appended to the polyline as [latitude, longitude]; a null line
            // adds none.
            val corridorComplexItem = QGCCorridorScanComplexMissionItem().also { surveyComplexItem ->
                instance.line?.forEach {
                    surveyComplexItem.polyline.add(arrayListOf(it.latitude, it.longitude))
                }
                surveyComplexItem.transectStyleComplexItem = QGCTransectStyleComplexItem()
                instance.toMavlink().forEachIndexed { index, msgMissionItemInt ->
                    // 对于vtol的情况，添加的起飞垂直爬升点要去掉
                    if (qgcPlan.mission.vehicleType != 20
                        || index != 0) {
                        // 如果不是降落和返航航点就添加到航点列表中
                        if (msgMissionItemInt.command != 21
                            && msgMissionItemInt.command != 20) {
                            surveyComplexItem.transectStyleComplexItem.items.add(mavlink2SimpleItem(msgMissionItemInt))
                        }
                    }
                }
                // corridorWidth is truncated to Int, and defaults to 50 when absent.
                surveyComplexItem.corridorWidth = instance.surveyParam?.corridorWidth?.toInt() ?: 50
                surveyComplexItem.transectStyleComplexItem.cameraCalc.cameraName = instance.cameraParams?.cameraName
                surveyComplexItem.transectStyleComplexItem.cameraCalc.focalLength = instance.cameraParams?.focalLength ?: 1.5
                surveyComplexItem.transectStyleComplexItem.cameraCalc.imageHeight = (instance.cameraParams?.frameHeight ?: 1920).toDouble()
                surveyComplexItem.transectStyleComplexItem.cameraCalc.imageWidth = (instance.cameraParams?.frameWidth ?: 1080).toDouble()
                surveyComplexItem.transectStyleComplexItem.cameraCalc.sensorHeight = instance.cameraParams?.sensorHeight ?: 1.0
                surveyComplexItem.transectStyleComplexItem.cameraCalc.sensorWidth = instance.cameraParams?.sensorWidth ?: 1.0
                surveyComplexItem.transectStyleComplexItem.cameraCalc.frontalOverlap = instance.surveyParam?.frontOverlap ?: 70
                surveyComplexItem.transectStyleComplexItem.cameraCalc.sideOverlap = instance.surveyParam?.sideOverlap ?: 60
                surveyComplexItem.transectStyleComplexItem.turnAroundDistance = instance.surveyParam?.margin ?: 50
            }
            qgcPlan.heqMission = HEQMission().also {
                it.globalSpeed = MissionModel.instance.globalSpeed
                it.globalHeight = MissionModel.instance.globalHeight
                it.isVTOL = MissionModel.instance.isVTOL
                it.rcLossSignalAction = MissionModel.instance.rcLossSignalAction
            }
            // Added after the optional command 84 item and before the closing item, so the mission
            // order matches the survey export.
            qgcPlan.mission.items.add(corridorComplexItem)
            when (instance.finishedAction) {
                WaypointMissionFinishedAction.AUTO_LAND -> {
                    qgcPlan.mission.items.add(landItem(messageList.last()).also {
                        it.doJumpId = corridorComplexItem.transectStyleComplexItem.items.size
                    })
                }
                else -> {
                    qgcPlan.mission.items.add(QGCSimpleMissionItem().also {
                        it.command = 20
                        it.type = QGCMissionItemType.SimpleItem.value
                        it.frame = 2
                        it.doJumpId = corridorComplexItem.transectStyleComplexItem.items.size
                        it.isAutoContinue = true
                    })
                }
            }
        }
    }

    /**
     * Only the waypoint branch uses messageList; the survey and corridor builders call toMavlink
     * themselves.
     */
    fun exportPlan(): QGCPlan {
        val instance = MissionModel.instance
        val messageList: List<msg_mission_item_int> = instance.toMavlink()
        Log.e("TAG", "exportPlan: ${messageList.size}", )
        return when (instance.missionType) {
            MissionType.Waypoint -> {
                exportWaypointPlan(messageList)
            }
            MissionType.Survey -> {
                exportSurveyPlan()
            }
            MissionType.Corridor -> {
                exportCorridorPlan()
            }
            else -> {
                // Any other mission type yields a new QGCPlan with no items set here.
                QGCPlan()
            }
        }
    }


}
