/*
 * A spinner cell for the action taken when the waypoint mission finishes. It reads and writes
 * finishedAction on the shared MissionModel. Position 1 maps to AUTO_LAND and position 0 maps to
 * GO_HOME.
 */
package com.galsatro.ui.widget.mission

import android.content.Context
import android.util.AttributeSet
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.WaypointMissionFinishedAction
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

class MissionFinishActionCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) :
    DescSpinnerCell(context, attr, defStyleAttrs), DescSpinnerCell.OnItemSelectedListener {

    override fun onAttachedToWindow() {
        // Set before super.onAttachedToWindow so the base attach sees it.
        setInitWhenConnect(false)
        super.onAttachedToWindow()
        setSummaryText("航线结束动作")
        val entries: MutableList<String> = mutableListOf("返航", "降落")
        setEntries(entries)
        addOnItemSelectedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun initData() {
        val finishedAction = MissionModel.getInstance().finishedAction
        // Only AUTO_LAND picks entry 1. Every other stored action, including GO_HOME, shows entry
        // 0.
        when(finishedAction){
            WaypointMissionFinishedAction.AUTO_LAND->{
                select(1)
            }
            else->{
                select(0)
            }
        }
    }

    override fun onItemSelected(position: Int) {
        // A negative position means no selection, and the stored action stays unchanged.
        if (position < 0) {
            return
        }
        // Any position other than 1 is written as GO_HOME. So an index outside the two entries,
        // such as 5, would also store GO_HOME.
        if(position==1){
            MissionModel.getInstance().finishedAction = WaypointMissionFinishedAction.AUTO_LAND
        }else{
            MissionModel.getInstance().finishedAction = WaypointMissionFinishedAction.GO_HOME
        }

    }
}
