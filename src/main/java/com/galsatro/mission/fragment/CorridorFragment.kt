/*
 * Runs a corridor survey mission: the user edits a corridor on a map through an ICorridorMission,
 * and the mission is then saved, uploaded and flown from here. Overlap, altitude and turn distance
 * start from MMKV values. SurveyUtil.calcNonOverlapDistance turns them into the spacing between
 * corridor lines and the distance between camera triggers. fillMission turns the corridor points
 * into a WaypointMission, loads it into missionControl, and adds paired camera start and stop
 * actions. setCorridorMap must attach the map object first, because until then corridorMission is
 * null and every corridor call here does nothing.
 */
package com.galsatro.mission.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.CameraSensorParam
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.drone.mission.action.CameraTriggerDistanceActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.action.WaypointReachTrigger
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.common.SurveyParam
import com.galsatro.drone.mission.enums.AssociatedTimingType
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.enums.WaypointMissionState
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.mission.persistence.MissionFileManager
import com.galsatro.drone.mission.persistence.bean.plan.PlanTransformer
import com.galsatro.drone.utils.CoordinateUtil
import com.galsatro.drone.utils.Utils
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.ICorridorMission
import com.galsatro.mission.R
import com.galsatro.mission.SurveyUtil
import com.galsatro.mission.database.AirlineEntity
import com.galsatro.mission.database.MissionDatabase
import com.galsatro.mission.databinding.FragmentCorridorBinding
import com.galsatro.mission.event.SurveyFragmentEvent
import com.galsatro.mission.listener.CorridorChangeListener
import com.galsatro.mission.viewmodel.AirlineViewModel
import com.galsatro.mission.widget.CorridorSetting
import com.galsatro.mission.widget.MissionSetting
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.base.utils.secondsToMinuteOrHours
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import java.io.FileWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles the menu events of SurveyFragmentEvent and connects the MissionSetting and
 * CorridorSetting panels to the map-side corridor editor.
 */
class CorridorFragment : MissionBaseFragment<AirlineViewModel,FragmentCorridorBinding>(),
    SurveyFragmentEvent {

    companion object {
        @JvmStatic
        fun newInstance() = CorridorFragment()
    }

    override fun initVariableId(): Int {
        return 0
    }
    /**
     * The map-side editor; it is null until setCorridorMap runs, and every use is null-safe, so
     * events that arrive before then are dropped.
     */
    private var corridorMission: ICorridorMission? = null

    /**
     * Overlap percentages, 80 and 70 by default, are read once when the fragment is built and
     * divided by 100 before use; changes made here are not written back to MMKV.
     */
    private var frontOverlap = MMKVClient.decodeInt("FrontOverlap",80)
    private var sideOverlap = MMKVClient.decodeInt("SideOverlap",70)

    /**
     * Stored so that fillMission can tell whether turnaround legs exist: a value above 0 changes
     * the waypoint index layout it uses for camera actions.
     */
    private var turnDistance = MMKVClient.decodeDouble("CorridorTurnDistance",25.0)

    override fun initViewObservable() {
        super.initViewObservable()
        // editUI receives the inverse of missionEditable. Each change also puts the pause button
        // back to its pause state with missionStatus 0, so the next press pauses the mission.
        viewModel.missionEditable.observe(this) {
            editUI(!it)
            Glide.with(requireContext()).load(R.mipmap.ic_mission_pause)
                .into(binding.pauseResumeMission)
            binding.missionControl.text = getString(R.string.app_mission_pause)
            missionStatus = 0
        }
        viewModel.missionStatus.observe(this){
            // The execute button and its label appear only in READY_TO_EXECUTE and are hidden in
            // every other state.
            if (it==WaypointMissionState.READY_TO_EXECUTE) {
                binding.execute.visibility = View.VISIBLE
                binding.tvExecute.visibility = View.VISIBLE
            } else {
                binding.execute.visibility = View.GONE
                binding.tvExecute.visibility = View.GONE
            }
        }

    }



    override fun executeProgress(current: Int, total: Int) {
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): Int {
        return R.layout.fragment_corridor
    }

    /**
     * Adds up the segment lengths between consecutive corridor points. For example, legs of 100 m
     * and 150 m give 250 m. The time shown is the whole-number distance divided by the speed cut
     * to an integer, so 250 m at 5 m/s passes 50 seconds to secondsToMinuteOrHours.
     */
    private fun topBarChange() {
        corridorMission?.corridor?.let { corridor ->
            var distance = 0.0
            corridor.forEachIndexed { index, pointF ->
                if (index < corridor.size - 1) {
                    distance += CoordinateUtil.calculateLineDistance(pointF, corridor[index + 1])
                }
            }
            binding.distance.text =
                "${getString(R.string.app_mission_voyage)}${distance.toInt()}m"
            binding.time.text =
                "${getString(R.string.app_mission_estimated_time)}${
                    secondsToMinuteOrHours(
                        distance.toInt() / viewModel.flightSpeed.toInt()
                    )
                }"
        }
    }

    /**
     * Shared flight altitude, 50 by default. takeOffHeight copies it at construction until the
     * location of point 0 reports its own height.
     */
    private var allAltitude =
        MMKVClient.decodeDouble("MissionAllAltitude", 50.0)

    private var takeOffHeight = allAltitude
    private var loiterHeight = takeOffHeight

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTab()
        // Settings data is only loaded when the flight controller is already connected; connect()
        // covers a connection that comes later.
        if (HEQSDKManager.instance.flightController.isConnected){
            binding.missionSetting.initData()
        }
        // An empty click listener makes these panels clickable, so taps on them are consumed and
        // do not reach views underneath.
        binding.llMenu.setOnClickListener { }
        binding.right.setOnClickListener { }
        binding.missionSetting.event = object : MissionSetting.Event {
            override fun onSpeedChange(speed: Double) {
                // Marks the mission as changed and recalculates the estimated time shown in the
                // top bar for the new speed.
                viewModel.flightSpeed = speed.toFloat()
                viewModel.missionChange.postValue(true)
                topBarChange()
            }

            // A new altitude changes the ground footprint of the camera, so the line spacing is
            // recalculated from sensor width and side overlap, for example 70 becomes 0.7.
            override fun onInitAltitude(altitude: Double) {
                allAltitude = altitude
                binding.survey.setAltitude(allAltitude)
                val corridorSpace = SurveyUtil.calcNonOverlapDistance(
                    allAltitude,
                    viewModel.cameraSensorParam.sensorWidth,
                    viewModel.cameraSensorParam.focalLength,
                    sideOverlap*0.01,
                )

                corridorMission?.setCorridorSpace(corridorSpace)
            }

            override fun onNeedScroll() {
                // The 200 ms delay lets pending layout finish before the scroll view jumps to its
                // bottom.
                binding.scroll.postDelayed({
                    binding.scroll.fullScroll(View.FOCUS_DOWN)
                }, 200)
            }

            override fun onFinishAction(action: WaypointMissionFinishedAction) {
                viewModel.finishedAction = action
                viewModel.missionChange.postValue(true)
            }
        }

        // Switches the right panel between shown and hidden. The host is told width 0 when the
        // panel hides and the panel's current width when it shows, and the icon is swapped to
        // match.
        binding.closeRight.setOnClickListener {
            if (binding.right.visibility == View.VISIBLE) {
                event?.onRightExpand(0)
                binding.right.visibility = View.GONE
                Glide.with(this@CorridorFragment).load(R.mipmap.app_ic_expand_right).into(binding.closeRight)
            } else {
                event?.onRightExpand(binding.right.width)
                binding.right.visibility = View.VISIBLE
                Glide.with(this@CorridorFragment).load(R.mipmap.app_ic_right_close).into(binding.closeRight)
            }
        }
        binding.setMenuEvent(this)
        // Posted so that the width is read after layout; before layout it would be 0.
        binding.right.post{
            event?.onRightExpand(binding.right.width)
        }

        setCorridorEvent()

        // changeHidden adds this listener again when the fragment is shown and removes it when
        // hidden.
        missionControl.addWaypointEventListener(missionCallback)

    }

    /**
     * A null path is ignored. Otherwise the MissionModel singleton is cleared and the plan is
     * parsed into it. On success the corridor is rebuilt from MissionModel.instance.line, or from
     * an empty list when line is null, whatever the returned Boolean is.
     */
    fun setPlanPath(planPath: String?) {
        Log.e(TAG, "setPlanPath: ${planPath}" )
        if (planPath == null) return
        MissionModel.resetInstance()
        MissionFileManager.instance.parse(planPath, MissionType.Corridor,
            object : CompletionResultCallback<Boolean, HEQError> {
                override fun onData(data: Boolean, error: HEQError?) {
                    Log.e(TAG, "onData: $data ${MissionModel.instance.line?.size}")
                    corridorMission?.loadNodes(MissionModel.instance.line ?: arrayListOf())
                }

                override fun onError(error: HEQError?) {
                    Log.e(TAG, "onError: $error")
                    ToastUtils.showShort("$error")
                }
            })
    }


    /**
     * Fills the MissionModel singleton with the given waypoints, the loaded actions and the
     * corridor nodes. It then exports a plan and writes it as JSON to a file named by the current
     * milliseconds with a .plan suffix. Only the database insert runs on the IO dispatcher; the
     * file write runs on the calling thread.
     */
    override fun insertSQL(input: String, real: List<Waypoint>) {
        // Clearing first keeps the waypoint and action lists from holding entries left by an
        // earlier export.
        MissionModel.resetInstance()
        MissionModel.instance.waypointList.addAll(real)
        MissionModel.instance.waypointActionList.addAll(missionControl.loadedWaypointActions)
        MissionModel.instance.missionType = MissionType.Corridor
        MissionModel.instance.line = corridorMission?.nodes
        MissionModel.instance.finishedAction = viewModel.finishedAction
        MissionModel.instance.surveyParam = SurveyParam()
        MissionModel.instance.cameraParams = CameraSensorParam()
        val plan = PlanTransformer.instance.exportPlan()
        var path = requireContext().getExternalFilesDir("mission")?.toString() + "/" +
                System.currentTimeMillis()
        path += ".plan"
        val file = FileWriter(path)
        val gson =Gson()
        val data = gson.toJson(plan)
        file.write(data)
        file.close()
        val airlineEntity = AirlineEntity()
        airlineEntity.missionType = 2
        airlineEntity.name = input
        airlineEntity.filePath = path
        lifecycleScope.launch(Dispatchers.IO) {
            MissionDatabase.database.airlineDao().insert(airlineEntity)
        }
    }

    /**
     * Tab 0 shows the corridor survey settings and tab 1 shows the scrollable mission settings;
     * other positions change nothing.
     */
    private fun initTab() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    when (it.position) {
                        0 -> {
                            binding.survey.visibility = View.VISIBLE
                            binding.scroll.visibility = View.GONE
                        }

                        1 -> {
                            binding.scroll.visibility = View.VISIBLE
                            binding.survey.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    private fun setCorridorEvent() {
        binding.survey.event = object : CorridorSetting.Event {
            // Front overlap is only stored for later trigger-distance use. Line spacing is
            // recalculated and pushed to the map only when the side overlap actually changes.
            override fun onOverlapChange(frontlap: Int, sidelap: Int) {
                frontOverlap = frontlap
                if (sidelap != sideOverlap) {
                    sideOverlap = sidelap
                    val corridorSpace = SurveyUtil.calcNonOverlapDistance(
                        allAltitude,
                        viewModel.cameraSensorParam.sensorWidth,
                        viewModel.cameraSensorParam.focalLength,
                        sideOverlap*0.01,
                    )
                    corridorMission?.setCorridorSpace(corridorSpace)
                }
            }

            override fun onWidthChange(width: Double) {
                corridorMission?.setWidth(width)
            }

            override fun onTurnDistanceChange(distance: Double) {
                // Sent to the map and also kept for fillMission, where a positive value moves the
                // first camera action to index 3.
                corridorMission?.setTurnaroundDistance(distance)
                turnDistance = distance
            }

            override fun onLocationChange(
                id: Int,
                location: LocationCoordinate2D,
                height: Double
            ) {
                corridorMission?.setPointLocation(id, location)
                // Point 0 also carries the takeoff height used by the VTOL takeoff and return
                // loiter waypoints.
                if (id == 0) {
                    takeOffHeight = height
                }
            }

            override fun onEnableIntercrop(enable: Boolean) {
                corridorMission?.enableIntercrop(enable)
            }
        }

    }

    /**
     * Passing null first disables corridor drawing on the current object. A new object is enabled,
     * gets the change listener, and at once receives a spacing computed from the current altitude
     * and side overlap.
     */
    fun setCorridorMap(survey: ICorridorMission?) {
        if (survey == null) {
            corridorMission?.enableCorridor(false)
        }
        corridorMission = survey
        survey?.enableCorridor(true)
        corridorMission?.setCorridorChangeListener(object : CorridorChangeListener {
            override fun onCorridorChange() {
                corridorMission?.corridor?.let {
                    // Drops the first and last entries of the list returned by corridor before the
                    // survey area is read and shown.
                    it.removeAt(0)
                    it.removeLast()
                    corridorMission?.getArea()?.let { area ->
                        binding.survey.setSurveyArea(area)
                    }
                }
                // Runs after the trim above, so the top bar distance is built from corridor as it
                // reads at this point.
                topBarChange()
            }

            override fun onTakeOffChange(takeOff: LocationCoordinate2D) {
                binding.survey.setTakeoff(takeOff)
            }

            override fun onInitialized() {
            }

            override fun onLoiterChange(loiter: LocationCoordinate2D) {
            }

        })
        val corridorSpace = SurveyUtil.calcNonOverlapDistance(
            allAltitude,
            viewModel.cameraSensorParam.sensorWidth,
            viewModel.cameraSensorParam.focalLength,
            sideOverlap*0.01,
        )
        corridorMission?.setCorridorSpace(corridorSpace)
    }

    override fun onReset(view: View) {
        corridorMission?.removeCurrentNode()
    }

    override fun loadMission() {

    }

    /**
     * An empty corridor shows the invalid-save tip. A null corridor returns silently without
     * saving.
     */
    override fun onSave(view: View) {
        corridorMission?.corridor?.let {
            if (it.isEmpty()) {
                ToastUtils.showShort(requireContext().getString(R.string.app_mission_invalid_save_tips))
                return
            }
            saveMission()
        }
    }


    /**
     * Each corridor point becomes a waypoint at allAltitude. On VTOL, point 0 becomes a TAKEOFF at
     * takeOffHeight followed by a LOITER_ALT at allAltitude. The last point is followed by a
     * LOITER_ALT back over point 0 at takeOffHeight. A VTOL corridor of 5 points therefore yields
     * 7 waypoints.
     */
    override fun fillMission() {
        val builder = WaypointMission.Builder()
        corridorMission?.corridor?.let { corridor ->
            corridor.forEachIndexed { index, location2D ->
                val waypoint = Waypoint()
                waypoint.type = WaypointType.WAYPOINT
                waypoint.altitude = allAltitude.toFloat()
                waypoint.coordinate = location2D
                if (index == 0) {
                    if (Utils.isVTOL()) {
                        waypoint.type = WaypointType.TAKEOFF
                        waypoint.altitude = takeOffHeight.toFloat()
                    }
                    builder.addWaypoint(waypoint)
                    if (Utils.isVTOL()) {
                        val waypoint_1 = Waypoint()
                        waypoint_1.type = WaypointType.WAYPOINT
                        waypoint_1.altitude = allAltitude.toFloat()
                        waypoint_1.coordinate = location2D
                        // The type set last is the one that counts, so this waypoint ends up as
                        // LOITER_ALT.
                        waypoint_1.type = WaypointType.LOITER_ALT
                        builder.addWaypoint(waypoint_1)
                    }
                } else if (index == corridor.size - 1 && Utils.isVTOL()) {
                    builder.addWaypoint(waypoint)
                    if (Utils.isVTOL()) {
                        val waypoint_1 = Waypoint()
                        waypoint_1.type = WaypointType.WAYPOINT
                        waypoint_1.altitude = takeOffHeight.toFloat()
                        waypoint_1.coordinate = corridor.first()
                        waypoint_1.type = WaypointType.LOITER_ALT
                        builder.addWaypoint(waypoint_1)
                    }
                } else {
                    builder.addWaypoint(waypoint)
                }
            }
            builder.setFinishedAction(viewModel.finishedAction)
            builder.setRCLossSignalAction(viewModel.lossSignalAction)
            builder.setFlightSpeed(viewModel.flightSpeed)

            // 设置任务类型
            builder.setMissionType(MissionType.Corridor)
            // A load error moves the state back to READY_TO_UPLOAD. The action indices below are
            // taken from loadedMission, read right after this call.
            missionControl.loadMission(builder.build(),object :CompletionCallback<HEQError>{
                override fun onError(error: HEQError?) {
                    viewModel.missionStatus.postValue(WaypointMissionState.READY_TO_UPLOAD)
                }

            })

            // Along-track trigger spacing uses sensor height with front overlap, while line
            // spacing uses sensor width with side overlap.
            val distance = SurveyUtil.calcNonOverlapDistance(
                allAltitude,
                viewModel.cameraSensorParam.sensorHeight,
                viewModel.cameraSensorParam.focalLength,
                frontOverlap*0.01,
            )
            val real = missionControl.loadedMission!!.waypointList
            val waypointActionList = arrayListOf<WaypointAction>()
            // sp is the index of the first camera start and lines is the stride between starts.
            // With a turn distance, lines is nodes + 2; without one, it is the node count.
            var sp = 2
            var lines: Int
            if (turnDistance > 0) {
                sp = 3
                lines = 4 + ((corridorMission?.nodes?.size ?: 0) - 2)
            } else {
                lines = corridorMission?.nodes?.size ?: 0
            }
            // Example: 4 nodes, turn distance 25, 20 loaded waypoints. The stride is 6 and starts
            // fall at 3, 9 and 15, which are below 18. Each stop sits nodes - 1 later, giving
            // pairs (3,6), (9,12) and (15,18).
            for (index in sp until real.size - 2 step lines) {
                val startActuator = CameraTriggerDistanceActuator()
                startActuator.distance = distance.toFloat()
                startActuator.enable = true

                val reachTrigger = WaypointReachTrigger()
                // Both triggers fire after their waypoint is reached: one turns on distance-based
                // camera triggering, the other turns it off.
                reachTrigger.associatedTimingType = AssociatedTimingType.After
                reachTrigger.startIndex = index
                val startActionBuilder = WaypointAction.Builder()
                startActionBuilder.setActuator(startActuator)
                startActionBuilder.setTrigger(reachTrigger)
                waypointActionList.add(startActionBuilder.build())

                val stopActuator = CameraTriggerDistanceActuator()
                stopActuator.enable = false

                val stopReachTrigger = WaypointReachTrigger()
                stopReachTrigger.associatedTimingType = AssociatedTimingType.After
                stopReachTrigger.startIndex = index + ((corridorMission?.nodes?.size ?: 0) - 1)
                val stopActionBuilder = WaypointAction.Builder()
                stopActionBuilder.setActuator(stopActuator)
                stopActionBuilder.setTrigger(stopReachTrigger)
                waypointActionList.add(stopActionBuilder.build())
            }
            missionControl.uploadWaypointActions(waypointActionList)
        }
    }

    /**
     * Does nothing when waypoints is null. With no no-fly-zone check available, the mission
     * uploads at once. Otherwise a true result shows the no-fly toast and stops the upload, a
     * false result uploads, and an error is logged and toasted.
     */
    override fun onUpload(view: View) {
        corridorMission?.waypoints?.let { waypoints ->
            val points: ArrayList<HEQLatLng> = arrayListOf()

            waypoints.forEach {
                points.add(HEQLatLng(it.latitude, it.longitude))
            }

            val observable = viewModel.checkAirlineIsInNFZ(points)

            if (observable == null) {
                uploadMission()
            } else {
                observable.doOnError {

                }.subscribe({
                    if (it) {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.app_mission_in_no_fly_zone),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        uploadMission()
                    }
                }, {
                    Log.e(TAG, "checkAirlineIsInNFZ: ${it.message}")
                    ToastUtils.showShort(it.message ?: it.toString())
                })
            }
        }
    }

    override fun onExecute(view: View) {
        executeMission()
    }

    override fun onMissionStop(view: View) {
        missionStop(view)
    }

    /**
     * missionStatus 0 means running, so a press pauses and shows the resume icon and label; any
     * other value resumes and goes back to 0.
     */
    override fun onMissionPauseResume(view: View) {
        if (missionStatus == 0) {
            missionControl.pauseMission()
            Glide.with(requireContext()).load(R.mipmap.ic_mission_start)
                .into(binding.pauseResumeMission)
            binding.missionControl.text = getString(R.string.app_mission_resume)
            missionStatus = 1
        } else {
            missionControl.resumeMission()
            Glide.with(requireContext()).load(R.mipmap.ic_mission_pause)
                .into(binding.pauseResumeMission)
            binding.missionControl.text = getString(R.string.app_mission_pause)
            missionStatus = 0
        }
    }

    /**
     * When edit is true, the execution controls in llEditMission are shown, the menu and side
     * panels are hidden, and map editing is turned off. When edit is false, the reverse holds and
     * the host gets the panel width.
     */
    private fun editUI(edit: Boolean) {
        corridorMission?.enableEdit(!edit)
        event?.onRightExpand(if (edit) 0 else binding.right.width)
        binding.llEditMission.isVisible = edit

        binding.mainMenu.isVisible = !edit
        binding.right.isVisible = !edit
        binding.param.isVisible = !edit
        binding.closeRight.isVisible = !edit
        if (!edit) {
            Glide.with(this@CorridorFragment).load(R.mipmap.app_ic_right_close).into(binding.closeRight)
        } else {
            Glide.with(this@CorridorFragment).load(R.mipmap.app_ic_expand_right).into(binding.closeRight)
        }
    }

    /**
     * When no mission is executing, a full-size FPV view hides the main menu; during execution it
     * hides the execution controls instead.
     */
    override fun isFPVMax(max: Boolean) {
        if (!isMissionExecuting){
            if (max){
                binding.mainMenu.visibility = View.GONE
            }else{
                binding.mainMenu.visibility = View.VISIBLE

            }
        }else{
            if (max){
                binding.llEditMission.visibility = View.GONE
            }else{
                binding.llEditMission.visibility = View.VISIBLE
            }
        }
    }

    override fun changeHidden(hidden: Boolean) {
        // The host gets the panel width only when the fragment is being shown and the right panel
        // is visible; otherwise it gets 0.
        event?.onRightExpand(if (hidden.not() && binding.right.visibility == View.VISIBLE) binding.right.width else 0)
        if (hidden.not()) {
            if (HEQSDKManager.instance.flightController.isConnected){
                binding.missionSetting.initData()
            }
            // Listeners are attached only while the fragment is shown and removed when it hides,
            // so a hidden fragment gets no mission callbacks.
            missionControl.addWaypointEventListener(missionCallback)
            missionControl.addExecuteListener(executeListener)

        } else {
            missionControl.removeExecuteListener(executeListener)
            missionControl.removeWaypointEventListener(missionCallback)
        }
    }




    /**
     * True when corridor is null or has no points.
     */
    override fun missionIsEmpty(): Boolean {
        return corridorMission?.corridor.isNullOrEmpty()
    }

    fun connect() {
        // Waits 500 ms before loading settings. If the fragment has no view, nothing is scheduled.
        view?.postDelayed(
            {
                binding.missionSetting.initData()
            },500
        )

    }

}
