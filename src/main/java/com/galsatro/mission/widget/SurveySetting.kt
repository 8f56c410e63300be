/*
 * Hosts the survey-mission settings panel: front and side overlap, turnaround distance, route
 * angle, an intercrop switch, and a loiter point given as latitude, longitude and altitude.
 * Starting values come from MMKV keys and the shared MissionModel. Everything is wired in
 * onAttachedToWindow, which fills the fields, hooks the angle seek bar and then attaches the
 * editor-action listeners. Each input is validated when the user confirms it on the keyboard.
 * Accepted values are stored where applicable and reported through the Event callback; rejected
 * ones only raise a toast. Hosts push values back in through setSurveyArea, setTakeoff and
 * setAngle.
 */
package com.galsatro.mission.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.utils.Utils
import com.galsatro.mission.R
import com.galsatro.mission.databinding.WidgetSurveySettingBinding
import com.galsatro.mission.dialog.LoiterPointTipDialog
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.base.utils.KeyBoardUtils
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.abs

class SurveySetting : ConstraintLayout {
    /**
     * Receives every accepted change. While it is null, inputs are still validated and the overlap
     * and turn distance are still saved to MMKV.
     */
    var event: Event? = null

    private val binding: WidgetSurveySettingBinding =
        WidgetSurveySettingBinding.inflate(LayoutInflater.from(context), this, true)
    private var frontOverlap: Int = MMKVClient.decodeInt("FrontOverlap", 80)
    private var sideOverlap: Int = MMKVClient.decodeInt("SideOverlap", 70)
    /**
     * Falls back to 0 when MissionModel has no survey parameters yet.
     */
    private var surveyAngle: Int = MissionModel.getInstance().surveyParam?.angle ?: 0
    /**
     * Default of 25 is used when the key has never been stored.
     */
    private var turnDistance: Double = MMKVClient.decodeDouble("SurveyTurnDistance", 25F.toDouble())
    /**
     * Only read to prefill the altitude field; edits to that field go through locationChange and
     * are never written back to this key.
     */
    private var allAltitude: Double = MMKVClient.decodeDouble("MissionAllAltitude", 50.0)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Sets the seek bar's starting progress from MissionModel and mirrors drags into the angle
     * text field.
     */
    private fun initCruiseSpeedSeek() {
        binding.seekAngle.progress = MissionModel.getInstance().surveyParam?.angle ?: 0
        binding.seekAngle.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set from code (initData, setAngle, the angle field) arrives with
                // fromUser false and is dropped here, so those paths do not report onAngleChange a
                // second time.
                if (!fromUser) {
                    return
                }
                binding.angle.setText(progress.toString())
                event?.onAngleChange(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

    }

    /**
     * Truncates toward negative infinity to at most two decimals and drops trailing zeros, e.g.
     * 12.349 gives "12.34" and 5.0 gives "5".
     */
    private fun getNoMoreThanTwoDigits(number: Double): String {
        val decimalFormat = DecimalFormat("0.##")
        decimalFormat.roundingMode = RoundingMode.FLOOR
        return decimalFormat.format(number)
    }


    /**
     * Shows the area on a second line under the localized label, in square metres.
     */
    fun setSurveyArea(area: Double) {
        binding.surveyArea.text =
            context.getString(R.string.app_mission_survey_area) + ":\n" + getNoMoreThanTwoDigits(
                area
            ) + " m²"
    }


    @SuppressLint("SetTextI18n")
    private fun initEvent() {

        binding.intercrop.setOnCheckedChangeListener { buttonView, isChecked ->
            event?.onEnableIntercrop(isChecked)
        }
        // Tapping the title toggles the settings body between shown and gone.
        binding.title.setOnClickListener {
            if (binding.waypointMain.visibility == View.VISIBLE) {
                binding.waypointMain.visibility = View.GONE
            } else {
                binding.waypointMain.visibility = View.VISIBLE
            }
        }
        binding.waypointMain.setOnClickListener {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }

        // Whole numbers from 1 to 99 are accepted, then stored and reported together with the
        // current side overlap. Non-numeric input is swallowed. Returning true consumes the action
        // either way.
        binding.frontOverlap.setOnEditorActionListener { v, actionId, event ->
            val input = v.text.toString()
            if (input.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            try {
                val value = input.toInt()
                if (value < 1 || value >= 100) {
                    ToastUtils.showLong(context.getString(R.string.app_mission_param_unreasonable))
                    return@setOnEditorActionListener true
                }
                frontOverlap = value
                MMKVClient.encode("FrontOverlap", frontOverlap)
                this.event?.onOverlapChange(frontOverlap, sideOverlap)
                KeyBoardUtils.closeKeyboard(binding.frontOverlap, context)
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
            true
        }
        // Follows the same rules as the front overlap field but stores under "SideOverlap". It
        // reports both current values so the listener always receives the pair.
        binding.sideOverlap.setOnEditorActionListener { v, actionId, event ->
            val input = v.text.toString()
            if (input.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            try {
                val value = input.toInt()
                if (value < 1 || value >= 100) {
                    ToastUtils.showLong(context.getString(R.string.app_mission_param_unreasonable))
                    return@setOnEditorActionListener true
                }
                sideOverlap = value
                MMKVClient.encode("SideOverlap", sideOverlap)
                this.event?.onOverlapChange(frontOverlap, sideOverlap)
                KeyBoardUtils.closeKeyboard(binding.sideOverlap, context)
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
            true
        }
        // Accepts any decimal up to 1000 and stores it under "SurveyTurnDistance"; non-numeric
        // input is swallowed.
        binding.turnaround.setOnEditorActionListener { v, actionId, event ->
            val input = v.text.toString()
            if (input.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            try {
                val value = input.toDouble()
                if (value > 1000) {
                    ToastUtils.showLong(context.getString(R.string.app_mission_turnaround_too_large))
                    return@setOnEditorActionListener true
                }
                turnDistance = value
                MMKVClient.encode("SurveyTurnDistance", turnDistance)
                this.event?.onTurnDistanceChange(value)
                KeyBoardUtils.closeKeyboard(binding.turnaround, context)
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
            true
        }
        // Whole numbers above 360 are rejected. An accepted value is reported first, then copied
        // to the seek bar, whose listener ignores it because fromUser is false.
        binding.angle.setOnEditorActionListener { v, actionId, event ->
            val input = v.text.toString()
            if (input.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            try {
                val value = input.toInt()
                if (value > 360) {
                    ToastUtils.showLong(R.string.app_mission_param_unreasonable)
                    return@setOnEditorActionListener true
                }
                this.event?.onAngleChange(value)
                binding.seekAngle.progress = value
                KeyBoardUtils.closeKeyboard(binding.angle, context)
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
            true
        }
        // Confirming any one of the lat, lon or altitude fields re-validates all three together in
        // locationChange.
        binding.lat.setOnEditorActionListener { v, actionId, event ->
            val input = v.text.toString()
            if (input.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            locationChange(binding.lat)
            true
        }
        binding.lon.setOnEditorActionListener { v, actionId, event ->
            val input = v.text.toString()
            if (input.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            locationChange(binding.lon)
            true
        }
        binding.altitudeInput.setOnEditorActionListener { v, actionId, event ->
            val input = v.text.toString()
            if (input.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            locationChange(binding.altitudeInput)
            true
        }

        binding.help.setOnClickListener {
            LoiterPointTipDialog(context).show()
        }
    }

    /**
     * Parses longitude, latitude and altitude in that order and returns at the first value that is
     * unparseable or out of range. Only when all three pass does it report them with type 0 and
     * close the keyboard of the edited field. For example, lon "200" raises the invalid-coordinate
     * toast, and neither lat nor height is checked.
     */
    private fun locationChange(view: EditText) {
        //location
        var lon = 0.0
        try {
            val input = binding.lon.text.toString()
            lon = input.toDouble()
            if (abs((lon)) > 180) {
                ToastUtils.showLong(context.getString(R.string.mission_invalid_lat_lng))
                return
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            return
        }
        var lat = 0.0
        try {
            val input = binding.lat.text.toString()
            lat = input.toDouble()
            if (abs((lat)) > 90) {
                ToastUtils.showLong(context.getString(R.string.mission_invalid_lat_lng))
                return
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return
        }
        //height
        var height = 0.0
        try {
            val input = binding.altitudeInput.text.toString()
            height = input.toDouble()
            // While the flight controller is connected, the height must not exceed its
            // maxFlightHeight. Otherwise the height is compared with itself, so the check never
            // fails.
            if (height > if (HEQSDKManager.getInstance().flightController.isConnected) HEQSDKManager.getInstance().flightController.flightData.settingParam.maxFlightHeight.toDouble() else height) {
                ToastUtils.showLong(context.getString(R.string.app_mission_input_height_error))
                return
            }
            // The lower bound is minFixedWindHeight and applies only while connected, just like
            // the upper bound.
            if (height < if (HEQSDKManager.getInstance().flightController.isConnected) HEQSDKManager.getInstance().flightController.flightData.settingParam.minFixedWindHeight.toDouble() else height) {
                ToastUtils.showLong(context.getString(R.string.app_mission_input_height_low_error))
                return
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return
        }
        val coord2D = LocationCoordinate2D(lat, lon)
        event?.onLocationChange(0, coord2D, height)
        KeyBoardUtils.closeKeyboard(view, context)
    }

    /**
     * Fills only the coordinate fields. The altitude field is left alone and no event is raised
     * until the user confirms a field.
     */
    fun setTakeoff(takeoff: LocationCoordinate2D) {
        binding.lat.setText("${takeoff.latitude}")
        binding.lon.setText("${takeoff.longitude}")
    }

    /**
     * Programmatic update, so the seek bar listener sees fromUser false and onAngleChange is not
     * fired.
     */
    fun setAngle(angle: Int) {
        surveyAngle = angle
        binding.seekAngle.progress = surveyAngle
        binding.angle.setText("${surveyAngle}")
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {

        binding.frontOverlap.setText("${frontOverlap}")
        binding.sideOverlap.setText("${sideOverlap}")
        binding.turnaround.setText("${turnDistance}")
        binding.altitudeInput.setText("${allAltitude}")
        binding.seekAngle.progress = surveyAngle
        binding.angle.setText("${surveyAngle}")
    }

    /**
     * Runs on each attach: it refills the fields from the cached values and then re-registers
     * every listener.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initData()
        initCruiseSpeedSeek()
        initEvent()
        // The loiter-point group is shown only for VTOL aircraft.
        if (!Utils.isVTOL()) {
            binding.loiterGroup.visibility = GONE
        }
    }

    /**
     * Callbacks raised after a value passes validation; the overlap callback always carries both
     * overlaps.
     */
    interface Event {
        fun onOverlapChange(front: Int, side: Int)
        fun onTurnDistanceChange(distance: Double)
        /**
         * The type argument is always 0 from this widget.
         */
        fun onLocationChange(
            type: Int,
            location: LocationCoordinate2D,
            height: Double
        )

        fun onEnableIntercrop(enable: Boolean)

        fun onAngleChange(angle: Int)
    }
}
