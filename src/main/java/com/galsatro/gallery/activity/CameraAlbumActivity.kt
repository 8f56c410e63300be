package com.galsatro.gallery.activity

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatro.drone.camera.enums.CameraFileType
import com.galsatro.gallery.BR
import com.galsatro.gallery.R
import com.galsatro.gallery.adapter.AlbumAdapter
import com.galsatro.gallery.adapter.BaseAlbumAdapter
import com.galsatro.gallery.adapter.DateAlbumAdapter
import com.galsatro.gallery.bean.HEQGalleryFile
import com.galsatro.gallery.bean.ListType
import com.galsatro.gallery.databinding.AppActivityCameraAlbumBinding
import com.galsatro.gallery.fragment.PhotoPreviewFragment
import com.galsatro.gallery.fragment.VideoPreviewFragment
import com.galsatro.gallery.viewmodel.CameraAlbumViewModel
import com.galsatro.ui.event.CameraAlbumActivityClickEvent
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity

/**
 * The camera's SD-card media, photos or videos, as a date-grouped grid or a detail list. A tap opens the
 * photo or video preview over the list; a long press starts selecting files to delete. The preview
 * fragments share this activity's view model, so they page through and delete from the same lists.
 */
class CameraAlbumActivity : BaseVmDbActivity<CameraAlbumViewModel, AppActivityCameraAlbumBinding>(),
    CameraAlbumActivityClickEvent, BaseAlbumAdapter.ItemEvent {

    private var listType = ListType.DateGroup
    private var editMode = false
    private lateinit var adapter: BaseAlbumAdapter

    /**
     * Kept for the activity's life: closing it only hides it.
     */
    private val photoPreviewFragment by lazy { PhotoPreviewFragment() }

    override fun initContentView(): Int = R.layout.app_activity_camera_album

    override fun initVariableId(): Int = BR.viewmodel

    override fun initData() {
        binding.event = this
        setListType(ListType.DateGroup)
        binding.tabPhoto.setOnClickListener { changeFileType(CameraFileType.IMAGE) }
        binding.tabVideo.setOnClickListener { changeFileType(CameraFileType.VIDEO) }
        binding.listType.setOnClickListener {
            setListType(if (listType == ListType.DateGroup) ListType.Detail else ListType.DateGroup)
        }
        viewModel.getAllFiles()
    }

    override fun initViewObservable() {
        // -1 the camera could not be read, 0 nothing of the shown type, 1 files.
        viewModel.loadFileStatus.observe(this) {
            binding.tvStatus.setText(if (it == -1) R.string.gallery_load_failed else R.string.gallery_empty)
            showFiles()
        }
        viewModel.isSelectAll.observe(this) {
            binding.selectAll.setText(if (it) R.string.gallery_cancel_selection else R.string.gallery_batch_selection)
        }
        viewModel.deleteFinish.observe(this) {
            if (it) setEditMode(false)
        }
    }

    private fun currentFiles(): List<HEQGalleryFile> =
        if (viewModel.fileType == CameraFileType.IMAGE) viewModel.allPhoto else viewModel.allVideo

    private fun showFiles() {
        val files = currentFiles()
        adapter.setData(files)
        binding.tvStatus.isVisible = files.isEmpty() && viewModel.loadFileStatus.value != null
    }

    private fun setListType(type: ListType) {
        listType = type
        val newAdapter = if (type == ListType.DateGroup) DateAlbumAdapter() else AlbumAdapter().apply { changeType(viewModel.fileType) }
        newAdapter.itemEvent = this
        newAdapter.setEditModel(editMode)
        adapter = newAdapter
        binding.recyclerView.layoutManager = if (type == ListType.DateGroup) {
            // Date headers take a whole row.
            GridLayoutManager(this, SPAN_COUNT).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) = if (newAdapter.isAlbumItem(position)) 1 else SPAN_COUNT
                }
            }
        } else {
            LinearLayoutManager(this)
        }
        binding.recyclerView.adapter = newAdapter
        showFiles()
    }

    private fun changeFileType(type: CameraFileType) {
        viewModel.changeFileType(type)
        (adapter as? AlbumAdapter)?.changeType(type)
        binding.tabPhoto.setTextColor(if (type == CameraFileType.IMAGE) Color.WHITE else Color.GRAY)
        binding.tabVideo.setTextColor(if (type == CameraFileType.VIDEO) Color.WHITE else Color.GRAY)
        showFiles()
    }

    private fun setEditMode(enable: Boolean) {
        editMode = enable
        if (!enable) viewModel.clearSelect()
        adapter.setEditModel(enable)
        binding.selectAll.isVisible = enable
        binding.delete.isVisible = enable
    }

    /**
     * Called by the preview fragments after they closed or deleted a file: the list shows the files left.
     */
    fun onPreviewDelete() {
        showFiles()
    }

    override fun onItemClick(position: Int, iCatchFile: HEQGalleryFile) {
        if (iCatchFile.file.fileType == CameraFileType.VIDEO) {
            val fragment = VideoPreviewFragment()
            supportFragmentManager.beginTransaction().add(R.id.preview_container, fragment).commitNow()
            fragment.setDataSource(iCatchFile.file)
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            if (photoPreviewFragment.isAdded) {
                transaction.show(photoPreviewFragment)
            } else {
                transaction.add(R.id.preview_container, photoPreviewFragment)
            }
            transaction.commitNow()
            // The adapters hand out the view model's own items, so the index is the page.
            photoPreviewFragment.setPhotoPos(viewModel.allPhoto.indexOf(iCatchFile))
        }
    }

    override fun onItemLongClick(position: Int) {
        setEditMode(true)
    }

    override fun onDeleteAdd(iCatchFile: HEQGalleryFile) {
        viewModel.deleteAdd(iCatchFile)
    }

    override fun onDeleteRemove(iCatchFile: HEQGalleryFile) {
        viewModel.deleteRemove(iCatchFile)
    }

    override fun onBack(view: View) {
        if (editMode) setEditMode(false) else finish()
    }

    override fun onSelectAll(view: View) {
        // The view model toggles; its isSelectAll is posted later, so the new state is read before.
        val selectAll = viewModel.isSelectAll.value != true
        viewModel.selectAll()
        adapter.selectAll(selectAll)
    }

    override fun onDelete(view: View) {
        AlertDialog.Builder(this)
            .setTitle(R.string.warning)
            .setMessage(R.string.app_photo_preview_delete_tip)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.commit) { _, _ -> viewModel.deleteFiles() }
            .show()
    }

    companion object {
        private const val SPAN_COUNT = 4
    }
}
