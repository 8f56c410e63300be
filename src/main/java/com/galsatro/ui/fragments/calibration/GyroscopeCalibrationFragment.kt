/*
 * Runs a gyroscope calibration screen as a child fragment. When its view is created it resets the
 * UI, starts the SDK gyro calibration and sets the shared `userCalibrationOperation` to
 * `Calibrating`. SDK progress events drive the progress bar, and a `SUCCEEDED` status switches the
 * screen to its finished state. The single button reads `userCalibrationOperation` to choose
 * between cancelling and leaving. Each exit resets that value to `Ready` and removes the fragment
 * through the parent's child fragment manager.
 */
package com.galsatro.ui.fragments.calibration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.galsatro.R
import com.galsatro.databinding.FragmentGyroscopeCalibrationBinding
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.CalibrationError
import com.galsatro.drone.fc.calibration.IMUCalibrationEvent
import com.galsatro.drone.fc.enums.CalibrationStatus
import com.galsatro.drone.fc.enums.SensorStatusEnum
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.ui.viewmodel.ControlSettingViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class GyroscopeCalibrationFragment :
    BaseVmDbFragment<ControlSettingViewModel, FragmentGyroscopeCalibrationBinding>() {
    // 12 = MAV_AUTOPILOT_PX4
    private val isPX4 = MavlinkPropertyManager.getAutopilot() == 12L
    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = R.layout.fragment_gyroscope_calibration

    override fun initVariableId() = 0

    override fun isParentFragmentViewModel() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initGyroCalUI()
        // 监听陀螺仪校准的生命周期回调
        startCalibration()
        // The button handler depends on this value, so it must be `Calibrating` for the first tap
        // to cancel rather than exit.
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Calibrating
        binding.btnCancel.setOnClickListener {
            // `Ready` and any other value fall to the empty branch, so taps do nothing once
            // `exitFragment` has reset the state.
            when (viewModel.userCalibrationOperation) {
                ControlSettingViewModel.Operation.Calibrating -> { // 正在校准中，点击按钮为取消校准
                    cancelCalibration()
                    // A second tap while `Canceling` leaves at once, without waiting for the
                    // cancel callback.
                    viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Canceling
                }
                ControlSettingViewModel.Operation.Finished -> { // 传感器校准完成，点击按钮为退出直接界面
                    exitFragment()
                }
                ControlSettingViewModel.Operation.Canceling -> { // 传感器正在取消校准，点击按钮为退出直接界面
                    exitFragment()
                }
                else -> {}
            }
        }
    }

    private fun startCalibration() {
        HEQSDKManager.instance.flightController.calibration.startGyro(object :
            CompletionResultCallback<IMUCalibrationEvent, CalibrationError> {
            // The `isAdded` check matters because `calibrationError` uses `requireContext` and
            // `requireParentFragment`, and these throw once the fragment is detached.
            override fun onError(error: CalibrationError?) {
                if (isAdded) {
                    calibrationError()
                }

            }

            // Every event moves the bar to its progress value. Only `SUCCEEDED` changes the screen
            // further, and the `error` argument is not read here.
            override fun onData(data: IMUCalibrationEvent, error: CalibrationError?) {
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
        HEQSDKManager.instance.flightController.calibration.cancelGyro(object :
            CompletionCallback<CalibrationError> {
            override fun onError(error: CalibrationError?) {
                // If the first cancel reports an error, the cancel is sent once more with an empty
                // callback whose result is not awaited. The fragment exits whether or not there
                // was an error.
                if (error != null) {
                    HEQSDKManager.instance.flightController.calibration.cancelGyro(object :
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
     * Resetting to `Ready` before removal makes the shared view model show no calibration in
     * progress. Removal goes through the parent's `childFragmentManager`, so this fragment must
     * have been added there.
     */
    private fun exitFragment() {
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Ready
        requireParentFragment().childFragmentManager.beginTransaction()
            .remove(this)
            .commit()
    }

    // 校准失败
    private fun calibrationError() {
        Toast.makeText(context, requireContext().getString(R.string.app_calibration_failure), Toast.LENGTH_SHORT).show()
        // `postValue` may be called off the main thread and delivers the uncalibrated status on
        // the main thread.
        viewModel.gyroscopeCalibrationStatus.postValue(SensorStatusEnum.STATE_UNCALIBRATION)
        exitFragment()
    }

    /**
     * Besides the progress, this rewrites the checking text, ready image and Cancel label on each
     * event, so the first event replaces the not-complete state set by `initGyroCalUI`.
     */
    private fun updateProgressBarUI(sum: Int) {
        binding.progressbar.progress = sum
        binding.statusText1.text = requireContext().getText(R.string.app_checking)
        binding.imgGyroCalibration.setImageResource(viewModel.resourceMode.iMUDownReadyDrawable)
        binding.btnCancel.text = requireContext().getString(R.string.cancel)
    }

    private fun updateFinishUI() {
        binding.statusText1.text = requireContext().getText(R.string.app_completed)
        binding.imgGyroCalibration.setImageResource(viewModel.resourceMode.iMUDownSuccessDrawable)
        // With the label at completed and the operation at `Finished`, the next tap exits instead
        // of cancelling.
        binding.btnCancel.text = requireContext().getString(R.string.app_completed)
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Finished
    }

    private fun updateGyroCaliCancel() {
        binding.imgGyroCalibration.setImageResource(viewModel.resourceMode.iMUDownStartDrawable)
        binding.statusText1.text = requireContext().getString(R.string.no_complete)
        // Shows the start image and not-complete text with the bar set to 100.
        binding.progressbar.progress = 100
    }

    private fun initGyroCalUI() {
        binding.statusText1.text = requireContext().getString(R.string.no_complete)
        binding.btnCancel.text = requireContext().getString(R.string.cancel)
        binding.imgGyroCalibration.setImageResource(viewModel.resourceMode.iMUDownStartDrawable)
    }
}
