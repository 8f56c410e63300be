/*
 * Cell that shows and edits the FPV track yaw proportion on the flight controller. initData reads
 * the value with getFpvTrackYawP and shows it with setValue. Once the view is attached, each value
 * from the field's change listener goes to the private setTrackPitchMax, which in this class
 * writes setFpvTrackYawP. A write ends in a success or failure toast, and a failed read is
 * silently ignored.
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
 * 航向比例
 */
class TrackYawProportionCell
@JvmOverloads
constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescEditCell(context, attr, defStyleAttrs) {

    // The listener is registered on attach, so field changes reach the flight controller only
    // while the cell is attached.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnValueChangeListener(object : DescEditCell.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                // In this class, setTrackPitchMax writes the yaw proportion through
                // setFpvTrackYawP, not a pitch value.
                setTrackPitchMax(value)
            }
        })
    }

    override fun initData() {

        HEQSDKManager.getInstance()
            .flightController
            .getFpvTrackYawP(object : CompletionResultCallback<Float, HEQError> {
                override fun onData(data: Float, error: HEQError?) {
                    setValue(data)
                }

                // A failed read leaves the field's current value unchanged and shows no message.
                override fun onError(error: HEQError?) {
                }
            })
    }

    private fun setTrackPitchMax(
        value: Float
    ) {
        HEQSDKManager.getInstance()
            .flightController
            .setFpvTrackYawP(value, object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {
                    // A null error passed to onError means the write succeeded, and any non-null
                    // error shows the failure toast.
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
