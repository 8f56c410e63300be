/*
 * Feeds a ViewPager with one zoomable PhotoView per gallery file, loading the file's preview path
 * through Glide with centre-inside scaling. Each page view is also its own key object, so
 * isViewFromObject only compares identity and destroyItem can treat the key as the view.
 */
package com.galsatro.gallery.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.galsatro.gallery.bean.HEQGalleryFile
import com.lxj.xpopup.photoview.PhotoView

class PhotoPagerAdapter(var fileList: List<HEQGalleryFile>) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getCount(): Int = fileList.size

    /**
     * Shared by every page so that each one fills the pager.
     */
    private val layoutParam = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    )

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val photoView = obj as ImageView
        // Cancels this view's Glide request and releases its image before the view is detached.
        Glide.with(container.context).clear(obj)
        container.removeView(obj)
    }

    override fun instantiateItem(container: ViewGroup, position: Int) =
        PhotoView(container.context).apply {
            val file = fileList[position]
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            Glide.with(this)
                .load(file.file.filePreviewPath)
                .centerInside()
                .into(this)
            if (container.indexOfChild(this) == -1) {
                container.addView(this, layoutParam)
            }
        }
}
