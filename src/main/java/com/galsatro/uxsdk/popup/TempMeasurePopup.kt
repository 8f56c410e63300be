/*
 * A popup with one button that steps a thermal camera's gain mode from LOW to HIGH to AUTO and
 * back to LOW. On construction it asks the camera for its current mode and relabels the button
 * when the answer arrives. A tap shows a tip to the user, changes the label at once, then sends
 * the new mode to the camera, restoring the previous mode if the camera reports an error.
 */
package com.galsatro.uxsdk.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.GainMode
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.FlightControllerMessageLevel
import com.galsatro.drone.fc.enums.FlightControllerMessageType
import com.galsatro.drone.fc.message.FlightControllerMessage
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.message.FlightForUserMessage

class TempMeasurePopup(val context: Context, val event: Event) : PopupWindow(context) {

    private lateinit var gainMode: TextView
    /**
     * The mode the label reflects; it stays LOW until the camera's answer in init replaces it.
     */
    private var currentGainMode = GainMode.LOW
    /**
     * The mode to restore if the last setGainMode call fails; only one step of undo is kept.
     */
    private var backupGainMode = GainMode.LOW

    interface Event {
        fun onTemperature(enable: Boolean)
    }

    init {
        val contentView = View.inflate(context, R.layout.popup_temp_measure, null)
        this.contentView = contentView
        isOutsideTouchable = true
        setBackgroundDrawable(context.getDrawable(R.drawable.app_bg_tran))
        gainMode = contentView.findViewById(R.id.gain_mode)
        gainMode.setOnClickListener {
            // The tip is posted with show set, on every tap, before the mode changes.
            HEQSDKModel.instance.flightControllerMessageProcessor.onNext(
                FlightForUserMessage(FlightControllerMessage(context.getString(R.string.uxsdk_set_gain_mode_tips),
                    FlightControllerMessageType.UNKNOWN,FlightControllerMessageLevel.INFO)).apply { this.show = true }
            )
            when(currentGainMode){
                GainMode.LOW ->{
                    setGainMode(GainMode.HIGH)
                }
                GainMode.HIGH->{
                    setGainMode(GainMode.AUTO)
                }
                GainMode.AUTO ->{
                    setGainMode(GainMode.LOW)
                }
                else -> {
                    // Any other mode moves to AUTO.
                    setGainMode(GainMode.AUTO)
                }
            }
        }

        // With no camera or no infrared settings, the chain stops and the label keeps its layout
        // text until the first tap.
        HEQSDKManager.instance.getCamera()?.settings?.infraredSetting
                ?.getGainMode(object : CompletionResultCallback<GainMode, HEQError> {
                    override fun onData(data: GainMode, error: HEQError?) {
                        currentGainMode = data
                        initUI()
                    }

                    // A failed read leaves currentGainMode at LOW without refreshing the label.
                    override fun onError(error: HEQError?) {
                    }
                })
    }

    /**
     * Updates state and label before the camera call. For example, going from LOW to HIGH shows
     * HIGH at once and reverts to LOW only if onError receives a non-null error.
     */
    private fun setGainMode(mode : GainMode){
        backupGainMode = currentGainMode
        currentGainMode = mode
        initUI()
        HEQSDKManager.instance.getCamera()?.settings?.infraredSetting
        ?.setGainMode(mode,object : CompletionCallback<HEQError>{
            override fun onError(error: HEQError?) {
                if(error != null){
                    currentGainMode = backupGainMode
                }
                // Refreshes in both cases, since a null error keeps the new mode.
                initUI()
            }
        })
    }



    private fun initUI(){
        when(currentGainMode){
            GainMode.LOW ->{
                gainMode.text = context.getString(R.string.uxsdk_low_gain)
            }
            GainMode.HIGH->{
                gainMode.text = context.getString(R.string.uxsdk_high_gain)
            }
            GainMode.AUTO ->{
                gainMode.text = context.getString(R.string.uxsdk_auto_gain)
            }
            else ->{
                gainMode.text = context.getString(R.string.uxsdk_auto_gain)
            }
        }
    }

}
