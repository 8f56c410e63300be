/*
 * Binds a two-entry spinner to the flight controller's battery cell count. On attach it labels the
 * cell, lists "4S" and "6S", and registers itself as the selection listener. onItemSelected maps
 * position 0 to 4 cells and position 1 to 6 cells, then writes that count and toasts the result.
 * initData reads the stored count and selects the matching entry, so the two position mappings
 * must stay aligned with the list order.
 */
package com.galsatro.ui.widget.battery.calibration

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

class BatteryNumberOfCellsCell @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttrs: Int = 0
) : DescSpinnerCell(context, attr, defStyleAttrs), DescSpinnerCell.OnItemSelectedListener{

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val summaryText = context.getString(R.string.app_battery_cell_number)
        setSummaryText(summaryText)
        // List order fixes the positions used by initData and onItemSelected: "4S" is 0 and "6S"
        // is 1.
        val items = mutableListOf(
            "4S",
            "6S",
        )
        entries = items
        addOnItemSelectedListener(this)
    }

    override fun initData() {
        HEQSDKManager.getInstance().flightController.batteryManager.getNumberOfBatteryCells(object :
            CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {
                // The selection is queued on the view's message queue rather than applied directly
                // inside the callback.
                post {
                    // A reported count of 4 selects position 0 and 6 selects position 1. Any other
                    // count, such as 3, leaves the current selection unchanged.
                    when (data) {
                        4 -> select(0)
                        6 -> select(1)
                    }
                }
            }

            // A failed read changes nothing in the spinner.
            override fun onError(error: HEQError?) {
            }
        })
    }
    private fun setNumberOfBatteryCells(cells: Int) {
        HEQSDKManager.getInstance().flightController.batteryManager.setNumberOfBatteryCells(cells, object :
            CompletionCallback<HEQError> {
            // A null error means the count was written. Any other error shows the failure toast.
            override fun onError(error: HEQError?) {
                if (error == null) {
                    Toast.makeText(context, context.getString(R.string.app_param_set_success), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, context.getString(R.string.app_param_set_failed), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
    override fun onItemSelected(position: Int) {
        // Positions outside 0 and 1 send nothing.
        when (position) {
            0 -> setNumberOfBatteryCells(4)
            1 -> setNumberOfBatteryCells(6)
        }
    }
}
