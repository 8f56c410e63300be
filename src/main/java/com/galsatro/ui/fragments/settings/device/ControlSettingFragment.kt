/*
 * Builds the device control settings screen: it opens calibration screens (and, for the FPV model,
 * track and battery screens) inside one shared child container, and shows each sensor's
 * calibration state. Data comes from two places. An Rx flowable of flight connection state is
 * copied into the view model's flightConnect live data. Live data for each sensor drives an
 * observer that updates a status label and posts or removes a matching error in the system status
 * messages. The subscription is made in onViewCreated and disposed in onDestroyView, while the
 * child container is hidden again only through hideChildFragment.
 */
package com.galsatro.ui.fragments.settings.device

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galsatro.R
import com.galsatro.databinding.FragmentControlSettingBinding
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.Model
import com.galsatro.drone.fc.enums.SensorStatusEnum
import com.galsatro.drone.utils.Utils
import com.galsatro.ui.fragments.calibration.AccelCalibrationFragment
import com.galsatro.ui.fragments.calibration.AirCalibrationFragment
import com.galsatro.ui.fragments.calibration.CompassCalibrationFragment
import com.galsatro.ui.fragments.calibration.GyroscopeCalibrationFragment
import com.galsatro.ui.fragments.calibration.LevelHCalibrationFragment
import com.galsatro.ui.viewmodel.ControlSettingViewModel
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.enums.SystemStatusLevel
import com.galsatro.uxsdk.message.MessageHandler
import com.galsatro.uxsdk.message.SystemStatusMessage
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import io.reactivex.rxjava3.disposables.Disposable

class ControlSettingFragment :
    BaseVmDbFragment<ControlSettingViewModel, FragmentControlSettingBinding>() {

    /**
     * Holds the flight connection subscription from onViewCreated until onDestroyView, which
     * disposes it and sets it back to null.
     */
    private var disposable: Disposable? = null

    /**
     * Only hides the child container; any fragments added to it stay in the child fragment
     * manager, and the next calibration button makes the container visible again.
     */
    public fun hideChildFragment() {
        binding.apply {
            childFragment.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel!!.registerCallBack()
        // postValue is used rather than setValue because the flowable may emit off the main
        // thread; the live data delivers each value on the main thread.
        disposable =
            HEQSDKModel.getInstance().flightConnectFlowable.doOnError { }
                .subscribe { flyable ->
                    viewModel!!.flightConnect.postValue(
                        flyable
                    )
                }
        // Toggles the advanced section. Only GONE counts as collapsed, so from INVISIBLE or
        // VISIBLE a tap goes to GONE and loads the down arrow, while from GONE it shows the
        // section and loads the up arrow.
        binding.iconAdvance.setOnClickListener {
            if (binding.layoutAdvance.visibility == View.GONE) {
                binding.layoutAdvance.visibility = View.VISIBLE
                Glide.with(requireContext()).load(R.mipmap.icon_advance_up)
                    .into(binding.iconAdvance)
            } else {
                binding.layoutAdvance.visibility = View.GONE
                Glide.with(requireContext()).load(R.mipmap.icon_advance_down)
                    .into(binding.iconAdvance)

            }
        }
        // Each calibration button follows the same pattern: show the container, then add a new
        // fragment with add rather than replace, so tapping twice stacks a second instance above
        // the first.
        binding.calibrationCompass.setOnClickListener {
            binding.childFragment.visibility = View.VISIBLE
            childFragmentManager.beginTransaction()
                .add(R.id.child_fragment, CompassCalibrationFragment()).commit()
        }
        binding.calibrationAccel.setOnClickListener {
            binding.childFragment.visibility = View.VISIBLE
            childFragmentManager.beginTransaction()
                .add(R.id.child_fragment, AccelCalibrationFragment()).commit()
        }

        binding.calibrationGyroscope.setOnClickListener {
            binding.childFragment.visibility = View.VISIBLE
            childFragmentManager.beginTransaction()
                .add(R.id.child_fragment, GyroscopeCalibrationFragment()).commit()
        }
        binding.calibrationHorizontalLevel.setOnClickListener {
            binding.childFragment.visibility = View.VISIBLE
            childFragmentManager.beginTransaction()
                .add(R.id.child_fragment, LevelHCalibrationFragment()).commit()
        }
        binding.calibrationAir.setOnClickListener {
            binding.childFragment.visibility = View.VISIBLE
            childFragmentManager.beginTransaction()
                .add(R.id.child_fragment, AirCalibrationFragment()).commit()
        }

        // The track setting and battery calibration entries are made visible and get click
        // listeners only for the FPV model; for other models they keep the visibility set in the
        // layout and respond to no taps.
        if (HEQSDKManager.getInstance().model == Model.FPV) {
            binding.layoutTrackSetting.visibility = View.VISIBLE
            binding.layoutBatteryCalibration.visibility = View.VISIBLE
            binding.layoutTrackSetting.setOnClickListener {
                binding.childFragment.visibility = View.VISIBLE
                childFragmentManager.beginTransaction()
                    .add(R.id.child_fragment, TrackSettingFragment()).commit()
            }

            binding.layoutBatteryCalibration.setOnClickListener {
                binding.childFragment.visibility = View.VISIBLE
                childFragmentManager.beginTransaction()
                    .add(R.id.child_fragment, BatteryCalibrationFragment()).commit()
            }
        }
        // The flag is read once here, so later changes to the setting do not show or hide the
        // airspeed row until the view is created again.
        val isAutoAirCheck: Boolean =
            HEQSDKManager.getInstance().flightController.flightData.settingParam.isAutoAirCheck
        // The airspeed title, button and status are hidden unless the aircraft is VTOL and auto
        // air check is off. For example, VTOL with auto check on hides them, a non VTOL aircraft
        // hides them whatever the flag, and only VTOL with auto check off keeps them.
        if (!Utils.isVTOL() || isAutoAirCheck) {
            binding.titleAirspeed.visibility = View.GONE
            binding.calibrationAir.visibility = View.GONE
            binding.statusAirspeed.visibility = View.GONE

        }
    }


    /**
     * Maps a sensor state onto a status label: uncalibrated gives red text, calibrated gives white
     * text, and every other state makes the label INVISIBLE, which keeps its space in the layout,
     * unlike GONE.
     */
    private fun sensorStatus(view: TextView, statusEnum: SensorStatusEnum) {
        if (statusEnum === SensorStatusEnum.STATE_UNCALIBRATION) {
            view.visibility = View.VISIBLE
            view.setTextColor(Color.RED)
            view.text = requireContext().getText(R.string.app_uncalibrated)
        } else if (statusEnum === SensorStatusEnum.STATE_CALIBRATED) {
            view.visibility = View.VISIBLE
            view.setTextColor(Color.WHITE)
            view.text = requireContext().getText(R.string.app_calibrated)
        } else {
            view.visibility = View.INVISIBLE
        }
    }


    /**
     * Sets up five observers, one for each sensor, all tied to viewLifecycleOwner so they stop
     * when the view is destroyed. Each updates its label and then keeps the system status list in
     * step with the new state.
     */
    override fun initViewObservable() {
        super.initViewObservable()
        viewModel!!.compassCalibrationStatus.observe(viewLifecycleOwner) {
            sensorStatus(
                binding.statusCompass,
                it
            )
            // Only STATE_CALIBRATED removes the error. Any other state, including one that hides
            // the label, posts it. The message is built with the same level, text and flag for
            // both post and remove, so both calls describe one message. For example, a compass
            // going from calibrated to uncalibrated turns its label red and posts the compass
            // error.
            if (it === SensorStatusEnum.STATE_CALIBRATED) {
                MessageHandler.remove(
                    SystemStatusMessage(
                        SystemStatusLevel.LEVEL_ERROR,
                        requireContext().getString(R.string.app_compass_exception),
                        false
                    )
                )
            } else {
                MessageHandler.post(
                    SystemStatusMessage(
                        SystemStatusLevel.LEVEL_ERROR,
                        requireContext().getString(R.string.app_compass_exception),
                        false
                    )
                )
            }
        }
        viewModel!!.accelCalibrationStatus.observe(viewLifecycleOwner) {
            sensorStatus(
                binding.statusAccel,
                it
            )
            // Same rule as the compass observer, using the accelerometer label and its own error
            // text.
            if (it === SensorStatusEnum.STATE_CALIBRATED) {
                MessageHandler.remove(
                    SystemStatusMessage(
                        SystemStatusLevel.LEVEL_ERROR,
                        requireContext().getString(R.string.app_accelerometer_exception),
                        false
                    )
                )
            } else {
                MessageHandler.post(
                    SystemStatusMessage(
                        SystemStatusLevel.LEVEL_ERROR,
                        requireContext().getString(R.string.app_accelerometer_exception),
                        false
                    )
                )
            }
        }
        viewModel!!.gyroscopeCalibrationStatus.observe(viewLifecycleOwner) {
            sensorStatus(
                binding.statusGyroscope,
                it
            )
            // Same rule, for the gyroscope label and gyro error text.
            if (it === SensorStatusEnum.STATE_CALIBRATED) {
                MessageHandler.remove(
                    SystemStatusMessage(
                        SystemStatusLevel.LEVEL_ERROR,
                        requireContext().getString(R.string.app_gyro_exception),
                        false
                    )
                )
            } else {
                MessageHandler.post(
                    SystemStatusMessage(
                        SystemStatusLevel.LEVEL_ERROR,
                        requireContext().getString(R.string.app_gyro_exception),
                        false
                    )
                )
            }
        }
        viewModel!!.horizontalLevelCalibrationStatus.observe(
            viewLifecycleOwner
        ) {
            sensorStatus(
                binding.statusHorizontalLevel,
                it
            )
            // Same rule, for the horizontal level label and level error text.
            if (it === SensorStatusEnum.STATE_CALIBRATED) {
                MessageHandler.remove(
                    SystemStatusMessage(
                        SystemStatusLevel.LEVEL_ERROR,
                        requireContext().getString(R.string.app_level_exception),
                        false
                    )
                )
            } else {
                MessageHandler.post(
                    SystemStatusMessage(
                        SystemStatusLevel.LEVEL_ERROR,
                        requireContext().getString(R.string.app_level_exception),
                        false
                    )
                )
            }
        }
        // This observer is registered even when the airspeed row was hidden in onViewCreated. In
        // that case an uncalibrated airspeed still posts its error, and the INVISIBLE or VISIBLE
        // set by sensorStatus overrides the earlier GONE on the status label.
        viewModel!!.airspeedCalibrationStatus.observe(
            viewLifecycleOwner
        ) {
            sensorStatus(
                binding.statusAirspeed,
                it
            )
            if (it === SensorStatusEnum.STATE_CALIBRATED) {
                MessageHandler.remove(
                    SystemStatusMessage(
                        SystemStatusLevel.LEVEL_ERROR,
                        requireContext().getString(R.string.app_air_speed_exception),
                        false
                    )
                )
            } else {
                MessageHandler.post(
                    SystemStatusMessage(
                        SystemStatusLevel.LEVEL_ERROR,
                        requireContext().getString(R.string.app_air_speed_exception),
                        false
                    )
                )
            }
        }
    }

    /**
     * Disposing here stops connection values from reaching the view model after the view is gone.
     * Resetting to null makes a repeated call do nothing, and lets onViewCreated subscribe again
     * when the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (disposable != null) {
            disposable!!.dispose()
        }
        disposable = null
    }

    override fun initVariableId(): Int {
        return 3
    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_control_setting
    }
}
