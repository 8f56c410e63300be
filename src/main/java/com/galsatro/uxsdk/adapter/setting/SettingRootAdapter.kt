/*
 * Holds an ordered list of SettingBean rows, each shown as a title and a description, and reports
 * taps to a registered Event together with the row's position and bean. addData appends a single
 * row and notifies only that insertion. addAllData replaces the whole list and clearData empties
 * it, and both redraw every row.
 */
package com.galsatro.uxsdk.adapter.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bean.SettingBean

class SettingRootAdapter : RecyclerView.Adapter<SettingRootAdapter.SettingRootViewHolder>() {
    private val data = ArrayList<SettingBean>()
    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }

    fun addData(settingBean: SettingBean){
        data.add(settingBean)
        // After the add, lastIndex is the new row's index; for example, a list of 3 grows to 4 and
        // index 3 is announced.
        notifyItemInserted(data.lastIndex)
    }

    fun clearData(){
        data.clear()
        notifyDataSetChanged()
    }

    fun addAllData(settingBeanList: List<SettingBean>){
        // Clearing first means the list afterwards holds exactly the given beans, in their given
        // order.
        data.clear()
        data.addAll(settingBeanList)
        notifyDataSetChanged()
    }

    enum class SettingItemType{
        ROOT,
        TEXT,
        INPUT,
        PROGRESS
    }

    interface Event{
        fun onClickItem(position: Int, settingBean: SettingBean)
    }

    inner class SettingRootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val title: TextView = itemView.findViewById(R.id.title)
        val selection: TextView = itemView.findViewById(R.id.selection)
        val nextIcon: ImageView = itemView.findViewById(R.id.ic_next)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingRootViewHolder {
        val rootViewHolder = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_setting, parent, false)
        return SettingRootViewHolder(rootViewHolder)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SettingRootViewHolder, position: Int) {
        val settingBean = data[position]
        holder.itemView.setOnClickListener {
            // The position and bean are captured when the row is bound, so a tap reports the
            // values from that row's most recent binding.
            event?.onClickItem(position, settingBean)
        }
        holder.title.text = settingBean.title
        holder.selection.text = settingBean.description
    }
}
