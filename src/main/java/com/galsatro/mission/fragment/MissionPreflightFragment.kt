/*
 * Shows a pre-flight status panel read from the SDK's current flight data: whether a home position
 * is set, battery, satellite count, flight radius limit, link-loss action, cruise speed, return
 * height and the remote controller mapping style. initPreflightData runs once from onViewCreated,
 * so the values are a snapshot and are not refreshed afterwards. Status fields get the primary
 * color when acceptable and red otherwise. Close and confirm taps are passed to the Event set by
 * setEvent and do nothing when no Event is set.
 */
package com.galsatro.mission.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentTransaction
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction
import com.galsatro.drone.rc.AircraftMappingStyle
import com.galsatro.drone.rc.PairingStatus
import com.galsatro.mission.R
import com.galsatro.mission.databinding.FragmentMissionPreflightBinding
import com.galsatro.mission.viewmodel.AirlineViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class MissionPreflightFragment: BaseVmDbFragment<AirlineViewModel, FragmentMissionPreflightBinding>(){
    private var event: Event? = null

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_mission_preflight
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPreflightData()
        // An empty listener makes the root clickable, so taps on the panel do not fall through to
        // views beneath it.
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
     fun initPreflightData(){
        val goodColor =  requireContext().getColor(R.color.color_primary)
        val flightData = HEQSDKManager.getInstance().flightController.flightData
        val homeHEQPosition = flightData.homeHEQPosition
        // A home position of exactly 0 in both coordinates is treated as not yet recorded and
        // shown as unknown in red.
        if(homeHEQPosition.lat==0 && homeHEQPosition.lng==0){
            binding.homeStatus.text = getString(R.string.app_unknown)
            binding.homeStatus.setTextColor(Color.RED)
        }else{
            binding.homeStatus.text = getString(R.string.app_refreshed)
            binding.homeStatus.setTextColor(goodColor)
        }
        val batteryRemaining = flightData.flightParam.batteryRemaining
        binding.batteryStatus.text = "$batteryRemaining%"
        // The comparison is strictly greater: with a threshold of 20, a battery at 20% shows red
        // and 21% shows the primary color.
        if(batteryRemaining>flightData.settingParam.lowBatteryWarningThreshold){
            binding.batteryStatus.setTextColor(goodColor)
        }else{
            binding.batteryStatus.setTextColor(Color.RED)
        }
        val count = flightData.satelliteParam.count
        binding.satelliteStatus.text = "$count"
        // Nine or more satellites count as good; eight or fewer show red.
        if(count>=9){
            binding.satelliteStatus.setTextColor(goodColor)
        }else{
            binding.satelliteStatus.setTextColor(Color.RED)
        }
        binding.farLimit.text = flightData.settingParam.maxFlightRadius.toString()
        // Same mapping as the mission check panel; any value other than the three listed shows the
        // unknown label.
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
        binding.cruiseSpeed.text = (flightData.settingParam.cruiseSpeed.toString())
        binding.rtlHeight.text = (flightData.settingParam.returnFlightHeight.toString())
        // The mapping style is fetched through a callback, so this label is set separately from
        // the fields above. STYLE_1 shows mode 1, and any other style shows mode 2.
        HEQSDKManager.getInstance().remoteController.getAircraftMappingStyle(object: CompletionResultCallback<AircraftMappingStyle, PairingStatus> {
            override fun onData(data: AircraftMappingStyle, error: PairingStatus?) {
                binding.mappingStyle.text = (if(data == AircraftMappingStyle.STYLE_1) getString(R.string.mission_mode_1) else getString(R.string.mission_mode_2))
            }

            // On failure the mapping style label is left unchanged.
            override fun onError(error: PairingStatus?) {
            }
        })
        binding.close.setOnClickListener{
            event?.onClose()
        }
        // Confirm only notifies the host; this panel starts nothing itself.
        binding.confirm.setOnClickListener{
            event?.onConfirm()
        }
    }

    fun getEvent(): Event? {
        return event
    }

    fun setEvent(event: Event?) {
        this.event = event
    }
    /**
     * Implemented by the host to close the panel or to go on once the user confirms the pre-flight
     * check.
     */
    interface Event{
        fun onClose()
        fun onConfirm()
    }
}
