/*
 * Hosts the waypoint mission screen: a map layer for placing waypoints, two settings panels and
 * buttons to start, pause and stop a mission. attachMap has to run first, since it puts the
 * WaypointMap on the map and routes the map's add, remove, select and load events into
 * waypointViewModel.waypointBeans. The edit widget switches edit mode and saves the mission with a
 * map thumbnail when editing ends. Flows and LiveData from the view models choose the settings
 * panel, move the selection on the map and reload parsed missions. Execution events from
 * missionControl set the start/resume icon and the stop button.
 */
package com.galsatro.ui.fragments.mission.waypoint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.galsatro.R
import com.galsatro.databinding.FragmentWaypointV2Binding
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.enums.MissionType
import com.galsatro.drone.mission.enums.WaypointMissionState
import com.galsatro.drone.mission.error.HEQWaypointError
import com.galsatro.drone.mission.event.WaypointMissionDownloadEvent
import com.galsatro.drone.mission.event.WaypointMissionExecuteEvent
import com.galsatro.drone.mission.event.WaypointMissionUploadEvent
import com.galsatro.drone.mission.listener.WaypointMissionOperatorListener
import com.galsatro.drone.mission.persistence.MissionFileManager
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mission.IWaypointMission
import com.galsatro.mission.bean.WayPointBean
import com.galsatro.mission.mapui.waypoint.WaypointMap
import com.galsatro.ui.fragments.mission.BaseWaypointFragment
import com.galsatro.ui.fragments.mission.IMissionFragment
import com.galsatro.ui.viewmodel.MainViewModel
import com.galsatro.ui.viewmodel.WaypointViewModel
import com.galsatro.ui.widget.mission.MissionEditWidget
import com.luck.picture.lib.tools.BitmapUtils
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import java.io.File
import kotlinx.coroutines.launch

class WaypointFragment : BaseWaypointFragment<MainViewModel,FragmentWaypointV2Binding>(),
    IMissionFragment {
    /**
     * Scoped to this fragment through viewModels, unlike viewModel; it holds the waypoint list,
     * the selection and the panel visibility that the fpvMax observer keeps.
     */
    val waypointViewModel by viewModels<WaypointViewModel>()

    /**
     * Created lazily once, so the hide and show transactions always act on the same instance that
     * was added.
     */
    private val waypointSettingsFragment: WaypointSettingsFragment by lazy {
        WaypointSettingsFragment()
    }

    private val missionSettingsFragment: MissionSettingsFragment by lazy {
        MissionSettingsFragment()
    }

    /**
     * A single map layer; attachMap adds it to the map, and every later load, select or remove
     * goes through it.
     */
    private val waypointMap: WaypointMap by lazy {
        WaypointMap()
    }

    /**
     * Set only in attachMap; until then it is null and saveMission takes no snapshot.
     */
    private var mapWidget: MapWidget? = null

    override fun isActivityViewModel(): Boolean {
        return true
    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_waypoint_v2
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initData() {
        super.initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The widget reports edit mode; in edit mode the settings and waypoint edit rows show and
        // missionControl hides, and leaving it shows them the other way round.
        binding.missionEdit.setEvent(object : MissionEditWidget.Event {
            override fun onEditable(editable: Boolean) {
                waypointMap.enableAddWayPoint(editable)
                //退出编辑模式，保存航线信息
                if (!editable) {
                    // Leaving edit mode stores the route right away, so no separate save button is
                    // needed.
                    saveMission()
                }
                viewModel.pageSubState.postValue(MainViewModel.SubPageState.MissionEdit)
                binding.waypointsSetting.visibility = if (editable) View.VISIBLE else View.GONE
                binding.missionControl.visibility = if (editable) View.GONE else View.VISIBLE
                binding.llWaypointsEdit.visibility = if (editable) View.VISIBLE else View.GONE
            }
        })
        binding.deleteWaypoint.setOnClickListener {
            // Nothing happens when no waypoint is selected; otherwise the waypoint is removed from
            // both the map and the list so the two stay the same.
            waypointViewModel.getCurrentWaypoint()?.let {
                waypointMap.removeWayPoint(it)
                waypointViewModel.waypointBeans.remove(it)
            }
        }
        missionControl.addWaypointEventListener(object : WaypointMissionOperatorListener {
            override fun onDownloadUpdate(event: WaypointMissionDownloadEvent) {

            }

            override fun onUploadUpdate(event: WaypointMissionUploadEvent) {

            }

            override fun onExecutionUpdate(event: WaypointMissionExecuteEvent) {
                // EXECUTING shows the pause icon and the stop button; pause, ready and interrupted
                // show the start icon; any other state only hides stop and leaves the icon as it
                // was.
                when (event?.currentState) {
                    WaypointMissionState.EXECUTING -> {
                        Glide.with(this@WaypointFragment)
                            .load(R.mipmap.ic_mission_pause)
                            .into(binding.startResume)
                        binding.stop.visibility = View.VISIBLE
                    }

                    WaypointMissionState.EXECUTE_PAUSE -> {
                        Glide.with(this@WaypointFragment)
                            .load(R.mipmap.ic_mission_start)
                            .into(binding.startResume)
                        binding.stop.visibility = View.GONE
                    }

                    WaypointMissionState.READY_TO_UPLOAD,
                    WaypointMissionState.INTERRUPTED,
                    WaypointMissionState.READY_TO_EXECUTE -> {
                        Glide.with(this@WaypointFragment)
                            .load(R.mipmap.ic_mission_start)
                            .into(binding.startResume)
                        binding.stop.visibility = View.GONE

                    }

                    else -> {
                        binding.stop.visibility = View.GONE
                    }
                }
            }

            override fun onExecutionStart() {

            }

            override fun onExecutionFinish(error: HEQWaypointError?) {

            }

            override fun onExecutionStopped() {

            }
        })
        // The same button starts and resumes; the icon set by execution events is all that shows
        // which one applies.
        binding.startResume.setOnClickListener {
            executeMission()
        }
        binding.stop.setOnClickListener {
            missionControl.stopMission()
        }

    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Both panels go into one container and start hidden, so the collector below only has to
        // switch which one is shown.
        childFragmentManager.beginTransaction()
            .add(R.id.waypoints_setting, waypointSettingsFragment)
            .add(R.id.waypoints_setting, missionSettingsFragment)
            .hide(waypointSettingsFragment)
            .hide(missionSettingsFragment)
            .commit()

        lifecycleScope.launch {
            //设置航线还是航点
            waypointViewModel.currentWaypointSettingPage.collect {
                // Page 0 selects the mission-wide settings; any other value selects the
                // per-waypoint settings.
                if (it == 0) {
                    childFragmentManager.beginTransaction()
                        .hide(waypointSettingsFragment)
                        .show(missionSettingsFragment)
                        .commit()
                } else {
                    childFragmentManager.beginTransaction()
                        .hide(missionSettingsFragment)
                        .show(waypointSettingsFragment)
                        .commit()
                }

            }
        }

        waypointViewModel.currentWaypointChange.observe(viewLifecycleOwner) {
            // The emitted value is used as an index into waypointBeans, so it must match a
            // position in that list.
            waypointMap.changeWaypoint(waypointViewModel.waypointBeans[it])
        }

        waypointViewModel.currentWaypointIndex.observe(viewLifecycleOwner) {
            waypointMap.selectWaypoint(waypointViewModel.waypointBeans[it])
        }

        // While the video view is maximised every mission control is hidden. The settings panel's
        // earlier visibility is kept in the view model so it can come back: VISIBLE before
        // maximising gives VISIBLE after.
        viewModel.fpvMax.observe(viewLifecycleOwner) {
            if (it) {
                //记录设置栏原来的显示
                waypointViewModel.waypointFragmentVisibility =
                    binding.waypointsSetting.visibility
                binding.waypointsSetting.visibility = View.GONE
                binding.missionEdit.visibility = View.GONE
                binding.startResume.visibility = View.GONE
                binding.llWaypointsEdit.visibility = View.GONE
                binding.stop.visibility = View.GONE
            } else {
                //恢复原来的显示
                binding.waypointsSetting.visibility = waypointViewModel.waypointFragmentVisibility
                //处于编辑模式，就不显示missionControl
                val mEdit =
                    viewModel.pageSubState.value == MainViewModel.SubPageState.MissionEdit
                binding.missionControl.visibility =
                    if (mEdit) View.GONE else View.VISIBLE
                binding.llWaypointsEdit.visibility =
                    if (mEdit) View.VISIBLE else View.GONE
                binding.missionEdit.visibility = View.VISIBLE
            }

        }

        lifecycleScope.launch {
            // Each parse result turns the mission into beans, loads them onto the map, then
            // refreshes the mission panel to show the new mission.
            waypointViewModel.missionParseResult.collect {
                waypointMap.loadWayPoints(waypointViewModel.mission2WaypointBean())
                missionSettingsFragment.refreshData()
            }
        }
    }

    fun setMissionId(id: Int) {
        waypointViewModel.setMissionId(id)
    }

    /**
     * A null path does nothing, and parse errors are dropped; on data the mission is transformed
     * and drawn on the map.
     */
    fun setPlanPath(planPath: String?) {
        if (planPath == null) {
            return
        }
        MissionFileManager.getInstance()
            .parse(planPath, MissionType.Waypoint, object : CompletionResultCallback<Boolean, HEQError> {
                override fun onError(error: HEQError?) {}
                override fun onData(data: Boolean, error: HEQError?) {
                    missionModelTransform()
                    waypointMap.loadWayPoints(waypointViewModel.mission2WaypointBean())
                }

            })

    }

    override fun attachMap(mapWidget: MapWidget) {
        this@WaypointFragment.mapWidget = mapWidget
        mapWidget.addComponent(waypointMap)
        // These callbacks keep waypointBeans matching what the user does on the map.
        waypointMap.setWayPointEvent(object : IWaypointMission.WayPointEvent {

            override fun onAdd(index: WayPointBean) {
                waypointViewModel.waypointBeans.add(index)
            }

            override fun onRemove(index: WayPointBean) {
                waypointViewModel.waypointBeans.remove(index)
            }

            override fun onSelectedChange(oldIndex: WayPointBean?, index: WayPointBean) {
                // Posting only when the index changes stops the currentWaypointIndex observer,
                // which calls selectWaypoint, from being fired again with the same index.
                if (waypointViewModel.currentWaypointIndex.value == null || waypointViewModel.currentWaypointIndex.value != index.index) {
                    waypointViewModel.currentWaypointIndex.postValue(index.index)
                }
            }

            override fun onChange(wayPointBean: WayPointBean) {

            }

            override fun onLoadedAll(wayPointBeans: List<WayPointBean>) {
                // Loaded beans are appended and the list is not cleared first, so any earlier
                // entries stay.
                waypointViewModel.waypointBeans.addAll(wayPointBeans)
            }
        })
    }

    private fun saveMission() {
        // The mission folder sits under the app's external "Mission" directory and is named after
        // missionName; mkdir creates only that last folder.
        val path =
            "${requireContext().getExternalFilesDir("Mission")?.path}/${waypointViewModel.missionName.value}"
        val missionPath = File(path)
        if (!missionPath.exists()) {
            missionPath.mkdir()
        }
        val thumb = "$path/thumb.png"
        // The snapshot runs asynchronously: the PNG is written first, then the database gets its
        // path, then the toast shows.
        mapWidget?.map?.snapshot {
            BitmapUtils.saveBitmapFile(it, File(thumb))
            waypointViewModel.updateDataBase(thumb)
            ToastUtils.showLong(R.string.app_save_ok)
        }

    }

    private fun updateMissionInfo() {}
}
