/*
 * A seek-bar cell with a range of 1 to 40. On attach it formats the app_scan_angle string with the
 * current progress and sets the result as its title.
 */
package com.galsatro.ch4ux.widget

import android.content.Context
import android.util.AttributeSet
import com.galsatro.ch4ux.R
import com.galsatro.uxsdk.widget.core.DescSeekBarCell

class SwingAngleCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSeekBarCell(context, attr, defStyleAttrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setCellMinProgress(1)
        setCellMaxProgress(40)

        // 初始化数据
        val title = String.format(context.getString(R.string.app_scan_angle), getCellProgress())
        setCellTitle(title)

    }

    override fun initData() {


    }

}
