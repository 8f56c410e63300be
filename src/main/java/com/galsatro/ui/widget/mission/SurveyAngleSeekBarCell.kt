/*
 * Edits the survey's main line angle in the mission model through a seek bar cell. initData loads
 * the stored angle into both progress and label. Each progress change, and the end of a drag,
 * stores the new value in the model and then tells the optional Event listener.
 */
package com.galsatro.ui.widget.mission

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.uxsdk.widget.core.DescSeekBarCell

class SurveyAngleSeekBarCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSeekBarCell(context, attr, defStyleAttrs),
    SeekBar.OnSeekBarChangeListener {
    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }

    override fun onAttachedToWindow() {
        setInitWhenConnect(false)
        super.onAttachedToWindow()
        post {
            setCellMinProgress(0)
            // The upper bound of 359 gives 360 whole values, 0 through 359 inclusive.
            setCellMaxProgress(359)
            setOnSeekBarChangeListener(this)
            setCellTitle("主航线角度")
            isEnabled = true
        }
    }

    override fun initData() {
        val angle = MissionModel.instance.surveyParam.angle
        cellProgress = angle
        setValue(angle.toString())
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar == null) {
            return
        }
        // With minProgress 0 the raw progress is the angle itself, so progress 45 gives 45.
        val value = seekBar.progress + minProgress
        setValue(String.format("%d", value))
        MissionModel.instance.surveyParam.angle = value
        event?.onAngleChange(value)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) {
            return
        }
        val value = seekBar.progress + minProgress
        setValue(String.format("%d", value))
        MissionModel.instance.surveyParam.angle = value
        // The callback runs after the model write, so a listener that reads surveyParam sees the
        // new angle.
        event?.onAngleChange(value)
    }

    interface Event {
        fun onAngleChange(angle: Int)
    }
}
