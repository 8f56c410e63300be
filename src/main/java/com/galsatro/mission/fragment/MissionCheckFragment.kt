/*
 * Shows a summary of the loaded waypoint mission, checks it with the mission control's parameter
 * check, and uploads it when the user confirms. initMissionCheckData runs once from onViewCreated
 * and fills the views from the SDK singleton. It then shows either the confirm button, when no
 * problems were found, or the error list backed by missionErrorAdapter. The confirm click calls
 * uploadMission, which locks both buttons and handles the result on the UI thread, appending any
 * upload error to the same adapter list. A host gets close and upload-finished notifications
 * through the Event passed to setEvent, and can push upload progress with setProgress.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galsatro.mission.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.mission.R
import com.galsatro.mission.adapter.MissionErrorAdapter
import com.galsatro.mission.databinding.FragmentMissionCheckBinding
import com.galsatro.mission.viewmodel.AirlineViewModel
import com.calvafen.base.utils.secondsToMinuteOrHours
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class MissionCheckFragment : BaseVmDbFragment<AirlineViewModel, FragmentMissionCheckBinding>() {
    /**
     * Host callback; while it is null, the close click and a successful upload notify no one,
     * because every call goes through ?.
     */
    private var event: Event? = null
    /**
     * The parameter-check results and later upload errors share this one adapter, so upload errors
     * appear after the check errors.
     */
    private val missionErrorAdapter = MissionErrorAdapter()

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_mission_check
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager =  LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = missionErrorAdapter
        initMissionCheckData()
        // An empty listener makes the root clickable, so taps on the panel are consumed instead of
        // reaching views beneath it.
        binding.root.setOnClickListener{}
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return when(transit){
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> {
                if(enter) {AnimationUtils.makeInChildBottomAnimation(requireContext())
                }else AnimationUtils.makeInChildBottomAnimation(requireContext())
            }
            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> {
                if(enter) {AnimationUtils.makeInChildBottomAnimation(requireContext())
                }else AnimationUtils.makeInChildBottomAnimation(requireContext())
            }
            else -> null
        }

    }



   /**
    * A mission must already be loaded, because each loadedMission!! throws NullPointerException
    * when missionControl has none. The list and the confirm button both start hidden, then exactly
    * one is shown; a null result from checkParameters counts as no errors.
    */
   fun initMissionCheckData(){
        binding.distance.text = HEQSDKManager.getInstance().missionControl.loadedMission!!.calculateTotalDistance().toString()
        binding.count.text = HEQSDKManager.getInstance().missionControl.loadedMission!!.getWaypointCount().toString()
        // The estimate is truncated to whole seconds before formatting, e.g. 125.9 becomes 125.
        binding.time.text = HEQSDKManager.getInstance().missionControl.loadedMission!!.calculateEstimateTime().toInt().secondsToMinuteOrHours().toString()
        binding.recyclerView.visibility = View.GONE
        binding.confirm.visibility = View.GONE
        val checkParameters = HEQSDKManager.getInstance().missionControl.checkParameters()
        val errorMsgList = mutableListOf<String>()
        Log.e("TAG","initMissionCheckData: ${checkParameters?.size}")
        checkParameters?.let {
            it.forEach {
                // Every reported error adds one entry. An unrecognized code still adds its empty
                // string, so such an error also hides confirm.
                errorMsgList.add(getErrorMsg(it))
            }
        }

        if (errorMsgList.isEmpty()){
            binding.confirm.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }else{
            binding.confirm.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
        // the adapter's data setter is internal to the adapter library
        missionErrorAdapter.setList(errorMsgList)
        binding.recyclerView.adapter = missionErrorAdapter
        binding.cruiseSpeed.text = (HEQSDKManager.getInstance().missionControl.loadedMission!!.flightSpeed.toString())
        // The link-loss action is read from the flight controller's settings, not from the
        // mission; any value other than the three listed shows the unknown label.
        when(HEQSDKManager.getInstance().flightController.flightData.settingParam.missionLossSingleAction){
            MissionDataLinkLossAction.Landing -> {
                binding.lossBehaviorType.text = (requireContext().getString(R.string.app_airline_land))
            }
            MissionDataLinkLossAction.RETURN -> {
                binding.lossBehaviorType.text = (requireContext().getString(R.string.app_airline_rtl))
            }
            MissionDataLinkLossAction.DISABLE -> {
                binding.lossBehaviorType.text = (requireContext().getString(R.string.app_mission_continue))
            }
            else -> {
                binding.lossBehaviorType.text = (requireContext().getString(R.string.app_unknown))
            }
        }
        // Any finish action other than GO_HOME is displayed as landing.
        if(HEQSDKManager.getInstance().missionControl.loadedMission!!.finishedAction == WaypointMissionFinishedAction.GO_HOME){
            binding.finishAction.text = (requireContext().getString(R.string.app_airline_rtl))
        }else{
            binding.finishAction.text = (requireContext().getString(R.string.app_airline_land))
        }
        binding.close.setOnClickListener{
            event?.onClose()
        }
        // The progress bar is reset to 0 and shown before the upload starts, so setProgress can
        // advance it while uploading.
        binding.confirm.setOnClickListener{
            binding.missionProgress.setText(getString(R.string.app_mission_uploading))
            binding.missionProgress.setProgress(0)
            binding.missionProgress.visibility = View.VISIBLE
            uploadMission()
        }
    }
    private fun uploadMission(){
        // Remote controller channel data is switched off for the upload and switched back on when
        // the upload finishes, whether it succeeded or failed.
        HEQSDKManager.getInstance().remoteController.channelData(false)
        // 上传任务
        binding.confirm.isClickable = false
        // Both buttons stay unclickable until onError runs, which blocks a second upload or
        // closing during the upload.
        binding.close.isClickable = false
        HEQSDKManager.getInstance().missionControl.uploadMission(object : CompletionResultCallback<Int, HEQError> {
            // Intermediate data is ignored; the outcome is handled only in onError.
            override fun onData(t: Int, error: HEQError?) {

            }
            // Called for both outcomes, and a null error is handled as success. View changes are
            // posted through activity?.runOnUiThread, so nothing runs if the fragment has no
            // activity.
            override fun onError(error: HEQError?) {
                Log.e("TAG","onError: ${error?.code} ${error?.message}")
                activity?.runOnUiThread{
                    binding.confirm.isClickable = true
                    binding.close.isClickable = true
                    if(error == null){
                        Toast.makeText(requireContext(), getString(R.string.app_mission_upload_success),Toast.LENGTH_LONG).show()
                        binding.missionProgress.setProgress(100)
                        binding.missionProgress.setText(getString(R.string.app_mission_finish))
                        // Hides the bar 1.5 s after the finish text is set, so the 100% state
                        // stays visible briefly.
                        Handler(Looper.getMainLooper()).postDelayed({
                            binding.missionProgress.visibility = View.GONE
                        }, 1500)
                        event?.onMissionUploaded()
                        HEQSDKManager.getInstance().remoteController.channelData(true)
                    }else{
                        // Appends to the adapter's current list instead of replacing it, so
                        // earlier check errors stay above the upload error.
                        missionErrorAdapter.data.add(getErrorMsg(error))
                        missionErrorAdapter.notifyDataSetChanged()
                        binding.recyclerView.visibility = View.VISIBLE
                        HEQSDKManager.getInstance().remoteController.channelData(true)
                        binding.missionProgress.setProgress(0)
                        binding.missionProgress.visibility = View.GONE
                    }
                }
            }

        })

    }

    /**
     * Lets the host report upload progress; the call is skipped while the fragment is not added.
     */
    fun setProgress(progress: Int) {
        if(isAdded){
            binding.missionProgress.setProgress(progress)
        }
    }


    /**
     * Maps an SDK error code to a localized string. For three codes the fixed prefix is stripped
     * from the message and the rest is put into the format string; e.g. code 10012 with message
     * "Exceed Max Height=120" supplies "120". A code without a branch returns an empty string.
     */
    private fun getErrorMsg(error: HEQError) : String{
        return if(error.code == 10005){
            getString(R.string.app_mission_upload_error)
        }else if(error.code == 10011){
            val string = getString(R.string.app_mission_waypoint_error)
            String.format(string, error.message.replace("Exceed Geofence=",""))
        }else if(error.code == 10012){
            val string = getString(R.string.app_mission_waypoint_height_error)
            String.format(string, error.message.replace("Exceed Max Height=",""))
        }
        else if(error.code == 10004){
            val string = getString(R.string.app_mission_waypoint_distance_error)
            String.format(string, error.message.replace("Distance between waypoints too far=",""))
        }else{
            ""
        }
    }


    fun getEvent(): Event? {
        return event
    }

    fun setEvent(event: Event?) {
        this.event = event
    }
    /**
     * Implemented by the host to close the panel and to react to a finished upload.
     */
    interface Event{
        fun onClose()
        fun onMissionUploaded()
    }
}
