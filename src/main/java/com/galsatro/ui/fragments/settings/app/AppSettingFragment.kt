/*
 * Settings screen fragment that only gives its layout, fragment_app_setting, to the
 * BaseVmDbFragment base, paired with EmptyViewModel and the generated binding, and adds no
 * behaviour of its own.
 */
package com.galsatro.ui.fragments.settings.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galsatro.R
import com.galsatro.databinding.FragmentAppSettingBinding
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class AppSettingFragment : BaseVmDbFragment<EmptyViewModel, FragmentAppSettingBinding>() {

    override fun initVariableId(): Int = 0

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_app_setting
    }
}
