/*
 * Edits the survey side overlap in the mission model through a seek bar cell. initData loads the
 * stored overlap into both progress and label. Each progress change, and the end of a drag,
 * computes the value, updates the label, stores it in the model and then notifies the optional
 * Event listener set through setEvent.
 */
package com.galsatro.ui.widget.mission

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.uxsdk.widget.core.DescSeekBarCell

class SideOverlapSeekBarCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSeekBarCell(context, attr, defStyleAttrs),
    SeekBar.OnSeekBarChangeListener {

    /**
     * Optional; when it is null, changes still reach the model but no callback runs.
     */
    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }

    override fun onAttachedToWindow() {
        setInitWhenConnect(false)
        super.onAttachedToWindow()
        post {
            setCellMinProgress(10)
            setCellMaxProgress(90)
            setOnSeekBarChangeListener(this)
            setCellTitle("旁向重叠率(%)")
            isEnabled = true
        }
    }

    override fun initData() {
        val sideOverlap = MissionModel.instance.surveyParam.sideOverlap
        cellProgress = sideOverlap
        setValue(sideOverlap.toString())
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar == null) {
            return
        }
        // For example, raw progress 20 with minProgress 10 gives 30, which becomes the label text,
        // the model value and the callback argument.
        val value = seekBar.progress + minProgress
        setValue(String.format("%d", value))
        MissionModel.instance.surveyParam.sideOverlap = value
        // The callback runs after the model write, so a listener that reads surveyParam sees the
        // overlap it is being told about.
        event?.onOverlapChange(value)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) {
            return
        }
        val value = seekBar.progress + minProgress
        setValue(String.format("%d", value))
        MissionModel.instance.surveyParam.sideOverlap = value
        event?.onOverlapChange(value)
    }

    interface Event {
        fun onOverlapChange(overlap: Int)
    }
}
