/*
 * Settings panel that mirrors two persisted booleans, alarm enable and chart visibility, into
 * switches. On view creation it reads both values from MMKV. On each toggle it posts an EventBus
 * event and writes the new value back to MMKV, and for the alarm it also updates the AlarmPlayer
 * singleton. Closing asks the parent to remove this panel, so it must be hosted as a child of
 * CH4SettingsFragment.
 */
package com.galsatro.ch4ux.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsatro.ch4ux.AlarmPlayer
import com.galsatro.ch4ux.CH4KeyMap
import com.galsatro.ch4ux.R
import com.galsatro.ch4ux.databinding.Ch4uxFragmentAppSettingsBinding
import com.galsatro.ch4ux.events.AlarmEnableEvent
import com.galsatro.ch4ux.events.ShowChartEvent
import com.galsatro.ch4ux.viewmodel.CH4SettingsViewModel
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import org.greenrobot.eventbus.EventBus

class CH4AppSettingsFragment :
    BaseVmDbFragment<CH4SettingsViewModel, Ch4uxFragmentAppSettingsBinding>() {

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.ch4ux_fragment_app_settings
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty click listener consumes taps on the panel background so they are not passed to
        // views behind it.
        view.setOnClickListener { }
        val alarmEnable = MMKVClient.decodeBool(CH4KeyMap.alarmEnable)

        // Both switches are set before their listeners are attached, so restoring the saved state
        // posts no events and writes nothing back.
        binding.alarmSwitch.setChecked(alarmEnable)

        val isShowChart = MMKVClient.decodeBool(CH4KeyMap.showChart)
        binding.chartShowSwitch.setChecked(isShowChart)

        // The cast throws if this fragment is not a child of CH4SettingsFragment.
        binding.close.setOnClickListener {
            (requireParentFragment() as CH4SettingsFragment).hideChildFragment(this)
        }
        binding.chartShowSwitch.setOnCheckedChangedListener { cell, isChecked ->
            EventBus.getDefault().post(ShowChartEvent(isChecked))
            MMKVClient.encode(CH4KeyMap.showChart, isChecked)
        }
        binding.alarmSwitch.setOnCheckedChangedListener { cell, isChecked ->
            EventBus.getDefault().post(AlarmEnableEvent(isChecked))
            MMKVClient.encode(CH4KeyMap.alarmEnable, isChecked)
            AlarmPlayer.getInstance().alarmEnable(isChecked)
        }

    }
}
