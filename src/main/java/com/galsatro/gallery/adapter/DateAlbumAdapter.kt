/*
 * Shows gallery files grouped by local calendar day, with a date header row before each group.
 * setData flattens the grouped map into one list of header strings and files, and getItemViewType,
 * onCreateViewHolder and onBindViewHolder read that list by entry type. Selection is held on each
 * file's select flag. In edit mode each header offers a batch toggle that selects or clears a
 * whole day through selectAllByDate. Each single-file change refreshes its header, so the toggle
 * text follows groupIsAllSelect.
 */
package com.galsatro.gallery.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galsatro.drone.camera.enums.CameraFileType
import com.galsatro.gallery.R
import com.galsatro.gallery.bean.HEQGalleryFile
import com.calvafen.mvvmlazy.utils.data.DateUtils
import java.time.Instant
import java.time.ZoneId

class DateAlbumAdapter : BaseAlbumAdapter() {
    /**
     * Mixed rows: a String is a day header, and an HEQGalleryFile is a file row listed after its
     * header.
     */
    private val data = mutableListOf<Any>()
    /**
     * Maps each day string to that day's files as passed to setData; the header toggles read it.
     */
    private val groupDate = mutableMapOf<String, List<HEQGalleryFile>>()

    /**
     * Converts epoch milliseconds to the device zone's calendar day in ISO form, so the same
     * string keys the groups, the headers and the header lookups.
     */
    private fun getLocalDateString(timestamp: Long): String {
        return Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).toLocalDate().toString()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setData(fileList: List<HEQGalleryFile>?) {
        // groupBy keeps days in order of first appearance, so files on days A, B, A become the
        // rows [A, file1, file3, B, file2]. A null list returns before anything changes.
        val groupDate = fileList?.groupBy { getLocalDateString(it.file.fileTimestamp) } ?: return

        this.data.clear()

        val groupDateM = groupDate
        // Merged rather than replaced, so days from earlier calls stay in the map.
        this.groupDate.putAll(groupDateM)

        groupDateM.forEach { (date, files) ->
            this.data.add(date)
            this.data.addAll(files)
        }
        notifyDataSetChanged()
    }

    override fun isAlbumItem(position: Int): Boolean {
        return data[position] is HEQGalleryFile
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun selectAll(enable: Boolean) {
        data.forEach {
            if (it is HEQGalleryFile) {
                it.select = enable
            }
        }
        notifyDataSetChanged()
    }

    /**
     * View type 0 is a file row; any other value gets the header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return if (viewType == 0) {
            AlbumItemHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.app_item_date_album, parent, false)
            )
        } else {
            DataItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.app_item_date_header, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * Matches each file of the day to a row in data by file name, then sets its flag and reports
     * the change. This happens for every matched file, even one already in that state.
     */
    private fun selectAllByDate(date: String, select: Boolean) {
        groupDate[date]?.forEach {
            data.filterIsInstance(HEQGalleryFile::class.java)
                .firstOrNull { galleryFile -> galleryFile.file.fileName == it.file.fileName }
                ?.let { galleryFile ->
                    galleryFile.select = select
                    if (select) {
                        itemEvent?.onDeleteAdd(galleryFile)
                    } else {
                        itemEvent?.onDeleteRemove(galleryFile)
                    }
                }

        }
    }

    /**
     * Returns true only when data holds files and every file of the day is found there by name and
     * selected. An unknown day, or a day with one unselected file, gives false. For a day of three
     * files, all selected, the loop ends with true.
     */
    private fun groupIsAllSelect(date: String): Boolean {
        var allSelect = false
        groupDate[date]?.forEach {
            val galleryFiles = data.filterIsInstance(HEQGalleryFile::class.java)
            // Files missing from the current data set are not counted
            if (galleryFiles.isNotEmpty()) {
                val selected = galleryFiles
                    .firstOrNull { galleryFile -> galleryFile.file.fileName == it.file.fileName }?.select
                if (selected != true) {
                    return false
                }
                allSelect = true
            }
        }
        return allSelect
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: BaseHolder, @SuppressLint("RecyclerView") position: Int) {
        if (holder is DataItemHolder) {
            val data = data[position] as String
            holder.tvDate.text = data
            if (isEditMode) {
                holder.tvSelectDateAll.visibility = View.VISIBLE
            } else {
                holder.tvSelectDateAll.visibility = View.GONE
            }
            if (groupIsAllSelect(data)) {
                holder.tvSelectDateAll.text = holder.itemView.context.getText(R.string.gallery_cancel_selection)
            } else {
                holder.tvSelectDateAll.text = holder.itemView.context.getText(R.string.gallery_batch_selection)
            }
            holder.tvSelectDateAll.setOnClickListener {
                // The direction comes from the current label text: the batch selection label
                // selects the day and any other text clears it. All rows then rebind so their
                // checkboxes follow.
                if (holder.tvSelectDateAll.text == holder.itemView.context.getText(R.string.gallery_batch_selection)) {
                    selectAllByDate(data, true)
                    holder.tvSelectDateAll.text = holder.itemView.context.getText(R.string.gallery_cancel_selection)
                    notifyDataSetChanged()
                } else {
                    selectAllByDate(data, false)
                    holder.tvSelectDateAll.text = holder.itemView.context.getText(R.string.gallery_batch_selection)
                    notifyDataSetChanged()
                }
            }
        }
        if (holder is AlbumItemHolder) {
            val file = data[position] as HEQGalleryFile
            if (isEditMode) {
                holder.checked.visibility = View.VISIBLE
            } else {
                holder.checked.visibility = View.GONE
            }
            holder.checked.isChecked = file.select

            holder.checked.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!buttonView.isPressed) {
                    return@setOnCheckedChangeListener
                }
                file.select = isChecked
                // Refresh the date header so its batch selection text follows
                val headerPosition = data.indexOf(getLocalDateString(file.file.fileTimestamp))
                // Rebinding that header reruns groupIsAllSelect, which picks its label.
                notifyItemChanged(headerPosition)
                if (isChecked) {
                    itemEvent?.onDeleteAdd(file)
                } else {
                    itemEvent?.onDeleteRemove(file)
                }
            }
            Glide.with(holder.itemView).load(file.file.fileThumbPath)
                .placeholder(R.drawable.uxsdk_image_blank)
                .centerCrop()
                .into(holder.thumb)
            if (file.file.fileType == CameraFileType.IMAGE) {
                Glide.with(holder.itemView).load(R.mipmap.gallery_picture).into(holder.mineType)
                holder.duration.visibility = View.GONE
            } else {
                Glide.with(holder.itemView).load(R.mipmap.gallery_video).into(holder.mineType)
                holder.duration.text = "${DateUtils.millis2String(file.file.fileDuration, DateUtils.mmss.get())}"
                holder.duration.visibility = View.VISIBLE
            }

            holder.itemView.setOnClickListener {
                if (isEditMode) {
                    // The isPressed guard drops the programmatic isChecked change, so the header
                    // refresh and the event happen only here.
                    file.select = !file.select
                    holder.checked.isChecked = file.select
                    notifyItemChanged(data.indexOf(getLocalDateString(file.file.fileTimestamp)))
                    if (file.select) {
                        itemEvent?.onDeleteAdd(file)
                    } else {
                        itemEvent?.onDeleteRemove(file)
                    }
                } else {
                    itemEvent?.onItemClick(position, file)
                }
            }

            holder.itemView.setOnLongClickListener {
                itemEvent?.onItemLongClick(position)
                true
            }

        }
    }

    override fun getItemViewType(position: Int): Int {
        // Headers are the String entries; files get 0, matching onCreateViewHolder.
        return if (data[position] is String) 1 else 0
    }

    class AlbumItemHolder(view: View) : BaseHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.iv_thumb)
        val mineType: ImageView = view.findViewById(R.id.iv_mine_type)
        val duration: TextView = view.findViewById(R.id.tv_duration)
        val checked: CheckBox = view.findViewById(R.id.checked)
    }

    class DataItemHolder(view: View) : BaseHolder(view) {
        val tvDate: TextView = view.findViewById(R.id.tv_date)
        val tvSelectDateAll: TextView = view.findViewById(R.id.tv_select_date_all)
    }
}
