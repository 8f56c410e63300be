/*
 * Runs an airspeed sensor calibration screen: on view creation it resets the UI, starts
 * calibration through the flight controller's calibration interface and marks the shared view
 * model as Calibrating. Each event from the start callback moves a progress bar; a READY_PUFF
 * status advances the screen to the second step, SUCCEEDED marks the sensor calibrated, and any
 * error shows a toast and removes the fragment. The single button acts on the view model's
 * userCalibrationOperation, cancelling while Calibrating and closing the screen once Finished or
 * Canceling.
 */
package com.galsatro.ui.fragments.calibration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.CalibrationError
import com.galsatro.drone.fc.ICalibration
import com.galsatro.drone.fc.calibration.AirSpeedCalibrationEvent
import com.galsatro.drone.fc.enums.CalibrationStatus
import com.galsatro.drone.fc.enums.SensorStatusEnum
import com.galsatro.databinding.FragmentAirCalibrationBinding
import com.galsatro.ui.viewmodel.ControlSettingViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class AirCalibrationFragment :
    BaseVmDbFragment<ControlSettingViewModel, FragmentAirCalibrationBinding>() {

    private val calibration: ICalibration = HEQSDKManager.getInstance().flightController.calibration

    override fun initVariableId(): Int = 0

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int = R.layout.fragment_air_calibration

    override fun isParentFragmentViewModel(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAirSpeedCalUI()
        startCalibration()
        // With the state set to Calibrating, the first tap on the button cancels rather than
        // closes.
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Calibrating
        binding.btnCancel.setOnClickListener {
            // Any other state, such as Ready, makes the tap do nothing.
            when (viewModel.userCalibrationOperation) {
                ControlSettingViewModel.Operation.Calibrating -> {
                    cancelCalibration()
                    // Moving to Canceling means a second tap closes the screen instead of sending
                    // cancel again.
                    viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Canceling
                }
                ControlSettingViewModel.Operation.Finished -> {
                    exitFragment()
                }
                ControlSettingViewModel.Operation.Canceling -> {
                    exitFragment()
                }
                else -> {

                }
            }
        }
    }

    private fun startCalibration() {
        calibration.startAirSpeed(object :
            CompletionResultCallback<AirSpeedCalibrationEvent, CalibrationError> {
            override fun onError(error: CalibrationError?) {
                // Events can arrive after the fragment has been removed, and requireContext would
                // then throw, so late callbacks are dropped.
                if (!isAdded) return
                calibrationError()
            }

            override fun onData(data: AirSpeedCalibrationEvent, error: CalibrationError?) {
                if (!isAdded) return
                if (error != null) {
                    // Tratar erro
                    calibrationError()
                    return
                }

                // Progress is applied before the status checks, so every event moves the bar,
                // including READY_PUFF and SUCCEEDED ones.
                updateProgressBarUI(data.progress)

                when (data.airSpeedCalibrationStatus) {
                    AirSpeedCalibrationEvent.AirSpeedCalibrationStatus.READY_PUFF -> updateReadyPuffUI()
                    else -> {
                    }
                }

                // Caso termine com sucesso
                if (data.status == CalibrationStatus.SUCCEEDED) {
                    calibrationSucceeded()
                }
            }
        })
    }

    //退出当前页
    private fun exitFragment() {
        // The state is put back to Ready before removal, so whatever reads the view model next
        // does not see a finished or cancelling run; the commit itself is carried out later by the
        // fragment manager.
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Ready
        requireParentFragment().childFragmentManager
            .beginTransaction()
            .remove(this)
            .commit()
    }

    //关闭校准
    private fun cancelCalibration() {
        updateAirSpeedCancel()
        // Cancel UI is shown first, before the result of the cancel is known.
        calibration.cancelAirSpeed(object : CompletionCallback<CalibrationError>{
            override fun onError(error: CalibrationError?) {
                // A null error means the cancel went through; only a non-null error triggers one
                // resend, whose own result is ignored.
                if (error!= null){
                    //在发送一次
                    calibration.cancelAirSpeed(object : CompletionCallback<CalibrationError>{
                        override fun onError(error: CalibrationError?) {
                        }

                    })
                }
                // The sensor is reported uncalibrated in every case here, whether or not either
                // cancel request succeeded; postValue works from any thread, whichever one the
                // callback runs on.
                viewModel.airspeedCalibrationStatus.postValue(SensorStatusEnum.STATE_UNCALIBRATION)
            }
        })
    }

    private fun calibrationError() {
        Toast.makeText(context, requireContext().getString(R.string.app_calibration_failure), Toast.LENGTH_SHORT).show()
        viewModel.airspeedCalibrationStatus.postValue(SensorStatusEnum.STATE_UNCALIBRATION)
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Finished
        // Failure closes the screen at once, so the user sees only the toast.
        exitFragment()
    }

    private fun calibrationSucceeded() {
        viewModel.airspeedCalibrationStatus.postValue(SensorStatusEnum.STATE_CALIBRATED)
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Finished
        // Unlike failure, success stays on screen; the button now reads completed and, with the
        // state Finished, its next tap closes the screen.
        updateSuccessUI()
    }

    private fun initAirSpeedCalUI() {
        binding.airSpeedCalibrationFirst.setImageResource(viewModel.resourceMode.getASPressStartDrawable())
        binding.airSpeedCalibrationSecond.setImageResource(viewModel.resourceMode.getASPuffStartDrawable())
        binding.statusText2.text = requireContext().getString(R.string.no_complete)
        binding.statusText1.text = requireContext().getString(R.string.no_complete)
        binding.progressbar.setProgress(0)
        binding.btnCancel.text = requireContext().getString(R.string.cancel)
        binding.airspeedCalibrationStatus.text = requireContext().getString(R.string.app_airspeed_calibration_start)
    }

    /**
     * sum is the event's progress and is passed straight to the bar.
     */
    private fun updateProgressBarUI(sum: Int) {
        binding.progressbar.setProgress(sum)
        // Only below 80 is the first step shown as checking; for example 50 swaps in the ready
        // image and checking text, while 85 moves only the bar and leaves the step images to the
        // READY_PUFF and success handlers.
        if (sum < 80){
            binding.airSpeedCalibrationFirst.setImageResource(viewModel.resourceMode.getASPressReadyDrawable())
            binding.statusText1.text = requireContext().getString(R.string.app_checking)
            binding.airspeedCalibrationStatus.text = requireContext().getString(R.string.app_airspeed_calibration_ing)
        }
    }

    /**
     * Marks the press step complete and the puff step as now being checked.
     */
    private fun updateReadyPuffUI() {
        binding.airSpeedCalibrationFirst.setImageResource(viewModel.resourceMode.getASPressSuccessDrawable())
        binding.airSpeedCalibrationSecond.setImageResource(viewModel.resourceMode.getASPuffReadyDrawable())
        binding.statusText1.text = requireContext().getString(R.string.app_completed)
        binding.statusText2.text = requireContext().getString(R.string.app_checking)
        binding.airspeedCalibrationStatus.text =  requireContext().getString(R.string.app_airspeed_calibration_step_over)
    }

    private fun updateFailedUI() {
        binding.airspeedCalibrationStatus.text =  requireContext().getString(R.string.app_calibration_failure)
        binding.airSpeedCalibrationFirst.setImageResource(viewModel.resourceMode.getASPressStartDrawable())
        binding.airSpeedCalibrationSecond.setImageResource(viewModel.resourceMode.getASPuffStartDrawable())
        binding.statusText1.text =requireContext().getString(R.string.no_complete)
        binding.statusText2.text = requireContext().getString(R.string.no_complete)
        binding.btnCancel.text = requireContext().getString(R.string.app_completed)
        binding.progressbar.setProgress(100)

    }

    private fun updateSuccessUI() {
        binding.airspeedCalibrationStatus.text =  requireContext().getString(R.string.app_calibration_success)
        binding.airSpeedCalibrationFirst.setImageResource(viewModel.resourceMode.getASPressSuccessDrawable())
        binding.airSpeedCalibrationSecond.setImageResource(viewModel.resourceMode.getASPuffSuccessDrawable())
        binding.statusText1.text =requireContext().getString(R.string.app_completed)
        binding.statusText2.text =requireContext().getString(R.string.app_completed)
        binding.btnCancel.text = requireContext().getString(R.string.app_completed)
        binding.progressbar.setProgress(100)
    }

    /**
     * Both steps go back to not complete and the bar is filled to 100; the button keeps its cancel
     * label, but with the state Canceling its next tap exits.
     */
    private fun updateAirSpeedCancel() {
        binding.airspeedCalibrationStatus.text =  requireContext().getString(R.string.app_calibration_cancel)
        binding.airSpeedCalibrationFirst.setImageResource(viewModel.resourceMode.getASPressStartDrawable())
        binding.airSpeedCalibrationSecond.setImageResource(viewModel.resourceMode.getASPuffStartDrawable())
        binding.statusText1.text =requireContext().getString(R.string.no_complete)
        binding.statusText2.text =requireContext().getString(R.string.no_complete)
        binding.progressbar.setProgress(100)
    }
}
