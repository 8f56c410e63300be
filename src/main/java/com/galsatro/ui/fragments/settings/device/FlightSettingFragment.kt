/*
 * Shows and edits the aircraft's flight limits: height limit, geofence radius, return-to-home
 * height, fixed-wing minimum height, cruise and track speed, and what happens at the geofence
 * limit. Values typed into the text fields reach onEditorAction, which parses each one, clamps it
 * to a range in the current display unit and checks it against related LiveData values. It then
 * converts feet to meters when needed and passes the result to a FlightSettingViewModel setter.
 * Seek bars and the behavior spinner or popup write through the same view model. View-model
 * LiveData drives the spinner state and the result toasts. Two Rx subscriptions, one for
 * connection state and one for the unit type, are opened in onViewCreated and disposed in
 * onDestroyView.
 */
package com.galsatro.ui.fragments.settings.device

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.GeofenceLimitBehavior
import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.utils.UnitConversionUtil
import com.galsatro.drone.utils.Utils
import com.galsatro.ui.MyApplication
import com.galsatro.ui.popup.ConnectionFailSafeBehaviorPopup
import com.galsatro.ui.viewmodel.FlightSettingViewModel
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.lxj.xpopup.util.KeyboardUtils
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.calvafen.mvvmlazy.utils.common.LanguageUtils
import com.galsatro.databinding.FragmentFlightSettingBinding
import com.galsatro.drone.commom.Model

import io.reactivex.rxjava3.disposables.Disposable

import org.jetbrains.anko.sdk27.coroutines.onFocusChange

/**
 * 飞行相关的设置界面
 */
class FlightSettingFragment : BaseVmDbFragment<FlightSettingViewModel, FragmentFlightSettingBinding>(),
    TextView.OnEditorActionListener {


    /**
     * Subscription to the flight-controller connection stream, opened in onViewCreated and
     * disposed in onDestroyView.
     */
    private var disposable: Disposable? = null
    /**
     * Subscription to unit-type changes; each emission reruns formatUnit.
     */
    private var unitDisposable: Disposable? = null

    /**
     * Set only by the spinner's touch listener, so that onItemSelected can tell a real user pick
     * from the setSelection calls made by the geofenceLimitBehaviorData observer; it is cleared
     * after each handled pick.
     */
    private var userClick: Boolean = false
    /**
     * Upper bound in meters for the height-limit field: 3000 when isAres() is true, otherwise 500.
     * It is used both in the hint text and in the clamp in onEditorAction.
     */
    private var maxHeight = if (MyApplication.INSTANCE.isAres()) 3000 else 500
    /**
     * Upper bound in meters for the geofence radius field: 50000 when isAres() is true, otherwise
     * 15000.
     */
    private var maxFlightDistance =  if (MyApplication.INSTANCE.isAres()) 50000 else 15000

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_flight_setting
    }

    override fun initVariableId(): Int {
        // Returns 0; the view model is attached to the binding by hand through binding.viewModel
        // at the end of onViewCreated.
        return 0
    }


    /**
     * Rewrites the titles and hints for the current unit type. In imperial mode the meter limits
     * are converted to feet and truncated with toInt before they are put into the format strings.
     */
    private fun formatUnit() {
        if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) {
            binding.hintHeightLimit.text =
                String.format(
                    getString(R.string.app_height_hint_ft), UnitConversionUtil.convertMetersToFeet(maxHeight.toFloat()).toInt()
                )
            binding.hintFixWingHeight.text =
                getString(R.string.app_safe_height_hint_ft)
            binding.hintGeofence.text =  String.format(
                getString(R.string.app_safe_far_hint_ft), UnitConversionUtil.convertMetersToFeet(maxFlightDistance.toFloat()).toInt()
            )
            binding.hintRthHeight.text =
                getString(R.string.app_rth_high_setting_hint_ft)
            binding.titleHeightLimit.text = getString(R.string.app_geographical_height_limit_ft)
            binding.titleGeofence.text = getString(R.string.app_geographical_limit_ft)
            binding.titleFixWingHeight.text = getString(R.string.app_safe_height_ft)
            binding.titleRthHeight.text = getString(R.string.app_return_altitude_height_ft)

        } else {
            binding.hintHeightLimit.text = String.format(
                getString(R.string.app_height_hint), maxHeight
            )
            binding.hintFixWingHeight.text =
               getString( R.string.app_safe_height_hint)
            binding.hintGeofence.text =  String.format(
                getString(R.string.app_safe_far_hint), maxFlightDistance
            )
            binding.hintRthHeight.text =
               getString( R.string.app_rth_high_setting_hint)
            binding.titleHeightLimit.text = getString(R.string.app_geographical_height_limit)
            binding.titleGeofence.text=getString(R.string.app_geographical_limit)
            binding.titleFixWingHeight.text = getString(R.string.app_safe_height)
            binding.titleRthHeight.text = getString(R.string.app_return_altitude_height)
        }
        // Non-VTOL aircraft get the fixed-wing height and cruise-speed rows hidden; nothing in
        // this class sets them visible again.
        if(!Utils.isVTOL()){
            binding.titleFixWingHeight.visibility = View.GONE
            binding.hintFixWingHeight.visibility = View.GONE
            binding.inputFixWingHeight.visibility = View.GONE
            binding.cruisingSpeedValue.visibility = View.GONE
            binding.textSpeed.visibility = View.GONE
            binding.seekCruisingSpeed.visibility = View.GONE
            binding.hintCruisingSpeed.visibility = View.GONE
            binding.divideCruising.visibility = View.GONE
        }

        // The track-speed row is shown only for the FPV model; for other models it keeps the
        // visibility set in the layout.
        if(HEQSDKManager.getInstance().model == Model.FPV){
            binding.trackSpeedValue.visibility = View.VISIBLE
            binding.textTrackSpeed.visibility = View.VISIBLE
            binding.seekTrackSpeed.visibility = View.VISIBLE
            binding.hintTrackSpeed.visibility = View.VISIBLE
            binding.dividerTrackSpeed.visibility = View.VISIBLE
        }

        // Asks the view model to load the flight parameters again each time formatUnit runs, so
        // every unit-type emission triggers a reload.
        viewModel.initFlightParams()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // On a true connection value the parameters are reloaded. Every value, true or false, is
        // forwarded with postValue, which may be called from a background thread.
        disposable = HEQSDKModel.getInstance().flightConnectFlowable
            .doOnError {
            }

            .subscribe {
                if (it) {
                    viewModel.initFlightParams()
                }
                viewModel.flightConnect.postValue(it)
            }

        // Listeners and seek bars are wired before the unit subscription starts calling
        // formatUnit.
        initListener()
        initUIInput()
        initSeekBar()
        unitDisposable = GlobalUnit.getUnitTypeFlowable()
            .doOnError {

            }.subscribe {

                formatUnit()
            }

        // Chooses the English height illustration for any language other than Simplified Chinese.
        if (!LanguageUtils.isSimplifiedChinese(requireContext())) {
            binding.image.setImageResource(R.mipmap.app_height_img_en)
        } else {
            binding.image.setImageResource(R.mipmap.app_height_img)
        }

        // The popup content is measured first, because it has not been laid out yet. The x offset
        // (trigger width minus popup width) lines up the right edges; for example, a 200px trigger
        // and a 300px popup give -100, placed 5px below the trigger.
        binding.spinnerTrigger.setOnClickListener {
            val popup = ConnectionFailSafeBehaviorPopup(requireContext())
            popup.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val windowWidth = popup.contentView.measuredWidth
            popup.setEvent(object : ConnectionFailSafeBehaviorPopup.Event {
                override fun onActionChange(behavior: GeofenceLimitBehavior) {
                    viewModel.setGeofenceLimitBehavior(behavior)
                }
            })

            popup.showAsDropDown(
                it,
                binding.spinnerTrigger.width - windowWidth,
                5
            )
        }

        // 将 ViewModel 设置到布局中
        binding.viewModel = viewModel
    }


    private fun initUIInput() {
        // All five editable fields send their IME or Enter actions to onEditorAction in this
        // class.
        binding.inputHeightLimit.setOnEditorActionListener(this)
        binding.inputGeofence.setOnEditorActionListener(this)
        binding.inputRthHeight.setOnEditorActionListener(this)
        binding.inputFixWingHeight.setOnEditorActionListener(this)
        binding.trackSpeedValue.setOnEditorActionListener(this)

    }


    /**
     * When isHide is true, sets fullscreen, immersive-sticky and hide-navigation flags; when
     * false, clears all system UI flags. The focus listeners call it with false.
     */
    fun setNavigationBarVisible(isHide: Boolean) {

        val view: View = requireActivity().window.decorView

        if (isHide) {

            view.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        } else {

            view.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

        }
    }

    private fun initListener() {
        // With save disabled, the spinner does not restore its own selection on recreation; the
        // selection comes only from geofenceLimitBehaviorData.
        binding.spinner.setSaveEnabled(false)
        binding.spinner.setEntries(mutableListOf(getString(R.string.return_flight), getString(R.string.app_warn)))
        // Returns false so the touch still reaches the spinner and opens its dropdown.
        binding.spinner.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                userClick = true
                return false
            }
        })


        binding.spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (!userClick) {
                    return
                }
                userClick = false
                // Position 1 maps to WARNING and any other position to GO_HOME. The write is
                // skipped while the controller's current action is UNKNOWN or already equals the
                // new one.
                val curGfAction = HEQSDKManager.getInstance().flightController.flightData.settingParam.gfAction
                val newGfAction = if (position == 1) {
                    GeofenceLimitBehavior.WARNING
                } else {
                    GeofenceLimitBehavior.GO_HOME
                }
                if (curGfAction != GeofenceLimitBehavior.UNKNOWN && newGfAction != curGfAction) {
                    viewModel.setGeofenceLimitBehavior(newGfAction)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        })


    }

    private fun initSeekBar() {
        // Cruise speed is progress plus 8, so progress 0 shows 8 and progress 12 shows 20. The
        // label follows the drag, but the view model receives the value only when the touch ends.
        binding.seekCruisingSpeed.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (seekBar == null) return
                binding.cruisingSpeedValue.setText((seekBar.progress + 8).toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar == null) return
                val speed = seekBar.progress
                viewModel.setCruiseSpeed(speed + 8)
            }

        })
        // Track speed is progress plus 1, so progress 0 maps to 1. As with cruise speed, only
        // onStopTrackingTouch sends the value.
        binding.seekTrackSpeed.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (seekBar == null) return
                binding.trackSpeedValue.setText((seekBar.progress + 1).toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar == null) return
                val speed = seekBar.progress
                viewModel.setTrackSpeed(speed + 1)
            }

        })

        // These three fields clear the immersive flags when they gain focus; the height-limit and
        // geofence fields have no such listener.
        binding.trackSpeedValue.onFocusChange { v, hasFocus ->
            if (hasFocus) {
                setNavigationBarVisible(false)
            }
        }
        binding.inputRthHeight.onFocusChange { v, hasFocus ->
            if (hasFocus) {
                setNavigationBarVisible(false)
            }
        }
        binding.inputFixWingHeight.onFocusChange { v, hasFocus ->
            if (hasFocus) {
                setNavigationBarVisible(false)
            }
        }


    }

    /**
     * Disposing both subscriptions stops connection and unit callbacks from calling into the
     * binding or view model after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        unitDisposable?.dispose()
        disposable = null
    }

    /**
     * Hides the keyboard first and returns true on every path, so the action is always consumed.
     * Each branch parses the text, clamps it, applies cross-checks and sends meters to the view
     * model.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        KeyboardUtils.hideSoftInput(v)
        if (v == null) return true
        when (v.id) {
            R.id.input_height_limit -> {
                // Empty or non-numeric input is ignored.
                var value = v.text.toString().toIntOrNull() ?: return true
                // Bounds are in the display unit. In metric mode, with maxHeight 500, an input of
                // 30 becomes 50 and an input of 800 becomes 500.
                val max =
                    if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) UnitConversionUtil.convertMetersToFeet(
                        maxHeight.toFloat()
                    ).toInt() else maxHeight
                val min =
                    if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) UnitConversionUtil.convertMetersToFeet(
                        50.0F
                    ).toInt() else 50
                value = if (value > max) {
                    max
                } else if (value < min) {
                    min
                } else {
                    value
                }
                // The failure toast is shown if the clamped limit is below the current
                // return-to-home value; when that LiveData is null it counts as 0, so the check
                // passes.
                val goHomeHeight = viewModel.goHomeHeightData.value ?: 0
                if (value < goHomeHeight) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.app_param_set_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                    return true
                }
                // A limit below the fixed-wing minimum height is dropped without any message.
                val minHeight = viewModel.fixedWingMinHeightData.value ?: 0
                if (value < minHeight) {
                    return true
                }
                // The view model setters take meters, so imperial input is converted back before
                // it is sent.
                if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) {
                    viewModel.setMaxFlightHeight(
                        UnitConversionUtil.convertFeetToMeters(
                            value.toFloat()
                        )
                    )
                } else {
                    viewModel.setMaxFlightHeight(value.toFloat())
                }
            }
            R.id.input_geofence -> {
                var value = v.text.toString().toIntOrNull() ?: return true
                // The geofence range is 20 to maxFlightDistance in metric, so 10 becomes 20; this
                // field has no cross-check against other values.
                val max =
                    if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) UnitConversionUtil.convertMetersToFeet(
                        maxFlightDistance.toFloat()
                    ).toInt() else maxFlightDistance
                val min =
                    if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) UnitConversionUtil.convertMetersToFeet(
                        20.0F
                    ).toInt() else 20
                value = if (value > max) {
                    max
                } else if (value < min) {
                    min
                } else {
                    value
                }
                if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) {
                    viewModel.setMaxFlightRadius(
                        UnitConversionUtil.convertFeetToMeters(
                            value.toFloat()
                        )
                    )
                } else {
                    viewModel.setMaxFlightRadius(value.toFloat())
                }
            }
            R.id.input_rth_height -> {
                var value = v.text.toString().toIntOrNull() ?: return true
                // The return height is clamped to 20..150 in metric, so 200 becomes 150. It is
                // then dropped without a message if it exceeds maxFlightHeightData, where null
                // counts as 0.
                val max =
                    if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) UnitConversionUtil.convertMetersToFeet(
                        150.0F
                    ).toInt() else 150
                val min =
                    if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) UnitConversionUtil.convertMetersToFeet(
                        20.0F
                    ).toInt() else 20
                value = if (value > max) {
                    max
                } else if (value < min) {
                    min
                } else {
                    value
                }
                val maxHeight = viewModel.maxFlightHeightData.value ?: 0
                if (value > maxHeight) {
                    return true
                }
                if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) {
                    viewModel.setGoHomeHeightInMeters(
                        UnitConversionUtil.convertFeetToMeters(
                            value.toFloat()
                        )
                    )
                } else {
                    viewModel.setGoHomeHeightInMeters(
                        value.toFloat()

                    )
                }
            }
            R.id.input_fix_wing_height -> {
                var value = v.text.toString().toIntOrNull() ?: return true
                // The fixed-wing minimum is clamped to 0..500, and negative input becomes 0. Like
                // the return height, it must not exceed maxFlightHeightData.
                val max =
                    if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) UnitConversionUtil.convertMetersToFeet(
                        500.0F
                    ).toInt() else 500
                val min =
                    if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) UnitConversionUtil.convertMetersToFeet(
                        0.0F
                    ).toInt() else 0
                value = if (value > max) {
                    max
                } else if (value < min) {
                    0
                } else {
                    value
                }
                val maxHeight = viewModel.maxFlightHeightData.value ?: 0
                if (value > maxHeight) {
                    return true
                }
                if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) {
                    viewModel.setFixedWingMinHeight(
                        UnitConversionUtil.convertFeetToMeters(
                            value.toFloat()
                        )
                    )
                } else {
                    viewModel.setFixedWingMinHeight(value.toFloat())
                }

            }
            // Track speed is clamped to 1..40 with no unit conversion, so 55 becomes 40. Text that
            // cannot be parsed throws, and the exception is caught and printed.
            R.id.track_speed_value -> {
                try {
                    var value = v.text.toString().toInt()
                    val max = 40
                    val min = 1
                    value = if (value > max) {
                        max
                    } else if (value < min) {
                        min
                    } else {
                        value
                    }
                    viewModel.setTrackSpeed(value)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return true
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // WARNING selects position 1 and any other value selects 0, matching the mapping in
        // onItemSelected. Because userClick is false here, the resulting selection callback does
        // not write back.
        viewModel.geofenceLimitBehaviorData.observe(viewLifecycleOwner, Observer {
            if (it == GeofenceLimitBehavior.WARNING) {
                binding.spinnerTrigger.setText(getString(R.string.app_warn))
                binding.spinner.setSelection(1)
            } else {
                binding.spinnerTrigger.setText(getString(R.string.return_flight))
                binding.spinner.setSelection(0)
            }
        })
        // Each result emitted by the view model shows a success or failure toast.
        viewModel.setParamResult.observe(viewLifecycleOwner, Observer {
            if (it) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.app_param_set_success),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.app_param_set_failed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

}
