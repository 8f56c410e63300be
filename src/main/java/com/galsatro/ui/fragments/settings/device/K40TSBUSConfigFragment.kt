/*
 * Shows the SBUS configuration layout inside DeviceInfoFragment's child container and closes
 * itself from there.
 */
package com.galsatro.ui.fragments.settings.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsatro.R
import com.galsatro.databinding.FragmentSbusConfigBinding
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class K40TSBUSConfigFragment : BaseVmDbFragment<EmptyViewModel, FragmentSbusConfigBinding>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_sbus_config
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Casts the parent to DeviceInfoFragment, which throws ClassCastException if it is hosted
        // elsewhere, then collapses the parent's container and removes this fragment.
        // commitAllowingStateLoss keeps the removal from throwing after the parent's state has
        // been saved.
        binding.close.setOnClickListener {
            requireParentFragment().let{
                val ft =  it as DeviceInfoFragment
                ft.hideChildFragment()
                ft.childFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
        }
    }


}
