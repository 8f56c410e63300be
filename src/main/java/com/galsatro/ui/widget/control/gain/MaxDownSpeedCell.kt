/*
 * Lets the user view and change the vertical down speed through a seek bar cell limited to
 * progress 5 to 40, that is 0.5 to 4.0 at ten steps per unit. The current value is fetched once in
 * initData and scaled by ten onto the bar. Dragging only rewrites the label through
 * onProgressChanged. Releasing the thumb passes the converted speed to setVerticalDownSpeed, whose
 * callback shows a success or failure toast.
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

class MaxDownSpeedCell @JvmOverloads constructor(context: Context,attr: AttributeSet? = null,defStyleAttrs: Int = 0) : DescSeekBarCell(context, attr, defStyleAttrs), SeekBar.OnSeekBarChangeListener {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Posting defers the range and listener setup until after attachment finishes; the
        // listener is this cell itself.
        post {
            setCellMinProgress(5)
            setCellMaxProgress(40)
            setOnSeekBarChangeListener(this)
        }
    }

    override fun initData() {
        HEQSDKManager.getInstance().flightController.getVerticalDownSpeed(object : CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {
                // The fetched float is scaled by ten and truncated toward zero, so 1.25 gives
                // progress 12.
                setCellProgress((data * 10).toInt())
                setValue(data.toString())
            }
            override fun onError(error: HEQError?) {}
        })
    }

    /**
     * This also fires for progress set in code, because fromUser is ignored.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        seekBar?.let {
            // The shown value is (raw progress + minProgress) / 10, so a raw 20 with minProgress 5
            // reads 2.5.
            setValue(((it.progress + minProgress) / 10f).toString())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            setVerticalDownSpeed((it.progress + minProgress) / 10f)
        }
    }

    private fun setVerticalDownSpeed(speed : Float){
        HEQSDKManager.getInstance().flightController.setVerticalDownSpeed(speed, object : CompletionCallback<HEQError> {
            // A null error is the success case here, since this callback has no separate success
            // method.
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
