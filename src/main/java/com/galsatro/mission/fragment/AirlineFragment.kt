/*
 * Edits a waypoint route on a map and keeps it in step with the aircraft's mission operator. Map
 * events arrive through the IWaypointMission given to setWaypointMap and become WayPointBean rows
 * in wayPointsAdapter, which feeds the chart and the distance, count and time header. Routes come
 * in from a download (onDownload), a picked KML file (the launcher made in initContentView) or a
 * saved plan file (setPlanPath). Each of these is read back from missionControl.loadedMission by
 * mission2WaypointBean and handed to the map by confirmReplace. The reverse path, fillMission,
 * rebuilds a WaypointMission and its hover and stop-capture actions from the rows when
 * changeHidden(true) runs. viewModel holds the speed, finished action and RC-loss action, and
 * missionChange flags unsaved edits.
 */
package com.galsatro.mission.fragment

import android.content.Intent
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.kml.KMLParseResult
import com.galsatro.drone.kml.KMLParseUtils
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.drone.mission.WaypointMissionOperator
import com.galsatro.drone.mission.action.HoverActuator
import com.galsatro.drone.mission.action.StopImageCaptureActuator
import com.galsatro.drone.mission.action.StopVideoCaptureActuator
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.action.WaypointReachTrigger
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.ActuatorType
import com.galsatro.drone.mission.enums.MissionStatus
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.mission.enums.WaypointMissionState
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.mission.persistence.MissionFileManager
import com.galsatro.drone.mission.persistence.bean.plan.PlanTransformer
import com.galsatro.drone.utils.Utils
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.IWaypointMission
import com.galsatro.mission.R
import com.galsatro.mission.activity.MissionLibraryActivity
import com.galsatro.mission.adapter.WayPointTypesAdapter
import com.galsatro.mission.adapter.WayPointsAdapter
import com.galsatro.mission.bean.WayPointBean
import com.galsatro.mission.database.AirlineEntity
import com.galsatro.mission.database.MissionDatabase
import com.galsatro.mission.databinding.FragmentAirlineBinding
import com.galsatro.mission.dialog.HEQConfirmDialog
import com.galsatro.mission.event.AirlineMenuEvent
import com.galsatro.mission.viewmodel.AirlineViewModel
import com.galsatro.mission.widget.MissionSetting
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.base.utils.secondsToMinuteOrHours
import com.calvafen.base.utils.uri2Path
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.FileWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Also implements AirlineMenuEvent; binding.setMenuEvent(this) in onViewCreated makes the layout's
 * menu buttons call the on... handlers below.
 */
class AirlineFragment : MissionBaseFragment<AirlineViewModel, FragmentAirlineBinding>(),AirlineMenuEvent{

    /**
     * Assigned in initContentView during view creation; onFileImport launches it, so it cannot be
     * used before that.
     */
    private lateinit var launcher: ActivityResultLauncher<String>
    /**
     * Null until setWaypointMap is called; every use goes through ?., so map-side calls quietly do
     * nothing without a map.
     */
    var waypointMission: IWaypointMission? = null

    private val flightStatusProcessor: PublishProcessor<FlightStatus> = PublishProcessor.create()
    /**
     * distinctUntilChanged lets two equal statuses in a row through only once; subscribers get
     * values on the main thread.
     */
    private val flightStatusFlowable: Flowable<FlightStatus> = flightStatusProcessor.distinctUntilChanged()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Passing null disables the current map editor before dropping it. A non-null editor is
     * enabled and given a WayPointEvent that sends adds, selections, edits and bulk loads to
     * addWayPoint, setWayPointSelect, notifyChange and loadedAll.
     */
    fun setWaypointMap(waypoint: IWaypointMission?) {
        if (waypoint == null) {
            waypointMission?.enableWaypoint(false)
        }
        waypointMission = waypoint
        waypointMission?.enableWaypoint(true)
        this.waypointMission?.setWayPointEvent(object : IWaypointMission.WayPointEvent {
            override fun onAdd(index: WayPointBean) {
                addWayPoint(index)
            }

            override fun onSelectedChange(oldIndex: WayPointBean?, index: WayPointBean) {
                setWayPointSelect(index)
            }

            override fun onChange(wayPointBean: WayPointBean) {
                notifyChange(wayPointBean)
            }

            override fun onLoadedAll(wayPointBeans: List<WayPointBean>) {
                loadedAll(wayPointBeans)
            }

            // Deletions are handled on the list side by onDelete in setEvent, not here.
            override fun onRemove(index: WayPointBean) {

            }

        })
    }

    /**
     * Parses a saved .plan file with MissionFileManager. onData calls getPointFromKmlParse(),
     * which reads MissionModel.getInstance(), whatever Boolean arrives. A null path returns at
     * once. A parse error reaches an empty onError, so the current route stays as it is.
     */
    fun setPlanPath(planPath: String?) {
        if (planPath == null) {
            return
        }
        MissionFileManager.getInstance()
            .parse(planPath, MissionType.Waypoint, object : CompletionResultCallback<Boolean, HEQError> {
                override fun onData(data: Boolean, error: HEQError?) {
                    getPointFromKmlParse()
                }

                override fun onError(error: HEQError?) {

                }
            })
    }

    /**
     * editUI receives the negation: editable=false shows llEditMission and hides the menus, side
     * panel and chart. Each change also resets the pause/resume button to "pause" with
     * missionStatus 0, so the next onMissionPauseResume pauses.
     */
    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.missionEditable.observe(this) { editable ->
            waypointMission?.enableClickMarker(editable)
            waypointMission?.enableAddWayPoint(editable)
            editUI(!editable)
            Glide.with(requireContext())
                .load(com.galsatro.mission.R.mipmap.ic_mission_pause)
                .into(binding.pauseResumeMission)
            binding.missionControl.text = getString(com.galsatro.mission.R.string.app_mission_pause)
            missionStatus = 0
        }
        // The execute button and its label show only while the operator reports READY_TO_EXECUTE.
        viewModel.missionStatus.observe(this) { state ->
            if (state == WaypointMissionState.READY_TO_EXECUTE) {
                binding.execute.visibility = View.VISIBLE
                binding.tvExecute.visibility = View.VISIBLE
            } else {
                binding.execute.visibility = View.GONE
                binding.tvExecute.visibility = View.GONE
            }
        }
    }

    /**
     * notifyData redraws the chart and returns the route length, shown truncated with an m suffix.
     * Time is length divided by speed after both are truncated to Int. Example: 1234.7 at speed
     * 5.5 gives 1234 / 5 = 246 seconds, formatted by secondsToMinuteOrHours.
     */
    fun topBarUIChange() {
        val notifyData = binding.heqchart.notifyData(wayPointsAdapter.data)
        binding.distance.text = "${getString(R.string.app_mission_voyage)}${notifyData.toInt()}m"
        binding.pointCount.text = "${getString(R.string.app_mission_waypoint_count)}${wayPointsAdapter.data.size}"
        binding.time.text = "${getString(R.string.app_mission_estimated_time)}${secondsToMinuteOrHours(notifyData.toInt() / viewModel.flightSpeed.toInt())}"
    }

    /**
     * The route as edited in the list; fillMission, topBarUIChange, executeProgress and
     * missionIsEmpty all read its data.
     */
    private val wayPointsAdapter = WayPointsAdapter(ArrayList())
    /**
     * Bulk counterpart of addWayPoint, reached through the map's onLoadedAll after loadWayPoints.
     * Manually placed beans take allAltitude and LAUNCH beans take 0. Beans from
     * mission2WaypointBean have byManual=false, so they keep their downloaded altitude. The last
     * bean ends up selected in the list and, through event.onSelect, on the map.
     */
    private fun loadedAll(list: List<WayPointBean>) {
        for (wayPointBean in list) {
            if (wayPointBean.byManual) {
                wayPointBean.altitude = allAltitude
            }
            if (wayPointBean.type == WaypointType.LAUNCH) {
                wayPointBean.altitude = 0.0
            }
            wayPointsAdapter.addData(wayPointBean.index, wayPointBean)
            if (binding.clearAll.visibility == View.GONE) {
                binding.clearAll.visibility = View.VISIBLE
            }
            // Posted once per bean; LiveData.postValue keeps only the latest pending value, so
            // observers usually see a single update.
            viewModel.missionChange.postValue(true)
        }
        wayPointsAdapter.setSelect(list.last())
        topBarUIChange()
        wayPointsAdapter.notifyChange()
        wayPointsAdapter.event?.onSelect(list.last())
        // Closes the loading dialog that changeHidden and confirmReplace open before calling
        // loadWayPoints.
        dismissDialog()
    }



    /**
     * A point placed on the map uses the same altitude rules as loadedAll. It becomes the selected
     * row, refreshes the header and marks the mission as changed.
     */
    private fun addWayPoint(index: WayPointBean) {
        if (index.byManual) {
            index.altitude = allAltitude
        }
        if (index.type == WaypointType.LAUNCH) {
            index.altitude = 0.0
        }
        wayPointsAdapter.addData(index.index, index)
        wayPointsAdapter.setSelect(index)
        topBarUIChange()
        if (binding.clearAll.visibility == View.GONE) {
            binding.clearAll.visibility = View.VISIBLE
        }
        viewModel.missionChange.postValue(true)
        wayPointsAdapter.notifyChange()
    }

    /**
     * Mirrors a map selection into the list and chart. It does not post missionChange, since
     * selecting is not an edit.
     */
    private fun setWayPointSelect(wayPointBean: WayPointBean) {
        wayPointsAdapter.setSelect(wayPointBean)
        binding.heqchart.notifyData(wayPointsAdapter.data)
    }

    /**
     * Returns early while the list is empty, so a change event that arrives after a clear does not
     * flag the mission as changed.
     */
    private fun notifyChange(wayPointBean: WayPointBean) {
        if (wayPointsAdapter.data.isEmpty()) {
            return
        }
        topBarUIChange()
        viewModel.missionChange.postValue(true)
        wayPointsAdapter.notifyChange()
    }

    /**
     * Builds a mission from the MissionModel singleton filled by setPlanPath's parse. On VTOL the
     * first point is forced to TAKEOFF; otherwise types are copied. confirmReplace runs right
     * after loadMission is called, not inside its callback, and reads
     * missionControl.loadedMission.
     */
    private fun getPointFromKmlParse() {
        val missionModel: MissionModel = MissionModel.getInstance()
        if (missionModel.waypointList.isEmpty()) {
            return
        }
        val builder: WaypointMission.Builder = WaypointMission.Builder()
        var index = 0
        for (waypoint in missionModel.waypointList) {
            val mission = Waypoint()
            if (index == 0 && Utils.isVTOL()){
                mission.type = WaypointType.TAKEOFF
            }else{
                mission.type = waypoint.type
            }
            mission.coordinate = waypoint.coordinate
            mission.altitude = waypoint.altitude
            builder.addWaypoint(mission)
            index++
        }
        builder.setFinishedAction(viewModel.finishedAction)
        builder.setRCLossSignalAction(viewModel.lossSignalAction)
        builder.setFlightSpeed(viewModel.flightSpeed)
        missionControl.loadMission(builder.build(),object :CompletionCallback<HEQError>{
            override fun onError(error: HEQError?) {

            }
        })
        confirmReplace()

    }

    /**
     * Builds a mission from a KML line. The first point is always TAKEOFF; later points keep
     * Waypoint's default type, and altitudes are narrowed from Double to Float. An empty line
     * returns without loading. confirmReplace is left to the caller, the launcher callback.
     */
    fun getPointFromKmlParse(result: KMLParseResult) {
        if (result.line.isEmpty()) {
            return
        }
        val builder: WaypointMission.Builder = WaypointMission.Builder()
        var index = 0
        for (heqLatLng in result.line) {
            val mission = Waypoint()
            if (index == 0) {
                mission.type = WaypointType.TAKEOFF
            }
            mission.coordinate = LocationCoordinate2D(heqLatLng.latitude, heqLatLng.longitude)
            mission.altitude = heqLatLng.altitude.toFloat()
            builder.addWaypoint(mission)
            index++
        }
        builder.setFinishedAction(viewModel.finishedAction)
        builder.setRCLossSignalAction(viewModel.lossSignalAction)
        builder.setFlightSpeed(viewModel.flightSpeed)
        missionControl.loadMission(builder.build(),object :CompletionCallback<HEQError>{
            override fun onError(error: HEQError?) {

            }
        })
    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        // registerForActivityResult has to be called before the fragment reaches STARTED, which is
        // why it happens here and not on click.
        launcher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri == null) {
                return@registerForActivityResult
            }
            // A uri that uri2Path cannot turn into a file path is dropped without any message.
            val path = uri2Path(requireContext(), Uri.parse(uri.toString())) ?: return@registerForActivityResult
            KMLParseUtils.readMissionFromKML(path, object : CompletionResultCallback<KMLParseResult, HEQError> {
                // The progress bar jumps to 100 and hides 1.5 s later. The file's actions are
                // handed to missionControl before its points are loaded, and confirmReplace then
                // shows the result.
                override fun onData(result: KMLParseResult, error: HEQError?) {
                    binding.missionSetting.initData()
                    binding.missionProgress.setProgress(100)
                    binding.missionProgress.setText(getString(R.string.app_mission_finish))
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.missionProgress.visibility = View.GONE
                    }, 1500L)
                    missionControl.uploadWaypointActions(result.heqAction)
                    getPointFromKmlParse(result)
                    confirmReplace()
                }

                override fun onError(error: HEQError?) {
                    // The toast goes through runOnUiThread, so it works whichever thread the
                    // parser reports on.
                    requireActivity().runOnUiThread {
                        Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_LONG).show()
                    }
                }

            })
        }
        return R.layout.fragment_airline
    }

    /**
     * Callbacks from the list. onDelete removes the marker and drops every loaded action whose
     * trigger startIndex equals the bean's index. The cast requires loadedWaypointActions to be
     * mutable at runtime, or it throws.
     */
    private fun setEvent() {
        wayPointsAdapter.event = object : WayPointsAdapter.Event {
            override fun onDelete(item: WayPointBean) {
                waypointMission?.removeWayPoint(item)
                val loadedWaypointActions = missionControl.loadedWaypointActions
                (loadedWaypointActions as MutableList).removeIf { it.trigger?.startIndex == item.index }
                topBarUIChange()
                viewModel.missionChange.postValue(true)
                // Hides clear-all once the last row is gone.
                if (wayPointsAdapter.data.size <= 0) {
                    binding.clearAll.visibility = View.GONE
                }
            }

            // Mirrors a list tap to the map and redraws the chart.
            override fun onSelect(item: WayPointBean) {
                waypointMission?.selectWaypoint(item)
                binding.heqchart.notifyData(wayPointsAdapter.data)
            }

            override fun onChange(item: WayPointBean) {
                waypointMission?.changeWaypoint(item)
                viewModel.missionChange.postValue(true)
            }

        }
    }

    /**
     * Wires the list, the point-type picker and clear-all. setEvent is called here, so the
     * adapter's callbacks are in place before any data arrives.
     */
    private fun initWaypointsRecyclerView() {
        binding.let {
            it.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            it.recyclerView.adapter = wayPointsAdapter
        }
        wayPointsAdapter.changeTypeEvent = object : WayPointsAdapter.ChangeTypeEvent {
            // Opening the type picker hides clear-all so the two do not overlap. Both picker
            // outcomes bring it back.
            override fun onClick() {
                binding.waypointType.visibility = View.VISIBLE
                binding.clearAll.visibility = View.GONE
            }

            override fun onAltitudeChange(item: WayPointBean) {
                topBarUIChange()
                viewModel.missionChange.postValue(true)
            }
        }

        binding.waypointType.setEvent(object : WayPointTypesAdapter.Event {
            override fun onSelect(item: WayPointTypesAdapter.PointTypeItem) {
                binding.waypointType.visibility = View.GONE
                // The chosen type is applied through the adapter's changeType and counts as an
                // edit.
                wayPointsAdapter.changeType(item.type)
                binding.clearAll.visibility = View.VISIBLE
                viewModel.missionChange.postValue(true)
            }

            override fun onCancel() {
                binding.clearAll.visibility = View.VISIBLE
            }

        })
        setEvent()
        // Clears only the local route and the map, with an empty loadWayPoints. It does not touch
        // the aircraft; onClear is the path that calls missionControl.clearMission. missionChange
        // becomes false because there is nothing left to save.
        binding.clearAll.setOnClickListener {
            HEQConfirmDialog(requireContext(),object :HEQConfirmDialog.Event{
                override fun onConfirm() {
                    Toast.makeText(requireContext(), getString(R.string.app_mission_clear_success), Toast.LENGTH_LONG).show()
                    wayPointsAdapter.data.clear()
                    wayPointsAdapter.notifyDataSetChanged()
                    topBarUIChange()
                    waypointMission?.loadWayPoints(ArrayList())
                    binding.clearAll.visibility = View.GONE
                    viewModel.missionChange.postValue(false)
                }

                override fun onCancel() {

                }

            }).also {
                it.show()
                it.setTitle(getString(R.string.app_mission_clear_title))
                it.setMessage(getString(R.string.app_mission_clear_edit_message))
            }
        }
    }

    /**
     * Tab 0 shows the point list and brings clear-all back only when there are rows. Tab 1 shows
     * the scroll view and hides clear-all and the type picker.
     */
    private fun initTab() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                when (tab.position) {
                    0 -> {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.scroll.visibility = View.GONE
                        if (wayPointsAdapter.data.size > 0) {
                            binding.clearAll.visibility = View.VISIBLE
                        }
                    }

                    1 -> {
                        binding.recyclerView.visibility = View.GONE
                        binding.scroll.visibility = View.VISIBLE
                        binding.clearAll.visibility = View.GONE
                        binding.waypointType.visibility = View.GONE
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
     * initView runs after the list is wired, because with a connected aircraft it starts a
     * download whose completion fills the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initWaypointsRecyclerView()
        initTab()
        initView()

        // With a connected aircraft, speed is seeded from the mission the operator already holds.
        // Header times are then based on that speed.
        if (HEQSDKManager.getInstance().flightController.isConnected) {
            viewModel.flightSpeed = missionControl.loadedMission!!.flightSpeed
        }

        // Setting even an empty listener makes a view clickable, so taps on these views are
        // consumed rather than passed to views beneath.
        binding.llMenu.setOnClickListener {

        }
        binding.right.setOnClickListener {}
        binding.root.findViewById<View>(R.id.library).setOnClickListener {
            startActivity(Intent(requireContext(), MissionLibraryActivity::class.java))
        }

        binding.manual.setOnClickListener {
            event?.onQuitMission()
        }

        binding.missionSetting.event = object :MissionSetting.Event{
            // A new speed changes only the estimated time in the header, so the header is
            // recomputed.
            override fun onSpeedChange(s: Double) {
                viewModel.flightSpeed = s.toFloat()
                topBarUIChange()
                viewModel.missionChange.postValue(true)
            }

            // Sets every non-LAUNCH point to the new altitude and stores it in allAltitude. Points
            // added later with byManual get the same value.
            override fun onInitAltitude(altitude: Double) {
                for (wayPointBean in wayPointsAdapter.data) {
                    if (wayPointBean.type == WaypointType.LAUNCH){
                        continue
                    }
                    wayPointBean.altitude = altitude
                }
                allAltitude = altitude
                binding.heqchart.notifyData(wayPointsAdapter.data)
                wayPointsAdapter.notifyDataSetChanged()
                viewModel.missionChange.postValue(true)
            }

            override fun onNeedScroll() {
                // Scrolls the settings scroll view to its bottom 200 ms later.
                binding.scroll.postDelayed({
                    binding.scroll.fullScroll(View.FOCUS_DOWN)
                }, 200)
            }

            override fun onFinishAction(action: WaypointMissionFinishedAction) {
                viewModel.finishedAction = action
                viewModel.missionChange.postValue(true)
            }

        }

        // Toggles the side panel and reports its width through onRightExpand: 0 when collapsed,
        // the panel's width when expanded.
        binding.closeRight.setOnClickListener {
            if(binding.right.visibility == View.VISIBLE){
                binding.right.visibility = View.GONE
                binding.clLocation.visibility = View.GONE
                event?.onRightExpand(0)
                Glide.with(this).load(R.mipmap.app_ic_expand_right).into(binding.closeRight)
            }else{
                binding.right.visibility = View.VISIBLE
                binding.clLocation.visibility = View.VISIBLE
                Glide.with(this).load(R.mipmap.app_ic_right_close).into(binding.closeRight)
                event?.onRightExpand(binding.right.width)
            }
        }

        binding.closeBottom.setOnClickListener {
            if (binding.heqchart.visibility == View.VISIBLE){
                binding.heqchart.visibility = View.GONE
                Glide.with(this).load(R.mipmap.app_double_up).into(binding.closeBottom)
            }else{
                binding.heqchart.visibility = View.VISIBLE
                Glide.with(this).load(R.mipmap.app_double_down).into(binding.closeBottom)
            }
        }

        // A view's width is only known after layout, so the first report is posted instead of read
        // here.
        binding.right.post {
           event?.onRightExpand(binding.right.width)
        }

        binding.setMenuEvent(this)

        // A bare cast statement in Kotlin smart-casts missionControl for the following lines, so
        // the WaypointMissionOperator listener methods are reachable. It throws ClassCastException
        // for any other operator type.
        missionControl as WaypointMissionOperator
        missionControl.addWaypointEventListener(missionCallback)
        missionControl.addExecuteListener(executeListener)

    }

    /**
     * Resets the MissionModel singleton before filling it, so an earlier model's points or actions
     * do not mix in. It is filled with the given points, the operator's loaded actions and the
     * current finished action. It is then exported as a plan and written as JSON to the app's
     * external "mission" folder under a millisecond-timestamp name. The file write runs on the
     * calling thread; only the database insert is moved to Dispatchers.IO. missionType 0 marks the
     * entity as an airline.
     */
    override fun insertSQL(input: String, real: List<Waypoint>) {
        MissionModel.resetInstance()
        MissionModel.getInstance().waypointList.addAll(real)
        MissionModel.getInstance().waypointActionList.addAll(missionControl.loadedWaypointActions)
        MissionModel.getInstance().missionType = MissionType.Waypoint
        MissionModel.getInstance().finishedAction = viewModel.finishedAction
        val plan = PlanTransformer.getInstance().exportPlan()
        val path = "${requireContext().getExternalFilesDir("mission")?.toString()}/${System.currentTimeMillis()}.plan"
        val writer = FileWriter(path)
        writer.write(Gson().toJson(plan))
        writer.close()
        val airline = AirlineEntity().also {
            it.missionType = 0
            it.name = input
            it.filePath = path
        }
        lifecycleScope.launch(Dispatchers.IO) {
            MissionDatabase.getDatabase().airlineDao().insert(airline)
        }

    }

    /**
     * Prepares the progress bar at 0 with the "syncing" text. A connected aircraft starts a
     * download straight away; otherwise the bar stays hidden.
     */
    private fun initView() {
        binding.missionProgress.setText(getString(R.string.app_mission_syncing))
        binding.missionProgress.setProgress(0)
        if (HEQSDKManager.getInstance().flightController.isConnected){
            viewModel.flightSpeed = missionControl.loadedMission!!.flightSpeed
            binding.missionProgress.visibility = View.VISIBLE
            onDownload(binding.missionProgress)
        }else{
            binding.missionProgress.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * When no mission is running, maximised FPV hides both menus, and restoring it shows only the
     * main menu, so the more menu stays closed. During execution only the llEditMission controls
     * are toggled.
     */
    override fun isFPVMax(max: Boolean) {
        if (!isMissionExecuting) {
            if (max) {
                binding.mainMenu.visibility = View.GONE
                binding.moreMenu.visibility = View.GONE
            } else {
                binding.mainMenu.visibility = View.VISIBLE
            }
        } else {
            if (max) {
                binding.llEditMission.visibility = View.GONE
            } else {
                binding.llEditMission.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Showing re-registers the listeners, reloads the settings and rebuilds the list from the
     * operator's mission. Hiding unregisters them and calls fillMission, so edits made in the list
     * reach missionControl. The onRightExpand width is 0 whenever the fragment is hidden or the
     * panel is collapsed.
     */
    override fun changeHidden(hidden: Boolean) {
        event?.onRightExpand(if (hidden || binding.right.visibility != View.VISIBLE) 0 else binding.right.width)
        if (!hidden) {
            missionControl.addExecuteListener(executeListener)
            missionControl as WaypointMissionOperator
            missionControl.addWaypointEventListener(missionCallback)
            binding.missionSetting.initData()
            // When the operator's mission has no points, this returns before the list is cleared,
            // so rows already shown stay in place.
            if (missionControl.loadedMission!!.waypointList.isEmpty()){
                return
            }
            wayPointsAdapter.data.clear()
            wayPointsAdapter.notifyDataSetChanged()
            val list = mission2WaypointBean()
            // Add mode is forced back on; the gray background is the same one onWaypointAdd uses
            // for the "on" state.
            addPointMode = true
            binding.addWaypoint.background = requireContext().getDrawable(com.galsatro.mission.R.drawable.app_bg_btn_gray)
            // An empty conversion returns before showDialog, so no loading dialog is left waiting
            // for loadedAll to dismiss it.
            if (list.isEmpty()) {
                return
            }
            showDialog(null)
            // The load runs 500 ms later; loadedAll closes the dialog opened just above.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                waypointMission?.loadWayPoints(list)
            }, 500)
        } else {
            missionControl as WaypointMissionOperator
            missionControl.removeWaypointEventListener(missionCallback)
            missionControl.removeExecuteListener(executeListener)
            fillMission()
        }
    }

    override fun onMoreClick(view: View) {
        if(binding.moreMenu.visibility == View.VISIBLE){
            binding.moreMenu.visibility = View.GONE
        }else{
            binding.moreMenu.visibility = View.VISIBLE
        }
    }

    /**
     * Refuses while the aircraft is disconnected or a mission is RUNNING. After confirmation, the
     * aircraft's mission is cleared first and the local route only afterwards.
     */
    override fun onClear(view: View) {
        if (!HEQSDKManager.getInstance().flightController.isConnected) {
            Toast.makeText(requireContext(), requireContext().getString(R.string.device_not_connected), Toast.LENGTH_LONG).show()
            return
        }
        if (HEQSDKManager.getInstance().missionControl.executeStatus() == MissionStatus.RUNNING) {
            Toast.makeText(requireContext(), getString(R.string.app_mission_quit_tips), Toast.LENGTH_LONG).show()
            return
        }
        HEQConfirmDialog(requireContext(),object :HEQConfirmDialog.Event{
            override fun onConfirm() {
                missionControl.clearMission(object :CompletionCallback<HEQError>{
                    // CompletionCallback reports through onError only; a null error means the
                    // clear succeeded. The UI work is moved to the main thread.
                    override fun onError(error: HEQError?) {
                        Log.e(TAG, "onError: $error")
                        requireActivity().runOnUiThread {
                            if (error == null) {
                                binding.execute.visibility = View.GONE
                                binding.tvExecute.visibility = View.GONE
                                Toast.makeText(requireContext(), getString(R.string.app_mission_clear_success), Toast.LENGTH_LONG).show()
                                wayPointsAdapter.data.clear()
                                wayPointsAdapter.notifyDataSetChanged()
                                topBarUIChange()
                                viewModel.missionChange.postValue(false)
                                waypointMission?.loadWayPoints(ArrayList())
                            } else {
                                Toast.makeText(requireContext(), getString(R.string.app_mission_clear_failed), Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                })
            }

            override fun onCancel() {

            }

        }).also {
            it.show()
            it.setTitle(getString(R.string.app_mission_clear_title))
            it.setMessage(getString(R.string.app_mission_clear_message))
        }
    }

    override fun onSave(view: View) {
        saveMission()
    }

    /**
     * Turns the operator's loaded mission into list beans, stopping at the first LAND or
     * RETURN_TO_LAUNCH, which is not included. Indexes are 1-based. Example: [WAYPOINT, WAYPOINT
     * with a stop-image action at startIndex 1, LAND, WAYPOINT] gives index 1 WAYPOINT and index 2
     * THROW_SINGLE; LAND and everything after it are dropped.
     */
    private fun mission2WaypointBean(): List<WayPointBean> {
        val waypointList = missionControl.loadedMission!!.waypointList
        if (waypointList.isEmpty()) {
            return ArrayList()
        }
        val wayPointBeans: MutableList<WayPointBean> = ArrayList()
        for (wp in waypointList) {
            val wayPointBean = WayPointBean()
            if (wayPointBeans.isEmpty()) {
                wayPointBean.index = 1
                wayPointBean.type = WaypointType.TAKEOFF
            }
            wayPointBean.type = wp.type
            if (!Utils.isVTOL()) {
                // On non-VTOL, wayPointBeans.size is the 0-based position of the waypoint being
                // converted. That is the same index fillMission writes into triggers, so a
                // stop-video action restores THROW_ALL and a stop-image action restores
                // THROW_SINGLE.
                val collect = missionControl.loadedWaypointActions.filter { it.trigger != null && it.trigger.startIndex == wayPointBeans.size }.toMutableList()
                collect.firstOrNull { it.actuator?.actuatorType == ActuatorType.STOP_IMAGE_CAPTURE || it.actuator?.actuatorType == ActuatorType.STOP_VIDEO_CAPTURE }?.let {
                    when (it.actuator?.actuatorType) {
                        ActuatorType.STOP_VIDEO_CAPTURE -> wayPointBean.type = WaypointType.THROW_ALL
                        ActuatorType.STOP_IMAGE_CAPTURE -> wayPointBean.type = WaypointType.THROW_SINGLE
                        else -> {}
                    }
                }
            }
            if (wp.type == WaypointType.LAND || wp.type == WaypointType.RETURN_TO_LAUNCH){
                break
            }
            wayPointBean.index = wayPointBeans.size + 1
            // byManual=false keeps loadedAll from overwriting the altitude with allAltitude.
            wayPointBean.byManual = false
            wayPointBean.altitude = wp.altitude.toDouble()
            wayPointBean.heqLatLng = HEQLatLng(wp.coordinate.latitude, wp.coordinate.longitude)
            wayPointBeans.add(wayPointBean)
        }

        return wayPointBeans
    }

    /**
     * Shows the operator's mission on the map. An empty conversion only shows a toast. When the
     * list already has rows, the user must confirm the replacement; the confirmed path opens the
     * loading dialog that loadedAll closes, and resets missionChange because the route now matches
     * the operator's.
     */
    fun confirmReplace() {
        val wayPointBeans = mission2WaypointBean()
        if (wayPointBeans.isEmpty()) {
            Toast.makeText(requireContext(), getString(R.string.app_mission_empty_tips), Toast.LENGTH_LONG).show()
            return
        }
        binding.execute.visibility = View.VISIBLE
        binding.tvExecute.visibility = View.VISIBLE
        if (!wayPointsAdapter.data.isEmpty()) {
            HEQConfirmDialog(requireContext(), object : HEQConfirmDialog.Event {
                override fun onConfirm() {
                    showDialog(null)
                    wayPointsAdapter.data.clear()
                    waypointMission?.loadWayPoints(wayPointBeans)
                    viewModel.missionChange.postValue(false)
                }

                override fun onCancel() {

                }
            }).also {
                it.show()
                it.setTitle(getString(R.string.app_mission_title))
                it.setMessage(getString(R.string.app_mission_repalce_tips))
            }
        } else {
            wayPointsAdapter.data.clear()
            waypointMission?.loadWayPoints(wayPointBeans)
        }
    }

    /**
     * Downloads the aircraft's mission. The remote controller's channel data is turned off for the
     * transfer and turned back on when the transfer ends, whether it fails or not. onData reports
     * progress; a null TimeOutError in onError means completion. Completion then waits 1.5 s
     * before hiding the bar, reloading settings and calling confirmReplace.
     */
    override fun onDownload(view: View) {
        binding.moreMenu.visibility = View.GONE
        if (!HEQSDKManager.getInstance().flightController.isConnected) {
            Toast.makeText(requireContext(), requireContext().getString(R.string.device_not_connected), Toast.LENGTH_LONG).show()
            return
        }
        HEQSDKManager.getInstance().remoteController.channelData(false)
        missionControl.downloadMission(object : CompletionResultCallback<Int, TimeOutError> {

            override fun onData(result: Int, error: TimeOutError?) {
                binding.missionProgress.setProgress(result)
            }

            override fun onError(error: TimeOutError?) {
                HEQSDKManager.getInstance().remoteController.channelData(true)
                if (error == null) {
                    binding.missionProgress.setProgress(100)
                    binding.missionProgress.setText(getString(R.string.app_mission_finish))
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.missionProgress.visibility = View.GONE
                        binding.missionSetting.initData()
                        confirmReplace()
                    }, 1500L)
                } else {
                    Toast.makeText(requireContext(), getString(R.string.app_mission_download_failed_tip), Toast.LENGTH_LONG).show()
                    binding.missionProgress.setProgress(0)
                    binding.missionProgress.visibility = View.GONE
                }
            }

        })
        binding.missionProgress.setText(getString(R.string.app_mission_syncing))
        binding.missionProgress.setProgress(0)
        binding.missionProgress.visibility = View.VISIBLE
    }

    override fun initVariableId(): Int {
        return 0
    }

    /**
     * Builds a hover action of hoverTime that fires on reaching the waypoint at 0-based position
     * startIndex of the mission being built.
     */
    private fun getHoverAction(hoverTime: Int, startIndex: Int): WaypointAction {
        val builder = WaypointAction.Builder()
        val actuator = HoverActuator()
        actuator.hoverTime = hoverTime
        builder.setActuator(actuator)
        val trigger = WaypointReachTrigger().also { it.startIndex = startIndex }
        builder.setTrigger(trigger)
        return builder.build()
    }

    /**
     * Converts list rows into a WaypointMission plus actions and loads both into missionControl.
     * Each trigger index is mission.waypoints.size read before addWaypoint, which is the point's
     * 0-based position. Example on non-VTOL with stored hoverTime 5, rows [TAKEOFF, WAYPOINT,
     * THROW_SINGLE]: positions 0, 1 and 2; actions are hover@1, hover@2 and stopImage@2; TAKEOFF
     * becomes a plain WAYPOINT with no action.
     */
    override fun fillMission() {
        val mission: WaypointMission.Builder = WaypointMission.Builder()
        HEQSDKManager.getInstance().model
        // The hover time for plain waypoints comes from MMKV under "hoverTime" with a default of
        // 5. The THROW_* branches always use 5.
        val hoverTime = MMKVClient.decodeInt("hoverTime", 5)
        val newAction = ArrayList<WaypointAction>()
        for (wayPoint in wayPointsAdapter.data) {
            val point = Waypoint()
            point.type = wayPoint.type
            when (wayPoint.type) {
                WaypointType.TAKEOFF -> {
                    if (!Utils.isVTOL()) {
                        point.type = WaypointType.WAYPOINT
                    } else {
                        point.type = WaypointType.TAKEOFF
                    }

                }

                WaypointType.LOITER_ALT -> {
                    point.type = WaypointType.LOITER_ALT
                }

                WaypointType.WAYPOINT -> {
                    if (!Utils.isVTOL()) {
                        newAction.add(getHoverAction(hoverTime, mission.waypoints.size))
                    }
                }

                WaypointType.THROW_SINGLE -> {
                    point.type = WaypointType.WAYPOINT
                    newAction.add(getHoverAction(5, mission.waypoints.size))
                    val builder = WaypointAction.Builder()
                    val actuator = StopImageCaptureActuator()
                    builder.setActuator(actuator)
                    val trigger = WaypointReachTrigger().also { it.startIndex = mission.waypoints.size }
                    builder.setTrigger(trigger)
                    newAction.add(builder.build())
                }

                WaypointType.THROW_ALL -> {
                    point.type = WaypointType.WAYPOINT
                    newAction.add(getHoverAction(5, mission.waypoints.size))
                    val builder = WaypointAction.Builder()
                    val actuator = StopVideoCaptureActuator()
                    builder.setActuator(actuator)
                    val trigger = WaypointReachTrigger().also { it.startIndex = mission.waypoints.size }
                    builder.setTrigger(trigger)
                    newAction.add(builder.build())
                }

                // other point types are not sent to the aircraft
                else -> continue
            }
            point.coordinate = LocationCoordinate2D(wayPoint.heqLatLng.latitude, wayPoint.heqLatLng.longitude)
            point.altitude = (wayPoint.altitude).toFloat()
            Log.e(TAG, "fillMission: ${mission.waypoints.size} ${point.type}  ${point.coordinate.latitude} ${point.coordinate.longitude}")
            mission.addWaypoint(point)
        }
        Log.e(TAG, "fillMission: ${mission.waypoints.size}")
        mission.setFinishedAction(viewModel.finishedAction)
        mission.setRCLossSignalAction(viewModel.lossSignalAction)
        mission.setFlightSpeed(viewModel.flightSpeed)
        missionControl.loadMission(mission.build(),object :CompletionCallback<HEQError>{
            override fun onError(error: HEQError?) {

            }
        })
        // Actions are uploaded after loadMission is called; their trigger positions count only the
        // points that were added, because skipped rows do not advance the index.
        missionControl.uploadWaypointActions(newAction)
    }

    override fun missionIsEmpty(): Boolean {
        return wayPointsAdapter.data.isEmpty()
    }

    /**
     * While a mission executes and editing is locked, the row after the one just reported is
     * highlighted: current 0 selects data[1]. The guard current < size - 1 keeps current + 1
     * inside the list.
     */
    override fun executeProgress(current: Int, total: Int) {
        if (isMissionExecuting && viewModel.missionEditable.value == false && current < wayPointsAdapter.data.size - 1) {
            waypointMission?.selectWaypoint(wayPointsAdapter.data[current + 1])
        }
    }

    fun fpvShow(show: Boolean) {
        binding.llEditMission.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Uploads only if the route passes the no-fly-zone check. A null stream from
     * checkAirlineIsInNFZ means there is no check, so the upload goes ahead directly; true shows a
     * toast and nothing is uploaded. A null route from the map does nothing.
     */
    override fun onUpload(view: View) {
        waypointMission?.getWayPoints()?.let {
            viewModel.checkAirlineIsInNFZ(it.map { it.heqLatLng })?.let {
                it.doOnError {

                }.subscribe {
                    if (it) {
                        Toast.makeText(requireContext(), getString(R.string.app_mission_in_no_fly_zone), Toast.LENGTH_LONG).show()
                    } else {
                        uploadMission()
                    }
                }
            } ?: run {
                uploadMission()
            }
        }
    }

    override fun onExecute(view: View) {
        executeMission()
    }

    /**
     * edit=true shows llEditMission and hides the editing chrome, reporting a side-panel width of
     * 0. edit=false does the reverse and reports the panel's width. The collapse icon is kept in
     * line with the panel's state.
     */
    private fun editUI(edit: Boolean) {
        binding.llEditMission.visibility = if (edit) View.VISIBLE else View.GONE
        binding.mainMenu.visibility = if (edit) View.GONE else View.VISIBLE
        binding.right.visibility = if (edit) View.GONE else View.VISIBLE
        event?.onRightExpand(if (edit) 0 else binding.right.width)
        binding.heqchart.visibility = if (edit) View.GONE else View.VISIBLE
        binding.param.visibility = if (edit) View.GONE else View.VISIBLE
        binding.closeRight.visibility = if (edit) View.GONE else View.VISIBLE
        binding.closeBottom.visibility = if (edit) View.GONE else View.VISIBLE
        binding.moreMenu.visibility = if (edit) View.GONE else View.VISIBLE
        binding.clLocation.visibility = if (edit) View.GONE else View.VISIBLE
        if (!edit){
            Glide.with(this).load(R.mipmap.app_ic_right_close).into(binding.closeRight)
        }else{
            Glide.with(this).load(R.mipmap.app_ic_expand_right).into(binding.closeRight)
        }
    }

    override fun onFileImport(view: View) {
        // Accepts any MIME type; readMissionFromKML decides whether the picked file can be used.
        launcher.launch("*/*")
    }

    override fun loadMission() {
    }

    /**
     * Read from MMKV once when the fragment is built (default 50.0); onInitAltitude updates it in
     * memory.
     */
    private var allAltitude = MMKVClient.decodeDouble("MissionAllAltitude", 50.0)

    /**
     * Add mode starts on; onWaypointAdd flips it and changeHidden(false) forces it back on.
     */
    private var addPointMode = true

    override fun onWaypointAdd(view: View) {
        if(addPointMode){
            binding.addWaypoint.background = null
        }else{
            binding.addWaypoint.background = requireContext().getDrawable(com.galsatro.mission.R.drawable.app_bg_btn_gray)
        }
        addPointMode = !addPointMode
        waypointMission?.enableAddWayPoint(addPointMode)
    }

    override fun onMissionStop(view: View) {
        missionStop(view)
    }

    override fun onMissionPauseResume(view: View) {
        // missionStatus 0 means the button offers "pause" and 1 means it offers "resume"; each tap
        // sends the matching command and flips the value and the icon.
        if(missionStatus == 0){
            missionControl.pauseMission()
            Glide.with(requireContext()).load(com.galsatro.mission.R.mipmap.ic_mission_start).into(binding.pauseResumeMission)
            binding.missionControl.text = getString(com.galsatro.mission.R.string.app_mission_resume)
            missionStatus = 1
        }else{
            missionControl.resumeMission()
            Glide.with(requireContext()).load(com.galsatro.mission.R.mipmap.ic_mission_pause).into(binding.pauseResumeMission)
            binding.missionControl.text = getString(com.galsatro.mission.R.string.app_mission_pause)
            missionStatus = 0
        }
    }

    override fun onLocationChange(direction: Int) {
        // Shifts the route in the given direction through the adapter and marks the mission as
        // changed.
        viewModel.missionChange.postValue(true)
        wayPointsAdapter.setLocationMove(direction)

    }

    /**
     * Starts a download 1.5 s later; when the fragment has no view yet, nothing happens.
     */
    fun connect() {
        view?.let {
            it.postDelayed({
                onDownload(it)
            },1500)
        }
    }


    /**
     * Runs the hide path, so the operator listeners are removed and list edits are pushed by
     * fillMission. It then detaches the map callback, so map events stop reaching this fragment's
     * destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        changeHidden(true)
        waypointMission?.setWayPointEvent(null)
    }

    companion object {
        @JvmStatic
        fun newInstance() = AirlineFragment()
    }







}
