/*
 * Edits a polygon survey, turns it into a waypoint mission with camera distance triggers, saves it
 * as a plan file with a database row, and drives upload, execute, pause and stop. Survey settings
 * start from MMKV defaults and are then changed by widget callbacks. These fields feed the map
 * control's spacing, angle and turn distance, and are later read by fillMission and insertSQL.
 * MissionModel is a shared singleton: it is reset before a plan is parsed and refilled before a
 * plan is exported. Most actions go through surveyControl, so they do nothing until setSurveyMap
 * attaches a control.
 */
package com.galsatro.mission.fragment

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import com.galsatro.drone.kml.KMLParseResult
import com.galsatro.drone.kml.KMLParseUtils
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
import com.galsatro.drone.mission.persistence.bean.plan.QGCPlan
import com.galsatro.drone.utils.CoordinateUtil
import com.galsatro.drone.utils.Utils
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.CalculateArea
import com.galsatro.mission.ISurveyMission
import com.galsatro.mission.R
import com.galsatro.mission.SurveyUtil
import com.galsatro.mission.database.AirlineEntity
import com.galsatro.mission.database.MissionDatabase
import com.galsatro.mission.databinding.FragmentSurveyBinding
import com.galsatro.mission.dialog.HEQConfirmDialog
import com.galsatro.mission.event.SurveyFragmentEvent
import com.galsatro.mission.listener.SurveyChangeListener
import com.galsatro.mission.viewmodel.AirlineViewModel
import com.galsatro.mission.widget.MissionSetting
import com.galsatro.mission.widget.SurveySetting
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.base.utils.secondsToMinuteOrHours
import com.calvafen.base.utils.uri2Path
import com.calvafen.mvvmlazy.utils.common.ToastUtils

import java.io.FileWriter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements SurveyFragmentEvent, and onViewCreated binds this fragment as menuEvent, so the
 * layout's menu buttons reach the on* handlers below.
 */
class SurveyFragment : MissionBaseFragment<AirlineViewModel, FragmentSurveyBinding>(),
    SurveyFragmentEvent {

    /**
     * Registered in initContentView with the GetContent contract; the file picked through it is
     * read as KML.
     */
    private lateinit var launcher: ActivityResultLauncher<String>

    /**
     * Attached through setSurveyMap. While it is null, every survey call below is skipped by the
     * safe calls and missionIsEmpty reports true.
     */
    @JvmField
    var surveyControl: ISurveyMission? = null

    /**
     * Restored from MMKV with a default of 50.0. It sets the altitude of every plain survey
     * waypoint and feeds both spacing computations.
     */
    private var allAltitude = MMKVClient.decodeDouble("MissionAllAltitude", 50.0)
    /**
     * Starts equal to allAltitude and is replaced only by onLocationChange with type 0.
     * fillMission uses it for the VTOL takeoff and the closing loiter point.
     */
    private var takeOffHeight = allAltitude
    private var loiterHeight = allAltitude
    /**
     * Overlaps are whole percentages, 80 and 70 by default, scaled by 0.01 into fractions such as
     * 0.8 before calcNonOverlapDistance sees them.
     */
    private var frontOverlap = MMKVClient.decodeInt("FrontOverlap", 80)
    private var sideOverlap = MMKVClient.decodeInt("SideOverlap", 70)
    /**
     * surveyAngle and turnDistance keep the last values sent to surveyControl so insertSQL can
     * store them. A turnDistance above zero also shifts the trigger indices in fillMission.
     */
    private var surveyAngle = MMKVClient.decodeInt("SurveyAngle", 0)
    private var turnDistance = MMKVClient.decodeDouble("SurveyTurnDistance", 25.0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTab()
        // Settings are initialised here only if the flight controller is already connected;
        // otherwise connect() does it later.
        if (HEQSDKManager.getInstance().flightController.isConnected) {
            binding.missionSetting.initData()
        }
        // The empty listeners make the menu and the right panel clickable, so taps on them are
        // consumed instead of reaching the views underneath.
        binding.llMenu.setOnClickListener { }
        binding.right.setOnClickListener { }
        binding.missionSetting.event = object : MissionSetting.Event {
            override fun onSpeedChange(speed: Double) {
                // Posts missionChange and refreshes the distance and time labels at once, because
                // the time estimate divides by this speed.
                viewModel.flightSpeed = speed.toFloat()
                viewModel.missionChange.postValue(true)
                topBarChange()
            }

            override fun onInitAltitude(altitude: Double) {
                // Recomputes line spacing from the new altitude, the sensor width and the side
                // overlap (70 becomes 0.7), then pushes it to the control. Unlike the speed
                // callback, this does not post missionChange.
                allAltitude = altitude
                val distance = SurveyUtil.calcNonOverlapDistance(
                    allAltitude,
                    viewModel.cameraSensorParam.sensorWidth,
                    viewModel.cameraSensorParam.focalLength,
                    0.01 * sideOverlap
                )
                surveyControl?.setSurveySpace(distance)
            }

            override fun onNeedScroll() {
                // The 200 ms delay lets the expanded layout settle before the scroll jumps to the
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
        binding.closeRight.setOnClickListener {
            // Tells the host the panel's width: 0 when hiding it, the measured width when showing
            // it. The arrow icon is swapped to match.
            if (binding.right.visibility == View.VISIBLE) {
                binding.right.visibility = View.GONE
                event?.onRightExpand(0)
                Glide.with(this).load(R.mipmap.app_ic_expand_right).into(binding.closeRight)
            } else {
                event?.onRightExpand(binding.right.width)
                binding.right.visibility = View.VISIBLE
                Glide.with(this).load(R.mipmap.app_ic_right_close).into(binding.closeRight)
            }
        }
        // Posted so the width is read after layout; before the first layout pass it would be 0.
        binding.right.post {
            event?.onRightExpand(binding.right.width)
        }
        binding.menuEvent = this
        setSurveyEvent()
        // changeHidden removes and re-adds this same listener as the fragment is hidden and shown.
        missionControl.addWaypointEventListener(missionCallback)
    }

    /**
     * Sums the distances between consecutive survey points. For example, legs of 300 m and 200 m
     * show 500 m. The time is an integer division by the speed truncated to an Int: 500 m at 5.0
     * gives 100 s, and 5.9 still divides by 5. With fewer than two points the distance stays 0.
     */
    private fun topBarChange() {
        surveyControl?.survey?.let {
            var distance = 0.0
            it.forEachIndexed { index, coordinate2D ->
                if (index < it.size - 1) {
                    distance += CoordinateUtil.calculateLineDistance(
                        coordinate2D,
                        it[index + 1]
                    )
                }
            }
            binding.distance.text =
                getString(R.string.app_mission_voyage) + distance.toInt() + "m"
            binding.time.text =
                getString(R.string.app_mission_estimated_time) + (distance.toInt() / viewModel.flightSpeed.toInt()).secondsToMinuteOrHours()
        }
    }

    private fun setSurveyEvent() {
        binding.survey.event = object : SurveySetting.Event {
            // Front overlap is only stored here, for fillMission and insertSQL. setSurveySpace is
            // called only when the side value differs from the stored one, so a front-only change
            // leaves the spacing alone.
            override fun onOverlapChange(front: Int, side: Int) {
                frontOverlap = front
                if (side != sideOverlap) {
                    sideOverlap = side
                    val distance = SurveyUtil.calcNonOverlapDistance(
                        allAltitude,
                        viewModel.cameraSensorParam.sensorWidth,
                        viewModel.cameraSensorParam.focalLength,
                        0.01 * sideOverlap
                    )
                    surveyControl?.setSurveySpace(distance)
                }
            }

            override fun onAngleChange(angle: Int) {
                surveyControl?.setSurveyAngle(angle)
                surveyAngle = angle
            }

            override fun onTurnDistanceChange(distance: Double) {
                surveyControl?.setTurnaroundDistance(distance)
                turnDistance = distance
            }

            override fun onLocationChange(
                type: Int,
                location: LocationCoordinate2D,
                height: Double
            ) {
                // Every type moves its point on the map, but only type 0 also records the height,
                // as the takeoff height.
                surveyControl?.setPointLocation(type, location)
                if (type == 0) {
                    takeOffHeight = height
                }
            }

            override fun onEnableIntercrop(enable: Boolean) {
                surveyControl?.enableIntercrop(enable)
            }
        }
    }

    override fun loadMission() {

    }

    @SuppressLint("CheckResult")
    fun setSurveyMap(survey: ISurveyMission?) {
        // Passing null disables the current control before it is dropped. Passing a new control
        // replaces the old one without disabling it. The enable call and the listener then apply
        // to whatever is now set, and both are skipped for null.
        if (survey == null) {
            surveyControl?.enableSurvey(false)
        }
        surveyControl = survey
        surveyControl?.enableSurvey(true)
        surveyControl?.setSurveyChangeListener(object : SurveyChangeListener {
            // Initialisation and later edits both recompute the polygon area from vertex. Only
            // edits also refresh the top-bar distance and time.
            override fun onInitialized() {
                surveyControl?.vertex?.let {
                    val calculateArea = CalculateArea.calculateArea(it)
                    binding.survey.setSurveyArea(calculateArea)
                }
            }

            override fun onSurveyChange() {
                surveyControl?.vertex?.let {
                    val calculateArea = CalculateArea.calculateArea(it)
                    binding.survey.setSurveyArea(calculateArea)
                }
                topBarChange()
            }

            override fun onTakeOffChange(takeOff: LocationCoordinate2D) {
                binding.survey.setTakeoff(takeOff)
            }

            override fun onLoiterChange(loiter: LocationCoordinate2D) {

            }

        })
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Every emission calls editUI with the inverted flag and resets the pause/resume control
        // to its pause look. missionStatus 0 then means the next press pauses.
        viewModel.missionEditable.observe(this) {
            editUI(!it)
            Glide.with(requireContext()).load(R.mipmap.ic_mission_pause)
                .into(binding.pauseResumeMission)
            binding.missionControl.text = getString(R.string.app_mission_pause)
            missionStatus = 0
        }
        viewModel.missionStatus.observe(this) {
            // The execute button and its label appear only in READY_TO_EXECUTE; every other state
            // hides them.
            if (it == WaypointMissionState.READY_TO_EXECUTE) {
                binding.execute.visibility = View.VISIBLE
                binding.tvExecute.visibility = View.VISIBLE
            } else {
                binding.execute.visibility = View.GONE
                binding.tvExecute.visibility = View.GONE
            }
        }
    }

    /**
     * A null path returns before MissionModel is touched. Otherwise the singleton is reset so
     * parse fills a fresh instance. The callback copies the parsed polygon into map vertices and
     * applies the stored angle to both map and widget, using 0 when no survey parameters were
     * parsed.
     */
    fun setPlanPath(planPath: String?) {
        Log.e(TAG, "setPlanPath: $planPath")
        planPath ?: return
        MissionModel.resetInstance()
        MissionFileManager.getInstance().parse(
            planPath,
            MissionType.Survey,
            object : CompletionResultCallback<Boolean, HEQError> {
                override fun onData(data: Boolean, error: HEQError?) {
                    val vertex = arrayListOf<LocationCoordinate2D>()
                    Log.e(
                        TAG,
                        "onData: $data ${MissionModel.getInstance().polygon?.size}",
                    )
                    MissionModel.getInstance().polygon?.forEach {
                        vertex.add(LocationCoordinate2D(it.latitude, it.longitude))
                    }
                    surveyControl?.loadVertex(vertex)
                    surveyControl?.setSurveyAngle(MissionModel.getInstance().surveyParam?.angle ?: 0)
                    binding.survey.setAngle(MissionModel.getInstance().surveyParam?.angle ?: 0)
                }

                override fun onError(error: HEQError?) {

                }

            })
    }

    /**
     * Rebuilds the MissionModel singleton from scratch. exportPlan takes no arguments and is
     * called only after every field is set, so this order must hold. margin is turnDistance
     * truncated, so 25.9 becomes 25.
     */
    override fun insertSQL(input: String, real: List<Waypoint>) {
        MissionModel.resetInstance()
        MissionModel.getInstance().waypointList.addAll(real)
        MissionModel.getInstance().waypointActionList.addAll(missionControl.loadedWaypointActions)
        MissionModel.getInstance().missionType = MissionType.Survey
        // Stays null when no survey control is attached.
        MissionModel.getInstance().polygon = surveyControl?.vertex
        MissionModel.getInstance().finishedAction = viewModel.finishedAction
        MissionModel.getInstance().surveyParam = SurveyParam()
        MissionModel.getInstance().surveyParam!!.frontOverlap = frontOverlap
        MissionModel.getInstance().surveyParam!!.sideOverlap = sideOverlap
        MissionModel.getInstance().surveyParam!!.margin = turnDistance.toInt()
        MissionModel.getInstance().surveyParam!!.angle = surveyAngle
        MissionModel.getInstance().cameraParams = viewModel.cameraSensorParam

        val exportPlan: QGCPlan = PlanTransformer.getInstance().exportPlan()
        // The file is named after the current millisecond time in the app-specific "mission"
        // folder. It is written on the calling thread; only the database insert moves to the IO
        // dispatcher.
        val path = "${requireContext().getExternalFilesDir("mission")}/${System.currentTimeMillis()}.plan"
        val writer = FileWriter(path)
        writer.write(Gson().toJson(exportPlan))
        writer.close()

        // The row keeps only the name, the type value 1 and the file path; the plan itself lives
        // in the file written above.
        val airlineEntity = AirlineEntity()
        airlineEntity.missionType = 1
        airlineEntity.name = input
        airlineEntity.filePath = path
        lifecycleScope.launch(Dispatchers.IO) {
            MissionDatabase.getDatabase().airlineDao().insert(airlineEntity)
        }
    }

    private fun initTab() {
        // Tab 0 shows the survey widget and tab 1 the scroll view. Any other position changes
        // nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                when (tab.position) {
                    0 -> {
                        binding.survey.visibility = View.VISIBLE
                        binding.scroll.visibility = View.GONE
                    }

                    1 -> {
                        binding.survey.visibility = View.GONE
                        binding.scroll.visibility = View.VISIBLE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * Builds the mission from the survey points and does nothing when there is no survey. With
     * VTOL and points p1 to p4, the list is TAKEOFF(p1, takeOffHeight), LOITER_ALT(p1,
     * allAltitude), p2, p3, p4, then LOITER_ALT(p1, takeOffHeight), which is 6 entries. Without
     * VTOL it is the same 4 points. A one-point survey takes only the index-0 branch, so no
     * closing loiter is added.
     */
    override fun fillMission() {
        val missionBuilder = WaypointMission.Builder()
        surveyControl?.survey?.let {
            it.forEachIndexed { index, coordinate2D ->
                val mark = Waypoint()
                mark.type = WaypointType.WAYPOINT
                mark.altitude = allAltitude.toFloat()
                mark.coordinate = coordinate2D

                if (index == 0) {
                    if (Utils.isVTOL()) {
                        mark.type = WaypointType.TAKEOFF
                        mark.altitude = takeOffHeight.toFloat()
                    }
                    missionBuilder.addWaypoint(mark)
                    if (Utils.isVTOL()) {
                        val loiterMark = Waypoint()
                        loiterMark.type = WaypointType.WAYPOINT
                        loiterMark.altitude = allAltitude.toFloat()
                        loiterMark.coordinate = coordinate2D
                        loiterMark.type = WaypointType.LOITER_ALT
                        missionBuilder.addWaypoint(loiterMark)
                    }
                } else if (index == it.size - 1) {
                    missionBuilder.addWaypoint(mark)
                    if (Utils.isVTOL()) {
                        val loiterMark = Waypoint()
                        loiterMark.type = WaypointType.WAYPOINT
                        loiterMark.altitude = takeOffHeight.toFloat()
                        loiterMark.coordinate = it.first()
                        loiterMark.type = WaypointType.LOITER_ALT
                        missionBuilder.addWaypoint(loiterMark)
                    }
                } else {
                    missionBuilder.addWaypoint(mark)
                }
            }
            missionBuilder.setFinishedAction(viewModel.finishedAction)
            missionBuilder.setRCLossSignalAction(viewModel.lossSignalAction)
            missionBuilder.setFlightSpeed(viewModel.flightSpeed)
            missionBuilder.setMissionType(MissionType.Survey)
            // Load errors are ignored, and the trigger actions below are built straight after this
            // call returns.
            missionControl.loadMission(missionBuilder.build(), object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {

                }

            })


            // Photo spacing along a line uses the sensor height and front overlap (80 becomes
            // 0.8). The spacing between lines uses the sensor width and side overlap instead.
            val distance = SurveyUtil.calcNonOverlapDistance(
                allAltitude,
                viewModel.cameraSensorParam.sensorHeight,
                viewModel.cameraSensorParam.focalLength,
                0.01 * frontOverlap
            )
            val actions = ArrayList<WaypointAction>()

            // Trigger indices count entries in loadedMission's list, which is asserted non-null.
            // With VTOL, these entries include the takeoff and loiter points added above.
            val waypointList = missionControl.loadedMission!!.waypointList
            // With turnDistance 0 and 10 waypoints, the pairs are 2/3, 4/5 and 6/7; the loop stops
            // at 8, which is not below 8. With turnDistance 25 and 14 waypoints, they are 3/4, 7/8
            // and 11/12.
            var i = if (turnDistance > 0) 3 else 2
            val step = if (turnDistance > 0) 4 else 2
            // Turn the distance trigger on after each leg start and off at the following waypoint
            while (i < waypointList.size - 2) {

                val startActuator = CameraTriggerDistanceActuator()
                startActuator.distance = distance.toFloat()
                startActuator.enable = true

                val reachTrigger = WaypointReachTrigger()
                reachTrigger.associatedTimingType = AssociatedTimingType.After
                reachTrigger.startIndex = i

                val startActionBuilder = WaypointAction.Builder()
                startActionBuilder.setActuator(startActuator)
                startActionBuilder.setTrigger(reachTrigger)
                actions.add(startActionBuilder.build())

                val stopActuator = CameraTriggerDistanceActuator()
                stopActuator.enable = false

                val stopReachTrigger = WaypointReachTrigger()
                stopReachTrigger.associatedTimingType = AssociatedTimingType.After
                stopReachTrigger.startIndex = i + 1

                val stopActionBuilder = WaypointAction.Builder()
                stopActionBuilder.setActuator(stopActuator)
                stopActionBuilder.setTrigger(stopReachTrigger)
                actions.add(stopActionBuilder.build())


                i += step
            }

            // All pairs go up in one call after the loop; the list is empty when there are too few
            // waypoints.
            missionControl.uploadWaypointActions(actions)
        }


    }

    override fun onReset(view: View) {
        // The survey is reset only on confirm. The title and message are set after show() has been
        // called.
        HEQConfirmDialog(requireContext(), object : HEQConfirmDialog.Event {
            override fun onConfirm() {
                surveyControl?.resetSurvey()
            }

            override fun onCancel() {

            }

        }).run {
            show()
            setTitle(getString(R.string.app_mission_survey_reset_title))
            setMessage(getString(R.string.app_mission_survey_reset_title_tips))
        }
    }

    override fun onSave(view: View) {
        // An empty survey shows a toast and returns from onSave itself. A null control does
        // nothing. Otherwise the base class saveMission runs.
        surveyControl?.survey?.let {
            if (it.isEmpty()) {
                ToastUtils.showShort(requireContext().getString(R.string.app_mission_invalid_save_tips))
                return
            }
            saveMission()
        }
    }

    override fun onUpload(view: View) {
        // Waypoints are converted to HEQLatLng for the no-fly-zone check. A null checker result
        // uploads at once. Otherwise a true result blocks the upload with a toast and false
        // uploads. Nothing happens without a control or waypoints.
        surveyControl?.waypoints?.let {
            val waypointList = arrayListOf<HEQLatLng>()
            it.forEach { location ->
                waypointList.add(HEQLatLng(location.latitude, location.longitude))
            }
            val disposable = viewModel.checkAirlineIsInNFZ(waypointList)

            if (disposable == null) {
                uploadMission()
            } else {
                disposable.doOnError {
                }.subscribe {
                    if (it) {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.app_mission_in_no_fly_zone),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        uploadMission()
                    }
                }
            }
        }
    }

    override fun onExecute(view: View) {
        executeMission()
    }

    override fun onMissionStop(view: View) {
        missionStop(view)
    }

    override fun onMissionPauseResume(view: View) {
        // missionStatus 0 means running with the pause icon shown. A press pauses the mission,
        // switches to the resume icon and label, and sets 1. The next press resumes and restores
        // 0.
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

    @SuppressLint("CheckResult")
    private fun editUI(editable: Boolean) {
        // The flag is inverted for the map: editable true turns map editing off. It also collapses
        // the right panel and reports width 0, shows llEditMission, and hides the main menu,
        // params and toggle. The toggle icon follows the same flag.
        surveyControl?.enableEdit(!editable)
        event?.onRightExpand(if (editable) 0 else binding.right.width)
        binding.llEditMission.visibility = if (editable) View.VISIBLE else View.GONE
        binding.mainMenu.visibility = if (editable) View.GONE else View.VISIBLE
        binding.right.visibility = if (editable) View.GONE else View.VISIBLE
        binding.param.visibility = if (editable) View.GONE else View.VISIBLE
        binding.closeRight.visibility = if (editable) View.GONE else View.VISIBLE
        if (!editable) {
            Glide.with(this).load(R.mipmap.app_ic_right_close).into(binding.closeRight)
        } else {
            Glide.with(this).load(R.mipmap.app_ic_expand_right).into(binding.closeRight)
        }
    }

    fun connect() {
        // Nothing is scheduled if the view is already gone. The 500 ms delay passes before the
        // settings are initialised.
        view?.postDelayed({
            binding.missionSetting.initData()
        }, 500)
    }

    override fun isFPVMax(max: Boolean) {
        // Which bar hides depends on whether a mission is executing: the main menu when idle, the
        // edit bar when running.
        if (!isMissionExecuting) {
            binding.mainMenu.visibility = if (max) View.GONE else View.VISIBLE
        } else {
            binding.llEditMission.visibility = if (max) View.GONE else View.VISIBLE
        }
    }

    override fun changeHidden(hidden: Boolean) {
        // A width is reported only when the fragment becomes visible with the right panel open.
        // The waypoint listener is detached while the fragment is hidden.
        val last =
            (!hidden && binding.right.visibility == View.VISIBLE)
        event?.onRightExpand(if (last) binding.right.width else 0)
        if (hidden) {
            missionControl.removeWaypointEventListener(missionCallback)
        } else {
            missionControl.addWaypointEventListener(missionCallback)
        }
    }

    override fun missionIsEmpty(): Boolean {
        // A missing control counts as an empty survey.
        return surveyControl?.survey?.isEmpty() ?: true
    }

    override fun executeProgress(current: Int, total: Int) {

    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        // A cancelled pick gives a null uri, and a path that cannot be resolved also ends
        // silently. Neither case starts the KML read.
        launcher =
            registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                uri ?: return@registerForActivityResult
                // 转换uri方法
                val path = uri2Path(requireContext(), Uri.parse(uri.toString()))
                    ?: return@registerForActivityResult
                KMLParseUtils.readMissionFromKML(
                    path,
                    object :
                        CompletionResultCallback<KMLParseResult, HEQError> {
                        // Only the first polygon of the KML file is loaded. The progress bar shows
                        // 100 with the finish text and is hidden on the main looper after 1500 ms.
                        override fun onData(data: KMLParseResult, error: HEQError?) {
                            binding.missionSetting.initData()
                            binding.missionProgress.setProgress(100)
                            binding.missionProgress.setText(getString(R.string.app_mission_finish))
                            Handler(Looper.getMainLooper()).postDelayed({
                                binding.missionProgress.visibility = View.GONE
                            }, 1500)
                            val vertex = arrayListOf<LocationCoordinate2D>()
                            data.polygon[0].forEach {
                                vertex.add(LocationCoordinate2D(it.latitude, it.longitude))
                            }
                            surveyControl?.loadVertex(vertex)
                        }

                        override fun onError(error: HEQError?) {
                        }
                    })
            }
        return R.layout.fragment_survey
    }

    override fun initVariableId(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun newInstance() = SurveyFragment()
    }
}
