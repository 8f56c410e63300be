/*
 * Runs the flight controller's accelerometer calibration and mirrors its progress on a six-side
 * layout, with one image and one status label per side plus a progress bar. When the view is
 * created, the fragment resets the layout and subscribes to calibration events. A START event
 * resets the layout, CALIBRATING moves the bar and updates one side, SUCCEEDED marks every side
 * done, and FAILED shows a toast and leaves. The cancel button reads
 * `viewModel.userCalibrationOperation` to decide between requesting a cancel and removing the
 * fragment, and every exit path resets that field to Ready.
 */
package com.galsatro.ui.fragments.calibration.apm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.galsatro.R
import com.galsatro.databinding.FragmentAccelCalibrationBinding
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.CalibrationError
import com.galsatro.drone.fc.calibration.AccelerationCalibrationEvent
import com.galsatro.drone.fc.enums.CalibrationStatus
import com.galsatro.drone.fc.enums.CompassDirection
import com.galsatro.drone.fc.enums.DirectionCalibrationStatus
import com.galsatro.drone.fc.enums.SensorStatusEnum
import com.galsatro.drone.utils.Utils
import com.galsatro.ui.viewmodel.ControlSettingViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class APMAccelCalibrationFragment : BaseVmDbFragment<ControlSettingViewModel, FragmentAccelCalibrationBinding>() {
    /**
     * Each side has three images: start, in progress (ing) and complete. Each image is picked
     * once, when the fragment is constructed, from the VTOL set if `Utils.isVTOL()` is true and
     * from the rotor set otherwise. A later change to that flag does not affect an existing
     * fragment.
     */
    private val cal_acc_up_ing =
        if (Utils.isVTOL()) R.mipmap.cal_acc_up_ing else R.mipmap.cal_rotor_acc_up_ing
    private val cal_acc_down_ing =
        if (Utils.isVTOL()) R.mipmap.cal_acc_down_ing else R.mipmap.cal_rotor_acc_down_ing
    private val cal_acc_left_ing =
        if (Utils.isVTOL()) R.mipmap.cal_acc_left_ing else R.mipmap.cal_rotor_acc_left_ing
    private val cal_acc_right_ing =
        if (Utils.isVTOL()) R.mipmap.cal_acc_right_ing else R.mipmap.cal_rotor_acc_right_ing
    private val cal_acc_font_ing =
        if (Utils.isVTOL()) R.mipmap.cal_acc_font_ing else R.mipmap.cal_rotor_acc_font_ing
    private val cal_acc_back_ing =
        if (Utils.isVTOL()) R.mipmap.cal_acc_back_ing else R.mipmap.cal_rotor_acc_back_ing

    /**
     * These are the completed-side images. Both `accelSideFinish` and `updateAccelerationSuccess`
     * use them.
     */
    private val cal_acc_up_complete =
        if (Utils.isVTOL()) R.mipmap.cal_acc_up_complete else R.mipmap.cal_rotor_acc_up_complete
    private val cal_acc_down_complete =
        if (Utils.isVTOL()) R.mipmap.cal_acc_down_complete else R.mipmap.cal_rotor_acc_down_complete
    private val cal_acc_left_complete =
        if (Utils.isVTOL()) R.mipmap.cal_acc_left_complete else R.mipmap.cal_rotor_acc_left_complete
    private val cal_acc_right_complete =
        if (Utils.isVTOL()) R.mipmap.cal_acc_right_complete else R.mipmap.cal_rotor_acc_right_complete
    private val cal_acc_font_complete =
        if (Utils.isVTOL()) R.mipmap.cal_acc_font_complete else R.mipmap.cal_rotor_acc_font_complete
    private val cal_acc_back_complete =
        if (Utils.isVTOL()) R.mipmap.cal_acc_back_complete else R.mipmap.cal_rotor_acc_back_complete

    /**
     * These are the idle images that `initUI` shows before a side is reached.
     */
    private val cal_acc_up_start =
        if (Utils.isVTOL()) R.mipmap.cal_acc_up_start else R.mipmap.cal_rotor_acc_up_start
    private val cal_acc_down_start =
        if (Utils.isVTOL()) R.mipmap.cal_acc_down_start else R.mipmap.cal_rotor_acc_down_start
    private val cal_acc_left_start =
        if (Utils.isVTOL()) R.mipmap.cal_acc_left_start else R.mipmap.cal_rotor_acc_left_start
    private val cal_acc_right_start =
        if (Utils.isVTOL()) R.mipmap.cal_acc_right_start else R.mipmap.cal_rotor_acc_right_start
    private val cal_acc_font_start =
        if (Utils.isVTOL()) R.mipmap.cal_acc_font_start else R.mipmap.cal_rotor_acc_font_start
    private val cal_acc_back_start =
        if (Utils.isVTOL()) R.mipmap.cal_acc_back_start else R.mipmap.cal_rotor_acc_back_start
    override fun initContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_accel_calibration
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun isParentFragmentViewModel(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout is reset before the calibration request goes out, so placeholders are visible
        // before any event arrives.
        initUI()
        startCalibrate()
        // Marking the operation as Calibrating makes the first button press take the cancel branch
        // instead of exiting.
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Calibrating
        binding.btnCancel.setOnClickListener {

            // The same button has two roles. While calibrating, it asks the controller to cancel.
            // After Finished or Canceling, it closes the fragment. Any other value, such as Ready,
            // makes the press do nothing.
            when (viewModel.userCalibrationOperation) {
                ControlSettingViewModel.Operation.Calibrating -> {
                    cancelCalibration()
                    viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Canceling
                }

                ControlSettingViewModel.Operation.Finished,
                ControlSettingViewModel.Operation.Canceling -> {
                    exitFragment()
                }

                else -> {}
            }

        }

    }

    private fun exitFragment() {
        // Resetting to Ready before removal leaves the view model in its idle state for whatever
        // reads it next.
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Ready
        // The fragment removes itself through the parent's child fragment manager, so it must be
        // hosted inside a parent fragment. `requireParentFragment` throws otherwise.
        requireParentFragment().childFragmentManager.beginTransaction()
            .remove(this)
            .commit()
    }

    ///////////////////////////////校准
    private fun startCalibrate() {
        HEQSDKManager.getInstance().flightController.calibration
            .startAcceleration(object : CompletionResultCallback<AccelerationCalibrationEvent, CalibrationError> {
                override fun onError(error: CalibrationError?) {
                    // SDK callbacks can arrive after the fragment is detached. Without the
                    // `isAdded` check, `requireContext` and the binding writes in the handlers
                    // would fail.
                    if (isAdded) calibrationError()
                }

                override fun onData(data: AccelerationCalibrationEvent, error: CalibrationError?) {
                    if (!isAdded) return
                    // Statuses other than these four are ignored, so the screen keeps its last
                    // state.
                    when (data.status) {
                        CalibrationStatus.START -> {
                            initUI()
                        }

                        CalibrationStatus.CALIBRATING -> {
                            updateProgressBarUI(data.progress)
                            // Each CALIBRATING event carries one direction and its per-side
                            // status. Only that side's image and label change.
                            updateAccCalUI(data.compassStatus, data.direction)
                        }

                        CalibrationStatus.SUCCEEDED -> {
                            // The bar is forced to 100 on success, whatever progress value was
                            // reported last.
                            updateProgressBarUI(100)
                            updateAccelerationSuccess()
                        }

                        CalibrationStatus.FAILED -> calibrationError()

                        else -> {}
                    }
                }

            })
    }

    private fun cancelCalibration() {
        // The state is set here as well as in the click handler, so any caller of this method
        // leaves the operation at Canceling.
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Canceling
        HEQSDKManager.getInstance().flightController.calibration
            .cancelAcceleration(object : CompletionCallback<CalibrationError> {
                // Only `onError` is overridden, and every call to it ends the screen.
                override fun onError(error: CalibrationError?) {
                    // When the cancel request reports a non-null error, a second cancel is sent
                    // and its result is ignored. The fragment then exits without waiting for it.
                    if (error != null) {
                        HEQSDKManager.getInstance().flightController.calibration.cancelAcceleration(
                            object : CompletionCallback<CalibrationError> {
                                override fun onError(error: CalibrationError?) {}
                            })
                    }
                    // The fragment exits after the cancel reply, not at the moment the button is
                    // pressed, so the screen stays until the controller answers.
                    if (isAdded) exitFragment()
                }
            })
    }


    private fun updateProgressBarUI(sum: Int) {
        binding.progressbar.progress = sum
        // Progress of 100 or more only relabels the button as completed. Its action still follows
        // `userCalibrationOperation`, which stays Calibrating until a SUCCEEDED event sets
        // Finished.
        if (sum >= 100) {
            binding.btnCancel.text = requireContext().getString(R.string.app_completed)
        }
    }

    /**
     * Shows the in-progress image and the checking label for the side the controller is currently
     * asking for. Directions outside the six sides fall into `else` and change nothing.
     */
    private fun accelSideReady(compassDirection: CompassDirection) {
        when (compassDirection) {
            CompassDirection.UP -> {
                binding.imgAccelUp.setImageResource(cal_acc_up_ing)
                binding.statusAccelUp.text = requireContext().getString(R.string.app_checking)
            }

            CompassDirection.DOWN -> {
                binding.imgAccelDown.setImageResource(cal_acc_down_ing)
                binding.statusAccelDown.text = requireContext().getString(R.string.app_checking)
            }

            CompassDirection.LEFT -> {
                binding.imgAccelLeft.setImageResource(cal_acc_left_ing)
                binding.statusAccelLeft.text = requireContext().getString(R.string.app_checking)
            }

            CompassDirection.RIGHT -> {
                binding.imgAccelRight.setImageResource(cal_acc_right_ing)
                binding.statusAccelRight.text = requireContext().getString(R.string.app_checking)
            }

            CompassDirection.FRONT -> {
                binding.imgAccelFront.setImageResource(cal_acc_font_ing)
                binding.statusAccelFront.text = requireContext().getString(R.string.app_checking)
            }

            CompassDirection.BACK -> {
                binding.imgAccelBack.setImageResource(cal_acc_back_ing)
                binding.statusAccelBack.text = requireContext().getString(R.string.app_checking)
            }

            else -> {}
        }
    }

    /**
     * Marks one side as completed with its complete image and label. This mirrors `accelSideReady`
     * but uses the completed resources.
     */
    private fun accelSideFinish(compassDirection: CompassDirection) {
        when (compassDirection) {
            CompassDirection.UP -> {
                binding.imgAccelUp.setImageResource(cal_acc_up_complete)
                binding.statusAccelUp.text = requireContext().getString(R.string.app_completed)
            }
            CompassDirection.DOWN -> {
                binding.imgAccelDown.setImageResource(cal_acc_down_complete)
                binding.statusAccelDown.text = requireContext().getString(R.string.app_completed)
            }
            CompassDirection.LEFT -> {
                binding.imgAccelLeft.setImageResource(cal_acc_left_complete)
                binding.statusAccelLeft.text = requireContext().getString(R.string.app_completed)
            }
            CompassDirection.RIGHT -> {
                binding.imgAccelRight.setImageResource(cal_acc_right_complete)
                binding.statusAccelRight.text = requireContext().getString(R.string.app_completed)
            }
            CompassDirection.FRONT -> {
                binding.imgAccelFront.setImageResource(cal_acc_font_complete)
                binding.statusAccelFront.text = requireContext().getString(R.string.app_completed)
            }
            CompassDirection.BACK -> {
                binding.imgAccelBack.setImageResource(cal_acc_back_complete)
                binding.statusAccelBack.text = requireContext().getString(R.string.app_completed)
            }
            else -> {}
        }
    }

    private fun updateAccCalUI(
        status: DirectionCalibrationStatus, compassDirection: CompassDirection
    ) {
        // Only DIRECTION_READY counts as "in progress"; every other status marks the side
        // complete. For example, an event with direction LEFT and any status except
        // DIRECTION_READY calls `accelSideFinish(LEFT)`.
        if (status == DirectionCalibrationStatus.DIRECTION_READY) {
            accelSideReady(compassDirection)
        } else {
            accelSideFinish(compassDirection)
        }
    }


    /**
     * Resets the bar to 0, sets the button to cancel, and sets all six sides to not complete with
     * their start images. It runs on view creation and on every START event, so a restarted
     * calibration clears leftovers from an earlier run.
     */
    private fun initUI() {
        binding.progressbar.progress = 0
        binding.btnCancel.text = requireContext().getString(R.string.cancel)

        binding.statusAccelDown.text = requireContext().getText(R.string.no_complete)
        binding.statusAccelUp.text = requireContext().getText(R.string.no_complete)
        binding.statusAccelLeft.text = requireContext().getText(R.string.no_complete)
        binding.statusAccelRight.text = requireContext().getText(R.string.no_complete)
        binding.statusAccelFront.text = requireContext().getText(R.string.no_complete)
        binding.statusAccelBack.text = requireContext().getText(R.string.no_complete)

        binding.imgAccelDown.setImageResource(cal_acc_down_start)
        binding.imgAccelUp.setImageResource(cal_acc_up_start)
        binding.imgAccelLeft.setImageResource(cal_acc_left_start)
        binding.imgAccelRight.setImageResource(cal_acc_right_start)
        binding.imgAccelFront.setImageResource(cal_acc_font_start)
        binding.imgAccelBack.setImageResource(cal_acc_back_start)

    }

    /**
     * Sets the whole screen to done in one step: the bar, the button label, and all six labels and
     * images. It does not depend on every side having received its own completion event first.
     */
    private fun updateAccelerationSuccess() {
        binding.progressbar.progress = 100
        binding.btnCancel.text = requireContext().getString(R.string.app_completed)

        binding.statusAccelDown.text = requireContext().getText(R.string.app_completed)
        binding.statusAccelUp.text = requireContext().getText(R.string.app_completed)
        binding.statusAccelLeft.text = requireContext().getText(R.string.app_completed)
        binding.statusAccelRight.text = requireContext().getText(R.string.app_completed)
        binding.statusAccelFront.text = requireContext().getText(R.string.app_completed)
        binding.statusAccelBack.text = requireContext().getText(R.string.app_completed)

        // Finished makes the next button press exit instead of cancelling.
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Finished

        binding.imgAccelDown.setImageResource(cal_acc_down_complete)
        binding.imgAccelUp.setImageResource(cal_acc_up_complete)
        binding.imgAccelLeft.setImageResource(cal_acc_left_complete)
        binding.imgAccelRight.setImageResource(cal_acc_right_complete)
        binding.imgAccelFront.setImageResource(cal_acc_font_complete)
        binding.imgAccelBack.setImageResource(cal_acc_back_complete)

    }

    private fun calibrationError() {
        // The toast uses the nullable `context`, but the message string comes from
        // `requireContext()`. This runs only when the fragment is attached, because both callers
        // check `isAdded` first.
        Toast.makeText(
            context, requireContext().getString(R.string.app_calibration_failure), Toast.LENGTH_SHORT
        ).show()
        // `postValue` hands the value to the main thread, so calling it from the SDK callback
        // thread is fine. The sensor is marked uncalibrated before the screen closes.
        viewModel.accelCalibrationStatus.postValue(SensorStatusEnum.STATE_UNCALIBRATION)
        // A failure closes the screen directly, without the extra button press that the success
        // path needs.
        exitFragment()
    }

    /**
     * Resets the layout to its initial state by delegating to `initUI`.
     */
    private fun updateAccelerationCancel() {
        initUI()
    }
}
