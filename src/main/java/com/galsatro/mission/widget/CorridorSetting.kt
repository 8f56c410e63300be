/*
 * Panel for editing corridor mission parameters: front and side overlap, turn distance, corridor
 * width, and a point given by latitude, longitude and altitude. Stored values are read from MMKV
 * when the view is built. On attach they are copied into the inputs and the listeners are wired.
 * Each input is checked when its editor action fires, saved where the code encodes it, and
 * reported through the optional Event callback. The host pushes values in through setSurveyArea,
 * setAltitude and setTakeoff.
 */
package com.galsatro.mission.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.utils.Utils
import com.galsatro.mission.R
import com.galsatro.mission.databinding.WidgetCorridorSettingBinding
import com.galsatro.mission.dialog.LoiterPointTipDialog
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.base.utils.KeyBoardUtils
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.abs

class CorridorSetting(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Inflated with attachToRoot true, so the binding's views become children of this layout as
     * soon as the widget is constructed.
     */
    private val binding: WidgetCorridorSettingBinding = WidgetCorridorSettingBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * The defaults 80 and 70 apply only when nothing has been saved under these keys. Both
     * overlaps go out together in every onOverlapChange call, so editing one also resends the
     * current value of the other.
     */
    private var frontOverlap = MMKVClient.decodeInt(
        "FrontOverlap", 80
    )
    private var sideOverlap = MMKVClient.decodeInt(
        "SideOverlap", 70
    )
    /**
     * Defaults to 25.0 when nothing is stored, and is saved back under the same key when an edit
     * is accepted.
     */
    private var turnDistance = MMKVClient.decodeDouble(
        "CorridorTurnDistance", 25.0
    )

    /**
     * Loaded once here; an accepted width edit updates this field and notifies the host.
     */
    private var width: Double = MMKVClient.decodeDouble(
       "CorridorWidth", 50.0
    )
    /**
     * Read once at construction and used only by initData to fill altitudeInput. setAltitude
     * changes the text but not this field, so a later re-attach puts this value back.
     */
    private var allAltitude: Double = MMKVClient.decodeDouble(
        "MissionAllAltitude", 50.0
    )

    /**
     * The area goes on a second line below the localized label, cut to at most two decimals, so
     * 1234.567 shows as 1234.56 m².
     */
    fun setSurveyArea(area: Double) {
        binding.surveyArea.text = context.getString(R.string.app_mission_survey_area) + "\n" + getNoMoreThanTwoDigits(area) + " m²"
    }

    /**
     * Only fills the text; no event is raised until the user submits the field, which then goes
     * through locationChange.
     */
    fun setAltitude(altitude: Double) {
        binding.altitudeInput.setText(altitude.toString())
    }

    interface Event {
        fun onOverlapChange(front: Int, side: Int)
        fun onWidthChange(width: Double)
        /**
         * Every call in this widget passes 0 as type.
         */
        fun onLocationChange(type: Int, location: LocationCoordinate2D, height: Double)
        fun onEnableIntercrop(enable: Boolean)
        fun onTurnDistanceChange(distance: Double)
    }

    var event: Event? = null

    /**
     * Pattern 0.## with FLOOR rounding cuts extra digits instead of rounding them and drops
     * trailing zeros: 12.349 gives 12.34 and 12.0 gives 12.
     */
    private fun getNoMoreThanTwoDigits(number: Double): String {
        val decimalFormat = DecimalFormat("0.##")
        decimalFormat.roundingMode = RoundingMode.FLOOR
        return  decimalFormat.format(number)
    }

    /**
     * Setting a listener replaces the previous one, so running this on every attach does not stack
     * duplicates. Every editor listener returns true, consuming the action even on rejected input,
     * so the keyboard closes only after a value is accepted.
     */
    private fun initEvent() {
        binding.intercrop.setOnCheckedChangeListener { _, isChecked ->
            event?.onEnableIntercrop(isChecked)
        }

        binding.title.setOnClickListener {
            if (binding.waypointMain.visibility == VISIBLE) {
                binding.waypointMain.visibility = GONE
            } else {
                binding.waypointMain.visibility = VISIBLE
            }
        }

        // A tap on the visible panel hides it.
        binding.waypointMain.setOnClickListener {
            if(it.visibility == VISIBLE) {
                it.visibility = GONE
            } else {
                it.visibility = VISIBLE
            }
        }
        // Accepted range is 1 to 99 inclusive, so 0 or 100 shows a toast and leaves the stored
        // value unchanged. Text such as 8.5 makes toInt throw, which is caught and only logged,
        // with no toast.
        binding.frontOverlap.setOnEditorActionListener { textView, _, _ ->
            val text = textView.text.toString()
            if (text.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            try {
                val value = text.toInt()
                if (value < 1 || value >= 100) {
                    ToastUtils.showLong(context.getString(R.string.app_mission_param_unreasonable))
                    return@setOnEditorActionListener true
                }
                // The field is assigned before saving and notifying, so the callback gets the new
                // front value with the current side value.
                frontOverlap = value
                MMKVClient.encode("FrontOverlap", frontOverlap)
                event?.onOverlapChange(frontOverlap, sideOverlap)
                KeyBoardUtils.closeKeyboard(binding.frontOverlap, context)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            true
        }
        // Same rules as the front overlap field, saved under its own key.
        binding.sideOverlap.setOnEditorActionListener { textView, _, _ ->
            val text = textView.text.toString()
            if (text.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            try {
                val value = text.toInt()
                if (value < 1 || value >= 100) {
                    ToastUtils.showLong(context.getString(R.string.app_mission_param_unreasonable))
                    return@setOnEditorActionListener true
                }
                sideOverlap = value
                MMKVClient.encode("SideOverlap", sideOverlap)
                event?.onOverlapChange(frontOverlap, sideOverlap)
                KeyBoardUtils.closeKeyboard(binding.sideOverlap, context)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            true
        }
        // Only values above 1000 are rejected here; an accepted value is saved and passed to the
        // host as entered.
        binding.turnaround.setOnEditorActionListener { textView, _, _ ->
            val text = textView.text.toString()
            if (text.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            try {
                val value = text.toDouble()
                if (value > 1000) {
                    ToastUtils.showLong(context.getString(R.string.app_mission_turnaround_too_large))
                    return@setOnEditorActionListener true
                }
                turnDistance = value
                MMKVClient.encode("CorridorTurnDistance", turnDistance)
                event?.onTurnDistanceChange(value)
                KeyBoardUtils.closeKeyboard(binding.turnaround, context)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            true
        }
        // Width must be above 0 and at most 1000, so 0 or 1000.5 is rejected with a toast.
        binding.width.setOnEditorActionListener { textView, _, _ ->
            val text = textView.text.toString()
            if (text.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            try {
                val value = text.toDouble()
                if (value <= 0 || value > 1000) {
                    ToastUtils.showLong(context.getString(R.string.app_mission_param_unreasonable))
                    return@setOnEditorActionListener true
                }

                width = value
                event?.onWidthChange(value)
                KeyBoardUtils.closeKeyboard(binding.width, context)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            true
        }

        // Only the edited field is checked for emptiness. locationChange parses all three fields,
        // and an empty or malformed one makes it return after just logging.
        binding.lat.setOnEditorActionListener {
                textView, _, _ ->
                    val text = textView.text.toString()
                    if (text.isEmpty()) {
                        ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                        return@setOnEditorActionListener true
                    }
                    locationChange(binding.lat)
            true
        }

        binding.lon.setOnEditorActionListener {
                textView, _, _ ->
            val text = textView.text.toString()
            if (text.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            locationChange(binding.lon)
            true
        }

        binding.altitudeInput.setOnEditorActionListener {
                textView, _, _ ->
            val text = textView.text.toString()
            if (text.isEmpty()) {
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
     * Reads longitude, latitude and altitude from their inputs whichever one was edited, and
     * reports them only if all three parse and pass their checks. view only picks the field whose
     * keyboard is closed at the end.
     */
    private fun locationChange(view: EditText) {
        val lon: Double
        try {
            lon = binding.lon.text.toString().toDouble()
            // Bounds are inclusive: 180 and -180 pass, 180.1 fails.
            if (abs(lon) > 180) {
                ToastUtils.showLong(context.getString(R.string.mission_invalid_lat_lng))
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val lat: Double
        try {
            lat = binding.lat.text.toString().toDouble()
            if (abs(lat) > 90) {
                ToastUtils.showLong(context.getString(R.string.mission_invalid_lat_lng))
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val height: Double
        try {
            height = binding.altitudeInput.text.toString().toDouble()
            // Height limits are only enforced while the flight controller is connected
            val maxHeight = if (HEQSDKManager.getInstance().flightController.isConnected) {
                HEQSDKManager.getInstance().flightController.flightData.settingParam.maxFlightHeight.toDouble()
            } else {
                height
            }
            if (height > maxHeight) {
                ToastUtils.showLong(context.getString(R.string.app_mission_input_height_error))
                return
            }
            // Same pattern for the lower limit: connected with a minFixedWindHeight of 30, an
            // entry of 20 is rejected.
            val minHeight = if (HEQSDKManager.getInstance().flightController.isConnected) {
                HEQSDKManager.getInstance().flightController.flightData.settingParam.minFixedWindHeight.toDouble()
            } else {
                height
            }
            if (height < minHeight) {
                ToastUtils.showLong(context.getString(R.string.app_mission_input_height_low_error))
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // Reached only after every check passes, so the keyboard closes only on success.
        val location = LocationCoordinate2D(lat, lon)
        event?.onLocationChange(0, location, height)
        KeyBoardUtils.closeKeyboard(view, context)
    }

    /**
     * Fills the coordinate fields without raising onLocationChange; the host hears of them only
     * when the user submits one of the three fields.
     */
    fun setTakeoff(takeoff: LocationCoordinate2D) {
        binding.lat.setText("${takeoff.latitude}")
        binding.lon.setText("${takeoff.longitude}")
    }

    /**
     * Copies the in-memory values, not a fresh read of storage, into the inputs, before initEvent
     * wires the listeners.
     */
    private fun initData() {
        binding.width.setText("$width")
        binding.frontOverlap.setText("$frontOverlap")
        binding.sideOverlap.setText("$sideOverlap")
        binding.turnaround.setText("${turnDistance}")
        binding.altitudeInput.setText("$allAltitude")
    }

    /**
     * Runs on each attach, so the inputs are refilled and the listeners rebound every time the
     * widget returns to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initData()
        initEvent()

        // Hidden for non-VTOL aircraft and never shown again by this class.
        if (!Utils.isVTOL()) {
            binding.loiterGroup.visibility = GONE
        }
    }

}
