/*
 * Shows the actions attached to a waypoint, one row each, with a title and a delete control.
 * getItemViewType turns the action's actuator type into its ordinal (UNKNOWN when there is no
 * actuator), and onCreateViewHolder reads that number back with ActuatorType.find. Every branch
 * builds the same StringViewHolder, so onBindViewHolder's casts hold. Binding writes the enum
 * constant's name for the four capture types and sets nothing for the others. setData must be
 * called to fill the list.
 */
package com.galsatro.mission.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.drone.mission.action.WaypointAction
import com.galsatro.drone.mission.enums.ActuatorType
import com.galsatro.mission.R

class WaypointItemActionAdapter :
    RecyclerView.Adapter<WaypointItemActionAdapter.BaseViewHolder>() {
    /**
     * setData fills this list by copying, so it is separate from the caller's list.
     */
    private var data = mutableListOf<WaypointAction>()

    /**
     * The open base type lets onCreateViewHolder return any holder subclass, but only
     * StringViewHolder exists.
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class StringViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val action: TextView = itemView.findViewById(R.id.title)
        val delete: TextView = itemView.findViewById(R.id.delete)
    }

    fun setData(data: List<WaypointAction>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Every branch, including else, inflates the same layout into a StringViewHolder, so the view
     * type currently changes nothing about the row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val actuatorType = ActuatorType.find(viewType)
        when (actuatorType) {
            ActuatorType.START_IMAGE_CAPTURE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_waypoint_action_normal, parent, false)
                return StringViewHolder(view)
            }
            ActuatorType.START_VIDEO_CAPTURE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_waypoint_action_normal, parent, false)
                return StringViewHolder(view)
            }
            ActuatorType.STOP_VIDEO_CAPTURE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_waypoint_action_normal, parent, false)
                return StringViewHolder(view)
            }
            ActuatorType.STOP_IMAGE_CAPTURE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_waypoint_action_normal, parent, false)
                return StringViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_waypoint_action_normal, parent, false)
                return StringViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The title is the enum constant's name as written, so a start-capture row reads
     * START_IMAGE_CAPTURE. The cast holds because onCreateViewHolder only creates
     * StringViewHolder. UNKNOWN and all other types bind nothing.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        val waypointAction = data[position]
        val actuator = waypointAction.actuator
        val actuatorType = actuator?.actuatorType ?: ActuatorType.UNKNOWN
        when (actuatorType) {
            ActuatorType.START_IMAGE_CAPTURE -> {
                val vh = (holder as StringViewHolder)
                vh.action.text = actuatorType.name
                vh.delete.setOnClickListener {

                }

            }
            ActuatorType.START_VIDEO_CAPTURE -> {
                val vh = (holder as StringViewHolder)
                vh.action.text = actuatorType.name
                vh.delete.setOnClickListener {

                }
            }
            ActuatorType.STOP_VIDEO_CAPTURE -> {
                val vh = (holder as StringViewHolder)
                vh.action.text = actuatorType.name
                vh.delete.setOnClickListener {

                }
            }
            ActuatorType.STOP_IMAGE_CAPTURE -> {
                val vh = (holder as StringViewHolder)
                vh.action.text = actuatorType.name
                vh.delete.setOnClickListener {

                }
            }
            else -> {}
        }
    }

    /**
     * Using the ordinal as the view type gives each actuator type its own holder pool, and an
     * action with a null actuator counts as UNKNOWN. Reordering the enum constants changes these
     * numbers, which onCreateViewHolder decodes with ActuatorType.find.
     */
    override fun getItemViewType(position: Int): Int {
        val waypointAction = data[position]
        val actuator = waypointAction.actuator
        val actuatorType = actuator?.actuatorType ?: ActuatorType.UNKNOWN
        return actuatorType.ordinal
    }
}
