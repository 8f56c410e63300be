/*
 * Spinner cell for choosing the FPV track type, GPS or NO_GPS, on the flight controller. initData
 * reads getFpvTrackType and selects the matching position. Because the cell is registered as its
 * own item-selected listener on attach, each selection goes to setFpvTrackType through
 * TrackType.find. Each write shows a success or failure toast, and a failed read is ignored.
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
import com.galsatro.drone.fc.enums.TrackType
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

/**
 * 追踪类型
 */
class TrackTypeCell
@JvmOverloads
constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSpinnerCell(context, attr, defStyleAttrs), DescSpinnerCell.OnItemSelectedListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Selections made by the user reach onItemSelected only after this registration on attach.
        addOnItemSelectedListener(this)
    }

    override fun initData() {
        HEQSDKManager.getInstance()
            .flightController
            .getFpvTrackType(object : CompletionResultCallback<TrackType, HEQError> {
                override fun onData(data: TrackType, error: HEQError?) {
                    // Position 0 means GPS and position 1 means NO_GPS; any other TrackType falls
                    // back to position 0.
                    when (data) {
                        TrackType.GPS -> select(0)
                        TrackType.NO_GPS -> select(1)
                        else -> select(0)
                    }
                }

                // If the read fails, the spinner keeps its current selection and no message is
                // shown.
                override fun onError(error: HEQError?) {

                }
            })
    }

    private fun setTrackType(
        type: TrackType
    ) {
        HEQSDKManager.getInstance()
            .flightController
            .setFpvTrackType(type, object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {
                    // A null error passed to onError is the success case, and any non-null error
                    // shows the failure toast.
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

    override fun onItemSelected(position: Int) {
        // The spinner position is shifted up by one before the lookup, so position 0 passes 1 and
        // position 1 passes 2 to TrackType.find.
        setTrackType(TrackType.find(position + 1))
    }
}
