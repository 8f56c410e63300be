/*
 * Binds a settings screen for a 2D mapping mission to Mapping2DViewModel. Each widget's change
 * callback emits its new value into a matching view-model flow, launched in lifecycleScope. The
 * mission name flow is also collected back into its text field. The drone-type choice is written
 * both to the MissionModel singleton and to the view model. refreshData re-runs each cell's
 * initData through binding, so the view must exist when it is called.
 */
package com.galsatro.ui.fragments.mission.mapping2d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galsatro.R
import com.galsatro.databinding.FragmentMapping2dSettingBinding
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.ui.viewmodel.Mapping2DViewModel
import com.galsatro.ui.widget.mission.FrontOverlapSeekBarCell
import com.galsatro.ui.widget.mission.MissionHeightEditCell
import com.galsatro.ui.widget.mission.SideOverlapSeekBarCell
import com.galsatro.ui.widget.mission.SurveyAngleSeekBarCell
import com.galsatro.uxsdk.widget.core.DescSpinnerCell
import com.lxj.xpopup.util.KeyboardUtils
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import kotlinx.coroutines.launch

class Mapping2DSettingsFragment : BaseVmDbFragment<Mapping2DViewModel, FragmentMapping2dSettingBinding>() {

    override fun isParentFragmentViewModel(): Boolean {
        return true
    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_mapping2d_setting
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collects for as long as lifecycleScope lives; each emitted name overwrites the field's
        // text, including a name this same field emits below.
        lifecycleScope.launch {
            viewModel.missionName.collect {
                binding.missionName.setText(it)
            }
        }
        // Returns true for every editor action, so the action is consumed. The name is emitted
        // only on an editor action, not on each keystroke.
        binding.missionName.setOnEditorActionListener { textView, actionId, keyEvent ->
            lifecycleScope.launch {
                val missionName = textView.text.toString()
                viewModel.missionName.emit(missionName)
            }
            KeyboardUtils.hideSoftInput(textView)
            true
        }
        binding.droneType.addOnItemSelectedListener(object: DescSpinnerCell.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                // A negative position leaves both the singleton and the isVTOL flow unchanged.
                if (position < 0) {
                    return
                }
                // Only position 1 counts as VTOL, so position 0 or 2 both give false.
                MissionModel.getInstance().isVTOL = position == 1
                lifecycleScope.launch {
                    viewModel.isVTOL.emit(position == 1)
                }
            }
        })
        binding.surveyAngle.setEvent(object : SurveyAngleSeekBarCell.Event {
            override fun onAngleChange(angle: Int) {
                lifecycleScope.launch {
                    viewModel.surveyAngle.emit(angle)
                }
            }
        })
        binding.frontOverlap.setEvent(object : FrontOverlapSeekBarCell.Event {
            override fun onOverlapChange(overlap: Int) {
                lifecycleScope.launch {
                    viewModel.frontOverlap.emit(overlap)
                }
            }
        })
        binding.sideOverlap.setEvent(object : SideOverlapSeekBarCell.Event {
            override fun onOverlapChange(overlap: Int) {
                lifecycleScope.launch {
                    viewModel.sideOverlap.emit(overlap)
                }
            }
        })
        // The height edit cell reports a Float, which goes to globalHeight.
        binding.missionHeight.setEvent(object : MissionHeightEditCell.Event {
            override fun onHeightChange(height: Float) {
                lifecycleScope.launch {
                    viewModel.globalHeight.emit(height)
                }
            }
        })
    }

    /**
     * Only re-initialises the cells and emits nothing to the view model directly. finishAction,
     * lossSignalAction and missionSpeed get no listener in onViewCreated, so initData is the only
     * call this class makes on them.
     */
    fun refreshData() {
        binding.finishAction.initData()
        binding.lossSignalAction.initData()
        binding.missionSpeed.initData()
        binding.missionHeight.initData()

        binding.droneType.initData()
        binding.surveyAngle.initData()
        binding.frontOverlap.initData()
        binding.sideOverlap.initData()
    }
}
