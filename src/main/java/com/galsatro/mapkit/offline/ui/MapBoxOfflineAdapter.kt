/*
 * Shows offline map regions as rows with a name, status text, status icon, delete button and a
 * control area. The adapter keeps its own list of beans: setData replaces the whole list, and
 * notifyItemDownload changes one bean's progress and status in place, found by name. Taps go out
 * through Event as region names, not positions. Click listeners keep a reference to the bean and
 * read its status at tap time, so a change made by notifyItemDownload takes effect even before the
 * row is bound again.
 */
package com.galsatro.mapkit.offline.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.mapkit.R
import com.galsatro.mapkit.offline.mapbox.MapBoxOfflineBean
import com.galsatro.mapkit.offline.mapbox.MapBoxOfflineDownloadStatus

class MapBoxOfflineAdapter : RecyclerView.Adapter<MapBoxOfflineAdapter.MapBoxOfflineViewHolder>() {

    /**
     * Set by the host; while it is null, taps on a row do nothing.
     */
    var event: Event? = null

    /**
     * A private copy: setData copies the elements in, so later changes to the caller's list do not
     * show here until setData is called again.
     */
    private val data: MutableList<MapBoxOfflineBean> = mutableListOf()
    fun setData(data: List<MapBoxOfflineBean>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Updates one row when a download reports progress; the bean is changed in place and only that
     * row is rebound.
     */
    fun notifyItemDownload(
        name: String,
        status: MapBoxOfflineDownloadStatus,
        progress: Int
    ) {
        // Returns -1 when no bean has this name; if several share a name, only the first one is
        // updated.
        val index = data.indexOfFirst {
            it.name == name
        }
        // Skips unknown names (index -1); on an empty list the range 0..-1 is empty, so nothing
        // happens.
        if (index in 0..data.size - 1) {
            data[index].downloadProgress = progress
            data[index].downloadStatus = status
            notifyItemChanged(index)
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binding can reuse them.
     */
    class MapBoxOfflineViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val status: TextView = itemView.findViewById(R.id.status)
        val delete: TextView = itemView.findViewById(R.id.delete)
        val iconStatus: ImageView = itemView.findViewById(R.id.icon_status)
        val llControl: LinearLayout = itemView.findViewById(R.id.ll_control)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapBoxOfflineViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.mapkit_item_mapbox_offline_manager, parent, false)
        return MapBoxOfflineViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Called for new and recycled rows, so each branch sets the status text, delete state and icon
     * explicitly; a status outside the three handled cases leaves them as the recycled view last
     * had them.
     */
    override fun onBindViewHolder(holder: MapBoxOfflineViewHolder, position: Int) {
        val bean = data[position]
        holder.name.text = bean.name
        when (bean.downloadStatus) {
            MapBoxOfflineDownloadStatus.DOWNLOADING -> {
                // The progress value fills the format placeholder, e.g. progress 40 gives the
                // downloading text with 40 in it.
                holder.status.text = String.format(
                    holder.itemView.context
                        .getString(R.string.mapkit_downloading_item_tips),
                    bean.downloadProgress
                )
                // While downloading, delete is hidden and not clickable; the pause drawable is set
                // even though the icon is invisible.
                holder.delete.visibility = View.INVISIBLE
                holder.delete.isClickable = false
                holder.iconStatus.visibility = View.INVISIBLE
                holder.iconStatus.setImageDrawable(
                    AppCompatResources.getDrawable(
                        holder.itemView.context,
                        R.mipmap.mapkit_ic_pause
                    )
                )
            }
            MapBoxOfflineDownloadStatus.PAUSE -> {
                holder.status.text = String.format(
                    holder.itemView.context
                        .getString(R.string.mapkit_pause_item_tips),
                    bean.downloadProgress
                )
                holder.delete.visibility = View.VISIBLE
                holder.delete.isClickable = true
                holder.iconStatus.visibility = View.INVISIBLE
                holder.iconStatus.setImageDrawable(
                    AppCompatResources.getDrawable(
                        holder.itemView.context,
                        R.mipmap.mapkit_ic_start_download
                    )
                )
            }

            MapBoxOfflineDownloadStatus.DOWNLOADED -> {
                holder.status.text = holder.itemView.context.getString(R.string.mapkit_downloaded)
                holder.delete.visibility = View.VISIBLE
                holder.delete.isClickable = true
                holder.iconStatus.visibility = View.VISIBLE
                holder.iconStatus.setImageDrawable(
                    AppCompatResources.getDrawable(
                        holder.itemView.context,
                        R.mipmap.mapkit_ic_downloaded
                    )
                )
            }
            else -> {

            }
        }

        // Reassigned on every bind; the when reads bean.downloadStatus at tap time, so DOWNLOADING
        // asks to pause, PAUSE asks to resume, and anything else is ignored.
        holder.llControl.setOnClickListener {
            when (bean.downloadStatus) {
                MapBoxOfflineDownloadStatus.DOWNLOADING -> {
                    event?.onPause(bean.name)
                }

                MapBoxOfflineDownloadStatus.PAUSE -> {
                    event?.onResumeDownload(
                        bean.name
                    )
                }
                else -> {

                }
            }
        }
        holder.delete.setOnClickListener {
            event?.onDelete(name = bean.name)
        }
    }

    /**
     * Callbacks that pass the tapped region's name back to the host.
     */
    interface Event {
        fun onPause(name: String)
        fun onDelete(name: String)
        fun onResumeDownload(name: String)
    }
}
