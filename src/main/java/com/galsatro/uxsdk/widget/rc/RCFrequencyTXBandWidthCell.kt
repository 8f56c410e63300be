/*
 * Shows the remote controller's transmit bandwidth in a spinner cell and writes a new value back
 * when the user picks one. On attach it sets the summary text and listens to its own selections.
 * It then loads the fixed label list and reads the current transmit bandwidth from the remote
 * controller. The reply selects the row whose label equals the reported display name. A selection
 * is sent as Bandwidth.find(position), and a toast reports success or failure.
 */
package com.galsatro.uxsdk.widget.rc

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.Toast

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.rc.enums.Bandwidth
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

class RCFrequencyTXBandWidthCell : DescSpinnerCell, DescSpinnerCell.OnItemSelectedListener {
    /**
     * These are the spinner labels. Each label's index doubles as the argument to Bandwidth.find,
     * and replies are matched to labels by displayName.
     */
    private val supportBandwidth = mutableListOf("1.25MHZ", "2.5MHZ", "5MHZ", "10MHZ", "20MHZ", "40MHZ")
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val text = context.getString(R.string.uxsdk_tx_bandwidth)
        setSummaryText(text)
        setInitWhenConnect(false)
        addOnItemSelectedListener(this)
        // The list must be in place before initData, because the reply selects a row by its index
        // in this list.
        setEntries(supportBandwidth)
        initData()
    }

    override fun initData() {
        HEQSDKManager.getInstance().remoteController.getTXBandWidth(object :
            CompletionResultCallback<Bandwidth, HEQError?> {
            override fun onData(data: Bandwidth, error: HEQError?) {
                val index = supportBandwidth.indexOf(data.displayName)
                Log.e("TAG", "onData: $data $index")
                // A display name not found in the list gives -1, and then no row is selected.
                if (index > -1) {
                    select(index)
                }
            }

            // Read errors are dropped, so the spinner keeps its previous row.
            override fun onError(error: HEQError?) {

            }

        })
    }

    private fun setBandwidth(bandwidth: Bandwidth) {
        HEQSDKManager.getInstance().remoteController.setTXBandWidth(bandwidth, object : CompletionCallback<HEQError?> {
            // A null error means the value was set successfully.
            override fun onError(error: HEQError?) {
                if (error == null) {
                    Toast.makeText(context, context.getString(R.string.uxsdk_param_set_success), Toast.LENGTH_SHORT)
                            .show()
                } else {
                    Toast.makeText(context, context.getString(R.string.uxsdk_param_set_failed), Toast.LENGTH_SHORT)
                        .show()
                }
            }

        })
    }

    override fun onItemSelected(position: Int) {
        // Only indices 0 to 5 are accepted. For example, picking the 40MHZ row sends
        // Bandwidth.find(5).
        if (position >= 0 && position < supportBandwidth.size) {
            setBandwidth(Bandwidth.find(position))
        }
    }


}
