/*
 * Edits the camera's SBUS channel range as a minimum and maximum pair and writes it to the camera
 * when a button is pressed. The first attach inflates the layout, sets up both edit cells and the
 * button, then reads the current range; later attaches only read it again. The min and max fields
 * hold the working range, starting at 1050 and 1950. They are updated both by the camera's reply
 * and by user edits, and each edit is checked against the other bound.
 */
package com.galsatro.uxsdk.widget.sbus

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.bean.SBUSChannelRang
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.core.DescEditCell
import com.galsatro.uxsdk.widget.core.NormalDescEditCell

class SBUSChannelRangWidget : LinearLayout {
    private lateinit var minValue: NormalDescEditCell
    private lateinit var maxValue: NormalDescEditCell
    private lateinit var setConfig: TextView
    private var min = 1050
    private var max = 1950


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On a re-attach the views already exist, so only the range is refreshed, and the method
        // returns before inflating and adding the layout again.
        if (::minValue.isInitialized) {
            initData()
            return
        }
        val view = inflate(context, R.layout.widget_camera_sbus_channel_rang, null)
        minValue = view.findViewById(R.id.min_value)
        minValue.setOnValueChangeListener(object :DescEditCell.OnValueChangeListener{
            override fun onValueChange(value: Float) {
                // Ignore a minimum above the current maximum.
                if (value > this@SBUSChannelRangWidget.max) {
                    return
                }
                // The float is truncated. With max at 1950, entering 1500.7 stores 1500, while
                // entering 2000 is rejected and min keeps its old value.
                min = value.toInt()
            }

        })
        maxValue = view.findViewById(R.id.max_value)
        maxValue.setOnValueChangeListener(object :DescEditCell.OnValueChangeListener{
            override fun onValueChange(value: Float) {
                // Ignore a maximum below the current minimum.
                if (value < this@SBUSChannelRangWidget.min) {
                    return
                }
                // With min at 1500, entering 1400 is rejected and max keeps its old value, even
                // though the cell may still display 1400.
                max = value.toInt()
            }

        })
        setConfig = view.findViewById(R.id.set_config)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        setConfig.setOnClickListener {
            val sbusSettings = HEQSDKManager.getInstance().getCamera()?.settings?.sbusSettings
            if (sbusSettings != null) {
                // Sends the min and max fields, which leave out any rejected edit, and ignores the
                // result.
                sbusSettings.setChannelRang(SBUSChannelRang(min, max), object : CompletionCallback<HEQError?> {
                    override fun onError(error: HEQError?) {

                    }

                })
            }
        }

        initData()
    }

    private fun initData() {
        val sbusSettings = HEQSDKManager.getInstance().getCamera()?.settings?.sbusSettings
        if (sbusSettings != null) {
            sbusSettings.requestChannelRang(object :CompletionResultCallback<SBUSChannelRang,HEQError>{
                override fun onData(data: SBUSChannelRang, error: HEQError?) {
                    // Both the fields and the edit cells take the reply, so a set made without
                    // further edits sends what the camera reported.
                    min = data.minValue
                    max = data.maxValue
                    minValue.setValue(data.minValue)
                    maxValue.setValue(data.maxValue)
                }

                override fun onError(error: HEQError?) {

                }

            })
        }

    }

}
