/*
 * Shows the waypoint types the user can pick from. Each PointTypeItem pairs a WaypointType with a
 * title and a description, which are bound into item_waypoint_type, and tapping a row's root view
 * passes its item to the optional Event listener.
 */
package com.galsatro.mission.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galsatro.drone.mission.enums.WaypointType
import com.galsatro.mission.R
import com.galsatro.mission.databinding.ItemWaypointTypeBinding
import com.calvafen.mvvmlazy.binding.recyclerview.DataBindingAdapter

class WayPointTypesAdapter : DataBindingAdapter<WayPointTypesAdapter.PointTypeItem, ItemWaypointTypeBinding>(R.layout.item_waypoint_type) {
    var event: Event? = null
    override fun convertItem(holder: BaseViewHolder, binding: ItemWaypointTypeBinding?, item: PointTypeItem) {
        binding?.title?.text = item.title
        binding?.pointTypeDesc?.text = item.desc
        binding?.root?.setOnClickListener {
            event?.onSelect(item)
        }
    }

    /**
     * The fields are vars, so a change shows on screen only after the row is rebound.
     */
    class PointTypeItem(
        var type: WaypointType,
        var title: String, var desc: String
    )

    interface Event {
        fun onSelect(item: PointTypeItem)
        /**
         * This adapter never calls onCancel.
         */
        fun onCancel()
    }
}
