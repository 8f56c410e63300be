/*
 * An edit cell for the global route height in the shared MissionModel, limited to 0 through 10000.
 * Accepted edits notify an optional Event listener and are then stored in the model.
 */
package com.galsatro.ui.widget.mission

import android.content.Context
import android.util.AttributeSet
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.uxsdk.widget.core.DescEditCell

class MissionHeightEditCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) :
    DescEditCell(context, attr, defStyleAttrs) {


    override fun onAttachedToWindow() {

        setInitWhenConnect(false)
        super.onAttachedToWindow()
        // Posted so the value, limits, title and listener are applied after the base attach
        // completes.
        post {
            setValue(MissionModel.getInstance().globalHeight)
            minValue = 0.0
            maxValue = 10000.0
            enableQuickOption(false)
            setCellTitle("全局航线高度")
            setOnValueChangeListener(object : DescEditCell.OnValueChangeListener {
                override fun onValueChange(value: Float) {
                    // Values outside 0..10000 are dropped. For example, 12000 neither reaches the
                    // listener nor the model, and the cell itself does not reset here.
                    if (value < 0 || value > 10000) {
                        return
                    }
                    // The listener runs before the model is updated, so a listener that reads
                    // globalHeight still sees the previous height.
                    event?.onHeightChange(value)
                    MissionModel.getInstance().globalHeight = value
                }
            })
        }
    }

    override fun initData() {
        setValue(MissionModel.getInstance().globalHeight)
    }

    private fun setVoltage(voltage: Float) {

    }

    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }

    interface Event {
        fun onHeightChange(height: Float)
    }
}
