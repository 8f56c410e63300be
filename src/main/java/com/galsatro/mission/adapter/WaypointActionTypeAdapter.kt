/*
 * Lists actuator types as plain text rows, each labeled with a fixed string chosen by its type.
 * setData replaces the whole list and refreshes every row; rows have no other state.
 */
package com.galsatro.mission.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.drone.mission.enums.ActuatorType
import com.galsatro.mission.R

class WaypointActionTypeAdapter :
    RecyclerView.Adapter<WaypointActionTypeAdapter.StringViewHolder>() {
    private var data = mutableListOf<ActuatorType>()

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again.
     */
    fun setData(data: List<ActuatorType>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    class StringViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.action_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_waypoint_action_type, parent, false)
        return StringViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Types outside the nine listed fall to the else branch, and this bind sets no text for them.
     */
    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        val actuatorType = data[position]
        when (actuatorType) {
            ActuatorType.START_IMAGE_CAPTURE -> {
                holder.name.text = "拍照"
            }
            ActuatorType.START_VIDEO_CAPTURE -> {
                holder.name.text = "开始录像"
            }
            ActuatorType.STOP_VIDEO_CAPTURE -> {
                holder.name.text = "停止录像"
            }
            ActuatorType.STOP_IMAGE_CAPTURE -> {
                holder.name.text = "停止拍照"
            }
            ActuatorType.HOVER -> {
                holder.name.text = "悬停"
            }
            ActuatorType.LOITER_TIME -> {
                holder.name.text = "盘旋到时间"
            }
            ActuatorType.LOITER_ALT -> {
                holder.name.text = "盘旋到高度"
            }
            ActuatorType.SET_CAM_TRIG_DIST-> {
                holder.name.text = "开始等距拍照"
            }
            ActuatorType.SET_CAM_TRIG_INTERVAL ->{
                holder.name.text = "开始等时拍照"
            }
            else -> {}
        }
        holder.itemView.setOnClickListener {

        }

    }


}
