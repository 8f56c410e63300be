/*
 * A two-entry spinner cell that chooses the drone type and stores it as the VTOL flag on the
 * shared MissionModel singleton. Position 1 means VTOL and position 0 means the other type, in
 * both directions.
 */
package com.galsatro.ui.widget.mission

import android.content.Context
import android.util.AttributeSet
import com.galsatro.drone.mission.common.MissionModel
import com.galsatro.uxsdk.widget.core.DescSpinnerCell
import io.reactivex.rxjava3.disposables.Disposable

class DroneTypeCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) :
    DescSpinnerCell(context, attr, defStyleAttrs), DescSpinnerCell.OnItemSelectedListener {

    private var cameraConnectDisposable: Disposable? = null
    override fun onAttachedToWindow() {
        // The flag is set before super.onAttachedToWindow so it is in place when the base class
        // runs its attach logic.
        setInitWhenConnect(false)
        super.onAttachedToWindow()
        setSummaryText("机型")
        val entries: MutableList<String> = mutableListOf("旋翼", "VTOL")
        setEntries(entries)
        addOnItemSelectedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraConnectDisposable?.dispose()
    }

    override fun initData() {
        // A true flag shows entry 1 ("VTOL"), and a false flag shows entry 0.
        select(if (MissionModel.getInstance().isVTOL) 1 else 0)
    }

    override fun onItemSelected(position: Int) {
        // A negative position means no entry, so the stored flag is left as it was.
        if (position < 0) {
            return
        }
        MissionModel.getInstance().isVTOL = position == 1
    }
}
