/*
 * Edits the flight controller's serious low-battery threshold with a seek bar running from 5 to
 * 25. It follows the same flow as the low-battery cell: initData loads the current value, dragging
 * updates the label, and releasing the bar writes through setThreshold. Here the value is bounded
 * from above by the cached low threshold, so the serious threshold stays 5 or more below it.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import android.widget.Toast
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.widget.core.DescSeekBarCell

/**
 * @des 低电量参数编辑
 *
 */
class SeriousLowBatterySeekBarCell @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttrs: Int = 0
) : DescSeekBarCell(context, attr, defStyleAttrs),
    SeekBar.OnSeekBarChangeListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted setup sets the range, title and description and makes this cell the bar's
        // listener.
        post {
            setCellMinProgress(5)
            setCellMaxProgress(25)
            setOnSeekBarChangeListener(this)
            setCellTitle(R.string.app_critical_low_battery_alert)
            setCellDesc(R.string.app_serious_low_battery_hint)
        }
    }

    override fun initData() {
        HEQSDKManager.getInstance().flightController.getSeriousLowBatteryWarningThreshold(object :
            CompletionResultCallback<Int, HEQError> {
            // The loaded value goes to both the bar position and the text label.
            override fun onData(data: Int, error: HEQError?) {
                setCellProgress(data)
                setValue(data.toString())
            }

            override fun onError(error: HEQError?) {
            }
        })
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar == null) return
        // The value is the raw bar progress plus minProgress, so with a minimum of 5 a raw 10
        // means 15.
        val currentProgress = seekBar.progress + minProgress
        // The serious threshold must stay at least 5 below the low one. With low at 20, the label
        // follows the bar only up to 15.
        if (currentProgress + 5 > HEQSDKManager.getInstance().flightController.flightData.settingParam.lowBatteryWarningThreshold){
            return
        }
        setValue(currentProgress.toString())

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) return
        val progress = seekBar.progress + minProgress
        val batteryWarningThreshold = HEQSDKManager.getInstance().flightController.flightData.settingParam.lowBatteryWarningThreshold
        // At release, reaching the gap exactly also snaps. With low at 20, releasing at 15 gives
        // 20 >= 20 and releasing at 16 gives 21, so either way the bar and the controller receive
        // 15.
        if (progress + 5 >= batteryWarningThreshold){
            setCellProgress(batteryWarningThreshold-5)
            setThreshold(batteryWarningThreshold-5)
        }else{
            setThreshold(progress)
        }

    }

    private fun setThreshold(amount: Int) {
        HEQSDKManager.getInstance().flightController.setSeriousLowBatteryWarningThreshold(amount,object :
            CompletionCallback<HEQError> {
            // A null error means the write succeeded and shows the success toast; any error shows
            // the failure toast.
            override fun onError(error: HEQError?) {
                if (error == null) {
                    Toast.makeText(context, context.getString(R.string.app_param_set_success), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, context.getString(R.string.app_param_set_failed), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
