package com.galsatro.ui.fragments.settings.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galsatro.R
import com.galsatro.databinding.FragmentBatteryBinding
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

/**
 * Battery tab of the settings panel: the low and critical battery thresholds. Each cell reads and
 * writes its value on the flight controller by itself.
 */
class BatteryFragment : BaseVmDbFragment<EmptyViewModel, FragmentBatteryBinding>() {
    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = R.layout.fragment_battery

    override fun initVariableId() = 0
}
