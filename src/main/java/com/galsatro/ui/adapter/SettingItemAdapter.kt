/*
 * Lists camera types as rows of text and reports a click with the row's position and type. setData
 * swaps in a copy of the given list and redraws all rows. The Event set through setEvent receives
 * clicks; without one, clicks are ignored.
 */
package com.galsatro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.R
import com.galsatro.drone.camera.enums.CameraType

class SettingItemAdapter: RecyclerView.Adapter<SettingItemAdapter.SettingItemHolder>() {
    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }
    private val data: ArrayList<CameraType> = ArrayList()

    interface Event{
        fun onItemClick(position: Int, cameraType: CameraType)
    }

    /**
     * Duplicates in the input are kept and shown as separate rows.
     */
    fun setData(cameraTypeList: List<CameraType>){
        data.clear()
        data.addAll(cameraTypeList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingItemHolder {
        return SettingItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_setting_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SettingItemHolder, position: Int) {
        val cameraType = data[position]
        // The row text is the value's toString().
        holder.title.text = cameraType.toString()
        holder.itemView.setOnClickListener {
            event?.onItemClick(position,cameraType)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The item id is simply the row position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class SettingItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.name)
    }
}
