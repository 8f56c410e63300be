/*
 * Edits mission-wide settings held in the WaypointViewModel. A typed whole-number height is posted
 * to globalHeight, and the loss-control button opens a popup holding a
 * MissionLossControlActionView. The open popup is kept in lossRcPopup so the next click and
 * onDestroyView can dismiss it, which keeps at most one such popup from this fragment on screen.
 */
package com.galsatro.mission.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.galsatro.mission.R
import com.galsatro.mission.databinding.FragmentWaypointSettingBinding
import com.galsatro.mission.popups.MissionLossControlActionView
import com.galsatro.mission.viewmodel.WaypointViewModel
import com.calvafen.base.utils.KeyBoardUtils
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class WaypointSettingFragment : BaseVmDbFragment<WaypointViewModel, FragmentWaypointSettingBinding>() {

    override fun isParentFragmentViewModel() = true

    private var lossRcPopup: PopupWindow? = null

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int = R.layout.fragment_waypoint_setting

    override fun initVariableId(): Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.height.setOnEditorActionListener { v, actionId, event ->
            // Empty or malformed input leaves the global height unchanged
            val tryParse = v.text.toString().toIntOrNull()
            if (tryParse != null) {
                viewModel.globalHeight.postValue(tryParse)
            }
            KeyBoardUtils.closeKeyboard(binding.height, requireContext())
            true
        }

        // A new PopupWindow is built on every click; the previous one is dismissed first.
        binding.lossRcAction.setOnClickListener { v ->
            lossRcPopup?.dismiss()
            val popupWindow: PopupWindow = PopupWindow(
                MissionLossControlActionView(requireContext()),
                v.width,
                v.height
            )
            popupWindow.width = v.width
            // showAsDropDown puts the popup below the anchor, and the offset of minus its height
            // lifts it over the button. For example, a 48 px button gets a 48 px popup shifted up
            // 48 px.
            popupWindow.showAsDropDown(v, 0, -popupWindow.height)
            lossRcPopup = popupWindow
        }

    }

    override fun onDestroyView() {
        // Dismissing before the view is torn down keeps the popup from outliving its anchor, and
        // clearing the field drops the reference.
        lossRcPopup?.dismiss()
        lossRcPopup = null
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance() = WaypointSettingFragment()
    }
}
