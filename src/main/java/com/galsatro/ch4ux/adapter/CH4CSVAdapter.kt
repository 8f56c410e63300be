/*
 * Shows stored methane records as rows of a RecyclerView table, one row per MethaneEntity. setData
 * replaces the whole list and redraws every row. onBindViewHolder fills in the time, concentration
 * and light values and shades alternate rows. It shows the photo icon only for records that have a
 * file name. A tap on a row goes to the optional event listener, along with that record's file
 * name and destination coordinates.
 */
package com.galsatro.ch4ux.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.ch4ux.R
import com.galsatro.ch4ux.database.MethaneEntity
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

@SuppressLint("NotifyDataSetChanged")
class CH4CSVAdapter : RecyclerView.Adapter<CH4CSVAdapter.CH4CSVViewHolder>() {
    private val methaneList: MutableList<MethaneEntity> = mutableListOf()
    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list
     * appear only after another setData call. notifyDataSetChanged then rebinds every row.
     */
    fun setData(data: List<MethaneEntity>) {
        methaneList.clear()
        methaneList.addAll(data)
        this.notifyDataSetChanged()
    }

    private val colorBack = Color.parseColor("#eeeeee")
    private val colorTableHead = Color.parseColor("#A0fe715f")

    class CH4CSVViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.time)
        val methane: TextView = view.findViewById(R.id.ch4)
        val light: TextView = view.findViewById(R.id.light)
        val photo: ImageView = view.findViewById(R.id.record_type)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CH4CSVViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.ch4ux_item_csv_data, parent, false)
        return CH4CSVViewHolder(view)
    }

    override fun getItemCount(): Int {
        return methaneList.size
    }


    override fun onBindViewHolder(holder: CH4CSVViewHolder, position: Int) {
        val methaneEntity: MethaneEntity = methaneList[position]
        // Odd positions get the light grey background and even positions get white. For example,
        // position 3 is grey and position 4 is white. Both branches set a colour because recycled
        // views keep their old background.
        when (position % 2) {
            1 -> {
                holder.itemView.setBackgroundColor(colorBack)
            }

            else -> {
                holder.itemView.setBackgroundColor(Color.WHITE)
            }
        }
        if (methaneEntity.fileName.isEmpty()) {
            // INVISIBLE keeps the icon's space in the row, so the columns stay aligned when there
            // is no file.
            holder.photo.visibility = View.INVISIBLE
        } else {
            holder.photo.visibility = View.VISIBLE
        }
        holder.time.text = methaneEntity.recordTime
        holder.methane.text = methaneEntity.concentration.toString()
        holder.light.text = methaneEntity.lightIntensity.toString()
        // The listener reads event only when a click happens, so an event set after binding still
        // applies, and a null event ignores the tap.
        holder.itemView.setOnClickListener {
            // Uses the destination coordinates, not the record's own longitude and latitude, and
            // passes latitude first.
            event?.onItemClick(methaneEntity.fileName, HEQLatLng(methaneEntity.destLatitude, methaneEntity.destLongitude))
        }
    }

    interface Event{
        fun onItemClick(file: String, latLng: HEQLatLng)
    }

    var event: Event? = null
}
