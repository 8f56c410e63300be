/*
 * A seek-bar cell that edits the survey's front-overlap percentage in the shared MissionModel and
 * reports each change to an optional Event listener. The bar's progress plus minProgress gives the
 * overlap value, which is shown as the cell value, written to surveyParam.frontOverlap and passed
 * to the listener.
 */
package com.galsatro.ui.widget.mission

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.uxsdk.widget.core.DescSeekBarCell

class FrontOverlapSeekBarCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) :
    DescSeekBarCell(context, attr, defStyleAttrs),

    SeekBar.OnSeekBarChangeListener {

    override fun onAttachedToWindow() {

        setInitWhenConnect(false)
        super.onAttachedToWindow()
        // Posted to the view's queue so that the range, listener and title are set after the base
        // attach has finished.
        post {
            cellMinProgress = 10
            cellMaxProgress = 90
            setOnSeekBarChangeListener(this@FrontOverlapSeekBarCell)
            setCellTitle("前向重叠率(%)")
            isEnabled = true
        }
    }

    override fun initData() {
        val surveyParam = MissionModel.getInstance().surveyParam
        val frontOverlap = surveyParam.frontOverlap
        // The stored overlap is passed to the bar as progress, with no offset taken off.
        setCellProgress(frontOverlap)
        setValue(frontOverlap.toString())
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar == null) {
            return
        }
        // Overlap is the raw progress plus the minimum. For example, a bar at 25 with minProgress
        // 10 gives 35. fromUser is not checked, so changes made in code also write the model and
        // notify the listener.
        val overlap = seekBar.progress + minProgress
        setValue(String.format("%d", overlap))
        MissionModel.getInstance().surveyParam.frontOverlap = overlap
        event?.onOverlapChange(overlap)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) {
            return
        }
        // Repeats the progress-change handling when a drag ends, so the final value is stored and
        // reported again.
        val overlap = seekBar.progress + minProgress
        setValue(String.format("%d", overlap))
        MissionModel.getInstance().surveyParam.frontOverlap = overlap
        event?.onOverlapChange(overlap)
    }

    /**
     * With no listener set, changes still reach the model but nobody is told.
     */
    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }

    interface Event {
        fun onOverlapChange(overlap: Int)
    }
}
