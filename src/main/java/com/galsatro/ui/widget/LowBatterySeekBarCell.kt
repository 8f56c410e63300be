/*
 * Edits the flight controller's low-battery warning threshold with a seek bar running from 12 to
 * 50. initData loads the current threshold into the bar and the label, dragging updates the label,
 * and releasing the bar writes the value through setThreshold. Both the drag and the release read
 * the serious threshold from the controller's cached settings and keep the low threshold at least
 * 5 above it.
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
class LowBatterySeekBarCell @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttrs: Int = 0
) : DescSeekBarCell(context, attr, defStyleAttrs),
    SeekBar.OnSeekBarChangeListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Configuration is posted, so it runs on a later main-thread pass after attachment; it
        // also registers this cell as the bar's change listener.
        post {
            setCellMinProgress(12)
            setCellMaxProgress(50)
            setOnSeekBarChangeListener(this)
            setCellTitle(R.string.app_low_battery_alert)
            setCellDesc(R.string.app_low_battery_hint)
        }
    }

    override fun initData() {
        HEQSDKManager.getInstance().flightController.getLowBatteryWarningThreshold(object :
            CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {
                // The loaded value goes to both the bar position and the text label.
                setCellProgress(data)
                setValue(data.toString())
            }

            override fun onError(error: HEQError?) {
            }
        })
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar == null) return
        // The value is the raw bar progress plus minProgress, so with a minimum of 12 a raw 8
        // means 20. If the value falls below the serious threshold plus 5, the label keeps its
        // last value.
        val currentProgress = seekBar.progress + minProgress
        if (currentProgress - 5 < HEQSDKManager.getInstance().flightController.flightData.settingParam.seriousBatteryWarningThreshold){
            return
        }
        setValue(currentProgress.toString())

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) return
        val progress = seekBar.progress + minProgress
        val seriousBatteryWarningThreshold = HEQSDKManager.getInstance().flightController.flightData.settingParam.seriousBatteryWarningThreshold
        // A release that is too low snaps to the floor. With serious at 15, releasing at 18 gives
        // 13 < 15, so both the bar and the controller get 20.
        if (progress - 5 < seriousBatteryWarningThreshold){
            setCellProgress(seriousBatteryWarningThreshold + 5)
            setThreshold(seriousBatteryWarningThreshold +5)
        }else{
            setThreshold(progress)
        }

    }

    private fun setThreshold(amount: Int) {
        HEQSDKManager.getInstance().flightController.setLowBatteryWarningThreshold(amount,object :
            CompletionCallback<HEQError> {
            // Called with a null error on success, so this one callback shows both the success
            // toast and the failure toast.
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
