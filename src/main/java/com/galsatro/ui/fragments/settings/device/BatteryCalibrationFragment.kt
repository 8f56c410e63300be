/*
 * Shows a battery calibration settings panel as a child of ControlSettingFragment, which both
 * opens it and closes it. The close button asks the parent to hide its child area and then removes
 * this fragment from the parent's child fragment manager. Each of the two calculate buttons opens
 * a dialog. When that dialog is dismissed, the matching field on this page reloads its value
 * through initData, so the value left by the dialog shows up without reopening the page.
 */
package com.galsatro.ui.fragments.settings.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galsatro.R
import com.galsatro.databinding.FragmentBatteryCalibrationSettingBinding
import com.galsatro.ui.dialog.CalculateAmpsPerVoltageDialog
import com.galsatro.ui.dialog.CalculateDividerVoltageDialog
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

import io.reactivex.rxjava3.disposables.Disposable

class BatteryCalibrationFragment : BaseVmDbFragment<EmptyViewModel, FragmentBatteryCalibrationSettingBinding>() {

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swallow clicks so they don't reach the views underneath
        view.setOnClickListener {

        }

        binding.close.setOnClickListener {
            // The cast throws ClassCastException unless this fragment was added under a
            // ControlSettingFragment, so it must only be hosted there.
            val controlSettingFragment = requireParentFragment() as ControlSettingFragment
            controlSettingFragment.hideChildFragment()
            // commitAllowingStateLoss lets the removal go through even after the parent's state
            // has been saved, at the cost of the change possibly not surviving a restore.
            controlSettingFragment.childFragmentManager.beginTransaction()
                .remove(this@BatteryCalibrationFragment).commitAllowingStateLoss()



        }

        binding.calculateVoltageDivider.setOnClickListener {
            val calculateDividerVoltageDialog = CalculateDividerVoltageDialog(requireContext())
            calculateDividerVoltageDialog.show()
            // dividerVoltage reloads only once the dialog closes, so it shows whatever value
            // stands after the dialog, not the one from before it opened.
            calculateDividerVoltageDialog.setOnDismissListener {
                binding.dividerVoltage.initData()
            }
        }

        binding.calculateAmpsPerVol.setOnClickListener {
            val calculateDividerVoltageDialog = CalculateAmpsPerVoltageDialog(requireContext())
            calculateDividerVoltageDialog.show()
            calculateDividerVoltageDialog.setOnDismissListener {
                binding.ampsPerVoltage.initData()
            }
        }

    }

    override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_battery_calibration_setting
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
