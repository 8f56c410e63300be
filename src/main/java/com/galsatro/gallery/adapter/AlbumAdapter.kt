/*
 * Shows gallery files as one flat list, one row per file, with its thumbnail, name, size and date,
 * plus a duration for videos. The host passes files in through setData and the file type through
 * changeType. Selection lives on each file's select flag, so selectAll, row taps and binding all
 * read and write the same state. In edit mode each row shows a checkbox, and taps toggle selection
 * and report it through itemEvent; otherwise taps and long presses are forwarded as item clicks.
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
import com.calvafen.base.utils.millisecondsToMinuteOrHours
import com.calvafen.mvvmlazy.utils.GlobalUtils

class AlbumAdapter : BaseAlbumAdapter() {
    private var selectAll: Boolean = false
    /**
     * Held by reference, so select flags set here are visible to whoever passed the list in.
     */
    private var fileList: List<HEQGalleryFile> = mutableListOf()
    private var fileType: CameraFileType = CameraFileType.IMAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
        return AlbumHolder(LayoutInflater.from(parent.context).inflate(R.layout.app_item_album, parent, false))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setData(fileList: List<HEQGalleryFile>?) {
        // A null list is ignored and the current rows stay shown.
        if (null == fileList) {
            return
        }
        this.fileList = fileList
        notifyDataSetChanged()
    }

    fun changeType(fileType: CameraFileType) {
        // Only stores the type; rows show or hide the duration on their next bind.
        this.fileType = fileType

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun selectAll(enable: Boolean) {
        fileList.forEach {
            it.select = enable
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder, @SuppressLint("RecyclerView") position: Int) {
        holder as AlbumHolder
        val file = fileList[position]
        Glide.with(holder.itemView).load(file.file.fileThumbPath).placeholder(R.mipmap.gallery_photo_loading).into(holder.image)
        if (isEditMode) {
            holder.checkBox.visibility = View.VISIBLE
        } else {
            holder.checkBox.visibility = View.GONE
        }
        holder.checkBox.isChecked = file.select
        // Recycled holders keep their old listener, so setting isChecked during bind or from the
        // row click would fire it; the isPressed check lets only a real touch on the box change
        // the file and report it.
        holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            file.select = isChecked
            if (isChecked) {
                itemEvent?.onDeleteAdd(file)
            } else {
                itemEvent?.onDeleteRemove(file)
            }
        }
        holder.name.text = file.file.fileName
        if (fileType == CameraFileType.VIDEO) {
            holder.duration.visibility = View.VISIBLE
            holder.duration.text = millisecondsToMinuteOrHours(file.file.fileDuration)
        } else {
            holder.duration.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            if (isEditMode) {
                // Toggles the flag and mirrors it on the checkbox; the isPressed guard drops that
                // programmatic change, so the event is reported once, here.
                file.select = !file.select
                (holder as AlbumHolder).checkBox.isChecked = file.select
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
        holder.date.text = (GlobalUtils.byteConversionGBMBKB(file.file.fileSize) + " " + file.file.fileDate)

    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun isAlbumItem(position: Int): Boolean {
        return true
    }

    inner class AlbumHolder(view: View) : BaseAlbumAdapter.BaseHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
        val name: TextView = view.findViewById(R.id.tv_name)
        val duration: TextView = view.findViewById(R.id.tv_duration)
        val date: TextView = view.findViewById(R.id.tv_date)
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)
    }
}
