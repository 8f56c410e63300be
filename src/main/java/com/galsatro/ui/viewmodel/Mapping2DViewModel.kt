/*
 * Holds the state of a 2D mapping mission screen and moves mission data between the stored airline
 * record, the shared MissionModel singleton and the SDK mission control. setMissionId loads a
 * record by id, parses its plan file into MissionModel, rebuilds a WaypointMission from it and
 * reports the outcome through missionParseResult. updateDataBase goes the other way: fillMission
 * builds a mission and its camera-trigger actions from the survey coordinates, the loaded result
 * is copied into MissionModel, and it is written out as a .plan JSON file and a KML file before
 * the record is inserted or updated. airlineEntity is shared by both paths, so saving after a load
 * updates the loaded record instead of adding a new one.
 */
package com.galsatro.ui.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.CameraSensorParam
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.kml.KMLGenerateUtils
import com.galsatro.drone.mission.IMissionControl
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.drone.mission.action.CameraTriggerDistanceActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.action.WaypointReachTrigger
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.AssociatedTimingType
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.mission.persistence.MissionFileManager
import com.galsatro.drone.mission.persistence.bean.plan.PlanTransformer
import com.galsatro.drone.utils.Utils
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.SurveyUtil
import com.galsatro.mission.bean.WayPointBean
import com.galsatro.mission.database.AirlineDao
import com.galsatro.mission.database.AirlineEntity
import com.galsatro.mission.database.MissionDatabase
import com.galsatro.ui.MyApplication
import com.calvafen.mvvmlazy.base.BaseViewModel

import java.io.FileWriter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class Mapping2DViewModel: BaseViewModel() {
    /**
     * updateDataBase reads loadedMission and loadedWaypointActions back from this instance after
     * fillMission has loaded them.
     */
    protected val missionControl: IMissionControl = HEQSDKManager.getInstance().missionControl
    private var airlineDao: AirlineDao = MissionDatabase.getDatabase().airlineDao()

    /**
     * Null until setMissionId finds a record or updateDataBase inserts one; whether it is null
     * decides between insert and update on save.
     */
    private var airlineEntity: AirlineEntity? = null
    val currentWaypointIndex = MutableLiveData<Int>()

    /**
     * Indexes waypointBeans directly, so an unset index gives null, but an index past the end of
     * the list throws.
     */
    val currentWaypoint get() = run {
        currentWaypointIndex.value?.let { waypointBeans[it] }
    }
    val waypointBeans: MutableList<WayPointBean> = ArrayList()//用于计算的航点

    val missionIsEdit = MutableLiveData(false)

    /**
     * Converts each MissionModel waypoint, in order, into a new list; the local list shadows the
     * waypointBeans field, which is left unchanged.
     */
    fun mission2WaypointBean(): List<WayPointBean> {
        val points = MissionModel.getInstance().waypointList
        if (points.isEmpty()) return ArrayList()
        val waypointBeans = ArrayList<WayPointBean>()
        points.forEach{
                waypoint ->
            waypointBeans.add(
                WayPointBean().apply {
                    // The size before adding is used as the index, so the beans are numbered 0, 1,
                    // 2 and so on in list order.
                    index = waypointBeans.size
                    byManual = false
                    altitude = waypoint.altitude.toDouble()
                    heqLatLng = HEQLatLng(waypoint.coordinate.latitude, waypoint.coordinate.longitude)
                }
            )
        }
        return waypointBeans
    }

    /**
     * Rebuilds the loaded mission from MissionModel after a plan file is parsed, copying type,
     * coordinate and altitude per waypoint plus the finished action, RC-loss action and speed;
     * with no waypoints it returns without loading anything.
     */
    internal fun missionModelTransform() {
        val model = MissionModel.getInstance()
        if (model.waypointList.isEmpty()) return
        val mission = WaypointMission.Builder()
        model.waypointList.forEachIndexed { index, it ->
            val waypoint = Waypoint()
            // On VTOL the first point is forced to TAKEOFF whatever type was stored.
            if (index == 0 && Utils.isVTOL()) {
                waypoint.type = WaypointType.TAKEOFF
            } else {
                waypoint.type = it.type
            }
            waypoint.coordinate = it.coordinate
            waypoint.altitude = it.altitude
            mission.addWaypoint(waypoint)
        }
        mission.setFinishedAction(model.finishedAction)
        mission.setRCLossSignalAction(model.rcLossSignalAction)
        mission.setFlightSpeed(model.globalSpeed)
        missionControl.loadMission(mission.build(), object: CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {

            }

        })
    }

    fun setMissionId(id: Int) {
        // Results go through missionParseResult, which has no replay. A value emitted before
        // anyone collects is lost, so start collecting before calling this.
        viewModelScope.launch(Dispatchers.IO) {
            // A missing record ends here with -1, before missionName is touched.
            airlineEntity = airlineDao.getById(id)
            if (airlineEntity == null) {
                missionParseResult.emit(-1)
                return@launch
            }

            // The name is emitted before parsing starts, so the title shows the record name even
            // if parsing then fails.
            missionName.emit(airlineEntity!!.name)
            val missionFilePath = airlineEntity!!.filePath
            MissionFileManager.getInstance().parse(missionFilePath, MissionType.Survey, object: CompletionResultCallback<Boolean, HEQError> {
                override fun onData(data: Boolean, error: HEQError?) {
                    // The parse callback is not a coroutine and emit suspends, so each result is
                    // sent from a new coroutine on viewModelScope.
                    viewModelScope.launch {
                        missionModelTransform()
                        missionParseResult.emit(0)
                    }
                }

                override fun onError(error: HEQError?) {
                    viewModelScope.launch {
                        missionParseResult.emit(-1)
                    }
                }

            })
        }
    }

    var waypointFragmentVisibility = View.GONE

    /**
     * 航线参数解析结果
     * 0：成功
     * -1：航线记录未找到或加载失败
     * **/
    val missionParseResult = MutableSharedFlow<Int>()

    /**
     * Besides naming the screen, this value is the file name of the .plan and KML files, so two
     * missions with the same name write to the same files.
     */
    val missionName = MutableStateFlow("新建建图航拍-" + System.currentTimeMillis())

    val isVTOL = MutableStateFlow<Boolean>(false)

    /**
     * survey is the ordered flight path that fillMission turns into waypoints; vertex is stored as
     * MissionModel.polygon on save.
     */
    val survey: MutableList<LocationCoordinate2D> = ArrayList()
    val vertex: MutableList<LocationCoordinate2D> = ArrayList()

    /**
     * 航向角
     * **/
    val surveyAngle = MutableStateFlow(0)
    /**
     * fillMission reads overlap and height from MissionModel, not from these flows.
     */
    val frontOverlap = MutableStateFlow(70)
    val sideOverlap = MutableStateFlow(60)
    val globalHeight = MutableStateFlow(100f)

    /**
     * fillMission must run first: it loads the mission and uploads the actions that the following
     * lines read back from missionControl.
     */
    fun updateDataBase(thumbPath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            fillMission()
            val waypoints = missionControl.loadedMission!!.waypointList
            val tempWaypoints = ArrayList<Waypoint>()
            tempWaypoints.addAll(waypoints)
            // The last waypoint of the loaded mission is left out of what is saved; on VTOL with
            // at least two survey points that is the closing LOITER_ALT over the first coordinate.
            // An empty mission makes this call throw.
            tempWaypoints.removeLast()
            // Replaces the contents of the existing MissionModel lists.
            MissionModel.getInstance().waypointList.clear()
            MissionModel.getInstance().waypointList.addAll(tempWaypoints)
            MissionModel.getInstance().waypointActionList.clear()
            MissionModel.getInstance().waypointActionList.addAll(missionControl.loadedWaypointActions)
            MissionModel.getInstance().missionType = MissionType.Survey
            MissionModel.getInstance().polygon = vertex
            MissionModel.getInstance().cameraParams = CameraSensorParam()
            val plan = PlanTransformer.getInstance().exportPlan()
            // The plan is written under the app's external "mission" directory as the mission name
            // plus ".plan".
            val filePath = MyApplication.INSTANCE.getExternalFilesDir("mission")?.toString() + "/" + missionName.value + ".plan"
            FileWriter(filePath).use {
                it.write(Gson().toJson(plan))
            }

            // A new record is inserted and kept in airlineEntity, so a later save in the same view
            // model updates it.
            if (airlineEntity == null) {
                airlineEntity = AirlineEntity()
                airlineEntity?.missionType = 1
                airlineEntity?.name = missionName.value
                airlineEntity?.filePath = filePath
                airlineEntity?.thumbPath = thumbPath
                airlineEntity?.updateTime = System.currentTimeMillis()
                MissionDatabase.getDatabase().airlineDao().insert(airlineEntity!!)
            } else {
                airlineEntity?.missionType = 1
                airlineEntity?.name = missionName.value
                airlineEntity?.filePath = filePath
                airlineEntity?.thumbPath = thumbPath
                airlineEntity?.updateTime = System.currentTimeMillis()
                MissionDatabase.getDatabase().airlineDao().update(airlineEntity!!)
            }

            // The KML gets the same trimmed waypoint list as the plan file, with the actions and
            // finished action of the loaded mission.
            KMLGenerateUtils.saveWaypointHEQKML(MyApplication.INSTANCE, missionName.value, tempWaypoints, missionControl.loadedWaypointActions, missionControl.loadedMission!!.finishedAction)
        }

    }

    /**
     * Builds the survey mission. On VTOL with points p0 to p3 the result is TAKEOFF p0, LOITER_ALT
     * p0, p1, p2, p3, LOITER_ALT p0, six waypoints; without VTOL it is the four points as plain
     * WAYPOINTs. A single point takes only the first branch, so no closing loiter is added.
     */
    private fun fillMission() {
        val mission = WaypointMission.Builder()
        survey.forEachIndexed { index, coordinate2D ->
            val waypoint = Waypoint()
            waypoint.type = WaypointType.WAYPOINT
            waypoint.altitude = MissionModel.getInstance().globalHeight
            waypoint.coordinate = coordinate2D
            if (index == 0) {
                if (Utils.isVTOL()) {
                    waypoint.type = WaypointType.TAKEOFF
                    waypoint.altitude = MissionModel.getInstance().globalHeight
                }
                mission.addWaypoint(waypoint)
                if (Utils.isVTOL()) {
                    val loiterWaypoint = Waypoint()
                    loiterWaypoint.type = WaypointType.WAYPOINT
                    loiterWaypoint.altitude = MissionModel.getInstance().globalHeight
                    loiterWaypoint.coordinate = coordinate2D
                    // The type is set twice; only LOITER_ALT takes effect.
                    loiterWaypoint.type = WaypointType.LOITER_ALT
                    mission.addWaypoint(loiterWaypoint)
                }
            } else if (index == survey.size - 1) {
                mission.addWaypoint(waypoint)
                if (Utils.isVTOL()) {
                    val loiterWaypoint = Waypoint()
                    loiterWaypoint.type = WaypointType.WAYPOINT
                    loiterWaypoint.altitude = MissionModel.getInstance().globalHeight
                    // The closing loiter point returns to the first survey coordinate, not the
                    // last one.
                    loiterWaypoint.coordinate = survey.first()
                    loiterWaypoint.type = WaypointType.LOITER_ALT
                    mission.addWaypoint(loiterWaypoint)
                }
            } else {
                mission.addWaypoint(waypoint)
            }
        }
        mission.setFinishedAction(MissionModel.getInstance().finishedAction)
        mission.setRCLossSignalAction(MissionModel.getInstance().rcLossSignalAction)
        mission.setFlightSpeed(MissionModel.getInstance().globalSpeed)
        mission.setMissionType(MissionType.Survey)
        // loadedMission is read right after this call to place the camera actions.
        missionControl.loadMission(mission.build(), object: CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {

            }

        })

        // The trigger spacing comes from height, sensor height and focal length, with 22.0 and
        // 35.0 used when no camera parameters are set; a front overlap of 70 becomes 0.7.
        val height = MissionModel.getInstance().globalHeight
        val sensorHeight = MissionModel.getInstance().cameraParams?.sensorHeight ?: 22.0
        val focalLength = MissionModel.getInstance().cameraParams?.focalLength ?: 35.0
        val frontOverlap = MissionModel.getInstance().surveyParam.frontOverlap * 0.01
        val nonOverlapDistance = SurveyUtil.calcNonOverlapDistance(height.toDouble(), sensorHeight, focalLength, frontOverlap)

        val waypoints = missionControl.loadedMission!!.waypointList
        val actions = ArrayList<WaypointAction>()
        val first: Int
        val last: Int
        val step: Int
        // first and step pick the waypoint where each strip starts, and last is exclusive. With no
        // margin and 10 waypoints, i runs 2, 4, 6, giving on at 2, 4, 6 and off at 3, 5, 7. With a
        // margin and 14 waypoints, i runs 3, 7, 11, with off at 4, 8, 12.
        if (MissionModel.getInstance().surveyParam.margin > 0) {
            first = 3
            last = waypoints.size - 2
            step = 4
        } else {
            first = 2
            last = waypoints.size - 2
            step = 2
        }

        // 每条航带起点开启定距拍照，下一航点关闭
        for (i in first..<last step step) {
            actions.add(WaypointAction.Builder().apply {
                setActuator(CameraTriggerDistanceActuator().apply {
                    distance = nonOverlapDistance.toFloat()
                    enable = true
                })
                setTrigger(WaypointReachTrigger().apply {
                    associatedTimingType = AssociatedTimingType.After
                    startIndex = i
                })
            }.build())
            // The off action sets no distance; only enable matters there.
            actions.add(WaypointAction.Builder().apply {
                setActuator(CameraTriggerDistanceActuator().apply {
                    enable = false
                })
                setTrigger(WaypointReachTrigger().apply {
                    associatedTimingType = AssociatedTimingType.After
                    startIndex = i + 1
                })
            }.build())
        }
        // The uploaded actions are what updateDataBase later reads as loadedWaypointActions.
        missionControl.uploadWaypointActions(actions)
    }
}
