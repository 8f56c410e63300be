/*
 * Base class for waypoint mission screens. It builds an SDK WaypointMission from the shared
 * MissionModel, loads it into mission control, and runs one action button whose effect depends on
 * the mission's current state. If the mission is waiting for upload, a preflight panel is shown
 * and then a slide-to-confirm dialog. If it is ready to execute, only the dialog is shown. A
 * paused mission resumes and an executing one pauses. The preflight panel is created lazily, added
 * once under the tag "preflight", and after that only shown or hidden.
 */
package com.galsatro.ui.fragments.mission

import androidx.databinding.ViewDataBinding
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.WaypointMission
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.WaypointMissionState
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.utils.Utils
import com.galsatro.mission.dialog.DragRightWidget
import com.galsatro.mission.dialog.ExecuteMissionDialog
import com.galsatro.mission.fragment.MissionCheckFragment
import com.galsatro.mission.fragment.MissionPreflightFragment
import com.calvafen.mvvmlazy.base.BaseViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.calvafen.mvvmlazy.utils.common.ToastUtils

abstract class BaseWaypointFragment<VM : BaseViewModel, V : ViewDataBinding> : BaseVmDbFragment<VM, V>() {

    /**
     * Read once from the SDK singleton when the fragment is built, and shared by loading and
     * execution.
     */
    protected val missionControl = HEQSDKManager.getInstance().missionControl

    /**
     * Lazy, so one instance is reused every time the panel is hidden and shown again.
     */
    private val preflightFragment by lazy { MissionPreflightFragment() }

    private val missionCheckFragment by lazy { MissionCheckFragment() }

    //任务数据转换执行
    fun missionModelTransform() {
        val missionModel = MissionModel.getInstance()
        // With no waypoints, nothing is built or loaded.
        if (missionModel.waypointList.isEmpty()) {
            return
        }
        val builder = WaypointMission.Builder()
        var i = 0
        missionModel.waypointList.forEach {
            // Only type, coordinate and altitude are copied from each model point into the SDK
            // waypoint.
            val waypoint = Waypoint()
            // On VTOL the first point always becomes TAKEOFF. For example, with 3 points, index 0
            // is TAKEOFF and indexes 1 and 2 keep their model types.
            if (i == 0 && Utils.isVTOL()) {
                waypoint.type = WaypointType.TAKEOFF
            } else {
                waypoint.type = it.type
            }
            waypoint.coordinate = it.coordinate
            waypoint.altitude = it.altitude
            builder.addWaypoint(waypoint)
            i++
        }
        // Finish action, RC-loss action and speed apply to the whole mission, not to single
        // points.
        builder.setFinishedAction(missionModel.finishedAction)
        builder.setRCLossSignalAction(missionModel.rcLossSignalAction)
        builder.setFlightSpeed(missionModel.globalSpeed)
        // The result of loading is not checked here, so executeMission relies on getCurrentState
        // to decide what to do.
        missionControl.loadMission(builder.build(), object : CompletionCallback<HEQError> {
            override fun onError(t: HEQError?) {

            }

        })
    }

    fun executeMission() {
        // With the flight controller disconnected, only a toast is shown, whatever the mission
        // state.
        if (!HEQSDKManager.getInstance().flightController.isConnected) {
            ToastUtils.showLong(R.string.device_not_connected)
            return
        }
        val state = missionControl.getCurrentState()
        if (state == WaypointMissionState.READY_TO_UPLOAD) {
            // The tag lookup separates the first call, which adds the panel and sets its listener,
            // from later calls, which only show it again.
            if (childFragmentManager.findFragmentByTag("preflight") == null) {
                // commitAllowingStateLoss lets the transaction go through even after the
                // fragment's state has been saved.
                childFragmentManager.beginTransaction().add(R.id.fragment, preflightFragment, "preflight").commitAllowingStateLoss()
                preflightFragment.setEvent(object : MissionPreflightFragment.Event {
                    override fun onClose() {
                        childFragmentManager.beginTransaction().hide(preflightFragment).commitAllowingStateLoss()
                    }

                    // Confirming hides the panel, and the mission starts only after the user
                    // slides the dialog.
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
                // Data is refreshed because the panel was only hidden, not recreated.
                preflightFragment.initPreflightData()
            }
        } else if (state == WaypointMissionState.READY_TO_EXECUTE) {
            // Once uploaded, preflight is skipped and only the slide confirmation is required.
            val dialog = ExecuteMissionDialog(requireContext())
            dialog.show()
            dialog.setSlideListener(object : DragRightWidget.OnSlideListener {
                override fun onSlided() {
                    dialog.dismiss()
                    missionControl.executeMission()
                }
            })
        } else if (state == WaypointMissionState.EXECUTE_PAUSE) {
            // Paused resumes and executing pauses, so the same call toggles. Any other state does
            // nothing.
            missionControl.resumeMission()
        } else if (state == WaypointMissionState.EXECUTING) {
            missionControl.pauseMission()
        }
    }
}
