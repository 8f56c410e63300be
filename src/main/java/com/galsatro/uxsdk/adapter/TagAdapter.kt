/*
 * Shows a list of tag strings as checkboxes and keeps a separate list of the tags that are
 * selected. Callers fill the rows with setTags and preselect tags with setSelectTag or
 * setSelectTags, and each of these calls redraws every row. When the user checks or unchecks a
 * box, that row's listener adds the tag to the selection or removes it, then calls the registered
 * Event. The caller can then read the current selection through getSelectTags.
 */
package com.galsatro.uxsdk.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.uxsdk.R

class TagAdapter : RecyclerView.Adapter<TagAdapter.TagHolder>() {
    private var selectPosition = 0
    private val tags = ArrayList<String>()
    /**
     * Selection is held by tag text, not by position, so a tag counts as selected in every row
     * that shows the same text.
     */
    private val selectTags = ArrayList<String>()
    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }

    interface Event {
        fun onSelectTagsChange()
    }

    fun setTags(tags: List<String>){
        // Appends to the tags already held, so earlier tags stay and the row count grows by the
        // size of the given list.
        this@TagAdapter.tags.addAll(tags)
        notifyDataSetChanged()
    }

    fun setSelectTag(tag : String){
        selectTags.add(tag)
        notifyDataSetChanged()
    }

    fun setSelectTags(tags : List<String>){
        selectTags.addAll(tags)
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int){
        this.selectPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tag, parent, false)
        return TagHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        val tag = tags[position]
        // The checkbox state comes only from membership in selectTags, never from selectPosition.
        val checked = selectTags.contains(tag)
        holder.cbTag.isChecked = checked
        holder.cbTag.text = holder.itemView.context.getString(getTagId(tag))
        // A change is reported only when the tag's membership actually flips, so checking an
        // already selected tag adds no duplicate and fires no event.
        holder.cbTag.setOnCheckedChangeListener { compoundButton, isChecked ->
            val selectThis = selectTags.contains(tag)
            if(isChecked){
                if(!selectThis){
                    selectTags.add(tag)
                    event?.onSelectTagsChange()
                }
            }else{
                if(selectThis){
                    selectTags.remove(tag)
                    event?.onSelectTagsChange()
                }
            }
        }
    }

    private fun getTagId(tag: String): Int{
        // Maps known tag names to string resources; any other name, for example "Boat", is shown
        // with the motorcycle label.
        return when(tag){
            "Van" -> R.string.uxsdk_target_label_van
            "Pedestrian" -> R.string.uxsdk_target_label_pedestrian
            "Car" -> R.string.uxsdk_target_label_car
            "Truck" -> R.string.uxsdk_target_label_truck
            "Bicycle" -> R.string.uxsdk_target_label_bicycle
            "Motorcycle" -> R.string.uxsdk_target_label_motorcycle
            "Bus" -> R.string.uxsdk_target_label_bus
            "Crowd" -> R.string.uxsdk_target_label_crowd
            "Tricycle" -> R.string.uxsdk_target_label_tricycle
            "AwningTricycle" -> R.string.uxsdk_target_label_awning_tricycle
            else -> R.string.uxsdk_target_label_motorcycle
        }
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    fun getSelectTags(): List<String>{
        // Returns the adapter's own list, so later toggles show through the returned reference.
        return selectTags
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so a holder made for one row is never bound to
        // another.
        return position
    }

    inner class TagHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cbTag: CheckBox = view.findViewById(R.id.cb_tag)
    }
}
