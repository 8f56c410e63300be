/*
 * Cell that shows and edits the FPV track pitch-max value kept on the flight controller. initData
 * asks HEQSDKManager's flight controller for the current value and puts it in the field with
 * setValue. Once the view is attached, every value from the field's change listener goes to
 * setTrackPitchMax, which writes it with setFpvTrackPitchMax. The outcome of a write is shown only
 * as a short toast, and a failed read is ignored.
 */
package com.galsatro.ui.widget.track

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.widget.core.DescEditCell

/**
 * 俯仰幅度
 */
class TrackPitchMaxCell
@JvmOverloads
constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescEditCell(context, attr, defStyleAttrs) {

    // The change listener is registered here, not in the constructor, so edits are sent to the
    // flight controller only after the view has been attached.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnValueChangeListener(object : DescEditCell.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                setTrackPitchMax(value)
            }
        })
    }

    override fun initData() {

        HEQSDKManager.getInstance()
            .flightController
            .getFpvTrackPitchMax(object : CompletionResultCallback<Float, HEQError> {
                override fun onData(data: Float, error: HEQError?) {
                    setValue(data)
                }

                // If the read fails, the field keeps whatever value it already shows and no
                // message appears.
                override fun onError(error: HEQError?) {
                }
            })
    }

    private fun setTrackPitchMax(
        value: Float
    ) {
        HEQSDKManager.getInstance()
            .flightController
            .setFpvTrackPitchMax(value, object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {
                    // CompletionCallback reports both outcomes through onError, so a null error is
                    // the success case and any non-null error shows the failure toast.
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
