/*
 * Runs a horizontal level calibration screen as a child fragment. It starts the SDK level
 * calibration when its view is created and marks the shared `userCalibrationOperation` as
 * `Calibrating`. Progress events fill the bar until a `SUCCEEDED` status shows the finished view
 * and queries the level status again. Both callbacks return early once the fragment is detached,
 * and any error in an event counts as a failure. The button reads the shared operation to choose
 * between cancelling and leaving, and every exit resets it to `Ready` and removes this fragment
 * from the parent.
 */
package com.galsatro.ui.fragments.calibration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.galsatro.R
import com.galsatro.databinding.FragmentLevelHCalibrationBinding
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.CalibrationError
import com.galsatro.drone.fc.calibration.LevelCalibrationEvent
import com.galsatro.drone.fc.enums.CalibrationStatus
import com.galsatro.drone.fc.enums.SensorStatusEnum
import com.galsatro.ui.viewmodel.ControlSettingViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class LevelHCalibrationFragment :
    BaseVmDbFragment<ControlSettingViewModel, FragmentLevelHCalibrationBinding>() {

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = R.layout.fragment_level_h_calibration

    override fun initVariableId() = 0

    override fun isParentFragmentViewModel() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        // 监听水平校准的生命周期回调
        startCalibration()
        // The button handler depends on this value, so it must be `Calibrating` for the first tap
        // to cancel rather than exit.
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Calibrating
        binding.btnCancel.setOnClickListener {
            // `Ready` and any other value fall to the empty branch, so taps do nothing after
            // `exitFragment` has reset the state.
            when (viewModel.userCalibrationOperation) {
                ControlSettingViewModel.Operation.Calibrating -> {// 正在校准中，点击按钮为取消校准
                    cancelCalibration()
                    // A second tap while `Canceling` leaves at once, without waiting for the
                    // cancel callback.
                    viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Canceling
                }
                ControlSettingViewModel.Operation.Finished -> {// 传感器校准完成，点击按钮为退出直接界面
                    exitFragment()
                }
                ControlSettingViewModel.Operation.Canceling -> {// 传感器正在取消校准，点击按钮为退出直接界面
                    exitFragment()
                }
                else -> {}
            }
        }
    }

    private fun startCalibration() {
        HEQSDKManager.instance.flightController.calibration.startHorizontalLevel(object :
            CompletionResultCallback<LevelCalibrationEvent, CalibrationError> {
            override fun onError(error: CalibrationError?) {
                // Returning when detached matters because `calibrationError` calls
                // `requireContext` and `requireParentFragment`, and these throw without a host.
                if (!isAdded) return
                calibrationError()
            }

            override fun onData(data: LevelCalibrationEvent, error: CalibrationError?) {
                if (!isAdded) return
                // A non-null error inside a data event ends the run as a failure before the
                // progress is shown. For example, an event with progress 50 and an error never
                // reaches the bar.
                error?.let {
                    calibrationError()
                    return
                }
                updateProgressBarUI(data.progress)
                when (data.status) {
                    CalibrationStatus.SUCCEEDED -> {
                        updateFinishUI()
                    }

                    else -> {

                    }
                }
            }

        })
    }

    // 取消校准
    private fun cancelCalibration() {
        HEQSDKManager.instance.flightController.calibration.cancelHorizontalLevel(object :
            CompletionCallback<CalibrationError> {
            override fun onError(error: CalibrationError?) {
                // If the first cancel reports an error, the cancel is sent once more with an empty
                // callback whose result is not awaited. The fragment exits either way if it is
                // still added.
                if (error != null) {
                    HEQSDKManager.instance.flightController.calibration.cancelHorizontalLevel(
                        object :
                            CompletionCallback<CalibrationError> {
                            override fun onError(error: CalibrationError?) {

                            }

                        })
                }
                if (isAdded) {
                    exitFragment()
                }
            }
        })
    }

    /**
     * Besides the progress, this rewrites the checking text, ready image and Cancel label on each
     * event, replacing the not-complete state set by `initUI`.
     */
    private fun updateProgressBarUI(sum: Int) {
        binding.progressbar.progress = sum
        binding.statusText1.text = requireContext().getText(R.string.app_checking)
        binding.img1.setImageResource(viewModel.resourceMode.iMUDownReadyDrawable)
        binding.btnCancel.text = requireContext().getString(R.string.cancel)
    }

    private fun initUI() {
        binding.statusText1.text = requireContext().getString(R.string.no_complete)
        binding.btnCancel.text = requireContext().getString(R.string.cancel)
        binding.img1.setImageResource(viewModel.resourceMode.iMUDownStartDrawable)
    }

    private fun updateFinishUI() {
        binding.statusText1.text = requireContext().getText(R.string.app_completed)
        binding.img1.setImageResource(viewModel.resourceMode.iMUDownSuccessDrawable)
        binding.btnCancel.text = requireContext().getString(R.string.app_completed)
        // With the operation at `Finished`, the next tap exits instead of cancelling.
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Finished
        // Asks the flight controller for the horizontal level status after success; the returned
        // value is not read here.
        HEQSDKManager.instance.flightController.getHorizontalLevelStatus()
    }

    /**
     * Unlike the other UI helpers this one is public, so code outside the class can call it. It
     * shows the start image and not-complete text, sets the bar to 100 and requests the level
     * status.
     */
    fun updateHorizonLevelCancel() {
        binding.img1.setImageResource(viewModel.resourceMode.iMUDownStartDrawable)
        binding.statusText1.text = requireContext().getString(R.string.no_complete)
        binding.progressbar.progress = 100
        HEQSDKManager.instance.flightController.getHorizontalLevelStatus()
    }

    private fun exitFragment() {
        // Resetting to `Ready` before removal makes the shared view model show no calibration in
        // progress. Removal goes through the parent's `childFragmentManager`, so the fragment must
        // have been added there.
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Ready
        requireParentFragment().childFragmentManager.beginTransaction()
            .remove(this)
            .commit()
    }

    // 校准失败
    private fun calibrationError() {
        Toast.makeText(context, requireContext().getString(R.string.app_calibration_failure), Toast.LENGTH_SHORT).show()
        // `postValue` may be called off the main thread and delivers the uncalibrated level status
        // on the main thread.
        viewModel.horizontalLevelCalibrationStatus.postValue(SensorStatusEnum.STATE_UNCALIBRATION)
        exitFragment()
    }
}
