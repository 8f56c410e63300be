/*
 * Lists error message strings, putting each one into the title view of item_mission_error; when
 * the binding is null the row is left unset.
 */
package com.galsatro.mission.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galsatro.mission.R
import com.galsatro.mission.databinding.ItemMissionErrorBinding
import com.calvafen.mvvmlazy.binding.recyclerview.DataBindingAdapter

class MissionErrorAdapter : DataBindingAdapter<String, ItemMissionErrorBinding>(R.layout.item_mission_error) {
    override fun convertItem(holder: BaseViewHolder, binding: ItemMissionErrorBinding?, item: String) {
        binding?.title?.setText(item)
    }
}
