/*
 * Lists camera SBUS channel mappings, one row per config bean, and lets the user pick the
 * remote-controller channel for each camera action. setData loads the beans and onCreateViewHolder
 * builds the shared channel labels once. onBindViewHolder shows the action name, preselects the
 * bean's channel and writes picks back into the bean. Because getItemViewType returns the
 * position, each row has its own view type, so a holder stays tied to one position.
 */
package com.galsatro.uxsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.drone.rc.enums.ChannelMappingAction
import com.galsatro.drone.rc.enums.RCChannel
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bean.SBUSChannelConfigBean
import com.galsatro.uxsdk.widget.core.DescSpinnerCell
import com.galsatro.uxsdk.widget.sbus.SBUSChannelCell

class CameraSBUSChannelConfigAdapter :
    RecyclerView.Adapter<CameraSBUSChannelConfigAdapter.ChannelConfigHolder>() {
    /**
     * Cached spinner labels shared by every row: sixteen numbered channel labels, then one
     * not-available label, seventeen in total.
     */
    private val list = mutableListOf<String>()

    /**
     * Builds the labels on the first call and returns the cached list afterwards, so the first
     * call's context and resources are used for the adapter's whole life.
     */
    private fun getList(context: Context): List<String> {
        if (this@CameraSBUSChannelConfigAdapter.list.isNotEmpty()) {
            return this@CameraSBUSChannelConfigAdapter.list
        }
        var format = context.resources.getString(R.string.uxsdk_rc_channel)
        for (index in 0 until 16) {
            this@CameraSBUSChannelConfigAdapter.list.add(String.format(format, index + 1))
        }
        this@CameraSBUSChannelConfigAdapter.list.add(
            context.resources.getString(
                R.string.uxsdk_rc_channel_na
            )
        )
        return this@CameraSBUSChannelConfigAdapter.list
    }

    val data = mutableListOf<SBUSChannelConfigBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelConfigHolder {
        return ChannelConfigHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_camera_sbus_channel_config, parent, false)
        ).also {
            // Fills the labels before any row is bound, since onBindViewHolder reads the list
            // field directly.
            getList(parent.context)
        }
    }

    /**
     * Replaces the rows with the given list's contents and redraws everything.
     */
    fun setData(data: List<SBUSChannelConfigBean>) {
        this@CameraSBUSChannelConfigAdapter.data.clear()
        this@CameraSBUSChannelConfigAdapter.data.addAll(data)
        notifyDataSetChanged()
    }

    @StringRes
    private fun getActionString(action: ChannelMappingAction): Int {
        return when (action) {
            ChannelMappingAction.CHANGE_VIDEO_MODE -> R.string.uxsdk_channel_action_video_mode
            ChannelMappingAction.ZOOM_CONTINUE -> R.string.uxsdk_channel_action_zoom
            ChannelMappingAction.SHOOT_PHOTO -> R.string.uxsdk_channel_action_shoot_photo
            ChannelMappingAction.TAKE_VIDEO -> R.string.uxsdk_channel_action_take_video
            ChannelMappingAction.PITCH_CONTROL -> R.string.uxsdk_channel_action_gimbal_pitch
            ChannelMappingAction.YAW_CONTROL -> R.string.uxsdk_channel_action_gimbal_yaw
            ChannelMappingAction.GIMBAL_PITCH_YAW_RESET -> R.string.uxsdk_channel_action_gimbal_reset
            ChannelMappingAction.THERMAL_PALETTE -> R.string.uxsdk_channel_action_thermal_palette
            else -> R.string.uxsdk_rc_channel_na
        }
    }

    override fun onBindViewHolder(holder: ChannelConfigHolder, rePosition: Int) {
        val bean = this@CameraSBUSChannelConfigAdapter.data[rePosition]
        holder.cell.setEntries(this@CameraSBUSChannelConfigAdapter.list)
        holder.cell.setSummaryText(
            holder.itemView.context.getString(
                getActionString(bean.action)
            )
        )
        holder.cell.select(bean.channel.index)
        // The listener is attached only on a holder's first bind and captures that bind's
        // position. Later picks store RCChannel.find of the picked index into that row's bean.
        if (!holder.listenerAdded) {
            holder.listenerAdded = true
            holder.cell.addOnItemSelectedListener(object : DescSpinnerCell.OnItemSelectedListener {
                override fun onItemSelected(position: Int) {
                    data[rePosition].channel = RCChannel.find(position)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return this@CameraSBUSChannelConfigAdapter.data.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ChannelConfigHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cell: SBUSChannelCell = view.findViewById(R.id.sbus_channel_cell)
        var listenerAdded = false
    }
}
