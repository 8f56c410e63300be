/*
 * Shows the flight controller's vertical down speed on a seek bar cell and writes a new value back
 * when the user lets go of the thumb. initData reads the current speed once and places it on the
 * bar at ten progress steps per unit of speed. While the user drags, onProgressChanged only
 * refreshes the text. onStopTrackingTouch then sends the final value through setSpeed, which
 * reports the outcome in a toast.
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

class MaxDescentSpeedCell @JvmOverloads constructor(context: Context,attr: AttributeSet? = null,defStyleAttrs: Int = 0) : DescSeekBarCell(context, attr, defStyleAttrs), SeekBar.OnSeekBarChangeListener {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The range and listener are set in a posted runnable, so they take effect after the
        // current attach pass; progress changes made before then do not reach this listener.
        post {
            setCellMinProgress(10)
            setCellMaxProgress(50)
            setOnSeekBarChangeListener(this)
        }
    }

    override fun initData() {
        HEQSDKManager.getInstance().flightController.getVerticalDownSpeed(object : CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {
                // Multiplying by ten and truncating turns the speed into progress, so 2.37 becomes
                // 23.
                setCellProgress((data * 10).toInt())
                setValue(data.toString())
            }

            override fun onError(error: HEQError?) {}
        })
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        seekBar?.let {
            // Adds minProgress back before dividing by ten, so a raw progress of 15 with
            // minProgress 10 shows 2.5.
            setValue(((it.progress + minProgress) / 10f).toString())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Only the release sends a value, so a whole drag causes a single write to the flight
     * controller.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            setSpeed((it.progress + minProgress) / 10f)
        }
    }

    private fun setSpeed(speed : Float){
        HEQSDKManager.getInstance().flightController.setVerticalDownSpeed(speed, object : CompletionCallback<HEQError> {
            // The result arrives only through onError, and a null error means the write succeeded.
            override fun onError(error: HEQError?) {
                if(error == null){
                    Toast.makeText(context, context.getString(R.string.app_param_set_success), Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(context, context.getString(R.string.app_param_set_failed), Toast.LENGTH_SHORT).show()
                }
            }

        })
    }
}
