/*
 * Hosts the waypoint mission editor. Once a map widget is attached, map events are passed to the
 * view model, and three child panels share one container, with one shown at a time. Uploading and
 * running a mission is a chain of steps. First come the connection and armed-state checks, then
 * the mission-check panel. When that panel reports an upload, mission status becomes 1 and the
 * preflight panel opens. Confirming preflight opens a slide-to-execute dialog, and only the slide
 * itself calls executeMission on the SDK's mission control.
 */
package com.galsatro.mission.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.mission.Waypoint
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.BR
import com.galsatro.mission.R
import com.galsatro.mission.adapter.WaypointActionTypeAdapter
import com.galsatro.mission.databinding.FragmentWaypointBinding
import com.galsatro.mission.dialog.DragRightWidget
import com.galsatro.mission.dialog.ExecuteMissionDialog
import com.galsatro.mission.mapui.waypoint.IWaypointV2Map
import com.galsatro.mission.mapui.waypoint.WaypointV2Event
import com.galsatro.mission.mapui.waypoint.WaypointV2Map
import com.galsatro.mission.viewmodel.WaypointViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.calvafen.mvvmlazy.utils.common.ToastUtils

class WaypointFragment : BaseVmDbFragment<WaypointViewModel, FragmentWaypointBinding>(
) {
    /**
     * Map being edited: null until attachMap runs, and null again after detachMap.
     */
    private var waypointMap: IWaypointV2Map? = null
    /**
     * Index last reported by onChecked, which the delete button removes; it starts at 0, so
     * deleting before any waypoint is checked targets index 0.
     */
    private var checkedIndex: Int = 0
    val missionControl = HEQSDKManager.getInstance().missionControl
    /**
     * Each panel is created lazily and then reused, so the tag lookups in uploadMission and
     * executeMission decide between adding it for the first time and showing it again.
     */
    private val preflightFragment: MissionPreflightFragment by lazy { MissionPreflightFragment() }
    private val missionCheckFragment: MissionCheckFragment by lazy { MissionCheckFragment() }
    private val waypointHomeFragment: WaypointHomeFragment by lazy { WaypointHomeFragment() }
    private val waypointItemFragment: WaypointItemFragment by lazy { WaypointItemFragment() }
    private val waypointSettingFragment: WaypointSettingFragment by lazy { WaypointSettingFragment() }

    override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_waypoint
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.currentItemIndex.observe(this.viewLifecycleOwner) { index ->

        }
        viewModel.actionRecyclerViewVisibility.observe(this.viewLifecycleOwner) { visibility ->
            binding.actionRecycler.visibility = visibility
        }
        viewModel.missionStatus.observe(this.viewLifecycleOwner) { value ->

        }
    }

    /**
     * Each call wraps the widget in a new WaypointV2Map before wiring it up through attachMap.
     */
    fun attachMapWidget(mapWidget: MapWidget) {
        val waypointMap = WaypointV2Map()
        waypointMap.attachMap(mapWidget)
        attachMap(waypointMap)
    }

    /**
     * Enables editing, registers the event bridge, adds the three child panels and sets every
     * button listener, so the controls only respond after a map has been attached.
     */
    private fun attachMap(waypointMap: IWaypointV2Map) {
        this.waypointMap = waypointMap
        waypointMap.enableEdit(true)
        waypointMap.setWaypointEvent(waypointV2Event)
        binding.missionSettingFragment.setOnClickListener {
            viewModel.actionRecyclerViewVisibility.postValue(View.GONE)
        }
        // All three panels go into the same container, and switchFragment(0) then hides every
        // panel except the home panel.
        childFragmentManager.beginTransaction()
            .add(R.id.mission_setting_fragment, waypointHomeFragment)
            .add(R.id.mission_setting_fragment, waypointSettingFragment)
            .add(R.id.mission_setting_fragment, waypointItemFragment)
            .commitAllowingStateLoss()
        switchFragment(0)
        binding.home.setOnClickListener {
            switchFragment(0)
        }
        binding.mission.setOnClickListener {
            switchFragment(1)
        }
        binding.item.setOnClickListener {
            switchFragment(2)
        }
        binding.deleteItem.setOnClickListener {
            waypointMap.removeWaypoint(checkedIndex)
        }
        // Toggles the mission panel and swaps the icon: a visible panel is hidden and gets the
        // expand icon, a hidden one is shown and gets the close icon.
        binding.expandCollapse.setOnClickListener {
            if (binding.missionPanel.visibility == View.VISIBLE) {
                Glide.with(this).load(R.mipmap.app_ic_expand_right).into(binding.expandCollapse)
                binding.missionPanel.visibility = View.GONE
            } else {
                Glide.with(this).load(R.mipmap.app_ic_right_close).into(binding.expandCollapse)
                binding.missionPanel.visibility = View.VISIBLE
            }
        }
        // Status 0 acts as edit mode, and the first tap from null or any other status only
        // switches to 0. For example, after an upload the status is 1, so one tap sets 0 and a
        // second tap calls buildMission.
        binding.editSave.setOnClickListener {
            val value = viewModel.missionStatus.value
            if (value == null || value != 0) {
                viewModel.missionStatus.postValue(0)
            } else {
                viewModel.buildMission()
            }
        }
        binding.executeItem.setOnClickListener {
            uploadMission()
        }
        binding.actionRecycler.layoutManager = LinearLayoutManager(requireContext())
        val waypointActionTypeAdapter: WaypointActionTypeAdapter = WaypointActionTypeAdapter()
        waypointActionTypeAdapter.setData(viewModel.supportAction)
        binding.actionRecycler.adapter = waypointActionTypeAdapter
    }

    /**
     * Clears the listener before dropping the reference, so the detached map no longer calls back
     * into this fragment.
     */
    fun detachMap() {
        waypointMap?.setWaypointEvent(null)
        waypointMap = null
    }

    /**
     * waypoint v2 map event
     */
    private val waypointV2Event: WaypointV2Event = object : WaypointV2Event {
        override fun onAdd(waypoint: Waypoint, fromUser: Boolean) {
            viewModel.addWaypoint(waypoint)
        }

        override fun onDrag(index: Int, heqLatLng: HEQLatLng) {
            viewModel.moveWaypoint(index, heqLatLng)
        }

        override fun onRemove(index: Int) {
            viewModel.removeWaypoint(index)
        }

        override fun onChecked(index: Int) {
            checkedIndex = index
            viewModel.checkedWaypoint(index)
        }
    }

    /**
     * Refuses to start when the flight controller is disconnected or the flight status is
     * STATE_ACTIVE. The first call adds the check panel under the tag "missionCheck" and registers
     * its callbacks. Later calls show that panel again and refresh it with initMissionCheckData.
     */
    private fun uploadMission() {
        if (!HEQSDKManager.getInstance().flightController.isConnected) {
            ToastUtils.showLong(R.string.device_not_connected)
            return
        }
        if (HEQSDKManager.getInstance().flightController.flightData.flightStatus == FlightStatus.STATE_ACTIVE) {
            ToastUtils.showLong(R.string.mission_upload_failed_by_unlock)
            return
        }
        if (childFragmentManager.findFragmentByTag("missionCheck") == null) {
            childFragmentManager.beginTransaction().add(
                R.id.fragment,
                missionCheckFragment,
                "missionCheck"
            ).commitAllowingStateLoss()
            missionCheckFragment.setEvent(object : MissionCheckFragment.Event {
                override fun onClose() {
                    childFragmentManager.beginTransaction().hide(missionCheckFragment).commitAllowingStateLoss()
                }

                // Setting status 1 takes the editor out of edit mode as editSave sees it, then the
                // preflight flow starts and the check panel is hidden.
                override fun onMissionUploaded() {
                    viewModel.missionStatus.postValue(1)
                    executeMission()
                    childFragmentManager.beginTransaction().hide(missionCheckFragment).commitAllowingStateLoss()
                }
            })
        } else {
            childFragmentManager.beginTransaction().show(missionCheckFragment).commitAllowingStateLoss()
            missionCheckFragment.initMissionCheckData()
        }
    }

    /**
     * Uses the same add-or-show pattern as uploadMission, with the tag "preflight", but checks
     * only the connection, not the flight status.
     */
    private fun executeMission() {
        if (!HEQSDKManager.getInstance().flightController.isConnected) {
            ToastUtils.showLong(R.string.device_not_connected)
            return
        }
        if (childFragmentManager.findFragmentByTag("preflight") == null) {
            childFragmentManager.beginTransaction().add(R.id.fragment, preflightFragment, "preflight")
                .commitAllowingStateLoss()
            preflightFragment.setEvent(object : MissionPreflightFragment.Event {
                override fun onClose() {
                    childFragmentManager.beginTransaction().hide(preflightFragment).commitAllowingStateLoss()
                }

                // The mission runs only after the slide in the dialog completes; the dialog is
                // dismissed before executeMission is called.
                override fun onConfirm() {
                    childFragmentManager.beginTransaction().hide(preflightFragment).commitAllowingStateLoss()

                    val dialog = ExecuteMissionDialog(requireContext())
                    dialog.show()
                    dialog.setSlideListener(object : DragRightWidget.OnSlideListener {
                        override fun onSlided() {
                            dialog.dismiss()
                            missionControl.executeMission()
                        }
                    })
                }
            })
        } else {
            childFragmentManager.beginTransaction().show(preflightFragment).commitAllowingStateLoss()
            preflightFragment.initPreflightData()
        }
    }

    /**
     * Hides all three panels, then shows panel 0 (home), 1 (setting) or 2 (item). For any other
     * index nothing is committed, so the hides are dropped and the current panel stays visible.
     */
    private fun switchFragment(index: Int) {
        val beginTransaction = childFragmentManager.beginTransaction()
            .hide(waypointHomeFragment)
            .hide(waypointSettingFragment)
            .hide(waypointItemFragment)
        when (index) {
            0 -> beginTransaction.show(waypointHomeFragment).commitAllowingStateLoss()
            1 -> beginTransaction.show(waypointSettingFragment).commitAllowingStateLoss()
            2 -> beginTransaction.show(waypointItemFragment).commitAllowingStateLoss()
            else -> {}
        }
    }

    /**
     * Sets the view model on the binding directly, in addition to the variable id returned by
     * initVariableId.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
    }
}
