/*
 * Abstract base for waypoint mission screens that runs the upload, preflight, execute, stop and
 * save flows against the SDK's mission control. Upload and execute each add a child fragment under
 * a fixed tag on the first call. Later calls show that fragment again and re-initialise it, and
 * its Event callbacks hide it. SDK progress, state and error reports are turned into posts on the
 * view model's missionStatus and missionEditable LiveData and into calls on the host's Event.
 * Subclasses supply the mission data through fillMission, missionIsEmpty, executeProgress and
 * insertSQL.
 */
package com.galsatro.mission.fragment

import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.databinding.ViewDataBinding
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.kml.KMLGenerateUtils
import com.galsatro.drone.mission.IMissionControl
import com.galsatro.drone.mission.Waypoint
import com.galsatro.drone.mission.enums.MissionStatus
import com.galsatro.drone.mission.enums.WaypointMissionState
import com.galsatro.drone.mission.error.HEQWaypointError
import com.galsatro.drone.mission.event.WaypointMissionDownloadEvent
import com.galsatro.drone.mission.event.WaypointMissionExecuteEvent
import com.galsatro.drone.mission.event.WaypointMissionUploadEvent
import com.galsatro.drone.mission.listener.WaypointMissionOperatorListener
import com.galsatro.mission.R
import com.galsatro.mission.dialog.DragRightWidget
import com.galsatro.mission.dialog.ExecuteMissionDialog
import com.galsatro.mission.dialog.HEQConfirmDialog
import com.galsatro.mission.dialog.InputDialog
import com.galsatro.mission.viewmodel.BaseMissionViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import java.io.File

abstract class MissionBaseFragment<VM : BaseMissionViewModel, V : ViewDataBinding> :
    BaseVmDbFragment<VM, V>() {

    /**
     * Read once when the fragment is constructed from the SDK singleton, then shared by upload,
     * execute, stop and save.
     */
    protected val missionControl: IMissionControl = HEQSDKManager.getInstance().missionControl
    protected val TAG = javaClass.simpleName
    /**
     * Callbacks to the hosting screen: onEditMode(false) is sent when execution starts, and
     * onEditMode(true) whenever it ends, is stopped or fails a check.
     */
    interface Event {
        fun onQuitMission()
        fun onEditMode(enable: Boolean)
        fun onExecuteMission()
        fun onRightExpand(width: Int)
        fun onUserStop()
    }

    /**
     * Assigned by the host; every call goes through a safe call, so while it is null the
     * notifications are simply skipped.
     */
    var event: Event? = null
    /**
     * Lazy, so one instance is created and reused across show and hide cycles, keeping its state
     * between uploads or preflights.
     */
    private val preflightFragment by lazy { MissionPreflightFragment() }
    private val missionCheckFragment by lazy { MissionCheckFragment() }
    /**
     * Set true in onExecutionStart and false on finish, on stop, or on a transition into
     * READY_TO_EXECUTE.
     */
    var isMissionExecuting = false
    abstract fun loadMission()
    var missionStatus = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToastUtils.setGravity(Gravity.CENTER, 0, 0)
        // Paired with the removal in onDestroyView, so the listener only posts to the view model
        // while a view exists.
        missionControl.addExecuteListener(executeListener)
    }

    override fun onDestroyView() {
        // Removed before super, so SDK status reports no longer reach this fragment once its view
        // is torn down.
        missionControl.removeExecuteListener(executeListener)
        super.onDestroyView()
    }

/**
 * The guards run in order (connection, then active flight status, then empty mission), and the
 * first one that fails shows its toast and returns.
 */
fun uploadMission() {
    if (!HEQSDKManager.getInstance().flightController.isConnected) {
        ToastUtils.showLong(R.string.device_not_connected)
        return
    }
    if(HEQSDKManager.getInstance().flightController.flightData.flightStatus == FlightStatus.STATE_ACTIVE){
        ToastUtils.showLong(R.string.mission_upload_failed_by_unlock)
        return
    }
    if (missionIsEmpty()) {
        ToastUtils.showLong(R.string.app_mission_upload_empty_tips)
        return
    }
    // The subclass copies its edited waypoints into the mission before the check fragment is added
    // or re-initialised, so the check sees current data.
    fillMission()
    if (childFragmentManager.findFragmentByTag("missionCheck") == null) {
        childFragmentManager.beginTransaction()
            .add(R.id.fragment, missionCheckFragment, "missionCheck")
            .commitAllowingStateLoss()
        // A fragment commit runs asynchronously, so the event is set before the newly added
        // fragment is attached.
        missionCheckFragment.setEvent(object : MissionCheckFragment.Event {
            override fun onMissionUploaded() {
                // A successful upload moves the screen to READY_TO_EXECUTE and hides the check
                // panel.
                viewModel.missionStatus.postValue(WaypointMissionState.READY_TO_EXECUTE)
                childFragmentManager.beginTransaction()
                    .hide(missionCheckFragment)
                    .commitAllowingStateLoss()
            }

            override fun onClose() {
                childFragmentManager.beginTransaction()
                    .hide(missionCheckFragment)
                    .commitAllowingStateLoss()
            }
        })
    } else {
        // On later uploads the existing fragment is shown again and reloads its data instead of
        // being re-added.
        childFragmentManager.beginTransaction()
            .show(missionCheckFragment)
            .commitAllowingStateLoss()
        missionCheckFragment.initMissionCheckData()
    }
}

abstract fun missionIsEmpty(): Boolean
abstract fun fillMission()
abstract fun changeHidden(hidden: Boolean)
abstract fun isFPVMax(max: Boolean)

/**
 * Only the connection is checked here; the preflight fragment and then a slide-to-confirm dialog
 * gate the real start.
 */
fun executeMission() {
    if (!HEQSDKManager.getInstance().flightController.isConnected) {
        ToastUtils.showLong(R.string.device_not_connected)
        return
    }
    if (childFragmentManager.findFragmentByTag("preflight") == null) {
        childFragmentManager.beginTransaction()
            .add(R.id.fragment, preflightFragment, "preflight")
            .commitAllowingStateLoss()
        preflightFragment.setEvent(object : MissionPreflightFragment.Event {
            override fun onConfirm() {
                childFragmentManager.beginTransaction()
                    .hide(preflightFragment)
                    .commitAllowingStateLoss()

                // The SDK execute call is only made after the user completes the slide gesture.
                // Closing preflight instead just hides it.
                val dialog = ExecuteMissionDialog(requireContext())
                dialog.show()
                dialog.setSlideListener(object : DragRightWidget.OnSlideListener {
                    override fun onSlided() {
                        dialog.dismiss()
                        missionControl.executeMission()
                    }
                })
            }

            override fun onClose() {
                childFragmentManager.beginTransaction()
                    .hide(preflightFragment)
                    .commitAllowingStateLoss()
            }
        })
    } else {
        childFragmentManager.beginTransaction()
            .show(preflightFragment)
            .commitAllowingStateLoss()
        preflightFragment.initPreflightData()
    }
}

/**
 * Maps upload and execution reports to UI state. The execution callbacks keep missionEditable,
 * missionStatus, isMissionExecuting and the host's edit mode in step.
 */
protected val missionCallback = object : WaypointMissionOperatorListener {

    override fun onDownloadUpdate(event: WaypointMissionDownloadEvent) {
        Log.e(TAG, "onDownloadUpdate: ${event?.progress}  ${event?.error}")
    }

    override fun onUploadUpdate(event: WaypointMissionUploadEvent) {
        Log.e(TAG, "onUploadUpdate: ${event?.currentStatus}  ${event?.previousStatus} ${event?.progress}  ${event?.error?.message}")
        if (event?.error != null) {
            val code = event.error?.code
            // Error 10005 only adds a toast; the progress below is still forwarded to the check
            // fragment.
            if (code == 10005) {
                ToastUtils.showLong(R.string.app_mission_quit_tips)
            }
        }
        if (event == null) return
        missionCheckFragment.setProgress(event.progress)

    }

    override fun onExecutionUpdate(event: WaypointMissionExecuteEvent) {
        if (event == null) return
        Log.e(TAG, "onExecutionUpdate: ${event.currentState}  ${event.previousState} ${event.error?.message}")
        if (event.error != null) {
            val code = event.error?.code
            if (code != null) {
                // 10001 sends the user back to editing with status READY_TO_UPLOAD. 10003 also
                // re-enables editing but leaves the mission READY_TO_EXECUTE.
                if (code == 10001) {
                    ToastUtils.showLong(R.string.app_mission_invalid_tips)
                    viewModel.missionEditable.postValue(true)
                    this@MissionBaseFragment.event?.onEditMode(true)
                    viewModel.missionStatus.postValue(WaypointMissionState.READY_TO_UPLOAD)
                } else if (code == 10003) {
                    ToastUtils.showLong(R.string.app_mission_preflight_fail)
                    viewModel.missionEditable.postValue(true)
                    this@MissionBaseFragment.event?.onEditMode(true)
                    viewModel.missionStatus.postValue(WaypointMissionState.READY_TO_EXECUTE)
                }
            }
        }
        // The state switch also runs after an error has been handled above, so a state report can
        // follow the error handling.
        when (event.currentState) {
            WaypointMissionState.READY_TO_UPLOAD -> {
                viewModel.missionStatus.postValue(WaypointMissionState.READY_TO_UPLOAD)
            }

            WaypointMissionState.EXECUTING -> {
                // For example, targetWaypointIndex 3 on a 10-waypoint mission calls
                // executeProgress(3, 10). A null progress gives index 0, and a null loadedMission
                // throws at the !!.
                executeProgress(
                    event.progress?.targetWaypointIndex ?: 0,
                    missionControl.loadedMission!!.getWaypointCount()
                )
            }

            WaypointMissionState.READY_TO_EXECUTE -> {
                // The UI is reset only on entry into READY_TO_EXECUTE, so repeated reports of that
                // state don't re-post or re-notify the host.
                if (event.previousState != WaypointMissionState.READY_TO_EXECUTE) {
                    viewModel.missionEditable.postValue(true)
                    viewModel.missionStatus.postValue(WaypointMissionState.READY_TO_EXECUTE)
                    isMissionExecuting = false
                    this@MissionBaseFragment.event?.onEditMode(true)
                }
            }
            else -> {}
        }
    }

    override fun onExecutionStart() {
        Log.e(TAG, "onExecutionStart")
        // The host is told to switch to its execution view only when the flight controller is not
        // already in MISSION_MODE.
        if(HEQSDKManager.getInstance().flightController.flightData.flightMode != FlightMode.MISSION_MODE){
            event?.onExecuteMission()
        }
        event?.onEditMode(false)
        viewModel.missionEditable.postValue(false)
        isMissionExecuting = true
        viewModel.missionStatus.postValue(WaypointMissionState.EXECUTING)
    }

    override fun onExecutionFinish(error: HEQWaypointError?) {
        Log.e(TAG, "onExecutionFinish: ${error?.message}")
        viewModel.missionEditable.postValue(true)
        viewModel.missionStatus.postValue(WaypointMissionState.READY_TO_EXECUTE)
        isMissionExecuting = false
        event?.onEditMode(true)
    }

    // Same reset as onExecutionFinish, plus onUserStop so the host can tell a user stop from a
    // normal finish.
    override fun onExecutionStopped() {
        Log.e(TAG, "onExecutionStopped")
        viewModel.missionEditable.postValue(true)
        viewModel.missionStatus.postValue(WaypointMissionState.READY_TO_EXECUTE)
        isMissionExecuting = false
        event?.onEditMode(true)
        event?.onUserStop()
    }

}
protected val executeListener = object:IMissionControl.ExecuteListener{
    override fun onProgress(current: Int, total: Int) {
        val flightStatus = HEQSDKManager.getInstance().flightController.flightData.flightStatus
        if(current != total && flightStatus == FlightStatus.STATE_ACTIVE){

        }

    }

    // INVALID and VERIFY_FAILED mirror execution error codes 10001 and 10003. They show the same
    // toasts, re-enable editing and reset missionStatus the same way.
    override fun onStatus(status: MissionStatus) {
        Log.e("TAG", "onStatus: $status",)
        if(status == MissionStatus.INVALID){
            ToastUtils.showLong(R.string.app_mission_invalid_tips)
            viewModel.missionEditable.postValue(true)
            event?.onEditMode(true)
            viewModel.missionStatus.postValue(WaypointMissionState.READY_TO_UPLOAD)
        }
        if(status == MissionStatus.VERIFY_FAILED){
            ToastUtils.showLong(R.string.app_mission_preflight_fail)
            viewModel.missionEditable.postValue(true)
            event?.onEditMode(true)
            viewModel.missionStatus.postValue(WaypointMissionState.READY_TO_EXECUTE)
        }
    }
}

abstract fun executeProgress(current: Int, total: Int)

/**
 * The SDK stop request is sent only if the user confirms the dialog; cancelling does nothing.
 */
fun missionStop(view: View) {
    val dialog = HEQConfirmDialog(requireContext(), object : HEQConfirmDialog.Event {
        override fun onConfirm() {
            missionControl.stopMission()
        }

        override fun onCancel() {
        }
    })
    dialog.show()
    dialog.setTitle(getString(R.string.app_mission_interrupt_title))
    dialog.setMessage(getString(R.string.app_mission_interrupt_tips))
}

/**
 * fillMission runs before the name dialog, so what is saved is the mission as currently edited.
 */
fun saveMission() {
    fillMission()
    val dialog = InputDialog(requireContext(), object:InputDialog.Event{
        override fun onConfirm(input: String) {
            // On Android Q and later, the app-specific external "mission" directory is used; older
            // versions use a folder under shared external storage.
            val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requireActivity().getExternalFilesDir("mission")
                    .toString()
            } else Environment.getExternalStorageDirectory().path + "/HEQ/Missions"
            val file = File(dir)
            // A plain file at the directory path is deleted so the directory can be created. If
            // mkdirs fails, the save is abandoned without a toast.
            if (file.isFile) {
                file.delete()
            }
            if (!file.exists()) {
                if (!file.mkdirs()) return
            }
            val path = "$dir/$input.kml"
            // The copy lets removeLast drop the final waypoint without altering the loaded
            // mission. For example, 5 loaded waypoints give 4 saved, and an empty list throws
            // NoSuchElementException.
            val waypointList: MutableList<Waypoint> =
                ArrayList(missionControl.loadedMission!!.waypointList)
            waypointList.removeLast()
            // The database entry and the KML file both receive the same trimmed list and the name
            // the user typed.
            insertSQL(input, waypointList)
            KMLGenerateUtils.saveWaypointHEQKML(requireContext(), input,waypointList,missionControl.loadedWaypointActions,missionControl.loadedMission!!.finishedAction)
            
            ToastUtils.showLong(R.string.app_save_ok)
        }

        override fun onCancel() {

        }

    })
    dialog.show()
    dialog.setTitle(getString(R.string.app_mission_save_file))
    dialog.setMessage(getString(R.string.app_mission_save_file_tips))
}

/**
 * Receives the user-entered name and the waypoint list with its last entry already removed by
 * saveMission.
 */
abstract fun insertSQL(input: String, real: List<Waypoint>)

}
