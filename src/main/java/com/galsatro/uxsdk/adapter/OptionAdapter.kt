/*
 * Shows a row of string options with one highlighted selection and extra outer padding on the
 * first and last items. setOption appends options, setSelectedPosition moves the highlight and
 * setPaddingSize sets the outer padding, and each triggers a full redraw.
 */
package com.galsatro.uxsdk.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.uxsdk.R

class OptionAdapter : RecyclerView.Adapter<OptionAdapter.MessagePopHolder>() {
    private val options = mutableListOf<String>()
    private var selectPosition = 0
    private var activeColor = Color.parseColor("#FF018786")
    private var paddingSize = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessagePopHolder {
        return MessagePopHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_string_option, parent, false))
    }

    fun setPaddingSize(paddingSize: Int) {
        this.paddingSize = paddingSize
        notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces, so calling it twice shows both lists.
     */
    fun setOption(options: List<String>) {
        this@OptionAdapter.options.addAll(options)
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MessagePopHolder, position: Int) {
        val option = options[position]
        holder.option.text = option
        // Only the item at selectPosition (0 by default) gets the active color; all others are
        // white.
        if (selectPosition == position) {
            holder.option.setTextColor(activeColor)
        } else {
            holder.option.setTextColor(Color.WHITE)
        }
        // The first item gets paddingSize on its left and 30 on its right, and the last item the
        // reverse; with a single option only the first case applies. Since view types equal
        // positions, holders are not shared across positions, so middle items never receive edge
        // padding.
        if (position == 0) {
            holder.itemView.setPadding(paddingSize, 0, 30, 0)
        } else if (position == options.size - 1) {
            holder.itemView.setPadding(30, 0, paddingSize, 0)
        }
    }

    override fun getItemCount(): Int {
        return this@OptionAdapter.options.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class MessagePopHolder(view: View) : RecyclerView.ViewHolder(view) {
        val option: TextView = view.findViewById(R.id.option)
    }
}
