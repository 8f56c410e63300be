/*
 * Binds a seek bar cell to the mission model's global speed, held as progress in tenths. initData
 * multiplies the stored speed by 10 for the progress. Each progress change, and the end of a drag,
 * divides by 10, shows the result with one decimal and writes it back to the model.
 */
package com.galsatro.ui.widget.mission

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.uxsdk.widget.core.DescSeekBarCell

class MissionSpeedSeekBarCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSeekBarCell(context, attr, defStyleAttrs),
    SeekBar.OnSeekBarChangeListener {

    override fun onAttachedToWindow() {
        setInitWhenConnect(false)
        super.onAttachedToWindow()
        // Posted, so range, listener, title and enabling are applied on a later pass of the view's
        // message queue, after the attach call has returned.
        post {
            setCellMinProgress(10)
            setCellMaxProgress(250)
            setOnSeekBarChangeListener(this)
            setCellTitle("全局航线速度")
            isEnabled = true
        }
    }

    override fun initData() {
        val globalSpeed = MissionModel.instance.globalSpeed
        cellProgress = (10 * globalSpeed).toInt()
        setValue(globalSpeed.toString())
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar == null) {
            return
        }
        // For example, raw progress 40 with minProgress 10 gives (40 + 10) / 10.0 = 5.0, which is
        // shown as "5.0" and stored as 5.0f.
        val value = (seekBar.progress + minProgress) / 10.0
        setValue(String.format("%.1f", value))
        MissionModel.instance.globalSpeed = value.toFloat()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) {
            return
        }
        val value = (seekBar.progress + minProgress) / 10.0
        setValue(String.format("%.1f", value))
        MissionModel.instance.globalSpeed = value.toFloat()
    }
}
