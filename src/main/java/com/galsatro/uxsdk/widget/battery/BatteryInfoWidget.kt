/*
 * Shows a battery summary and one BatteryCellWidget per cell. On attach it inflates its layout and
 * listens to the flight connection state. When that state is true, initData registers the battery
 * listener and requests the discharge count and the full-charge and empty-charge voltages. Each
 * battery report fills the text fields from the first battery and updates the cell widgets. A
 * cell's percentage is scaled between those two voltages once both have arrived, otherwise the
 * pack percentage is used. Detaching disposes the subscription, removes the listener and drops the
 * inflated views.
 */
package com.galsatro.uxsdk.widget.battery

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.galsatro.drone.battery.BatteryManager
import com.galsatro.drone.battery.IBatteryInfoListener
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.bean.BatteryInfo
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.utils.dp2px

import io.reactivex.rxjava3.disposables.Disposable

class BatteryInfoWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var remainingValue: TextView? = null
    private var groupRemainingValue: TextView? = null
    private var groupVoltageValue: TextView? = null

    private var groupTemperatureValue: TextView? = null
    private var groupDischargesValue: TextView? = null

    private var cellViewGroup: LinearLayout? = null
    private var connectDispose:Disposable?=null

    /**
     * Both stay -1 until their requests succeed, and while either is below 3 the cells show the
     * pack percentage instead.
     */
    private var maxVoltage = -1
    private var minVoltage = -1

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val view = inflate(context, R.layout.widget_battery_info, null)

        remainingValue = view.findViewById(R.id.remaining_value)
        groupRemainingValue = view.findViewById(R.id.group_remaining_value)
        groupVoltageValue = view.findViewById(R.id.group_voltage_value)
        groupTemperatureValue = view.findViewById(R.id.group_temperature_value)
        groupDischargesValue = view.findViewById(R.id.group_discharges_value)
        cellViewGroup = view.findViewById(R.id.ll_cells_group)

        // An empty listener still makes the widget clickable, so taps on it are consumed here.
        setOnClickListener { }

        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        connectDispose= HEQSDKModel.getInstance()
            .flightConnectFlowable
            .doOnError {
                it.printStackTrace()
            }
            .subscribe {
                // Only a true emission triggers initData, so a disconnect leaves the last shown
                // values in place.
                if (it){
                    initData()
                }
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        connectDispose?.dispose()
        // Added again by initData when the next attach sees the connection.
        BatteryManager.getInstance().removeBatteryInfoListener(batteryInfoListener)
        // The next attach inflates the layout again, so this copy goes.
        removeAllViews()
    }

    private fun initData() {
        BatteryManager.getInstance().addBatteryInfoListener(batteryInfoListener)
        // In all three requests, only onData with a null error changes state, and onError is
        // ignored. A failure therefore leaves the field or limit at its earlier value.
        BatteryManager.getInstance().getNumberOfDischarges(object : CompletionResultCallback<Int, HEQError?>{
            override fun onData(data: Int, error: HEQError?) {
                if (error == null){
                    groupDischargesValue?.text = "$data"
                }
            }

            override fun onError(error: HEQError?) {
            }
        })

        BatteryManager.getInstance().getFullChargeVoltage(object : CompletionResultCallback<Int, HEQError?>{
            override fun onData(data: Int, error: HEQError?) {
                if (error == null){
                    maxVoltage = data
                }
            }

            override fun onError(error: HEQError?) {
            }
        })

        BatteryManager.getInstance().getEmptyChargeVoltage(object : CompletionResultCallback<Int, HEQError?>{
            override fun onData(data: Int, error: HEQError?) {
                if (error == null){
                    minVoltage = data
                }
            }

            override fun onError(error: HEQError?) {
            }
        })
    }

    private val batteryInfoListener = object : IBatteryInfoListener {
        override fun onBatteryInfo(batteryInfos: List<BatteryInfo>) {
            // An empty list, as before the first battery report, is ignored.
            if (batteryInfos.isEmpty()) return
            // Only the first battery in the list is shown.
            val battery = batteryInfos[0]
            remainingValue?.text = "${battery.remaining}%"
            groupRemainingValue?.text = "${battery.remaining}%"
            // Pack voltage is in thousandths of a volt, shown with no unit: 22800 gives "22.8".
            groupVoltageValue?.text = "%.1f".format(battery.voltage * 1f / 1000)
            // Temperature is in hundredths of a degree: 2534 gives "25.3℃".
            groupTemperatureValue?.text = "%.1f℃".format(battery.temperature * 1f / 100)

            // Cell widgets are created only on the first report that finds the row empty. The row
            // is emptied again only by detaching, through removeAllViews. If cellViewGroup is
            // null, the comparison is false and nothing is added.
            if (cellViewGroup?.childCount == 0) {
                repeat(battery.voltages.size) {
                    val cellWidget = BatteryCellWidget(context, null)
                    val params = LayoutParams(dp2px(this@BatteryInfoWidget, 40), dp2px(this@BatteryInfoWidget, 80))
                    params.marginStart = dp2px(this@BatteryInfoWidget, 10)
                    cellViewGroup?.addView(cellWidget, params)
                }
            }

            // If a later report lists more cells than exist, getChildAt returns null past the end
            // and the is-check skips those indexes.
            repeat(battery.voltages.size) { index ->
                val cellView = cellViewGroup?.getChildAt(index)
                if (cellView is BatteryCellWidget) {
                    val voltage = battery.voltages[index]
                    // Integer arithmetic. With min 3300, max 4200 and a cell at 3750, the result
                    // is (450 * 100) / 900 = 50. Voltages outside the range give values below 0 or
                    // above 100.
                    val remaining = if (minVoltage >= 3 && maxVoltage >= 3) {
                        (voltage - minVoltage) * 100 / (maxVoltage - minVoltage)
                    } else {
                        battery.remaining
                    }
                    cellView.setVoltage(voltage, remaining)
                }
            }
        }
    }
}
