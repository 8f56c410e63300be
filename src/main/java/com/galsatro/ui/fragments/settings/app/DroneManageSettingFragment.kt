/*
 * Shows drone management settings. The base class supplies DroneManageViewModel and the binding.
 * initViewObservable binds the view model's fcSN and realNameState values to two text views.
 * onViewCreated wires the back button to remove this fragment from the activity's fragment
 * manager.
 */
package com.galsatro.ui.fragments.settings.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsatro.R
import com.galsatro.databinding.FragmentDroneManageSettingBinding
import com.galsatro.ui.viewmodel.DroneManageViewModel
import com.galsatro.uom.enums.RealNameRegistrationState
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class DroneManageSettingFragment : BaseVmDbFragment<DroneManageViewModel, FragmentDroneManageSettingBinding>() {
    override fun initVariableId(): Int = 0

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_drone_manage_setting
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty listener makes the root view clickable, so taps on it are consumed here instead
        // of reaching views behind the fragment.
        view.setOnClickListener {
        }

        binding.option.setOnClickListener {

        }

        // commitAllowingStateLoss lets the removal run even after the activity has saved its
        // state.
        binding.back.setOnClickListener {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.fcSN.observe(viewLifecycleOwner) {
            binding.fcSn.text = it
        }

        viewModel.realNameState.observe(viewLifecycleOwner) {
            // Each listed registration state maps to a fixed label, and any state not listed shows
            // "N/A".
            binding.realNameStatus.text = when(it) {
                RealNameRegistrationState.NOT_AUTH -> "未认证"
                RealNameRegistrationState.VAILD_AUTH -> "已认证"
                RealNameRegistrationState.CANCELLED -> "已注销"
                else -> "N/A"
            }
        }
    }
}
