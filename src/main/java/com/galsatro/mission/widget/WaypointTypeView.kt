/*
 * Shows a closable panel listing the waypoint types the user can pick, each with a title and a
 * description. On attach it sets up the close button and gives the RecyclerView a vertical
 * LinearLayoutManager and the shared adapter. It then fills the adapter with a list that depends
 * on Utils.isVTOL: the plain waypoint always comes first, followed by loiter-altitude on VTOL
 * aircraft or single and all throw types otherwise. Item selection is handled by the adapter and
 * reaches the host through the Event passed to setEvent.
 */
package com.galsatro.mission.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.drone.utils.Utils
import com.galsatro.mission.R
import com.galsatro.mission.adapter.WayPointTypesAdapter
import com.galsatro.mission.adapter.WayPointTypesAdapter.PointTypeItem
import com.galsatro.mission.databinding.PanelPointTypeBinding

class WaypointTypeView : ConstraintLayout {
    private val wayPointTypesAdapter = WayPointTypesAdapter()
    /**
     * Assigned in both constructors, because each inflates the layout into this view.
     */
    private val binding: PanelPointTypeBinding

    constructor(context: Context) : super(context) {
        binding = PanelPointTypeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = PanelPointTypeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Closing only hides the panel; the adapter and its items are kept.
        binding.close.setOnClickListener {
            this.visibility = GONE
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = wayPointTypesAdapter
        initAdapter()
    }

    private fun initAdapter() {
        val wayList = ArrayList<PointTypeItem>()
        wayList.add(
            PointTypeItem(
                WaypointType.WAYPOINT,
                context.getString(R.string.app_waypoint),
                context.getString(R.string.app_waypoint_desc)
            )
        )
        // VTOL builds get the loiter-altitude type and never the throw types, while other builds
        // get the reverse, so the list has two or three items.
        if (Utils.isVTOL()) {
            wayList.add(
                PointTypeItem(
                    WaypointType.LOITER_ALT,
                    context.getString(R.string.app_loiter_alt),
                    context.getString(R.string.app_loiter_alt_desc)
                )
            )
        }
        if (!Utils.isVTOL()) {
            wayList.add(
                PointTypeItem(
                    WaypointType.THROW_SINGLE,
                    context.getString(R.string.app_throw_single),
                    context.getString(R.string.app_throw_single_desc)
                )
            )
            wayList.add(
                PointTypeItem(
                    WaypointType.THROW_ALL,
                    context.getString(R.string.app_throw_all),
                    context.getString(R.string.app_throw_all_desc)
                )
            )
        }

        wayPointTypesAdapter.addData(wayList)
    }

    /**
     * Can be called before or after attach, because the adapter instance exists from construction.
     */
    fun setEvent(event: WayPointTypesAdapter.Event) {
        wayPointTypesAdapter.event = event
    }


}
