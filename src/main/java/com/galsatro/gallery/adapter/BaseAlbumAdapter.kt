/*
 * Base for album adapters that holds an edit-mode flag and an itemEvent callback for clicks and
 * selection changes. Subclasses supply the data, select-all and row-kind hooks.
 */
package com.galsatro.gallery.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.drone.camera.enums.CameraFileType
import com.galsatro.gallery.bean.HEQGalleryFile

abstract class BaseAlbumAdapter : RecyclerView.Adapter<BaseAlbumAdapter.BaseHolder>() {

    protected var isEditMode: Boolean = false

    /**
     * onDeleteAdd and onDeleteRemove report a file entering or leaving the selection.
     */
    interface ItemEvent {
        fun onItemClick(position: Int, iCatchFile: HEQGalleryFile)
        fun onItemLongClick(position: Int)
        fun onDeleteAdd(iCatchFile: HEQGalleryFile)
        fun onDeleteRemove(iCatchFile: HEQGalleryFile)
    }

    var itemEvent: ItemEvent? = null

    /**
     * Rebinds every row so checkboxes appear or hide at once.
     */
    fun setEditModel(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        notifyDataSetChanged()
    }


    private var fileType: CameraFileType = CameraFileType.IMAGE

    abstract fun isAlbumItem(position: Int): Boolean

    abstract fun setData(fileList: List<HEQGalleryFile>?)

    abstract fun selectAll(enable: Boolean)


    open class BaseHolder(view: View) : RecyclerView.ViewHolder(view)
}
