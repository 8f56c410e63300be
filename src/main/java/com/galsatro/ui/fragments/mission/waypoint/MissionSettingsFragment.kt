/*
 * Backs the waypoint mission settings panel using the parent fragment's WaypointViewModel. Tapping
 * the waypoint tab asks the parent to switch to page 1 through currentWaypointSettingPage, but
 * only when at least one waypoint exists. The mission name is synced between the missionName flow
 * and the text field in both directions. refreshData reloads five setting cells.
 */
package com.galsatro.ui.fragments.mission.waypoint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galsatro.R
import com.galsatro.databinding.FragmentWaypointV2MissionSettingBinding
import com.galsatro.ui.viewmodel.WaypointViewModel
import com.lxj.xpopup.util.KeyboardUtils
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import kotlinx.coroutines.launch

class MissionSettingsFragment :
    BaseVmDbFragment<WaypointViewModel, FragmentWaypointV2MissionSettingBinding>() {

    override fun isParentFragmentViewModel(): Boolean = true

    override fun initVariableId() = 0

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = R.layout.fragment_waypoint_v2_mission_setting

    fun refreshData() {
        binding.finishAction.initData()
        binding.lossSignalAction.initData()
        binding.missionSpeed.initData()
        binding.missionHeight.initData()
        binding.droneType.initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With an empty waypointBeans list, nothing is emitted and a toast asks the user to add
        // waypoints first; otherwise page index 1 is emitted for whoever observes
        // currentWaypointSettingPage.
        binding.waypointTab.setOnClickListener {
            if (viewModel.waypointBeans.isEmpty()) {
                ToastUtils.showLong("请先添加航点")
                return@setOnClickListener
            }
            lifecycleScope.launch {
                viewModel.currentWaypointSettingPage.emit(1)
            }
        }

        // Collection is bound to the view lifecycle, so it stops when the view is destroyed and
        // binding is not touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.missionName.collect {
                binding.missionName.setText(it)
            }
        }
        // On the enter action, the typed text is emitted as the new name, the keyboard is hidden
        // and true consumes the event.
        binding.missionName.setOnEditorActionListener { textView, _, _ ->
            //点击了回车键,保存名字
            lifecycleScope.launch {
                viewModel.missionName.emit(textView.text.toString())
            }
            KeyboardUtils.hideSoftInput(textView)
            return@setOnEditorActionListener true
        }

    }
}
