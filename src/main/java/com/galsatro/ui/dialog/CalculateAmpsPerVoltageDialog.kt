/*
 * Recalibrates the battery current scale setting from a current the user measured. On attach it
 * shows the stored batteryAmpsVoltage, subscribes to the battery flowable to show the live
 * reported current, and wires the commit and cancel buttons. Commit parses the input, scales the
 * stored setting by measured over reported current, and sends the result through batteryManager.
 * The battery subscription is kept in disposable, which cancel disposes before dismissing and
 * onDetachedFromWindow disposes again.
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

class CalculateAmpsPerVoltageDialog(context: Context) : Dialog(context) {

    private lateinit var ampsPerVol: TextView
    private lateinit var measureCurrent: EditText
    private lateinit var vehicleCurrent: TextView
    private lateinit var close: TextView
    private lateinit var calculate: TextView
    private var disposable: Disposable? = null

    init {
        setContentView(R.layout.dialog_calculate_amps_per_voltage)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Views are looked up on attach, after the layout set in init, so every lateinit field is
        // set before either button listener can run.
        measureCurrent = findViewById(R.id.measure_battery_current)
        vehicleCurrent = findViewById(R.id.vehicle_current)
        ampsPerVol = findViewById(R.id.amps_per_voltage)
        val batteryAmpsVoltage =
            HEQSDKManager.getInstance().flightController.flightData.settingParam.batteryAmpsVoltage
        // This is a snapshot of the setting taken at attach time; a successful send does not
        // refresh it.
        ampsPerVol.text = batteryAmpsVoltage.toString()
        disposable = HEQSDKModel.instance.batteryFlowable.doOnError {
        }.subscribe {
            // The reported current is in 10 mA units, e.g. 800 shows as 8.0 (A).
            vehicleCurrent.text = (it.current / 100.0f).toString()
        }
        calculate = findViewById(R.id.btn_commit)
        calculate.setOnClickListener {
            calculateAmpsPerVoltage()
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

    private fun calculateAmpsPerVoltage() {
        try {
            // toFloat throws NumberFormatException on blank or non-numeric text, which is caught
            // below, but the text NaN parses, hence the isNaN check.
            val batteryCurrent = measureCurrent.text.toString().toFloat()
            if (batteryCurrent == 0f || batteryCurrent.isNaN()) {
                Toast.makeText(
                    context,
                    context.getText(R.string.app_measure_current_input_error_tips),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            // If the reported current is 0, the division yields infinity or NaN, which the check
            // below rejects; with a positive setting and current, a negative input gives a
            // negative result and is rejected the same way.
            val data = HEQSDKManager.getInstance().flightController.flightData
            // The reported current is in 10 mA units. Example: 10.0 A measured, setting 20.0,
            // reported 800 (8.0 A) gives 10.0 * 20.0 / 8.0 = 25.0.
            val ampsVoltage =
                batteryCurrent * data.settingParam.batteryAmpsVoltage / (data.flightParam.currentBattery / 100.0f)
            // A result at or below zero, or not finite, is rejected and nothing is sent.
            if (ampsVoltage <= 0 || !ampsVoltage.isFinite()) {
                Toast.makeText(
                    context,
                    context.getText(R.string.app_calculate_error_tips),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            // The callback overrides onError only, so the label changes only on failure, when it
            // is reread from flightData to show the stored value rather than the one that was
            // sent.
            HEQSDKManager.getInstance().flightController.batteryManager.setBatteryAmpsVoltage(
                ampsVoltage, object : CompletionCallback<HEQError> {
                    override fun onError(error: HEQError?) {
                        val batteryAmpsVoltage =
                            HEQSDKManager.getInstance().flightController.flightData.settingParam.batteryAmpsVoltage
                        ampsPerVol.text = batteryAmpsVoltage.toString()
                    }
                })
        } catch (e: NumberFormatException) {
            // Non-numeric input gets the same tip as a zero or NaN entry, and nothing is sent.
            Toast.makeText(
                context,
                context.getText(R.string.app_measure_current_input_error_tips),
                Toast.LENGTH_LONG
            ).show()
            e.printStackTrace()
        }
    }
}
