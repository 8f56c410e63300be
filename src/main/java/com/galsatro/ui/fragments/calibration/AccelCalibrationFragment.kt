/*
 * Runs the accelerometer calibration screen on the flight controller. It resets the six
 * orientation tiles, starts calibration through the SDK and marks the shared view model's
 * operation as Calibrating. Events from the SDK then drive the progress bar and tiles. Success
 * sets the operation to Finished and, on non-PX4 autopilots, offers a reboot. Failure shows a
 * toast, posts an uncalibrated status and removes the fragment. The Cancel button reads the same
 * operation field: while calibrating it requests a cancel, and in any later state it closes the
 * screen.
 */
package com.galsatro.ui.fragments.calibration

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
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.CalibrationError
import com.galsatro.drone.fc.calibration.AccelerationCalibrationEvent
import com.galsatro.drone.fc.enums.CalibrationStatus
import com.galsatro.drone.fc.enums.CompassDirection
import com.galsatro.drone.fc.enums.DirectionCalibrationStatus
import com.galsatro.drone.fc.enums.SensorStatusEnum
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.mission.dialog.HEQConfirmDialog
import com.galsatro.ui.viewmodel.ControlSettingViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class AccelCalibrationFragment :
    BaseVmDbFragment<ControlSettingViewModel, FragmentAccelCalibrationBinding>() {

    // Autopilot type 12 is PX4
    private val isPX4 = MavlinkPropertyManager.getAutopilot() == 12L



    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int = R.layout.fragment_accel_calibration

    override fun initVariableId(): Int = 0

    override fun isParentFragmentViewModel(): Boolean = true


    /**
     * initUI runs before calibration starts, so the tiles show their start state before any SDK
     * event arrives. The operation is set to Calibrating so that the Cancel button starts in its
     * first stage.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        startCalibrate()
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Calibrating
        // Only non-PX4 autopilots get the Next button. On PX4 there is no manual step, so it stays
        // hidden.
        if (isPX4) {
            binding.calibrationTips.text = getText(R.string.app_speed_calibration_hint)
            binding.btnNext.visibility = View.GONE
        } else {
            binding.calibrationTips.text = getText(R.string.app_apm_speed_calibration_hint)
            binding.btnNext.visibility = View.VISIBLE
        }

        // Sends the packet built by packetAck(0, 1) straight over the SDK protocol instead of
        // through the calibration API. Each press sends one packet, and the result is not checked.
        binding.btnNext.setOnClickListener {
            val bs = MavlinkPacketUtils.packetAck(0, 1)
            HEQSDKManager.getInstance().protocol.send(bs)
        }

        // Cancel works in two stages. A first press during calibration only requests a cancel. In
        // the Finished or Canceling state a press removes the screen. In Ready or any other state
        // it does nothing.
        binding.btnCancel.setOnClickListener {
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

    /**
     * Resetting the operation to Ready gives the next calibration screen a clean state. The
     * fragment removes itself through its parent's child fragment manager, so it must be hosted as
     * a child fragment; requireParentFragment throws otherwise.
     */
    private fun exitFragment() {
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Ready
        requireParentFragment().childFragmentManager.beginTransaction().remove(this).commit()
    }

    /**
     * Both callbacks return early when the fragment is no longer added. SDK events can arrive
     * after removal, and binding or requireContext would fail at that point.
     */
    private fun startCalibrate() {
        HEQSDKManager.getInstance().flightController.calibration.startAcceleration(object :
            CompletionResultCallback<AccelerationCalibrationEvent, CalibrationError> {
            override fun onError(error: CalibrationError?) {
                if (!isAdded) return
                calibrationError()
            }

            override fun onData(data: AccelerationCalibrationEvent, error: CalibrationError?) {
                if (!isAdded) return
                when (data.status) {
                    // A START event resets every tile and the progress bar, just as on first
                    // display.
                    CalibrationStatus.START -> {
                        initUI()
                    }
                    CalibrationStatus.CALIBRATING -> {
                        // During CALIBRATING, each event updates the overall progress first. It
                        // then updates the single tile named by the event's direction, using that
                        // direction's status.
                        updateProgressBarUI(data.progress)
                        updateAccCalUI(data.compassStatus, data.direction)
                    }
                    CalibrationStatus.SUCCEEDED -> {
                        // Forcing the progress to 100 also relabels the Cancel button as completed
                        // through updateProgressBarUI.
                        updateProgressBarUI(100)
                        updateAccelerationSuccess()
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
     * The operation is set to Canceling before the request is made. A press that arrives before
     * the SDK answers then closes the screen instead of cancelling twice.
     */
    private fun cancelCalibration() {
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Canceling
        HEQSDKManager.getInstance().flightController.calibration.cancelAcceleration(object :
            CompletionCallback<CalibrationError> {
            override fun onError(error: CalibrationError?) {
                // When the first cancel reports a non-null error, one more cancel is sent. Its
                // outcome is ignored, and there is no further retry.
                if (error != null) {
                    HEQSDKManager.getInstance().flightController.calibration.cancelAcceleration(
                        object : CompletionCallback<CalibrationError> {
                            override fun onError(error: CalibrationError?) {
                            }
                        })
                }

                // The exit happens inside onError whether the error is null or not, but only if
                // the fragment is still attached.
                if (isAdded) {
                    exitFragment()
                }
            }

        })
    }

    /**
     * Any value at or above 100 relabels the Cancel button as completed. For example, progress 100
     * shows completed, while 99 keeps the cancel label. The operation state is not changed here,
     * so Cancel still behaves as in the Calibrating stage until SUCCEEDED sets Finished.
     */
    private fun updateProgressBarUI(sum: Int) {
        binding.progressbar.progress = sum
        if (sum >= 100) {
            binding.btnCancel.text = requireContext().getString(R.string.app_completed)
        }
    }

    /**
     * Marks one side as in progress with its ready drawable and the checking label. Directions
     * other than the six handled here leave the UI unchanged.
     */
    private fun accelSideReady(side: CompassDirection) {
        when (side) {
            CompassDirection.UP -> {
                binding.imgAccelUp.setImageResource(viewModel.resourceMode.iMUUpReadyDrawable)
                binding.statusAccelUp.text = requireContext().getString(R.string.app_checking)
            }
            CompassDirection.DOWN -> {
                binding.imgAccelDown.setImageResource(viewModel.resourceMode.iMUDownReadyDrawable)
                binding.statusAccelDown.text = requireContext().getString(R.string.app_checking)
            }
            CompassDirection.LEFT -> {
                binding.imgAccelLeft.setImageResource(viewModel.resourceMode.iMULeftReadyDrawable)
                binding.statusAccelLeft.text = requireContext().getString(R.string.app_checking)
            }
            CompassDirection.RIGHT -> {
                binding.imgAccelRight.setImageResource(viewModel.resourceMode.iMURightReadyDrawable)
                binding.statusAccelRight.text = requireContext().getString(R.string.app_checking)
            }
            CompassDirection.FRONT -> {
                binding.imgAccelFront.setImageResource(viewModel.resourceMode.iMUFrontReadyDrawable)
                binding.statusAccelFront.text = requireContext().getString(R.string.app_checking)
            }
            CompassDirection.BACK -> {
                binding.imgAccelBack.setImageResource(viewModel.resourceMode.iMUBackReadyDrawable)
                binding.statusAccelBack.text = requireContext().getString(R.string.app_checking)
            }
            else -> {}
        }
    }

    /**
     * Marks one side as done with its success drawable and the completed label. Unlisted
     * directions are ignored, as in accelSideReady.
     */
    private fun accelSideFinish(side: CompassDirection) {
        when (side) {
            CompassDirection.UP -> {
                binding.imgAccelUp.setImageResource(viewModel.resourceMode.iMUUpSuccessDrawable)
                binding.statusAccelUp.text = requireContext().getString(R.string.app_completed)
            }
            CompassDirection.DOWN -> {
                binding.imgAccelDown.setImageResource(viewModel.resourceMode.iMUDownSuccessDrawable)
                binding.statusAccelDown.text = requireContext().getString(R.string.app_completed)
            }
            CompassDirection.LEFT -> {
                binding.imgAccelLeft.setImageResource(viewModel.resourceMode.iMULeftSuccessDrawable)
                binding.statusAccelLeft.text = requireContext().getString(R.string.app_completed)
            }
            CompassDirection.RIGHT -> {
                binding.imgAccelRight.setImageResource(viewModel.resourceMode.iMURightSuccessDrawable)
                binding.statusAccelRight.text = requireContext().getString(R.string.app_completed)
            }
            CompassDirection.FRONT -> {
                binding.imgAccelFront.setImageResource(viewModel.resourceMode.iMUFrontSuccessDrawable)
                binding.statusAccelFront.text = requireContext().getString(R.string.app_completed)
            }
            CompassDirection.BACK -> {
                binding.imgAccelBack.setImageResource(viewModel.resourceMode.iMUBackSuccessDrawable)
                binding.statusAccelBack.text = requireContext().getString(R.string.app_completed)
            }
            else -> {}
        }
    }

    /**
     * Only DIRECTION_READY counts as in progress. Every other status is drawn as that side being
     * finished.
     */
    private fun updateAccCalUI(status: DirectionCalibrationStatus, side: CompassDirection) {
        if (status == DirectionCalibrationStatus.DIRECTION_READY) {
            accelSideReady(side)
        } else {
            accelSideFinish(side)
        }
    }

    /**
     * Restores the initial screen: progress 0, the Cancel button labelled cancel, and all six
     * sides showing the not-complete text and their start drawables.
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

        binding.imgAccelDown.setImageResource(viewModel.resourceMode.iMUDownStartDrawable)
        binding.imgAccelUp.setImageResource(viewModel.resourceMode.iMUUpStartDrawable)
        binding.imgAccelLeft.setImageResource(viewModel.resourceMode.iMULeftStartDrawable)
        binding.imgAccelRight.setImageResource(viewModel.resourceMode.iMURightStartDrawable)
        binding.imgAccelFront.setImageResource(viewModel.resourceMode.iMUFrontStartDrawable)
        binding.imgAccelBack.setImageResource(viewModel.resourceMode.iMUBackStartDrawable)

    }

    /**
     * Sets every tile to its success state regardless of which sides were reported earlier. It
     * also sets Finished, so the next Cancel press closes the screen.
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
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Finished

        binding.imgAccelDown.setImageResource(viewModel.resourceMode.iMUDownSuccessDrawable)
        binding.imgAccelUp.setImageResource(viewModel.resourceMode.iMUUpSuccessDrawable)
        binding.imgAccelLeft.setImageResource(viewModel.resourceMode.iMULeftSuccessDrawable)
        binding.imgAccelRight.setImageResource(viewModel.resourceMode.iMURightSuccessDrawable)
        binding.imgAccelFront.setImageResource(viewModel.resourceMode.iMUFrontSuccessDrawable)
        binding.imgAccelBack.setImageResource(viewModel.resourceMode.iMUBackSuccessDrawable)

        // Non-PX4 autopilots need a reboot to apply the calibration
        if (!isPX4) {
            // On confirm, a reboot is requested and the screen closes at once without waiting for
            // the reboot result. Choosing cancel leaves the screen open, and the user then closes
            // it with the completed button.
            HEQConfirmDialog(requireContext(), object : HEQConfirmDialog.Event {
                override fun onConfirm() {
                    HEQSDKManager.getInstance().flightController.reboot(object :
                        CompletionCallback<HEQError> {
                        override fun onError(error: HEQError?) {
                        }

                    })
                    exitFragment()
                }

                override fun onCancel() {
                }

            }).apply {
                show()
                setTitle(requireContext().getText(R.string.app_calibration_success))
                setMessage(requireContext().getString(R.string.app_calibration_success_reboot))
                setConfirm(requireContext().getString(R.string.app_reboot))
            }
        }


    }


    /**
     * postValue hands the uncalibrated status to the LiveData asynchronously, so this works from
     * whichever thread the SDK callback uses. The fragment is then removed and the operation
     * returns to Ready.
     */
    private fun calibrationError() {
        Toast.makeText(
            context,
            requireContext().getString(R.string.app_calibration_failure),
            Toast.LENGTH_SHORT
        ).show()
        viewModel.accelCalibrationStatus.postValue(SensorStatusEnum.STATE_UNCALIBRATION)
        exitFragment()
    }

    /**
     * Resets the screen to its initial state through initUI; no SDK call is made.
     */
    private fun updateAccelerationCancel() {
        initUI()
    }
}
