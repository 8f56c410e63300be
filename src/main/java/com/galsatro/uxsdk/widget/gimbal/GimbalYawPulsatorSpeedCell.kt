/*
 * Lets the user view and change the flight controller's track speed with a seek bar limited to 1
 * to 30. initData loads the current speed into the bar and the value text. Dragging updates the
 * text live, and only releasing the thumb sends the new speed. The range and this listener are set
 * in a posted task, so they take effect on a later main-thread pass after attach.
 */
package com.galsatro.uxsdk.widget.gimbal

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.widget.core.DescSeekBarCell

class GimbalYawPulsatorSpeedCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSeekBarCell(context, attr, defStyleAttrs), SeekBar.OnSeekBarChangeListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        post {
            setCellMinProgress(1)
            setCellMaxProgress(30)
            setOnSeekBarChangeListener(this)
        }
    }

    override fun initData() {
        HEQSDKManager.getInstance()
            .flightController
            .getTrackSpeed(object : CompletionResultCallback<Float, HEQError> {
                override fun onData(data: Float, error: HEQError?) {
                    // The bar gets the speed truncated to an int, while the text shows the raw
                    // float, for example 5.0.
                    setCellProgress(data.toInt())
                    setValue("$data")
                }

                override fun onError(error: HEQError?) {
                }

            })
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar == null) return
        // The shown value is the bar position plus minProgress; with minProgress at 1, position 4
        // shows 5.
        setValue("${seekBar.progress+minProgress}")
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) return
        // Sends one request per drag, using the same offset value the text shows.
        setTrackSpeed(seekBar.progress+minProgress)
    }

    private fun setTrackSpeed(trackSpeed: Int){
        HEQSDKManager.getInstance()
            .flightController
            .setTrackSpeed(trackSpeed.toFloat(),object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {
                }

            })

    }

}
