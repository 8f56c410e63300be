/*
 * Shows flight controller messages in a list, each row with the message text and a background
 * image chosen by the message's level. The list is fixed at construction, and the adapter has no
 * method to change it.
 */
package com.galsatro.uxsdk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.drone.fc.enums.FlightControllerMessageLevel
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.message.FlightForUserMessage

class MessagePopAdapter(private val textList: List<FlightForUserMessage>) : RecyclerView.Adapter<MessagePopAdapter.MessagePopHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessagePopHolder {
        return MessagePopHolder(LayoutInflater.from(parent.context).inflate(R.layout.app_item_message_pop, parent, false))
    }

    override fun onBindViewHolder(holder: MessagePopHolder, position: Int) {
        val message = this@MessagePopAdapter.textList[position]
        holder.title.text = message.message
        // Error, warning and info levels map to red, yellow and green backgrounds; any other level
        // does not touch the background.
        when (message.level) {
            FlightControllerMessageLevel.ERROR -> {
                holder.itemView.setBackgroundResource(R.mipmap.app_bg_message_poll_red)
            }
            FlightControllerMessageLevel.WARING -> {
                holder.itemView.setBackgroundResource(R.mipmap.app_bg_message_poll_yellow)
            }
            FlightControllerMessageLevel.INFO -> {
                holder.itemView.setBackgroundResource(R.mipmap.app_bg_message_poll_green)
            }
            else -> {}
        }
    }

    override fun getItemCount(): Int {
        return this@MessagePopAdapter.textList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MessagePopHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.message_pop)
    }
}
