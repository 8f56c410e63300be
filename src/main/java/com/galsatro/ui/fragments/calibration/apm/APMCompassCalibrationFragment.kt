/*
 * Runs a drone compass calibration screen. On view creation it resets the three direction panels
 * (down, front, left), hides the left panel for two-side calibration, starts the SDK compass
 * calibration and marks the shared view model's operation as Calibrating. Events from the
 * startCompass callback then drive the screen: START resets it, CALIBRATING updates one direction
 * panel and the progress bar, SUCCEEDED shows everything completed, and FAILED or onError shows a
 * toast, marks the compass uncalibrated and removes the fragment. The view model's
 * userCalibrationOperation decides what the Cancel button does. Three completion flags let each
 * direction's finish handler tell whether all directions are done.
 */
package com.galsatro.ui.fragments.calibration.apm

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
import com.galsatro.drone.fc.CalibrationError
import com.galsatro.drone.fc.calibration.CompassCalibrationEvent
import com.galsatro.drone.fc.enums.CalibrationStatus
import com.galsatro.drone.fc.enums.CompassDirection
import com.galsatro.drone.fc.enums.DirectionCalibrationStatus
import com.galsatro.drone.fc.enums.MagCalibrationSide
import com.galsatro.drone.fc.enums.SensorStatusEnum
import com.galsatro.drone.utils.Utils
import com.galsatro.ui.viewmodel.ControlSettingViewModel
import com.luck.picture.lib.tools.ToastUtils
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class APMCompassCalibrationFragment : BaseVmDbFragment<ControlSettingViewModel, FragmentCompassCalibrationBinding>() {

    /**
     * Read once when the fragment is constructed and reused by cancelCalibration; startCalibration
     * reaches the same calibration through the manager instead of this field.
     */
    private val calibration = HEQSDKManager.getInstance().flightController.calibration
    /**
     * The three flags are set true by a SINGLE_DIRECTION_FINISH event for their own direction.
     * They are set false by that direction's DIRECTION_READY event or by initCompassCalUI. Each
     * finish branch reads the other two flags to choose its status text.
     */
    private var downCompleted = false
    private var frontCompleted = false
    private var leftCompleted = false

    /**
     * Each drawable id is chosen once, at construction: when Utils.isVTOL() is true the VTOL image
     * is used, otherwise the rotor image. The numbers 1, 2 and 3 belong to the down, front and
     * left panels; the suffix _start means waiting, _ing means in progress and _complete means
     * done.
     */
    private val img_calibration_compass1_ing = if (Utils.isVTOL())
        R.mipmap.img_calibration_compass1_ing
    else
        R.mipmap.img_rotor_calibration_compass1_ing

    private val img_calibration_compass2_ing = if (Utils.isVTOL())
        R.mipmap.img_calibration_compass2_ing
    else
        R.mipmap.img_rotor_calibration_compass2_ing

    private val img_calibration_compass3_ing = if (Utils.isVTOL())
        R.mipmap.img_calibration_compass3_ing
    else
        R.mipmap.img_rotor_calibration_compass3_ing

    private val img_calibration_compass1_start = if (Utils.isVTOL())
        R.mipmap.img_calibration_compass1_start
    else
        R.mipmap.img_rotor_calibration_compass1_start

    private val img_calibration_compass2_start = if (Utils.isVTOL())
        R.mipmap.img_calibration_compass2_start
    else
        R.mipmap.img_rotor_calibration_compass2_start

    private val img_calibration_compass3_start = if (Utils.isVTOL())
        R.mipmap.img_calibration_compass3_start
    else
        R.mipmap.img_rotor_calibration_compass3_start

    private val img_calibration_compass1_complete = if (Utils.isVTOL())
        R.mipmap.img_calibration_compass1_complete
    else
        R.mipmap.img_rotor_calibration_compass1_complete

    private val img_calibration_compass2_complete = if (Utils.isVTOL())
        R.mipmap.img_calibration_compass2_complete
    else
        R.mipmap.img_rotor_calibration_compass2_complete

    private val img_calibration_compass3_complete = if (Utils.isVTOL())
        R.mipmap.img_calibration_compass3_complete
    else
        R.mipmap.img_rotor_calibration_compass3_complete


    override fun isParentFragmentViewModel() = true

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = R.layout.fragment_compass_calibration

    override fun initVariableId() = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initCompassCalUI()
        // With TWO_SIDE only the left image and its status text are hidden; the left flag and the
        // LEFT branches in updateCompassCalUI are still in place.
        if (HEQSDKManager.getInstance().flightController.flightData.settingParam.magCalibrationSide == MagCalibrationSide.TWO_SIDE) {
            binding.imgCompassLeft.setVisibility(View.GONE)
            binding.statusCompassLeft.setVisibility(View.GONE)
        }
        // The panels are reset before calibration starts, so the first events land on a clean
        // screen. Calibrating is set right after the start so that the first Cancel press takes
        // the cancel branch.
        startCalibration()
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Calibrating
        // Cancel acts in two steps. While Calibrating, a press sends the cancel request and
        // switches to Canceling. A press while Canceling or Finished removes the fragment. Any
        // other operation value is ignored.
        binding.btnCancel.setOnClickListener {
            when (viewModel.userCalibrationOperation) {
                ControlSettingViewModel.Operation.Calibrating -> {
                    cancelCalibration()
                    viewModel.userCalibrationOperation =
                        ControlSettingViewModel.Operation.Canceling
                }
                ControlSettingViewModel.Operation.Finished,
                ControlSettingViewModel.Operation.Canceling -> exitFragment()

                else -> {}
            }
        }
    }


    private fun exitFragment() {
        // requireParentFragment throws unless this fragment is attached as a child, so removal
        // must go through the parent's childFragmentManager. commit only schedules the removal.
        // Resetting the operation to Ready leaves the shared state idle for the next calibration.
        requireParentFragment().childFragmentManager.beginTransaction()
            .remove(this)
            .commit()
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Ready
    }

    private fun cancelCalibration() {
        // All outcomes come through onError. A non-null error causes a single further
        // cancelCompass request whose result is ignored. In either case the fragment then exits,
        // but only if it is still added.
        calibration.cancelCompass(object : CompletionCallback<CalibrationError> {
            override fun onError(error: CalibrationError?) {
                if (error != null) {
                    calibration.cancelCompass(object : CompletionCallback<CalibrationError> {
                        override fun onError(error: CalibrationError?) {

                        }

                    })
                }
                // The SDK callback can arrive after the fragment has already left, for example
                // after a second Cancel press. Calling exitFragment then would reach
                // requireParentFragment on a detached fragment.
                if (this@APMCompassCalibrationFragment.isAdded) {
                    exitFragment()
                }
            }
        })
    }

    private fun startCalibration() {
        // Each event from the calibration is routed by its overall status. A status not listed
        // here, or a CALIBRATING event whose direction status is neither DIRECTION_READY nor
        // SINGLE_DIRECTION_FINISH, changes no panel.
        HEQSDKManager.getInstance().flightController.calibration.startCompass(object :
            CompletionResultCallback<CompassCalibrationEvent, CalibrationError> {
            override fun onError(error: CalibrationError?) {
                calibrationError()
            }

            override fun onData(data: CompassCalibrationEvent, error: CalibrationError?) {
                when (data.status) {
                    // 收到开始回调时,重置界面为 初始态
                    CalibrationStatus.START -> {
                        initCompassCalUI()
                    }
                    CalibrationStatus.CALIBRATING -> {
                        when (data.compassStatus) {
                            // 正在校准中
                            DirectionCalibrationStatus.DIRECTION_READY,
                            // 某某方向校准完成
                            DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH -> {
                                updateCompassCalUI(data.compassStatus, data.direction)
                            }

                            else -> {}

                        }
                        // Progress is applied on every CALIBRATING event, whatever its direction
                        // status, so the bar keeps moving even when no panel changes.
                        updateProgressBarUI(data.progress)
                    }

                    // 校准成功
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
     * Writes the progress value directly to the bar. Only exactly 100 counts as completion. For
     * example, 99 just moves the bar, while 100 also sets the operation to Finished, relabels
     * Cancel as completed and shows the success text in calStatus, so the next button press exits.
     */
    fun updateProgressBarUI(sum: Int) {
        binding.progressbar.progress = sum
        if (sum == 100) {
            viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Finished
            binding.btnCancel.text = requireContext().getString(R.string.app_completed)
            binding.calStatus.text = requireContext().getText(R.string.app_calibration_success)
        }
    }


    /**
     * Each (status, direction) pair selects one panel. DIRECTION_READY shows the in-progress text
     * and image and clears that direction's flag. SINGLE_DIRECTION_FINISH sets the flag, shows the
     * completed image and label, and picks the header text from the other two flags. Any other
     * combination leaves the screen unchanged.
     */
    fun updateCompassCalUI(
        status: DirectionCalibrationStatus,
        compassDirection: CompassDirection
    ) {
        if (status == DirectionCalibrationStatus.DIRECTION_READY && compassDirection == CompassDirection.DOWN) {
            binding.compassCalibrationStatus.text =
                requireContext().getText(R.string.app_compass_calibration1_ing)
            binding.imgCompassDown.setImageResource(img_calibration_compass1_ing)
            binding.statusCompassDown.text =
                requireContext().getString(R.string.app_checking)

            // The flag is cleared here so that a direction restarted after finishing is no longer
            // counted as done.
            downCompleted = false
        } else if (status == DirectionCalibrationStatus.DIRECTION_READY && compassDirection == CompassDirection.FRONT) {
            binding.compassCalibrationStatus.text =
                requireContext().getText(R.string.app_compass_calibration2_ing)
            binding.imgCompassFront.setImageResource(img_calibration_compass2_ing)
            binding.statusCompassFront.text =
                requireContext().getString(R.string.app_checking)
            frontCompleted = false
        } else if (status == DirectionCalibrationStatus.DIRECTION_READY && compassDirection == CompassDirection.LEFT) {
            binding.compassCalibrationStatus.text =
                requireContext().getText(R.string.app_compass_calibration3_ing)
            binding.imgCompassLeft.setImageResource(img_calibration_compass3_ing)
            binding.statusCompassLeft.text =
                requireContext().getString(R.string.app_checking)
            leftCompleted = false

        } else if (status == DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH && compassDirection == CompassDirection.DOWN) {
            downCompleted = true

            // Say front and left have already finished when down finishes: both flags are true, so
            // the header shows success. If either is still false, it shows the step-over text
            // instead.
            if (frontCompleted && leftCompleted) {
                binding.compassCalibrationStatus.text =
                    requireContext().getText(R.string.app_calibration_success)
            } else {
                binding.compassCalibrationStatus.text =
                    requireContext().getText(R.string.app_compass_calibration_step_over)
            }
            binding.imgCompassDown.setImageResource(img_calibration_compass1_complete)
            binding.statusCompassDown.text =requireContext().getString(R.string.app_completed)

        }
        else if (status == DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH && compassDirection == CompassDirection.FRONT) {
            frontCompleted = true

            if (downCompleted && leftCompleted) {
                binding.compassCalibrationStatus.text =
                    requireContext().getText(R.string.app_calibration_success)
            } else {
                binding.compassCalibrationStatus.text =
                    requireContext().getText(R.string.app_compass_calibration_step_over)
            }
            binding.imgCompassFront.setImageResource(img_calibration_compass2_complete)
            binding.statusCompassFront.text = requireContext().getString(R.string.app_completed)

        } else if (status == DirectionCalibrationStatus.SINGLE_DIRECTION_FINISH && compassDirection == CompassDirection.LEFT) {
            leftCompleted = true
            if (downCompleted && frontCompleted) {
                binding.compassCalibrationStatus.text =
                    requireContext().getText(R.string.app_calibration_success)
            } else {
                binding.compassCalibrationStatus.text =
                    requireContext().getText(R.string.app_compass_calibration_step_over)
            }

            binding.imgCompassLeft.setImageResource(img_calibration_compass3_complete)
            binding.statusCompassLeft.text = requireContext().getString(R.string.app_completed)
        }

    }

    /**
     * Restores the waiting state: start images, not-complete labels, the Cancel label, progress 0
     * and cleared flags. It runs both on view creation and on each START event, so a restarted
     * calibration begins from a blank screen.
     */
    fun initCompassCalUI() {
        binding.compassCalibrationStatus.text =
            requireContext().getText(R.string.app_compass_calibration_start)
        binding.imgCompassDown.setImageResource(img_calibration_compass1_start)
        binding.imgCompassFront.setImageResource(img_calibration_compass2_start)
        binding.imgCompassLeft.setImageResource(img_calibration_compass3_start)
        binding.statusCompassDown.text =
            requireContext().getText(R.string.no_complete)
        binding.statusCompassFront.text =
            requireContext().getText(R.string.no_complete)
        binding.statusCompassLeft.text =
            requireContext().getText(R.string.no_complete)

        binding.btnCancel.text = requireContext().getString(R.string.cancel)

        binding.progressbar.progress = 0
        // calStatus is cleared and made visible here. updateProgressBarUI fills it with the
        // success text when progress reaches 100.
        binding.calStatus.text = ""
        binding.calStatus.visibility = View.VISIBLE
        downCompleted = false
        frontCompleted = false
        leftCompleted = false
    }


    /**
     * Handles a SUCCEEDED event. It marks all three panels completed and sets progress to 100
     * directly, without going through updateProgressBarUI, so calStatus keeps whatever text it
     * already had. Finished is set so that the next button press exits.
     */
    fun updateCompassCalSuccess() {
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Finished
        binding.compassCalibrationStatus.text =
            requireContext().getText(R.string.app_calibration_success)
        binding.imgCompassDown.setImageResource(img_calibration_compass1_complete)
        binding.imgCompassFront.setImageResource(img_calibration_compass2_complete)
        binding.imgCompassLeft.setImageResource(img_calibration_compass3_complete)
        binding.statusCompassDown.text =
            requireContext().getText(R.string.app_completed)
        binding.statusCompassFront.text =
            requireContext().getText(R.string.app_completed)
        binding.statusCompassLeft.text =
            requireContext().getText(R.string.app_completed)
        binding.btnCancel.text = requireContext().getString(R.string.app_completed)
        binding.progressbar.progress = 100

    }

    /**
     * Used for both onError and FAILED events: it shows a short toast, reports the compass as
     * uncalibrated and removes the fragment immediately, without waiting for a button press.
     */
    private fun calibrationError() {
        Toast.makeText(
            context,
            requireContext().getString(R.string.app_calibration_failure),
            Toast.LENGTH_SHORT
        ).show()
        // postValue is LiveData's thread-safe setter, so this works even if the SDK callback runs
        // off the main thread.
        viewModel.compassCalibrationStatus.postValue(SensorStatusEnum.STATE_UNCALIBRATION)
        exitFragment()
    }

    /**
     * Shows a failure without leaving the screen. It toasts through ToastUtils, puts every panel
     * back to its start image and not-complete label, restores the Cancel label and zeroes the
     * progress bar. Setting Finished means the next Cancel press exits rather than sending a
     * cancel request.
     */
    fun updateCompassCalFailed() {
        viewModel.userCalibrationOperation = ControlSettingViewModel.Operation.Finished
        ToastUtils.s(
            requireContext(),
            requireContext().getString(R.string.app_calibration_failure)
        )
        binding.imgCompassDown.setImageResource(img_calibration_compass1_start)
        binding.imgCompassFront.setImageResource(img_calibration_compass2_start)
        binding.imgCompassLeft.setImageResource(img_calibration_compass3_start)
        binding.statusCompassDown.text =
            requireContext().getText(R.string.no_complete)
        binding.statusCompassFront.text =
            requireContext().getText(R.string.no_complete)
        binding.statusCompassLeft.text =
            requireContext().getText(R.string.no_complete)
        binding.btnCancel.text = requireContext().getString(R.string.cancel)
        binding.progressbar.progress = 0
    }


}
