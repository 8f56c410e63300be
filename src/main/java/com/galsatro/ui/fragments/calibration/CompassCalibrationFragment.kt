/*
 * Runs a compass calibration on the flight controller and mirrors its progress in this screen.
 * onViewCreated hides rows the autopilot or side setting will not use, resets the UI, starts the
 * calibration through the SDK and marks the shared view model's userCalibrationOperation as
 * Calibrating. Events from the startCompass callback then drive the UI: START resets it,
 * CALIBRATING updates the direction rows (PX4 only) and the progress bar, SUCCEEDED shows success,
 * and failures show a toast and remove the fragment. The cancel button reads and advances
 * userCalibrationOperation, and exitFragment sets it back to Ready. The three completion flags are
 * cleared on every UI reset and set as each direction reports it has finished.
 */
package com.galsatro.ui.fragments.calibration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.galsatro.R
import com.galsatro.databinding.FragmentCompassCalibrationBinding
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.CalibrationError
import com.galsatro.drone.fc.ICalibration
import com.galsatro.drone.fc.calibration.CompassCalibrationEvent
import com.galsatro.drone.fc.enums.CalibrationStatus
import com.galsatro.drone.fc.enums.CompassDirection
import com.galsatro.drone.fc.enums.DirectionCalibrationStatus
import com.galsatro.drone.fc.enums.MagCalibrationSide
import com.galsatro.drone.fc.enums.SensorStatusEnum
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.mission.dialog.HEQConfirmDialog
import com.galsatro.ui.viewmodel.ControlSettingViewModel
import com.luck.picture.lib.tools.ToastUtils
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class CompassCalibrationFragment : BaseVmDbFragment<ControlSettingViewModel, FragmentCompassCalibrationBinding>() {
    /**
     * Per-direction flags for the current run, set by SINGLE_DIRECTION_FINISH events and cleared
     * by DIRECTION_READY or initCompassCalUI. They only choose between the step-over text and the
     * overall success text in updateCompassCalUI.
     */
    private var downCompleted = false
    private var frontCompleted = false
    private var leftCompleted = false


    /**
     * Read once when the fragment is constructed; cancelCalibration uses this field, while
     * startCalibration looks the calibration up again through the SDK singleton.
     */
    private val calibration: ICalibration = HEQSDKManager.getInstance().flightController.calibration
    // 12 is the MAVLink autopilot id of PX4
    private val isPX4: Boolean = MavlinkPropertyManager.autopilot == 12L


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Direction events are only applied when isPX4 is true (see startCalibration), so other
        // autopilots would never update these rows; hiding them leaves only the status text and
        // the progress bar.
        if (!isPX4) {
            binding.imgCompassFront.visibility = View.GONE
            binding.statusCompassFront.visibility = View.GONE
            binding.imgCompassDown.visibility = View.GONE
            binding.statusCompassDown.visibility = View.GONE
            binding.imgCompassLeft.visibility = View.GONE
            binding.statusCompassLeft.visibility =View.GONE
        }
        initCompassCalUI()
        // With the TWO_SIDE setting the left row is hidden as well. For a non-PX4 autopilot it is
        // already hidden, so this changes nothing in that case.
        val magCalibrationSide = HEQSDKManager.getInstance().flightController.flightData.settingParam.magCalibrationSide
        if (magCalibrationSide == MagCalibrationSide.TWO_SIDE) {
            binding.imgCompassLeft.visibility = View.GONE
            binding.statusCompassLeft.visibility = View.GONE
        }

        startCalibration()
        // Set after starting so that the first tap on the cancel button sends a cancel request
        // instead of leaving the screen.
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Calibrating
        binding.btnCancel.setOnClickListener {
            // Two-tap cancel: while Calibrating a tap sends cancelCompass and moves to Canceling;
            // a second tap exits at once, even if the controller has not answered. After SUCCEEDED
            // the state is Finished and a tap just exits. Ready and any other value make the tap
            // do nothing.
            when (viewModel.userCalibrationOperation) {
                ControlSettingViewModel.Operation.Calibrating -> {
                    cancelCalibration()
                    viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Canceling
                }
                ControlSettingViewModel.Operation.Canceling -> {
                    exitFragment()
                }
                ControlSettingViewModel.Operation.Finished -> {
                    exitFragment()
                }
                else -> {}
            }
        }
    }


    private fun exitFragment() {
        // Removes itself through the parent's child fragment manager, so requireParentFragment
        // throws if this fragment is not hosted as a child. Resetting the shared state to Ready
        // keeps the parent from seeing a stale Calibrating or Finished value.
        requireParentFragment().childFragmentManager.beginTransaction().remove(this).commit()
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Ready
    }

    private fun cancelCalibration() {
        // Only onError is overridden. A non-null error triggers one further cancel request whose
        // result is ignored, and in every case the screen exits. The isAdded check stops a late
        // callback from removing a fragment that the second cancel tap has already removed.
        calibration.cancelCompass(object : CompletionCallback<CalibrationError> {
            override fun onError(t: CalibrationError?) {
                if (t != null) {
                    calibration.cancelCompass(object : CompletionCallback<CalibrationError> {
                        override fun onError(t: CalibrationError?) {
                        }
                    })
                }
                if (isAdded) exitFragment()
            }
        })

    }

    private fun startCalibration() {
        HEQSDKManager.getInstance().flightController.calibration.startCompass(object : CompletionResultCallback<CompassCalibrationEvent, CalibrationError> {
            // Any error reported by startCompass is handled the same way as a FAILED event.
            override fun onError(t: CalibrationError?) {
                calibrationError()
            }

            override fun onData(event: CompassCalibrationEvent, t: CalibrationError?) {
                // Only START, CALIBRATING, SUCCEEDED and FAILED are acted on; every other status
                // is ignored.
                when (event.status) {
                    CalibrationStatus.START -> {
                        initCompassCalUI()
                    }
                    CalibrationStatus.CALIBRATING -> {
                        // Direction changes are applied only for PX4 and only for DIRECTION_READY
                        // or SINGLE_DIRECTION_FINISH. The progress bar is updated on every
                        // CALIBRATING event, whatever the autopilot.
                        if (isPX4) {
                            when (event.compassStatus) {
                                DirectionCalibrationStatus.DIRECTION_READY, DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH -> {
                                    updateCompassCalUI(event.compassStatus, event.direction)
                                }
                                else -> {}
                            }
                        }
                        updateProgressBarUI(event.progress)
                    }
                    CalibrationStatus.SUCCEEDED -> {
                        updateCompassCalSuccess()
                    }
                    CalibrationStatus.FAILED -> {
                        calibrationError()
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Sets the bar directly from the event's progress value. Only a value of exactly 100 switches
     * the button and calStatus to their completed texts (99 leaves them unchanged).
     * userCalibrationOperation is not changed here, so the button still acts as cancel until
     * SUCCEEDED sets Finished.
     */
    fun updateProgressBarUI(sum: Int) {
        binding.progressbar.progress = sum
        if (sum == 100) {
            binding.btnCancel.text = requireContext().getString(R.string.app_completed)
            binding.calStatus.text = requireContext().getText(R.string.app_calibration_success)
        }
    }

    /**
     * DIRECTION_READY for a direction shows that step's prompt and a checking label, and clears
     * its flag. SINGLE_DIRECTION_FINISH sets the flag and shows the overall success text only if
     * the other two flags are already set. For example, with down and front done, a left finish
     * shows success; with left still false, a later front finish shows the step-over text. Any
     * pair of status and direction not listed leaves the UI unchanged.
     */
    fun updateCompassCalUI(status: DirectionCalibrationStatus, compassDirection: CompassDirection) {
        if (status == DirectionCalibrationStatus.DIRECTION_READY && compassDirection == CompassDirection.DOWN) {
            binding.compassCalibrationStatus.text = requireContext().getText(R.string.app_compass_calibration1_ing)
            binding.imgCompassDown.setImageResource(viewModel.resourceMode.compassDownReadyDrawable)
            binding.statusCompassDown.text = requireContext().getString(R.string.app_checking)
            downCompleted = false
        } else if (status == DirectionCalibrationStatus.DIRECTION_READY && compassDirection == CompassDirection.FRONT) {
            binding.compassCalibrationStatus.text = requireContext().getText(R.string.app_compass_calibration2_ing)
            binding.imgCompassFront.setImageResource(viewModel.resourceMode.compassFrontReadyDrawable)
            binding.statusCompassFront.text = requireContext().getString(R.string.app_checking)
            frontCompleted = false
        } else if (status == DirectionCalibrationStatus.DIRECTION_READY && compassDirection == CompassDirection.LEFT) {
            binding.compassCalibrationStatus.text = requireContext().getText(R.string.app_compass_calibration3_ing)
            binding.imgCompassLeft.setImageResource(viewModel.resourceMode.compassLeftReadyDrawable)
            binding.statusCompassLeft.text = requireContext().getString(R.string.app_checking)
            leftCompleted = false
        } else if ((status == DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH) && (compassDirection == CompassDirection.DOWN)) {
            downCompleted = true
            if (frontCompleted && leftCompleted) {
                binding.compassCalibrationStatus.text = requireContext().getText(R.string.app_calibration_success)
            } else {
                binding.compassCalibrationStatus.text = requireContext().getText(R.string.app_compass_calibration_step_over)
            }
            binding.imgCompassDown.setImageResource(viewModel.resourceMode.iMUDownSuccessDrawable)
            binding.statusCompassDown.text = requireContext().getString(R.string.app_completed)
        } else if ((status == DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH) && (compassDirection == CompassDirection.FRONT)) {
            frontCompleted = true
            if (downCompleted && leftCompleted) {
                binding.compassCalibrationStatus.text = requireContext().getText(R.string.app_calibration_success)
            } else {
                binding.compassCalibrationStatus.text = requireContext().getText(R.string.app_compass_calibration_step_over)
            }
            binding.imgCompassFront.setImageResource(viewModel.resourceMode.iMUFrontSuccessDrawable)
            binding.statusCompassFront.text = requireContext().getString(R.string.app_completed)
        } else if ((status == DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH) && (compassDirection == CompassDirection.LEFT)) {
            leftCompleted = true
            if (downCompleted && frontCompleted) {
                binding.compassCalibrationStatus.text = requireContext().getText(R.string.app_calibration_success)
            } else {
                binding.compassCalibrationStatus.text = requireContext().getText(R.string.app_compass_calibration_step_over)
            }
            binding.imgCompassLeft.setImageResource(viewModel.resourceMode.iMULeftSuccessDrawable)
            binding.statusCompassLeft.text = requireContext().getString(R.string.app_completed)
        }
    }

    /**
     * Used when the view is created and again on every START event. It restores the start images,
     * the not-complete labels, the cancel caption, progress 0 and an empty calStatus, and clears
     * all three flags. The status text depends on isPX4. userCalibrationOperation is left as it
     * is.
     */
    fun initCompassCalUI() {
        if (isPX4) {
            binding.compassCalibrationStatus.text = requireContext().getText(R.string.app_compass_calibration_start)
        } else {
            binding.compassCalibrationStatus.text = requireContext().getText(R.string.app_apm_speed_calibration_hint)
        }
        binding.imgCompassDown.setImageResource(viewModel.resourceMode.iMUDownStartDrawable)
        binding.imgCompassFront.setImageResource(viewModel.resourceMode.iMUFrontStartDrawable)
        binding.imgCompassLeft.setImageResource(viewModel.resourceMode.iMULeftStartDrawable)
        binding.statusCompassDown.text = requireContext().getText(R.string.no_complete)
        binding.statusCompassFront.text = requireContext().getText(R.string.no_complete)
        binding.statusCompassLeft.text = requireContext().getText(R.string.no_complete)
        binding.btnCancel.text = requireContext().getString(R.string.cancel)
        binding.progressbar.progress = 0
        binding.calStatus.text = ""
        binding.calStatus.visibility = View.VISIBLE
        downCompleted = false
        frontCompleted = false
        leftCompleted = false
    }

    /**
     * Marks the run Finished so the next button tap exits. All three rows are shown as completed,
     * including rows that were hidden.
     */
    fun updateCompassCalSuccess() {
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Finished
        binding.compassCalibrationStatus.text = requireContext().getText(R.string.app_calibration_success)
        binding.imgCompassDown.setImageResource(viewModel.resourceMode.iMUDownSuccessDrawable)
        binding.imgCompassFront.setImageResource(viewModel.resourceMode.iMUFrontSuccessDrawable)
        binding.imgCompassLeft.setImageResource(viewModel.resourceMode.iMULeftSuccessDrawable)
        binding.statusCompassDown.text = requireContext().getText(R.string.app_completed)
        binding.statusCompassFront.text = requireContext().getText(R.string.app_completed)
        binding.statusCompassLeft.text = requireContext().getText(R.string.app_completed)
        binding.btnCancel.text = requireContext().getString(R.string.app_completed)
        binding.progressbar.progress = 100
        // For non-PX4 autopilots a dialog offers a reboot. Confirming sends the reboot, ignores
        // its error and exits. Cancelling keeps the screen open, and the button then exits because
        // the state is Finished.
        if (!isPX4) {
            val dialog = HEQConfirmDialog(requireContext(), object : HEQConfirmDialog.Event {
                override fun onConfirm() {
                    HEQSDKManager.getInstance().flightController.reboot(object : CompletionCallback<HEQError> {
                        override fun onError(t: HEQError?) {}
                    })
                    exitFragment()
                }

                override fun onCancel() {
                }
            })
            dialog.show()
            dialog.setTitle(requireContext().getText(R.string.app_calibration_success))
            dialog.setMessage(requireContext().getString(R.string.app_calibration_success_reboot))
            dialog.setConfirm(requireContext().getString(R.string.app_reboot))
        }
    }

    private fun calibrationError() {
        // requireContext throws once the fragment is detached, so a failure that arrives after
        // removal is dropped here.
        if (!isAdded) return
        Toast.makeText(context, requireContext().getString(R.string.app_calibration_failure), Toast.LENGTH_SHORT).show()
        // postValue can be called from a thread other than the main thread, because the SDK
        // callback thread is not fixed here. exitFragment then resets the operation to Ready.
        viewModel.compassCalibrationStatus.postValue(SensorStatusEnum.STATE_UNCALIBRATION)
        exitFragment()
    }

    fun updateCompassCalFailed() {
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Finished
        ToastUtils.s(requireContext(), requireContext().getString(R.string.app_calibration_failure))
        binding.imgCompassDown.setImageResource(viewModel.resourceMode.iMUDownStartDrawable)
        binding.imgCompassFront.setImageResource(viewModel.resourceMode.iMUFrontStartDrawable)
        binding.imgCompassLeft.setImageResource(viewModel.resourceMode.iMULeftStartDrawable)
        binding.statusCompassDown.text = requireContext().getText(R.string.no_complete)
        binding.statusCompassFront.text = requireContext().getText(R.string.no_complete)
        binding.statusCompassLeft.text = requireContext().getText(R.string.no_complete)
        binding.btnCancel.text = requireContext().getString(R.string.cancel)
        binding.progressbar.progress = 0
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        // Layout resource the base class inflates for this screen.
        return R.layout.fragment_compass_calibration
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun isParentFragmentViewModel(): Boolean {
        return true
    }

}
