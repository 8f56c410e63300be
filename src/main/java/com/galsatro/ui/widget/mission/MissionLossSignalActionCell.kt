/*
 * A three-entry spinner cell for the action taken when the signal is lost. It reads and writes
 * rcLossSignalAction on the shared MissionModel. Position 0 maps to GO_HOME, 1 to CONTINUE and 2
 * to Landing.
 */
package com.galsatro.ui.widget.mission

import android.content.Context
import android.util.AttributeSet
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.drone.mission.enums.MissionLossSignalAction
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

class MissionLossSignalActionCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) :
    DescSpinnerCell(context, attr, defStyleAttrs), DescSpinnerCell.OnItemSelectedListener {

    override fun onAttachedToWindow() {
        // Unlike the other mission cells here, it passes true, and it does so before the base
        // attach runs.
        setInitWhenConnect(true)
        super.onAttachedToWindow()
        setSummaryText("失联动作")
        val entries: MutableList<String> = mutableListOf("返航", "继续执行","降落")
        setEntries(entries)
        addOnItemSelectedListener(this)
    }

    override fun initData() {
        val rcLossSignalAction = MissionModel.getInstance().rcLossSignalAction
        // Landing shows entry 2 and CONTINUE shows entry 1. Every other stored action shows entry
        // 0.
        when(rcLossSignalAction){
            MissionLossSignalAction.Landing -> select(2)
            MissionLossSignalAction.CONTINUE -> select(1)
            else->{
                select(0)
            }
        }
    }

    override fun onItemSelected(position: Int) {
        // Positions outside 0..2 are ignored, so a bad index never overwrites the stored action.
        if (position < 0||position>=3) {
            return
        }
        when(position){
            1->{
                MissionModel.getInstance().rcLossSignalAction = MissionLossSignalAction.CONTINUE
            }

            2->{
                MissionModel.getInstance().rcLossSignalAction = MissionLossSignalAction.Landing
            }
            else->{
                MissionModel.getInstance().rcLossSignalAction = MissionLossSignalAction.GO_HOME
            }
        }
    }
}
