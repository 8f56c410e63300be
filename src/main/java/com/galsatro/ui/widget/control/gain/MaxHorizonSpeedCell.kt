/*
 * Binds the GPS horizontal max speed to a seek bar cell whose progress runs from 30 to 200, or 3.0
 * to 20.0 at ten steps per unit. initData loads the current speed from the flight controller and
 * sets both bar and label. Each drag updates only the label. When the touch ends,
 * setGPSHorizonMaxSpeed sends the chosen value and shows a toast for the result.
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

class MaxHorizonSpeedCell @JvmOverloads constructor(context: Context,attr: AttributeSet? = null,defStyleAttrs: Int = 0) : DescSeekBarCell(context, attr, defStyleAttrs), SeekBar.OnSeekBarChangeListener {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The min, max and listener are applied in a posted runnable, running after attachment
        // completes.
        post {
            setCellMinProgress(30)
            setCellMaxProgress(200)
            setOnSeekBarChangeListener(this)
        }
    }

    override fun initData() {
        HEQSDKManager.getInstance().flightController.getGPSHorizonMaxSpeed(object : CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {
                // A speed of 8.0 becomes progress 80 here; fractions beyond one decimal are
                // dropped by toInt.
                setCellProgress((data * 10).toInt())
                setValue(data.toString())
            }

            // A failed read leaves the bar and label as they were.
            override fun onError(error: HEQError?) {}
        })
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        seekBar?.let {
            // Raw progress is offset by minProgress before scaling down, so raw 70 with
            // minProgress 30 shows 10.0.
            setValue(((it.progress + minProgress) / 10f).toString())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            // The same offset-and-divide conversion as the label gives the value that is written.
            setGPSHorizonMaxSpeed((it.progress + minProgress) / 10f)
        }
    }

    private fun setGPSHorizonMaxSpeed(speed : Float){
        HEQSDKManager.getInstance().flightController.setGPSHorizonMaxSpeed(speed, object : CompletionCallback<HEQError> {
            // The only completion method: null error shows the success string, anything else shows
            // the failure string.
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
