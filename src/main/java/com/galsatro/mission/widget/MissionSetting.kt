/*
 * A mission settings panel for altitude, distance limit, hover time, cruise speed, finish action
 * and data-link-loss action. Input flows three ways: values saved through MMKVClient or SPUtils,
 * parameters sent to the flight controller with a toast for the callback result, and choices
 * passed to the host through Event. Listeners and stored altitude and hover values are applied in
 * onAttachedToWindow. initData fills the rest from the loaded mission and controller settings, and
 * needs missionControl to have a loaded mission.
 */
package com.galsatro.mission.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.mission.IMissionControl
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.drone.utils.Utils
import com.galsatro.mission.R
import com.galsatro.mission.databinding.WidgetMissionSettingBinding
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.base.utils.KeyBoardUtils
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import com.calvafen.mvvmlazy.utils.data.SPUtils

class MissionSetting : ConstraintLayout {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val binding: WidgetMissionSettingBinding
    /**
     * Every call uses a safe call, so with no listener set the choices are only saved or sent to
     * the controller.
     */
    var event: Event? = null
    private var missionControl: IMissionControl
    /**
     * Key "MissionAllAltitude" defaults to 50.0 and is both written on a valid entry and read back
     * when an entry is rejected.
     */
    private var allAltitude = MMKVClient.decodeDouble("MissionAllAltitude", 50.0)
    private var allHover = MMKVClient.decodeInt("hoverTime", 5)
    /**
     * The speed range is 8 to 17 m/s for VTOL and 1 to 24 otherwise; the seek bar holds speed
     * minus minCruiseSpeed.
     */
    private val maxCruiseSpeed = if (Utils.isVTOL()) 17 else 24
    private val minCruiseSpeed = if (Utils.isVTOL()) 8 else 1

    /**
     * Only builds the views and fetches the mission controller; listeners wait until the view is
     * attached.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = WidgetMissionSettingBinding.inflate(LayoutInflater.from(context), this, true)
        missionControl = HEQSDKManager.getInstance().missionControl

    }

    /**
     * The label and Event update on each drag step, while SPUtils "cruiseSpeed" is written only on
     * release. Example: VTOL, progress 4 shows "12m/s" and stores 12.
     */
    private fun initCruiseSpeedSeek() {
        binding.seekSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set in code, as in initData, is not fromUser, so it does not echo back
                // to the listener.
                if (!fromUser) return
                binding.tvSpeed.text = "${minCruiseSpeed + progress}m/s"
                event?.onSpeedChange(minCruiseSpeed + progress.toDouble())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar == null) return
                SPUtils.getInstance().put("cruiseSpeed", seekBar.progress + minCruiseSpeed)
            }

        })
    }

    /**
     * Every editor-action handler returns true and so consumes the action. Empty input shows a
     * toast and changes nothing; text that fails to parse is caught and only printed, with no
     * toast.
     */
    private fun initEvent() {

        binding.allAltitudeValue.setOnEditorActionListener { v, _, _ ->
            val spStr = v.text.toString()
            if (spStr.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            try {
                // The field is updated before validation, which is why the rejection branch
                // reloads it from storage.
                allAltitude = spStr.toDouble()
                //  通讯才校验
                val minAllowHeight = if (HEQSDKManager.getInstance().flightController.isConnected) {
                    // When connected the minimum comes from the controller's minFixedWindHeight.
                    HEQSDKManager.getInstance().flightController.flightData.settingParam.minFixedWindHeight.toDouble()
                } else {
                    allAltitude
                }
                // When disconnected the minimum equals the entered value, so this check never
                // rejects. Example: connected with a minimum of 30, entering 20 restores the
                // stored altitude (50.0 by default) and shows an error.
                if (allAltitude < minAllowHeight) {
                    allAltitude = MMKVClient.decodeDouble("MissionAllAltitude", 50.0)
                    ToastUtils.showLong(context.getString(R.string.app_mission_input_height_low_error))
                    return@setOnEditorActionListener true
                }
                // The keyboard closes only on success; after a rejection it stays open.
                event?.onInitAltitude(allAltitude)
                MMKVClient.encode("MissionAllAltitude", allAltitude)
                KeyBoardUtils.closeKeyboard(binding.allAltitudeValue, context)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return@setOnEditorActionListener true
        }

        binding.allHorValue.setOnEditorActionListener { v, _, _ ->
            val spStr = v.text.toString()
            if (spStr.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            try {
                // The value is parsed as a Double but truncated for both calls, e.g. "120.9" sends
                // 120.
                val distance = spStr.toDouble()
                KeyBoardUtils.closeKeyboard(binding.allHorValue, context)
                // The same distance goes first as the first-waypoint distance and then as the max
                // distance. The second call is made only from the first callback after a null
                // error, so one failure stops the chain and one toast appears.
                HEQSDKManager.getInstance().flightController.setMissionFirstWaypointDistance(distance.toInt(), object :
                    CompletionCallback<HEQError> {
                    override fun onError(error: HEQError?) {
                        // This code reads a null error in onError as success.
                        if (error != null) {
                            ToastUtils.showLong(context.getString(R.string.edit_parameter_failed))
                            return
                        }
                        HEQSDKManager.getInstance().flightController.setMissionMaxDistance(distance.toInt(), object :
                            CompletionCallback<HEQError> {
                            override fun onError(error: HEQError?) {
                                if (error == null) {
                                    ToastUtils.showLong(context.getString(R.string.edit_parameter_success))
                                } else {
                                    ToastUtils.showLong(context.getString(R.string.edit_parameter_failed))
                                }
                            }
                        })
                    }
                })
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return@setOnEditorActionListener true
        }

        binding.allHoverValue.setOnEditorActionListener { v, _, _ ->
            val spStr = v.text.toString()
            if (spStr.isEmpty()) {
                ToastUtils.showLong(context.getString(R.string.app_enter_empty_tip))
                return@setOnEditorActionListener true
            }
            try {
                // Hover time must be a whole number; "5.5" throws and is ignored. It is saved and
                // kept in memory but not sent to Event.
                val hoverTime = spStr.toInt()
                KeyBoardUtils.closeKeyboard(binding.allHoverValue, context)
                MMKVClient.encode("hoverTime", hoverTime)
                allHover = hoverTime
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return@setOnEditorActionListener true
        }

        binding.spinnerTitle.setOnClickListener {
            // onNeedScroll is fired only when the dropdown opens, not when it closes.
            if (binding.spinnerPan.visibility == GONE) {
                event?.onNeedScroll()
                binding.spinnerPan.visibility = VISIBLE
            } else {
                binding.spinnerPan.visibility = GONE
            }
        }

        binding.lossSpinnerTitle.setOnClickListener {
            if (binding.lossSpinnerPan.visibility == GONE) {
                event?.onNeedScroll()
                binding.lossSpinnerPan.visibility = VISIBLE
            } else {
                binding.lossSpinnerPan.visibility = GONE
            }
        }

        //  丢失数据链路策略设置
        binding.lossTypeLand.setOnClickListener {
            // Each loss option closes the dropdown, sends the action and sets the label at once,
            // before the controller answers.
            binding.lossSpinnerPan.visibility = GONE
            setLossSingleAction(MissionDataLinkLossAction.Landing)
            binding.lossBehaviorType.text = context.getString(R.string.app_airline_land)
        }
        binding.lossTypeRtl.setOnClickListener {
            binding.lossSpinnerPan.visibility = GONE
            setLossSingleAction(MissionDataLinkLossAction.RETURN)
            binding.lossBehaviorType.text = context.getString(R.string.app_airline_rtl)
        }
        binding.lossTypeContinue.setOnClickListener {
            binding.lossSpinnerPan.visibility = GONE
            // DISABLE is shown with the "continue" label, which initData maps back the same way.
            setLossSingleAction( MissionDataLinkLossAction.DISABLE)
            binding.lossBehaviorType.text = context.getString(R.string.app_mission_continue)
        }
        binding.lossTypeExit.setOnClickListener {
            binding.lossSpinnerPan.visibility = GONE
            setLossSingleAction(MissionDataLinkLossAction.TERMINATE)
            binding.lossBehaviorType.text = context.getString(R.string.app_mission_exit)
        }

        // The finish action is only passed to Event here, not sent to the controller.
        binding.typeLand.setOnClickListener {
            binding.spinnerPan.visibility = GONE
            event?.onFinishAction(WaypointMissionFinishedAction.AUTO_LAND)
            binding.behaviorType.text = context.getString(R.string.app_airline_land)
        }
        binding.typeRtl.setOnClickListener {
            binding.spinnerPan.visibility = GONE
            event?.onFinishAction(WaypointMissionFinishedAction.GO_HOME)
            binding.behaviorType.text = context.getString(R.string.app_airline_rtl)
        }
    }

    //  设置丢失数据链路 策略
    private fun setLossSingleAction(missionDataLinkLossACtion: MissionDataLinkLossAction) {
        // The outcome is shown only as a toast; the label set by the caller stays as chosen even
        // on failure.
        HEQSDKManager.getInstance().flightController.setDataLinkLossAction(missionDataLinkLossACtion,
            object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {
                    if (error == null) {
                        ToastUtils.showLong(context.getString(R.string.edit_parameter_success))
                    } else {
                        ToastUtils.showLong(context.getString(R.string.edit_parameter_failed))
                    }
                }
            })
    }


    /**
     * Runs on every attach, refreshing fields from in-memory values. The setOn... calls replace
     * the listeners rather than adding more.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.allAltitudeValue.setText(allAltitude.toString())
        binding.allHoverValue.setText(allHover.toString())
        // progress is offset by minCruiseSpeed
        binding.seekSpeed.max = maxCruiseSpeed - minCruiseSpeed
        initCruiseSpeedSeek()
        initEvent()
    }

    /**
     * Throws if no mission is loaded, because of the non-null assertions. Any finish action other
     * than GO_HOME is shown with the land label.
     */
    fun initData() {
        //  结束动作
        if (missionControl.loadedMission!!.finishedAction === WaypointMissionFinishedAction.GO_HOME) {
            binding.behaviorType.text = context.getString(R.string.app_airline_rtl)
        } else {
            binding.behaviorType.text = context.getString(R.string.app_airline_land)
        }
        // 最大距离限制
        binding.allHorValue.setText(HEQSDKManager.getInstance().flightController
            .flightData.settingParam.missionMaxDistance.toString())
        // 巡航速度
        binding.seekSpeed.progress = missionControl.loadedMission!!.flightSpeed.toInt() - minCruiseSpeed
        binding.tvSpeed.text = "${missionControl.loadedMission!!.flightSpeed}m/s"

        //  丢失数据链路行为
        when (HEQSDKManager.getInstance().flightController
            .flightData.settingParam.missionLossSingleAction) {
            // The labels match those set by the loss-option click handlers; any other value falls
            // to the unknown label.
            MissionDataLinkLossAction.Landing ->
                binding.lossBehaviorType.text = context.getString(R.string.app_airline_land)
            MissionDataLinkLossAction.RETURN ->
                binding.lossBehaviorType.text = context.getString(R.string.app_airline_rtl)
            MissionDataLinkLossAction.DISABLE ->
                binding.lossBehaviorType.text = context.getString(R.string.app_mission_continue)
            MissionDataLinkLossAction.TERMINATE ->
                binding.lossBehaviorType.text = context.getString(R.string.app_mission_exit)
            else ->
                binding.lossBehaviorType.text = context.getString(R.string.app_unknown)
        }

    }

    /**
     * Host callbacks: a validated altitude, a chosen finish action, each user speed step and a
     * request to scroll when a dropdown opens.
     */
    interface Event {
        fun onInitAltitude(altitude: Double)
        fun onFinishAction(waypointMissionFinishedAction: WaypointMissionFinishedAction)
        fun onSpeedChange(speed: Double)
        fun onNeedScroll()
    }
}
