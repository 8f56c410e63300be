/*
 * Seek-bar cell for the tracking speed stored on the flight controller. After attach, a posted
 * block sets the bar range to 1..40, makes this class its change listener and sets the title and
 * hint. initData reads getTrackSpeed, moves the bar to the truncated value and shows the full
 * number as text. Dragging updates only the text. Releasing the bar writes the offset position
 * with setTrackSpeed and shows a success or failure toast.
 */
package com.galsatro.ui.widget.track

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
 * 追踪速度
 */
class TrackSpeedCell
@JvmOverloads
constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSeekBarCell(context, attr, defStyleAttrs), SeekBar.OnSeekBarChangeListener {


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // post runs this block later on the view's UI queue, so the range, listener and texts are
        // applied after the attach pass instead of during it.
        post {
            this.setCellMinProgress(1)
            this.setCellMaxProgress(40)
            setOnSeekBarChangeListener(this)
            setCellTitle(R.string.app_track_speed)
            setCellDesc(R.string.app_track_speed_hint)
        }
    }

    override fun initData() {


        HEQSDKManager.getInstance()
            .flightController
            .getTrackSpeed(object : CompletionResultCallback<Float, HEQError> {
                override fun onData(data: Float, error: HEQError?) {
                    // The bar gets the truncated speed while the text keeps the full value; for
                    // example, 12.7 gives progress 12 and the text "12.7".
                    setCellProgress(data.toInt())
                    value = data.toString()
                }

                override fun onError(error: HEQError?) {
                }
            })
    }

    override fun onProgressChanged(
        seekbar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        if (seekbar == null) return
        // The label is the bar's own position plus minProgress, not the progress argument; with
        // minProgress 1, position 5 shows "6".
        value = (seekbar.progress + minProgress).toString()
    }

    override fun onStartTrackingTouch(seekbar: SeekBar?) {

    }


    // Only releasing the bar writes to the flight controller, so one drag sends one request, with
    // the same offset value the label shows.
    override fun onStopTrackingTouch(seekbar: SeekBar?) {
        if (seekbar == null) return
        setTrackSpeed(
            seekbar.progress + minProgress
        )
    }


    private fun setTrackSpeed(
        trackSpeed: Int
    ) {
        HEQSDKManager.getInstance()
            .flightController
            .setTrackSpeed(trackSpeed.toFloat(), object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {
                    if (error == null) {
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
