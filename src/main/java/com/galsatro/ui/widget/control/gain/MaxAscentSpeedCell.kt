/*
 * Binds a seek bar to the flight controller's maximum ascent speed, read with getVerticalUpSpeed
 * and written with setVerticalUpSpeed. The slider holds tenths of the value: initData stores data
 * * 10 as progress and sets the label. On release, the slider position plus minProgress is divided
 * by ten and sent back, and a toast reports the result. The 10–50 bounds and the listener are set
 * in a posted block that runs after attach returns.
 */
package com.galsatro.ui.widget.control.gain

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

class MaxAscentSpeedCell @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttrs: Int = 0): DescSeekBarCell(context, attr, defStyleAttrs),
    SeekBar.OnSeekBarChangeListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        post {
            // Tenths scale, matching the data * 10 conversion in initData.
            cellMinProgress = 10
            cellMaxProgress = 50
            setOnSeekBarChangeListener(this)
        }
    }

    override fun initData() {
        HEQSDKManager.getInstance().flightController.getVerticalUpSpeed(object : CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {
                // A reading of 3.0 becomes progress 30 and the label "3.0"; any fraction left
                // after scaling is truncated by toInt.
                cellProgress = (data * 10).toInt()
                value = "$data"
            }

            override fun onError(error: HEQError?) {

            }
        })
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (null == seekBar) {
            return
        }
        // Updates only the displayed value while dragging; progress 20 with minProgress 10 shows
        // "3.0".
        val v = (seekBar.progress + minProgress) / 10f
        this.value = v.toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (null == seekBar) {
            return
        }
        // The speed sent uses the same formula as the label, and it is sent once, when the touch
        // is released.
        val speed: Float = (seekBar.progress + minProgress) / 10f
        setVerticalUpSpeed(speed)
    }

    private fun setVerticalUpSpeed(speed: Float) {
        HEQSDKManager.getInstance().flightController.setVerticalUpSpeed(speed, object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                // A null error means the write succeeded, so the success toast is shown; any
                // non-null error shows the failure toast.
                if (null == error) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.app_param_set_success),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.app_param_set_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }
}
