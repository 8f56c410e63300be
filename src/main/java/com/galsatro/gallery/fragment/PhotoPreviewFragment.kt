/*
 * Shows the view model's photo list full screen in a ViewPager and handles the preview's close,
 * delete, previous and next buttons. setPhotoPos has to run before any paging or deleting, because
 * it creates the adapter that deleteAndUpdateUI later reuses. The page listener keeps currentItem,
 * the title and the arrow icons in step with the selected page, and the button handlers act on
 * currentItem. Closing, or deleting the only remaining photo, calls the hosting
 * CameraAlbumActivity and hides this fragment instead of removing it.
 */
package com.galsatro.gallery.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.galsatro.gallery.BR
import com.galsatro.gallery.R
import com.galsatro.gallery.activity.CameraAlbumActivity
import com.galsatro.gallery.adapter.PhotoPagerAdapter
import com.galsatro.gallery.viewmodel.CameraAlbumViewModel
import com.galsatro.ui.event.PhotoPreviewFragmentEvent
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.galsatro.gallery.databinding.AppFragmentPhotoPreviewBinding

class PhotoPreviewFragment : BaseVmDbFragment<CameraAlbumViewModel, AppFragmentPhotoPreviewBinding>(),
    PhotoPreviewFragmentEvent {

    /**
     * Index of the page on screen, set by onPageSelected and deleteAndUpdateUI.
     */
    private var currentItem: Int = 0

    private lateinit var photoPagerAdapter: PhotoPagerAdapter

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int = R.layout.app_fragment_photo_preview

    override fun initVariableId(): Int = BR.viewmodel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the layout's bindings call this fragment's click handlers.
        binding.event = this
        initViewPager()
    }

    private fun initViewPager() {
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentItem = position
                binding.title.text = viewModel.allPhoto[position].file.fileName
                // A grey arrow marks a side with no further page: position 0 greys the left arrow
                // and the last index greys the right one. With a single photo, position 0 matches
                // the first branch, so only the left arrow turns grey.
                when (position) {
                    0 -> {
                        binding.btnLeft.setImageResource(R.mipmap.arrow_left_gray_big)
                        binding.btnRight.setImageResource(R.mipmap.arrow_right_green_big)
                    }
                    viewModel.allPhoto.size - 1 -> {
                        binding.btnLeft.setImageResource(R.mipmap.arrow_left_green_big)
                        binding.btnRight.setImageResource(R.mipmap.arrow_right_gray_big)
                    }
                    else -> {
                        binding.btnLeft.setImageResource(R.mipmap.arrow_left_green_big)
                        binding.btnRight.setImageResource(R.mipmap.arrow_right_green_big)
                    }
                }
            }
        })
    }

    /**
     * 设置照片列表和当前要显示的图像位置
     */
    fun setPhotoPos(position: Int) {
        photoPagerAdapter = PhotoPagerAdapter(viewModel.allPhoto)
        binding.viewPager.adapter = photoPagerAdapter
        // Jumps without animation, and the title is set here directly because the listener may not
        // report the starting page.
        binding.viewPager.setCurrentItem(position, false)
        binding.title.text = viewModel.allPhoto[position].file.fileName
    }

    /**
     * 删除当前查看的照片，并更新UI
     */
    private fun deleteAndUpdateUI() {
        //删除文件
        viewModel.deletePhoto(currentItem)

        //设置当前查看哪一个文件，如果删除后少了一个，如果是最后，则要么为0，要么减一，如果删除的是第一个，则肯定会是新顶到第1个位置，下标还是保持0
        var newItem = currentItem
        // The deleted photo was the last one, e.g. index 4 of a list now sized 4, so step back to
        // index 3. Deleting index 0 from a one-photo list gives -1 here.
        if (newItem >= viewModel.allPhoto.size) {
            newItem = currentItem - 1

            //删除后已经没有照片可预览了，则隐藏预览UI
            if (newItem < 0) {
                val activity = (requireActivity() as CameraAlbumActivity)
                activity.onPreviewDelete()
                // commitAllowingStateLoss lets the hide go through even after the activity state
                // has been saved.
                activity.supportFragmentManager.beginTransaction().hide(this).commitAllowingStateLoss()
                return
            }
        }

        // A single remaining photo is always shown at index 0.
        if (viewModel.allPhoto.size == 1) {
            newItem = 0
        }
        currentItem = newItem

        //重新设置List
        photoPagerAdapter.fileList = viewModel.allPhoto
        // Reassigning the adapter makes the pager rebuild its pages from the updated list before
        // it jumps to the new index.
        binding.viewPager.adapter = photoPagerAdapter
        binding.viewPager.setCurrentItem(currentItem, false)
        binding.title.text = viewModel.allPhoto[currentItem].file.fileName
        photoPagerAdapter.notifyDataSetChanged()
    }

    override fun onClose(view: View) {
        val activity = (requireActivity() as CameraAlbumActivity)
        // Clearing the adapter makes the pager destroy its pages, which cancels their Glide loads,
        // before the fragment is hidden.
        binding.viewPager.adapter = null
        activity.onPreviewDelete()
        activity.supportFragmentManager.beginTransaction().hide(this).commitAllowingStateLoss()
    }

    override fun onDelete(view: View) {
        // The photo is deleted only on confirm, and cancel does nothing.
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.warning))
            .setMessage(getString(R.string.app_photo_preview_delete_tip))
            .setNegativeButton(R.string.cancel) { dialog, which -> }
            .setPositiveButton(R.string.commit) { dialog, which ->
                deleteAndUpdateUI()
            }.show()
    }

    override fun onLeft(view: View) {
        // Moving the pager triggers onPageSelected, which updates currentItem, the title and the
        // arrows.
        if (currentItem > 0) {
            binding.viewPager.currentItem = currentItem - 1
        }
    }

    override fun onRight(view: View) {
        if (currentItem < viewModel.allPhoto.size) {
            binding.viewPager.currentItem = currentItem + 1
        }
    }

    override fun isActivityViewModel(): Boolean = true
}
