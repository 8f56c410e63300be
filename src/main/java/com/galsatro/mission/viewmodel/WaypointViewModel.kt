/*
 * Keeps the waypoint mission being edited in the UI and turns it into an SDK mission. Waypoints
 * sit in a private list ordered by position. Actions sit in a separate list and are tied to
 * waypoints only through each trigger's startIndex, which removeWaypoint keeps in step with the
 * list. currentItemIndex is the selection that both sides share: the add methods attach new
 * actions to it, currentAction filters by it, and getCurrentWaypoint reads it. buildMission is the
 * last step: it copies the global LiveData settings into a WaypointMission, hands it and the
 * action list to the mission control, saves a KMZ file and posts status 1.
 */
package com.galsatro.mission.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.drone.mission.action.CameraTriggerDistanceActuator
import com.galsatro.drone.mission.action.CameraTriggerIntervalActuator
import com.galsatro.drone.mission.action.HoverActuator
import com.galsatro.drone.mission.action.LoiterALTActuator
import com.galsatro.drone.mission.action.LoiterActuator
import com.galsatro.drone.mission.action.StartImageCaptureActuator
import com.galsatro.drone.mission.action.StartVideoCaptureActuator
import com.galsatro.drone.mission.action.StopImageCaptureActuator
import com.galsatro.drone.mission.action.StopVideoCaptureActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.action.WaypointActuator
import com.galsatro.drone.mission.action.WaypointReachTrigger
import com.galsatro.drone.mission.enums.ActuatorType
import com.galsatro.drone.mission.enums.MissionLossSignalAction
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.mission.waypointv2.MissionFileManager
import com.galsatro.drone.utils.Utils
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.calvafen.mvvmlazy.base.BaseViewModel

/**
 * All editable state is in LiveData fields that the UI observes, except the two private lists,
 * which are reached only through the methods below.
 */
class WaypointViewModel : BaseViewModel() {

    /**
     * Mission Waypoints
     */
    private val waypointList: ArrayList<Waypoint> = ArrayList<Waypoint>()//任务航线

    /**
     * UI Property
     */
    val currentItemIndex = MutableLiveData<Int>(-1)

    /**
     * Starts as View.GONE, and nothing in this class changes it, so observers must toggle it.
     */
    val actionRecyclerViewVisibility = MutableLiveData<Int>(View.GONE)

    /**
     * Mission Property
     */
    val globalSpeed = MutableLiveData<Int>(10) //飞行速度
    /**
     * The default of 50 is also the fallback that addWaypoint uses when it copies this height onto
     * a new waypoint's altitude.
     */
    val globalHeight = MutableLiveData<Int>(50) //飞行高度
    /**
     * buildMission reads this and falls back to GO_HOME if the value is null.
     */
    val finishedAction = MutableLiveData<WaypointMissionFinishedAction>(WaypointMissionFinishedAction.GO_HOME) //完成后是否有指令

    /**
     * buildMission reads this too, with GO_HOME as the fallback for a null value.
     */
    val lossSignalAction =
        MutableLiveData<MissionLossSignalAction>(MissionLossSignalAction.GO_HOME) //无信号返航

    /**
     * WaypointAction section
     */
    private val waypointActions: ArrayList<WaypointAction> = ArrayList<WaypointAction>()
    val currentActions = MutableLiveData<List<WaypointAction>>()
    /**
     * Posted true by addAction, removeAction and moveAction. It carries no data, so observers must
     * re-read currentAction to get the list.
     */
    val currentActionChange = MutableLiveData<Boolean>()

    /**
     * mission status
     */
    val missionStatus = MutableLiveData<Int>(0)//初始任务状态

    /**
     * These are the action choices for non-VTOL aircraft; supportAction picks between this list
     * and vtolSupportAction.
     */
    private val rotorSupportAction: List<ActuatorType> = mutableListOf(ActuatorType.HOVER)

    private val vtolSupportAction: List<ActuatorType> = mutableListOf(
        ActuatorType.LOITER_TIME, ActuatorType.LOITER_ALT
    )

    /**
     * Rebuilt on every read from Utils.isVTOL() as a fresh list, so callers can change the result
     * without touching the source lists. For example, on a VTOL aircraft it yields [LOITER_TIME,
     * LOITER_ALT].
     */
    val supportAction: List<ActuatorType> get() {
        val list = ArrayList<ActuatorType>()
        if (Utils.isVTOL()) {
            list.addAll(vtolSupportAction)
        } else {
            list.addAll(rotorSupportAction)
        }
        return list
    }

    private val thrower: List<ActuatorType> = mutableListOf(
        ActuatorType.STOP_IMAGE_CAPTURE, ActuatorType.STOP_VIDEO_CAPTURE
    )
    private val cameraType = CameraType.CUSTOM
    private val actionSupportMapping: List<ActuatorType> = mutableListOf(
        ActuatorType.START_IMAGE_CAPTURE,
        ActuatorType.STOP_IMAGE_CAPTURE,
        ActuatorType.SET_CAM_TRIG_DIST,
        ActuatorType.SET_CAM_TRIG_INTERVAL
    )

    /**
     * Keeps the actions whose trigger startIndex equals the selected waypoint, treating a null
     * selection as 0. Actions with a null trigger never match. It returns a copy, so edits to the
     * result don't reach waypointActions.
     */
    val currentAction: List<WaypointAction> get() {
        val collection = waypointActions.filter {
            it.trigger?.startIndex == (currentItemIndex.value ?: 0)
        }
        return collection.toMutableList()
    }

    /**
     * Inserts at waypoint.index, so that index must be in 0..size. For example, with 3 waypoints
     * index 3 appends, while index 1 moves the old 1 and 2 to 2 and 3; action startIndex values
     * are not shifted here. Any altitude the caller set is overwritten, and the new selection
     * arrives later through postValue.
     */
    fun addWaypoint(waypoint: Waypoint) {
        waypoint.altitude = (globalHeight.value ?: 50).toFloat()
        waypointList.add(waypoint.index, waypoint)

        currentItemIndex.postValue(waypoint.index)
    }

    /**
     * Throws IndexOutOfBoundsException while the selection is -1 or past the end of the list, as
     * it is before any waypoint is added.
     */
    fun getCurrentWaypoint(): Waypoint {
        return waypointList[currentItemIndex.value ?: 0]
    }

    /**
     * Replaces only the coordinate. Altitude, type and any actions tied to this index stay as they
     * are.
     */
    fun moveWaypoint(index: Int, heqLatLng: HEQLatLng) {
        waypointList[index].coordinate = LocationCoordinate2D(
            heqLatLng.latitude,
            heqLatLng.longitude
        )
    }

    /**
     * The default argument is evaluated on each call, so leaving out index targets the waypoint
     * selected at call time.
     */
    fun waypointAltitude(altitude: Float, index: Int = currentItemIndex.value ?: 0) {
        waypointList[index].altitude = altitude
    }

    fun removeWaypoint(index: Int) {
        // Removing first and then fixing indices works because both the list and the startIndex
        // values move every later item down by one. For example, removing index 1 of 4 waypoints
        // turns actions at 2 and 3 into 1 and 2.
        waypointList.removeAt(index)
        // Only actions whose startIndex equals this exact index are dropped; the startIndex of
        // actions on later waypoints is shifted down by one.
        waypointActions.removeIf {
            it.trigger?.startIndex == index
        }
        waypointActions.forEach { action ->
            action.trigger?.let { t ->
                if (t.startIndex > index) t.startIndex -= 1
            }
        }
    }

    /**
     * Uses postValue, so observers and currentAction see the new selection only after the main
     * thread runs the post.
     */
    fun checkedWaypoint(index: Int) {
        currentItemIndex.postValue(index)
    }

    /**
     * Add Waypointaction
     */

    fun addTriggerDistanceAction(distance: Float, enable: Boolean) {
        // The guard skips only a null selection. The initial -1 passes, so an action added before
        // anything is selected gets startIndex -1.
        val builder = WaypointAction.Builder()
        val actuator = CameraTriggerDistanceActuator()
        actuator.distance = distance
        actuator.enable = enable
        builder.setActuator(actuator)
        val trigger = WaypointReachTrigger()
        if (currentItemIndex.value != null) {
            trigger.startIndex = currentItemIndex.value ?: -1
            builder.setTrigger(trigger)
            addAction(builder.build())
        }
    }

    /**
     * Same flow as the distance action, but it reads currentItemIndex once into a local, so the
     * check and the assignment use the same value.
     */
    fun addTriggerTimeAction(interval: Float, enable: Boolean) {
        val builder = WaypointAction.Builder()
        val actuator = CameraTriggerIntervalActuator()
        actuator.time = interval
        actuator.enable = enable
        builder.setActuator(actuator)
        val trigger = WaypointReachTrigger()
        val value = currentItemIndex.value
        if (value != null) {
            trigger.startIndex = value
            builder.setTrigger(trigger)
            addAction(builder.build())
        }
    }

    /**
     * Only the hover time is set on the actuator; startIndex comes from the selection, as in the
     * other add methods.
     */
    fun addHoverAction(time: Int) {
        val builder = WaypointAction.Builder()
        val actuator = HoverActuator()
        actuator.hoverTime = time
        builder.setActuator(actuator)
        val trigger = WaypointReachTrigger()
        val value = currentItemIndex.value
        if (value != null) {
            trigger.startIndex = value
            builder.setTrigger(trigger)
            addAction(builder.build())
        }
    }

    fun addNormalAction(actuatorType: ActuatorType) {
        val builder = WaypointAction.Builder()
        // Only the six listed types build an actuator. Any other type, such as HOVER or
        // LOITER_TIME, returns without adding anything.
        val actuator: WaypointActuator = when (actuatorType) {
            ActuatorType.START_VIDEO_CAPTURE -> StartVideoCaptureActuator()
            ActuatorType.STOP_VIDEO_CAPTURE -> StopVideoCaptureActuator()
            ActuatorType.START_IMAGE_CAPTURE -> StartImageCaptureActuator()
            ActuatorType.STOP_IMAGE_CAPTURE -> StopImageCaptureActuator()
            ActuatorType.LOITER -> {
                LoiterActuator()
            }
            ActuatorType.LOITER_ALT -> {
                val loiterALTActuator = LoiterALTActuator()
                // Copies the selected waypoint's altitude at the moment the action is added, so
                // later altitude changes don't update it. This throws if no valid waypoint is
                // selected.
                loiterALTActuator.height = getCurrentWaypoint().altitude
                loiterALTActuator
            }

            else -> return
        }
        builder.setActuator(actuator)

        val trigger = WaypointReachTrigger()
        if (currentItemIndex.value != null) {
            trigger.startIndex = currentItemIndex.value ?: -1
            builder.setTrigger(trigger)
            addAction(builder.build())
        }
    }

    /**
     * The only place actions enter waypointActions. Duplicates are allowed, so two calls for the
     * same waypoint keep both actions.
     */
    private fun addAction(waypointAction: WaypointAction) {
        waypointActions.add(waypointAction)
        currentActionChange.postValue(true)
    }

    fun removeAction(index: Int) {
        currentItemIndex.value ?: 0
        currentActionChange.postValue(true)
    }

    fun moveAction(oldIndex: Int, newIndex: Int) {
        currentItemIndex.value ?: 0
        currentActionChange.postValue(true)
    }

    fun buildMission() {
        val builder = WaypointMission.Builder()
        // Changes the stored first waypoint itself, so the TAKEOFF type stays after the build.
        if (Utils.isVTOL()) {
            // For VTOL the first waypoint, if any, becomes the takeoff point.
            waypointList.firstOrNull()?.type = WaypointType.TAKEOFF
        }
        for (waypoint in waypointList) {
            builder.addWaypoint(waypoint)
        }
        builder.setMissionType(MissionType.Waypoint)
        builder.setGlobalHeight((globalHeight.value ?: 100).toFloat())
        builder.setFlightSpeed((globalSpeed.value ?: 0).toFloat())

        builder.setFinishedAction(finishedAction.value ?: WaypointMissionFinishedAction.GO_HOME)
        builder.setRCLossSignalAction(lossSignalAction.value ?: MissionLossSignalAction.GO_HOME)
        val mission = builder.build()
        // loadMission and uploadWaypointActions are called one after the other without waiting for
        // the callback, and the shared waypointActions list itself is passed on.
        HEQSDKManager.getInstance().getMissionControl()
            .loadMission(mission, object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {

                }
            })
        HEQSDKManager.getInstance().getMissionControl().uploadWaypointActions(waypointActions)
        val sb = StringBuilder()
        // The file path is the app's external "mission" directory, a slash, then the current time
        // in milliseconds.
        val externalFilesDir = HEQSDKManager.getInstance().getApplication()
            .getExternalFilesDir("mission")
        sb.append(externalFilesDir?.toString()).append("/").append(System.currentTimeMillis())
        MissionFileManager.instance.saveKMZ(sb.toString(), mission, waypointActions)
        // Moves the status from its initial 0 to 1 after the mission has been built, handed over
        // and saved. No other status value is set in this class.
        missionStatus.postValue(1);
    }
}
