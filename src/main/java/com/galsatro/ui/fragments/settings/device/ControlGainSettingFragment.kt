/*
 * Child panel for operation gain settings that closes itself. Its close button collapses the
 * parent ControlSettingFragment's child container and removes this fragment through the parent's
 * child fragment manager.
 */
package com.galsatro.ui.fragments.settings.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsatro.R
import com.galsatro.databinding.FragmentOperationGainSettingBinding
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import io.reactivex.rxjava3.disposables.Disposable

class ControlGainSettingFragment : BaseVmDbFragment<EmptyViewModel, FragmentOperationGainSettingBinding>() {
    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = R.layout.fragment_operation_gain_setting

    override fun initVariableId() = 0
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty listener makes the root clickable, so taps on the panel are consumed and do not
        // reach the views underneath.
        view.setOnClickListener {  }
        binding.close.setOnClickListener {
            // The parent must be a ControlSettingFragment, otherwise this cast throws.
            var fragment = requireParentFragment() as ControlSettingFragment
            fragment.hideChildFragment()
            // The container is hidden first, and then the fragment is removed.
            // commitAllowingStateLoss lets the removal commit even after the parent's state has
            // been saved.
            fragment.childFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
