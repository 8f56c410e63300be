/*
 * Connects the waypoint editing screen to the drone mission layer and the local airline database,
 * using the MissionModel singleton as shared state between them. Loading goes one way:
 * setMissionId reads a stored row, parses its plan file into MissionModel, and
 * missionModelTransform turns that model into a WaypointMission loaded into missionControl. While
 * editing, points live in waypointBeans and the selected one is tracked by currentWaypointIndex.
 * Saving goes the other way: updateDataBase has fillMission load a mission built from the beans,
 * copies it back into MissionModel, then writes a .plan JSON file, a database row and a KML file.
 */
package com.galsatro.ui.viewmodel

import android.os.Build
import android.os.Environment
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.kml.KMLGenerateUtils
import com.galsatro.drone.mission.IMissionControl
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.mission.persistence.MissionFileManager
import com.galsatro.drone.mission.persistence.bean.plan.PlanTransformer
import com.galsatro.drone.utils.Utils
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.bean.WayPointBean
import com.galsatro.mission.database.AirlineEntity
import com.galsatro.mission.database.MissionDatabase
import com.galsatro.ui.MyApplication
import com.calvafen.mvvmlazy.base.BaseViewModel
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class WaypointViewModel : BaseViewModel() {

    protected val missionControl: IMissionControl = HEQSDKManager.getInstance().missionControl


    /**
     * Only used from the IO coroutine in setMissionId.
     */
    private var airlineDao = MissionDatabase.getDatabase().airlineDao()
    /**
     * Set by setMissionId when the row exists and null for a new route; updateDataBase inserts
     * when null, otherwise updates, and keeps the inserted entity, so a later save in the same
     * view model takes the update branch.
     */
    private var airlineEntity: AirlineEntity? = null
    val currentWaypointSettingPage: MutableStateFlow<Int> = MutableStateFlow(0)
    val currentWaypointIndex = MutableLiveData<Int>()
    val waypointBeans: MutableList<WayPointBean> = mutableListOf()


    val missionIsEdit: MutableLiveData<Boolean> = MutableLiveData(false)


    /**
     * The index is used as is, so it must lie within waypointBeans or the list lookup throws.
     */
    fun getCurrentWaypoint(): WayPointBean? {
        val index = currentWaypointIndex.value ?: return null
        return waypointBeans[index]
    }


    /**
     * Builds new beans from MissionModel without touching waypointBeans; each bean's index is its
     * position, and only latitude, longitude and altitude are copied, with altitude widened from
     * Float to Double.
     */
    fun mission2WaypointBean(): List<WayPointBean> {
        var model = MissionModel.getInstance().waypointList
        if (model.isEmpty()) {
            return mutableListOf()
        }
        val waypointList = mutableListOf<WayPointBean>()
        model.forEach {
            val bean = WayPointBean()
            bean.index = waypointList.size
            bean.byManual = false
            bean.altitude = it.altitude.toDouble()
            bean.heqLatLng = HEQLatLng(it.coordinate.latitude, it.coordinate.longitude)
            waypointList.add(bean)
        }
        return waypointList
    }

    public var waypointFragmentVisibility = View.GONE
    public val missionParseResult = MutableSharedFlow<Int>()
    /**
     * Replaced by the stored name in setMissionId, and used as the file name of both the .plan and
     * the KML output.
     */
    public val missionName = MutableStateFlow("新建航点航线-${System.currentTimeMillis()}")
    val currentWaypointChange = MutableLiveData<Int>()

    /**
     * Does nothing on an empty model; otherwise mirrors MissionModel's waypoints, finish action,
     * RC-loss action and global speed into a mission that replaces whatever missionControl had
     * loaded.
     */
    internal fun missionModelTransform() {
        val model = MissionModel.getInstance()
        if (model.waypointList.isEmpty()) {
            return
        }
        val builder = WaypointMission.Builder()
        model.waypointList.forEachIndexed { index, waypoint ->
            val w = Waypoint()
            // With Utils.isVTOL() the first point becomes TAKEOFF whatever type the model stored;
            // fillMission makes the same choice from MissionModel.isVTOL instead.
            if (index == 0 && Utils.isVTOL()) {
                w.type = WaypointType.TAKEOFF
            } else {
                w.type = waypoint.type
            }
            w.coordinate = waypoint.coordinate
            w.altitude = waypoint.altitude
            builder.addWaypoint(w)
        }
        builder.setFinishedAction(model.finishedAction)
        builder.setRCLossSignalAction(model.rcLossSignalAction)

        builder.setFlightSpeed(model.globalSpeed)

        // Load errors reach an empty onError, so nothing is reported to the UI.
        missionControl.loadMission(
            builder.build(),
            object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {
                }
            })
    }

    /**
     * Example: with index 2 selected and latOffset 0.0001, bean 2's latitude grows by 0.0001 in
     * place and 2 is posted; postValue lets this run off the main thread.
     */
    fun moveWaypointOnMap(latOffset: Double, lngOffset: Double) {
        val index = currentWaypointIndex.value ?: return
        val waypointBean = waypointBeans[index]
        waypointBean.heqLatLng.latitude += latOffset
        waypointBean.heqLatLng.longitude += lngOffset
        currentWaypointChange.postValue(index)
    }

    /**
     * Emits -1 on missionParseResult when no row has this id, and 0 only after a successful parse
     * has been loaded into missionControl.
     */
    fun setMissionId(id: Int) {
        // The database read runs on IO; a missing row ends the coroutine after emitting -1, before
        // any parse starts.
        viewModelScope.launch(Dispatchers.IO) {
            airlineEntity = airlineDao.getById(id)
            if (airlineEntity == null) {
                missionParseResult.emit(-1)
                return@launch
            }
            airlineEntity?.let {
                // The stored name replaces the timestamped default so a later save overwrites the
                // same file name.
                missionName.emit(it.name)
                MissionFileManager.getInstance()
                    .parse(it.filePath, MissionType.Waypoint,
                        object : CompletionResultCallback<Boolean, HEQError> {
                            override fun onData(data: Boolean, error: HEQError?) {
                                // viewModelScope runs on the main dispatcher, so
                                // missionModelTransform runs there; 0 is emitted whatever Boolean
                                // onData receives.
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
    }


    /**
     * Builds the mission from the edited beans rather than from MissionModel, narrowing each
     * altitude to Float, and loads it so updateDataBase can read it back through loadedMission.
     */
    private fun fillMission() {
        val builder = WaypointMission.Builder()
        val actionList = mutableListOf<WaypointAction>()


        waypointBeans.forEachIndexed { index, waypointBean ->
            val w = Waypoint()
            if (MissionModel.getInstance().isVTOL && index == 0) {
                w.type = WaypointType.TAKEOFF
            } else {
                w.type = waypointBean.type
            }
            w.coordinate = LocationCoordinate2D(
                waypointBean.heqLatLng.latitude,
                waypointBean.heqLatLng.longitude
            )
            w.altitude = waypointBean.altitude.toFloat()

            builder.addWaypoint(w)
        }
        builder.setFinishedAction(MissionModel.getInstance().finishedAction)
        builder.setRCLossSignalAction(MissionModel.getInstance().rcLossSignalAction)

        builder.setFlightSpeed(MissionModel.getInstance().globalSpeed)
        missionControl.loadMission(
            builder.build(),
            object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {

                }
            })
        // actionList is built empty here, so the uploaded action list is empty.
        missionControl.uploadWaypointActions(actionList)

    }

    fun updateDataBase(thumbPath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            fillMission()
            // fillMission has just loaded a mission, which the non-null assertion below relies on.
            val model = missionControl.loadedMission
            val waypointList = mutableListOf<Waypoint>().also {
                it.addAll(model!!.waypointList)
            }
            // the last waypoint of the loaded mission is not kept in the model
            waypointList.removeLast()
            // MissionModel is overwritten before exportPlan because the exporter reads the
            // singleton, not the local list.
            MissionModel.getInstance().waypointList.clear()
            MissionModel.getInstance().waypointList.addAll(waypointList)
            MissionModel.getInstance().waypointActionList.clear()
            MissionModel.getInstance().waypointActionList.addAll(missionControl.loadedWaypointActions)
            MissionModel.getInstance().missionType = MissionType.Waypoint

            // Must follow the MissionModel updates above, or the plan would hold the previously
            // loaded route.
            val plan = PlanTransformer.getInstance().exportPlan()
            val missionPath =
                MyApplication.INSTANCE.getExternalFilesDir("mission")
                    ?.toString() + "/" + missionName.value + ".plan"
            // The JSON is written in one call; an existing file with the same name is overwritten.
            val fileWriter = FileWriter(missionPath)
            val gson = Gson()
            val jsonString = gson.toJson(plan)
            fileWriter.write(jsonString)
            fileWriter.close()
            // Both branches set the same fields, so the row always points at the newest .plan path
            // and thumbnail with the current time.
            if (airlineEntity == null) {
                airlineEntity = AirlineEntity().apply {
                    this.missionType = 0
                    this.name = missionName.value
                    this.filePath = missionPath
                    this.thumbPath = thumbPath
                    this.updateTime = System.currentTimeMillis()
                }
                MissionDatabase.getDatabase().airlineDao().insert(airlineEntity!!)
            } else {
                airlineEntity!!.apply {
                    this.missionType = 0
                    this.name = missionName.value
                    this.filePath = missionPath
                    this.thumbPath = thumbPath
                    this.updateTime = System.currentTimeMillis()
                }
                MissionDatabase.getDatabase().airlineDao().update(airlineEntity!!)
            }
            // From Android Q on the app-specific mission directory is used; older versions use a
            // folder under the shared Download directory.
            val kmlPath: String =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MyApplication.INSTANCE.getExternalFilesDir("mission")
                        .toString()
                } else {
                    Environment.getExternalStorageDirectory().path + "/Download/HEQ/Missions"
                }
            val file = File(kmlPath)
            // A plain file at this path would block mkdirs, so it is removed first; if the
            // directory still cannot be made, the coroutine ends with the .plan file and database
            // row already saved.
            if (file.isFile) {
                file.delete()
            }
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return@launch
                }
            }
            // The KML gets the trimmed waypoint list together with the actions and finish action
            // that missionControl currently holds.
            KMLGenerateUtils.saveWaypointHEQKML(
                MyApplication.INSTANCE, missionName.value,
                waypointList,
                missionControl.loadedWaypointActions,
                missionControl.loadedMission!!.finishedAction
            )
        }
    }
}
