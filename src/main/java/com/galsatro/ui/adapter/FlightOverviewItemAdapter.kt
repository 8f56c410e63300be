/*
 * Lists recorded flight summaries in a RecyclerView, one row per entry, showing take-off time,
 * last update time, duration and distance. setData replaces the adapter's own copy of the list and
 * redraws every row. A click on a row goes to the Event set with setEvent, if one is set.
 */
package com.galsatro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.R
import com.galsatro.drone.log.database.FlightOverviewEntity
import com.calvafen.mvvmlazy.utils.GlobalUtils
import java.text.SimpleDateFormat

class FlightOverviewItemAdapter: RecyclerView.Adapter<FlightOverviewItemAdapter.OverviewItemHolder>() {
    /**
     * Formats with the default locale and time zone, and is shared by every bind.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
    private val data: ArrayList<FlightOverviewEntity> = ArrayList()
    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }

    interface Event{
        fun onItemClick(position: Int, overview: FlightOverviewEntity)
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the adapter until
     * setData is called again.
     */
    fun setData(flightOverviewList: List<FlightOverviewEntity>){
        data.clear()
        data.addAll(flightOverviewList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverviewItemHolder {
        return OverviewItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_flight_log_overview, parent, false)
        )
    }

    override fun onBindViewHolder(holder: OverviewItemHolder, position: Int) {
        val flightOverviewEntity = data[position]
        holder.startTime.text = dateFormat.format(flightOverviewEntity.takeOffTime)
        holder.stopTime.text = dateFormat.format(flightOverviewEntity.lastUpdateTime)
        // Duration is the millisecond difference cut to whole seconds. For example, take-off
        // 1,000,000 and last update 1,125,500 give 125,500 ms, so 125 seconds are passed to the
        // formatter.
        holder.duration.text = GlobalUtils.secondsToMinuteOrHours((flightOverviewEntity.lastUpdateTime-flightOverviewEntity.takeOffTime).toInt()/1000)
        holder.distance.text = "${flightOverviewEntity.distance}m"
        holder.itemView.setOnClickListener {
            // Uses the position captured at bind time; with no Event set, the click does nothing.
            event?.onItemClick(position,flightOverviewEntity)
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

    inner class OverviewItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val startTime: TextView = view.findViewById(R.id.start_time)
        val stopTime: TextView = view.findViewById(R.id.stop_time)
        val duration: TextView = view.findViewById(R.id.duration)
        val distance: TextView = view.findViewById(R.id.distance)
    }

}
