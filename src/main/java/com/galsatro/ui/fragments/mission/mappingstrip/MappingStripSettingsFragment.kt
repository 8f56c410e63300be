/*
 * Backs the settings panel of a mapping-strip mission using the parent fragment's
 * MappingStripViewModel. The view model's missionName flow and the name field are kept in sync in
 * both directions. The drone-type selection is written both to MissionModel.instance and to the
 * view model's isVTOL flow. refreshData re-runs initData on every setting cell so that the parent
 * can reload the displayed values.
 */
package com.galsatro.ui.fragments.mission.mappingstrip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galsatro.R
import com.galsatro.databinding.FragmentMappingStripSettingBinding
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.ui.viewmodel.MappingStripViewModel
import com.galsatro.uxsdk.widget.core.DescSpinnerCell
import com.lxj.xpopup.util.KeyboardUtils
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import kotlinx.coroutines.launch

class MappingStripSettingsFragment :
    BaseVmDbFragment<MappingStripViewModel, FragmentMappingStripSettingBinding>() {

    override fun isParentFragmentViewModel(): Boolean = true

    override fun initVariableId() = 0

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = R.layout.fragment_mapping_strip_setting

    /**
     * Reinitialises all seven setting cells through binding, so it should only be called while the
     * view exists.
     */
    fun refreshData() {
        binding.finishAction.initData()
        binding.lossSignalAction.initData()
        binding.missionSpeed.initData()
        binding.missionHeight.initData()
        binding.droneType.initData()
        binding.frontOverlap.initData()
        binding.sideOverlap.initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every value emitted to missionName overwrites the field text, including the value echoed
        // back after the editor action below.
        lifecycleScope.launch {
            viewModel.missionName.collect {
                binding.missionName.setText(it)
            }
        }
        // The emit is launched in a coroutine so the listener returns at once; returning true
        // consumes the action.
        binding.missionName.setOnEditorActionListener { textView, _, _ ->
            //点击了回车键,保存名字
            lifecycleScope.launch {
                viewModel.missionName.emit(textView.text.toString())
            }
            KeyboardUtils.hideSoftInput(textView)
            return@setOnEditorActionListener true
        }

        binding.droneType.addOnItemSelectedListener(object : DescSpinnerCell.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                // A negative position means nothing is selected and leaves the VTOL state
                // unchanged; position 1 means VTOL, and any other index, such as 0, sets it to
                // false.
                if (position < 0) {
                    return
                }
                // MissionModel is updated at once, while the isVTOL emit runs later in a
                // coroutine.
                MissionModel.instance.isVTOL = position == 1
                lifecycleScope.launch {
                    viewModel.isVTOL.emit(position == 1)
                }
            }
        })
    }


}
