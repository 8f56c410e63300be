/*
 * Recalibrates the battery voltage divider setting from a voltage the user measured, following the
 * same flow as the current dialog. On attach it shows the stored batteryVoltageDivider, subscribes
 * to the battery flowable to show the live reported voltage, and wires commit and cancel. Commit
 * scales the stored divider by measured over reported voltage and sends it through batteryManager,
 * while cancel and detach both dispose the subscription.
 */
package com.galsatro.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.bus.HEQSDKModel
import io.reactivex.rxjava3.disposables.Disposable

class CalculateDividerVoltageDialog(context: Context) : Dialog(context) {

    private lateinit var measureVoltage: EditText
    private lateinit var vehicleVoltage: TextView
    private lateinit var dividerVoltage: TextView
    private lateinit var calculate: TextView
    private lateinit var close: TextView
    private var disposable: Disposable? = null

    init {
        setContentView(R.layout.dialog_calculate_divider_voltage)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Lookups on attach set all lateinit views before any click handler can fire.
        measureVoltage = findViewById(R.id.measure_battery_voltage)
        vehicleVoltage = findViewById(R.id.vehicle_voltage)
        dividerVoltage = findViewById(R.id.divider_voltage)
        val batteryVoltageDivider =
            HEQSDKManager.getInstance().flightController.flightData.settingParam.batteryVoltageDivider
        dividerVoltage.text = batteryVoltageDivider.toString()
        disposable = HEQSDKModel.instance.batteryFlowable.doOnError {
        }
            .subscribe {
                // The reported voltage is scaled by 1/1000 for display, so 12600 shows as 12.6.
                vehicleVoltage.text = (it.voltage / 1000.0f).toString()
            }
        calculate = findViewById(R.id.btn_commit)
        calculate.setOnClickListener {
            calculateVoltageDivider()
        }
        close = findViewById(R.id.btn_cancel)
        close.setOnClickListener {
            disposable?.dispose()
            dismiss()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }

    private fun calculateVoltageDivider() {
        try {
            // Blank or non-numeric text throws NumberFormatException, which is handled below; the
            // text NaN parses and is caught by the isNaN test.
            val batteryVoltage = measureVoltage.text.toString().toFloat()
            if (batteryVoltage == 0f || batteryVoltage.isNaN()) {
                Toast.makeText(
                    context,
                    context.getText(R.string.app_measure_voltage_input_error_tips),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            val data = HEQSDKManager.getInstance().flightController.flightData
            // Example: 12.6 measured, divider 10.0, reported 12000 (12.0) gives 12.6 * 10.0 / 12.0
            // = 10.5; a reported voltage of 0 yields infinity or NaN, which the check below
            // rejects.
            val dividerVoltage =
                batteryVoltage * data.settingParam.batteryVoltageDivider / (data.flightParam.voltageBattery / 1000.0f)
            // A result at or below zero, or not finite, is rejected and nothing is sent.
            if (dividerVoltage <= 0 || !dividerVoltage.isFinite()) {
                Toast.makeText(
                    context,
                    context.getText(R.string.app_calculate_error_tips),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            // Only onError is overridden, so the label is refreshed just on failure, showing the
            // stored divider again.
            HEQSDKManager.getInstance().flightController.batteryManager.setBatteryVoltageDivider(
                dividerVoltage, object : CompletionCallback<HEQError> {
                    override fun onError(error: HEQError?) {
                        val batteryVoltageDivider =
                            HEQSDKManager.getInstance().flightController.flightData.settingParam.batteryVoltageDivider
                        // The local dividerVoltage shadows the field here, so the qualifier is
                        // needed to reach the TextView.
                        this@CalculateDividerVoltageDialog.dividerVoltage.text =
                            batteryVoltageDivider.toString()
                    }
                })
        } catch (e: NumberFormatException) {
            Toast.makeText(
                context,
                context.getText(R.string.app_measure_voltage_input_error_tips),
                Toast.LENGTH_LONG
            ).show()
            e.printStackTrace()
        }
    }
}
