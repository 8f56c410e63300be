/*
 * Shows a list whose first row is a menu with create and import buttons, while every other row
 * shows the AirlineEntity at the same index of dataList with a thumbnail, a mission-type icon, its
 * name and its update time. setData replaces the whole list. setEditMode turns on a select mode in
 * which tapping a row adds it to or removes it from deleteList, then redraws that row's border.
 * Taps on the menu and on rows, and long presses on rows, go to the optional ClickEvent listener.
 */
package com.galsatro.mission.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galsatro.mission.R
import com.galsatro.mission.database.AirlineEntity
import com.calvafen.base.utils.dip2px
import java.text.SimpleDateFormat

class AirlineAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * getItemViewType returns TYPE_MENU only for position 0, and onCreateViewHolder uses it to
         * choose the menu layout or the item layout.
         */
        const val TYPE_MENU = 0
        const val TYPE_ITEM = 1
    }

    private val dataList = mutableListOf<AirlineEntity>()
    /**
     * Membership is checked with contains and remove, so it depends on how AirlineEntity defines
     * equality.
     */
    private val deleteList = mutableListOf<AirlineEntity>() // 批量删除的数据列表
    /**
     * No locale is passed, so the default locale and time zone apply; the output is year/month/day
     * followed by a 24-hour hour:minute.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
    var event: ClickEvent? = null
    private var selectMode = false // 编辑模式

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again.
     */
    fun setData(data: List<AirlineEntity>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * No notify call is made here, so rows already on screen keep their background until they are
     * rebound.
     */
    fun setEditMode(selectMode: Boolean) {
        this.selectMode = selectMode
        if (!selectMode) {
            deleteList.clear()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == TYPE_MENU) {
            MenuViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_airline_menu, parent, false)
            )
        } else {
            ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_airline_item, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast is valid because position 0 is always given TYPE_MENU and so always gets a
        // MenuViewHolder.
        if (position == 0) {
            with(holder as MenuViewHolder) {
                create.setOnClickListener {
                    event?.onCreate()
                }
                fileImport.setOnClickListener {
                    event?.onFileImport()
                }
            }
        } else {
            with(holder as ItemViewHolder) {
                val data = dataList[position]
                // Outside select mode the background is left as it is, so a recycled view can keep
                // the background from its last bind.
                if (selectMode) {
                    if (deleteList.contains(data)) holder.itemView.background =
                        holder.itemView.context.getDrawable(R.drawable.app_bg_btn_white_board_green)
                    else holder.itemView.background =
                        holder.itemView.context.getDrawable(R.drawable.app_bg_white)
                }

                // With both the disk cache and the memory cache off, the thumbnail is read again
                // from thumbPath on every bind, and the error drawable is shown if that load
                // fails.
                val options = RequestOptions()
                options.diskCacheStrategy(DiskCacheStrategy.NONE)
                options.skipMemoryCache(true)
                missionTypeImg.setColorFilter(Color.GRAY)
                Glide.with(holder.itemView)
                    .load(data.thumbPath).centerCrop().apply(options)
                    .error(R.drawable.bg_kml_mission_thumbnail)
                    .into(mapThumb);
                // Type 0 gets no padding, while types 1 and 2 get 3dp of padding on each side. Any
                // other value leaves the icon and padding from the view's last bind.
                when (data.missionType) {
                    0 -> {
                        missionTypeImg.setPadding(0, 0, 0, 0)
                        Glide.with(holder.itemView).load(R.mipmap.app_ic_waypoint_mission)
                            .into(missionTypeImg)
                    }

                    1 -> {
                        missionTypeImg.setPadding(
                            dip2px(holder.itemView.context, 3f),
                            dip2px(holder.itemView.context, 3f),
                            dip2px(holder.itemView.context, 3f),
                            dip2px(holder.itemView.context, 3f)
                        )
                        Glide.with(holder.itemView).load(R.mipmap.app_ic_survey)
                            .into(missionTypeImg)
                    }

                    2 -> {
                        missionTypeImg.setPadding(
                            dip2px(holder.itemView.context, 3f),
                            dip2px(holder.itemView.context, 3f),
                            dip2px(holder.itemView.context, 3f),
                            dip2px(holder.itemView.context, 3f)
                        )
                        Glide.with(holder.itemView).load(R.mipmap.app_ic_ribbon)
                            .into(missionTypeImg)
                    }
                }
                // onSelect is called on every tap. Only in select mode does the tap also change
                // deleteList and rebind this row.
                itemView.setOnClickListener {
                    event?.onSelect(data)
                    if (selectMode) {
                        if (deleteList.contains(data)) deleteList.remove(data) else deleteList.add(
                            data
                        )
                        // This position was captured at bind time, so it points at the wrong row
                        // if items move before the tap.
                        notifyItemChanged(position)
                    }
                }
                // A long press marks the mission for the library's delete bar.
                itemView.setOnLongClickListener {
                    event?.onLongClick(data)
                    true
                }
                name.text = dataList[position].name
                updateDate.text = simpleDateFormat.format(dataList[position].updateTime)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_MENU
        } else {
            TYPE_ITEM
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The listeners are set again on every bind, which replaces any listeners set before.
     */
    private inner class MenuViewHolder(itemValue: View) :
        RecyclerView.ViewHolder(itemValue) {
        val create = itemValue.findViewById<LinearLayout>(R.id.create)
        val fileImport = itemValue.findViewById<LinearLayout>(R.id.file_import)
    }

    private inner class ItemViewHolder(itemValue: View) :
        RecyclerView.ViewHolder(itemValue) {
        val name = itemValue.findViewById<TextView>(R.id.airline_name)
        val updateDate = itemValue.findViewById<TextView>(R.id.update_date)
        val mapThumb = itemValue.findViewById<ImageView>(R.id.map_thumb)
        val missionTypeImg = itemValue.findViewById<ImageView>(R.id.mission_type)
    }

    /**
     * Of these callbacks, this adapter never calls onMission.
     */
    interface ClickEvent {
        fun onSelect(airlineEntity: AirlineEntity);

        fun onFileImport()

        fun onLongClick(entity: AirlineEntity)
        fun onCreate()
        fun onMission()

    }
}
