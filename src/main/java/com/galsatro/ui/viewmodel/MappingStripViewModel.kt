/*
 * Drives a corridor (strip) mapping mission through the SDK's mission control and the shared
 * MissionModel singleton. Opening a saved mission runs setMissionId, which reads the database row,
 * parses its file into MissionModel, then rebuilds and loads a WaypointMission from that model.
 * Saving runs updateDataBase, which first calls fillMission to build and load a mission from the
 * planned corridor and nodes lists, with distance-triggered camera actions. It then writes the
 * loaded mission back into MissionModel, exports a .plan JSON file, inserts or updates the row and
 * writes a KML. corridor and nodes must be filled before saving.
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

class MappingStripViewModel : BaseViewModel() {

    protected val missionControl: IMissionControl = HEQSDKManager.getInstance().missionControl

    val currentWaypointIndex = MutableLiveData<Int>()
    val waypointBeans = mutableListOf<WayPointBean>()
    val missionIsEdit = MutableLiveData<Boolean>(false)
    var waypointFragmentVisibility = View.GONE

    private var airlineDao: AirlineDao = MissionDatabase.getDatabase().airlineDao()
    /**
     * Row being edited; it is null for a new mission until the first save inserts one, after which
     * later saves update this same object.
     */
    private var airlineEntity: AirlineEntity? = null
    /**
     * Outcome channel for setMissionId: 0 on success, -1 when the row is missing or parsing fails.
     */
    val missionParseResult = MutableSharedFlow<Int>()
    /**
     * Starts as a fixed prefix plus the current epoch milliseconds; opening a mission replaces it
     * with the stored name, and saving uses it as the .plan and KML file name.
     */
    val missionName = MutableStateFlow("新建建图航拍-${System.currentTimeMillis()}")
    val isVTOL = MutableStateFlow(false)

    //规划结果
    val nodes = mutableListOf<LocationCoordinate2D>()
    val corridor = mutableListOf<LocationCoordinate2D>()

    /**
     * Builds display beans from MissionModel's waypoints; each bean's index is the list size
     * before it is added, so indices run 0..n-1 in order, and an empty model yields a new empty
     * list.
     */
    fun mission2WaypointBean(): MutableList<WayPointBean> {
        val waypoints = MissionModel.getInstance().waypointList
        if (waypoints.isEmpty()) {
            return mutableListOf()
        }
        val data = mutableListOf<WayPointBean>()
        waypoints.forEach {
            val wayPointBean = WayPointBean()
            wayPointBean.index = data.size
            wayPointBean.byManual = false
            wayPointBean.altitude = it.altitude.toDouble()

            val heqLatLng =
                HEQLatLng(it.coordinate.latitude, it.coordinate.longitude)
            wayPointBean.heqLatLng = heqLatLng
            data.add(wayPointBean)
        }
        return data
    }

    /**
     * 将 MissionModel 中的航点转换后加载到 missionControl
     */
    internal fun missionModelTransform() {
        val missionModel = MissionModel.getInstance()
        if (missionModel.waypointList.isEmpty()) return

        // Copies type, coordinate and altitude only; other waypoint fields in the model are not
        // carried over.
        val mission = WaypointMission.Builder()
        for (index in missionModel.waypointList.indices) {
            val waypoint = missionModel.waypointList[index]
            val wp = Waypoint()
            // On VTOL the first point is forced to TAKEOFF whatever type it was stored with.
            if (index == 0 && Utils.isVTOL()) {
                wp.type = WaypointType.TAKEOFF
            } else {
                wp.type = waypoint.type
            }
            wp.coordinate = waypoint.coordinate
            wp.altitude = waypoint.altitude
            mission.addWaypoint(wp)
        }
        mission.setFinishedAction(missionModel.finishedAction)
        mission.setRCLossSignalAction(missionModel.rcLossSignalAction)
        mission.setFlightSpeed(missionModel.globalSpeed)
        // The load result is not checked; onError does nothing.
        missionControl.loadMission(mission.build(), object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
            }
        });
    }

    /**
     * Emits -1 on missionParseResult when no row has this id. It emits 0 once the file has parsed
     * and the mission is loaded. A parse error emits -1.
     */
    fun setMissionId(id: Int) {
        // The DAO lookup runs on the IO dispatcher; the parse callbacks launch back into
        // viewModelScope, which uses the main dispatcher, to emit and to load the mission.
        viewModelScope.launch(Dispatchers.IO) {
            airlineEntity = airlineDao.getById(id)
            if (airlineEntity == null) {
                missionParseResult.emit(-1)
                return@launch
            }
            // The name is published before parsing, so it changes even if the parse then fails.
            airlineEntity?.let { missionName.emit(it.name) }
            MissionFileManager.getInstance().parse(
                airlineEntity!!.filePath,
                MissionType.Survey,
                object : CompletionResultCallback<Boolean, HEQError> {
                    override fun onError(error: HEQError?) {
                        viewModelScope.launch {
                            missionParseResult.emit(-1)
                        }
                    }

                    override fun onData(data: Boolean, error: HEQError?) {
                        viewModelScope.launch {
                            // missionModelTransform reads the freshly parsed MissionModel and must
                            // run before 0 is emitted, so observers see a loaded mission.
                            missionModelTransform()
                            isVTOL.emit(MissionModel.getInstance().isVTOL)
                            missionParseResult.emit(0)
                        }
                    }
                })
        }
    }

    /**
     * 根据条带航点生成航线并加载，再添加定距拍照动作
     */
    fun fillMission() {
        // Waypoint layout, e.g. for corridor points p0..p3: non-VTOL gives p0, p1, p2, p3; VTOL
        // gives TAKEOFF at p0, LOITER_ALT at p0, p1, p2, p3, then LOITER_ALT back at p0, six
        // waypoints. All take globalHeight as altitude.
        val mission = WaypointMission.Builder()
        for (index in corridor.indices) {
            val point = corridor[index]
            val waypoint = Waypoint()
            waypoint.type = WaypointType.WAYPOINT
            waypoint.altitude = MissionModel.getInstance().globalHeight
            waypoint.coordinate = point
            if (index == 0) {
                if (Utils.isVTOL()) {
                    waypoint.type = WaypointType.TAKEOFF
                    waypoint.altitude = MissionModel.getInstance().globalHeight
                }
                mission.addWaypoint(waypoint)
                if (Utils.isVTOL()) {
                    val loiter = Waypoint()
                    loiter.type = WaypointType.WAYPOINT
                    loiter.altitude = MissionModel.getInstance().globalHeight
                    loiter.coordinate = point
                    loiter.type = WaypointType.LOITER_ALT
                    mission.addWaypoint(loiter)
                }
            } else if (index == corridor.size - 1) {
                if (Utils.isVTOL()) {
                    mission.addWaypoint(waypoint)
                    if (Utils.isVTOL()) {
                        val loiter = Waypoint()
                        loiter.type = WaypointType.WAYPOINT
                        loiter.altitude = MissionModel.getInstance().globalHeight
                        // The closing loiter sits over the first corridor point, not the last.
                        loiter.coordinate = corridor.first()
                        loiter.type = WaypointType.LOITER_ALT
                        mission.addWaypoint(loiter)
                    }
                } else {
                    mission.addWaypoint(waypoint)
                }
            } else {
                mission.addWaypoint(waypoint)
            }
        }

        mission.setFinishedAction(MissionModel.getInstance().finishedAction)
        mission.setRCLossSignalAction(MissionModel.getInstance().rcLossSignalAction)
        mission.setFlightSpeed(MissionModel.getInstance().globalSpeed)
        mission.setMissionType(MissionType.Corridor) // 条带航线

        missionControl.loadMission(mission.build(), object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
            }
        })

        //人工添加航点动作组：
        val globalHeight = MissionModel.getInstance().globalHeight

        // Fallback sensor height and focal length apply when no camera parameters are set.
        val realSensorHeight = MissionModel.getInstance().cameraParams?.sensorHeight ?: 22.0
        val realFocalLength = MissionModel.getInstance().cameraParams?.focalLength ?: 35.0

        // Spacing between shots from height, sensor height and focal length; frontOverlap is a
        // percentage, so 80 becomes 0.8 here.
        val singleNonOverlapDist = SurveyUtil.calcNonOverlapDistance(
            globalHeight.toDouble(),
            realSensorHeight,
            realFocalLength,
            MissionModel.getInstance().surveyParam.frontOverlap * 0.01
        )
        // Reads back the mission loaded just above; the !! throws if mission control holds none.
        val missionWaypointList = missionControl.loadedMission!!.waypointList
        val actionList = mutableListOf<WaypointAction>()
        // Action indices follow the layout above. With margin 0 the first trigger is at waypoint 2
        // and segments repeat every nodes.size waypoints; with a margin the start moves to 3 and
        // the stride becomes nodes.size + 2.
        var actionStartIndex = 2
        var baleNum = nodes.size

        if (MissionModel.getInstance().surveyParam.margin > 0) {
            actionStartIndex = 3
            baleNum = nodes.size - 2 + 4
        }

        // 每段起点开启定距拍照，段内最后一个航点关闭
        for (i in actionStartIndex until missionWaypointList.size - 2 step baleNum) {
            val actuator = CameraTriggerDistanceActuator()
            actuator.distance = singleNonOverlapDist.toFloat()
            actuator.enable = true
            val trigger = WaypointReachTrigger()
            trigger.associatedTimingType = AssociatedTimingType.After
            trigger.startIndex = i

            val builder = WaypointAction.Builder()
            builder.setActuator(actuator)
            builder.setTrigger(trigger)
            actionList.add(builder.build())

            // The stop actuator only sets enable to false; its distance stays at the default.
            val stopActuator = CameraTriggerDistanceActuator()
            stopActuator.enable = false
            val stopTrigger = WaypointReachTrigger()
            stopTrigger.associatedTimingType = AssociatedTimingType.After
            stopTrigger.startIndex = i + nodes.size - 1
            val stopBuilder = WaypointAction.Builder()
            stopBuilder.setActuator(stopActuator)
            stopBuilder.setTrigger(stopTrigger)
            actionList.add(stopBuilder.build())
        }

        (missionControl.uploadWaypointActions(actionList))
    }

    /**
     * Persists the current corridor plan; thumbPath is stored on the row as given.
     */
    fun updateDataBase(thumbPath: String) {
        viewModelScope.launch(Dispatchers.IO) {

            // fillMission runs inside this IO coroutine, so here the mission and its actions are
            // loaded off the main thread, unlike the setMissionId path.
            fillMission()
            val waypointList = missionControl.loadedMission!!.waypointList
            val transformWaypointList = mutableListOf<Waypoint>()
            transformWaypointList.addAll(waypointList)
            // Drops the final waypoint before saving, which on VTOL is the closing loiter over p0;
            // removeLast throws on an empty list, so corridor needs at least one point.
            transformWaypointList.removeLast()
            // These lists are replaced; entries already in MissionModel are dropped.
            MissionModel.getInstance().waypointList.clear()
            MissionModel.getInstance().waypointList.addAll(transformWaypointList)
            MissionModel.getInstance().waypointActionList.clear()
            MissionModel.getInstance().waypointActionList.addAll(missionControl.loadedWaypointActions)
            MissionModel.getInstance().missionType = MissionType.Corridor
            // The model holds the nodes list itself, so later edits to nodes are visible through
            // MissionModel.
            MissionModel.getInstance().line = nodes
            // Camera parameters are reset to a fresh default object after fillMission has already
            // read the old ones.
            MissionModel.getInstance().cameraParams = CameraSensorParam()

            // The export reads the MissionModel state set just above, so those assignments must
            // come first.
            val qgcPlan = PlanTransformer.getInstance().exportPlan()

            // The same mission name gives the same path, so saving again overwrites the earlier
            // .plan file.
            val filePath =
                MyApplication.INSTANCE.getExternalFilesDir("mission")?.toString() + "/" + "${missionName.value}.plan"
            FileWriter(filePath).apply {
                write(Gson().toJson(qgcPlan))
                close()
            }

            // Both branches write the same fields, including missionType code 2; only insert
            // versus update differs.
            if (airlineEntity == null) {
                airlineEntity = AirlineEntity()
                airlineEntity?.let {
                    it.missionType = 2
                    it.name = missionName.value
                    it.filePath = filePath
                    it.thumbPath = thumbPath
                    it.updateTime = System.currentTimeMillis()
                    MissionDatabase.getDatabase().airlineDao().insert(it)
                }
            } else {
                airlineEntity?.let {
                    it.missionType = 2
                    it.name = missionName.value
                    it.filePath = filePath
                    it.thumbPath = thumbPath
                    it.updateTime = System.currentTimeMillis()
                    MissionDatabase.getDatabase().airlineDao().update(it)
                }
            }

            // 生成 kml
            KMLGenerateUtils.saveWaypointHEQKML(
                MyApplication.INSTANCE,
                missionName.value,
                transformWaypointList,
                missionControl.loadedWaypointActions,
                missionControl.loadedMission!!.finishedAction,
            )
        }
    }
}
