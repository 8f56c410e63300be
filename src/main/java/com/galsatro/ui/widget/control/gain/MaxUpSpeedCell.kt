/*
 * Presents the vertical up speed as a seek bar cell ranging from progress 5 to 80, or 0.5 to 8.0
 * at ten steps per unit. initData fetches the stored speed and places it on the bar and in the
 * label. onProgressChanged keeps the label in step during a drag. onStopTrackingTouch converts the
 * final position and hands it to setVerticalUpSpeed, which toasts whether the write worked.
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

class MaxUpSpeedCell @JvmOverloads constructor(context: Context,attr: AttributeSet? = null,defStyleAttrs: Int = 0) : DescSeekBarCell(context, attr, defStyleAttrs), SeekBar.OnSeekBarChangeListener {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Range and listener setup waits in a posted runnable until attachment has finished, so
        // earlier progress changes do not reach this listener.
        post {
            setCellMinProgress(5)
            setCellMaxProgress(80)
            setOnSeekBarChangeListener(this)
        }
    }

    override fun initData() {
        HEQSDKManager.getInstance().flightController.getVerticalUpSpeed(object : CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {
                // Speed to progress is times ten, truncated, so 3.0 gives 30.
                setCellProgress((data * 10).toInt())
                setValue(data.toString())
            }

            // An empty handler means a failed read leaves the cell unchanged.
            override fun onError(error: HEQError?) {}
        })
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        seekBar?.let {
            // The shown value adds minProgress before dividing, so raw progress 10 with
            // minProgress 5 gives 1.5.
            setValue(((it.progress + minProgress) / 10f).toString())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Writing only on release keeps a drag to one call to the flight controller.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            setVerticalUpSpeed((it.progress + minProgress) / 10f)
        }
    }

    private fun setVerticalUpSpeed(speed : Float){
        HEQSDKManager.getInstance().flightController.setVerticalUpSpeed(speed, object : CompletionCallback<HEQError> {
            // A null error signals success, because the callback reports every outcome through
            // this one method.
            override fun onError(error: HEQError?) {
                if(error == null){
                    Toast.makeText(context, context.getString(com.galsatro.R.string.app_param_set_success), Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(context, context.getString(com.galsatro.R.string.app_param_set_failed), Toast.LENGTH_SHORT).show()
                }
            }

        })
    }
}
