/*
 * Shows a static tip dialog that is centered, 318 dp wide, undimmed and on a transparent
 * background.
 */
package com.galsatro.mission.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import com.galsatro.mission.R
import com.galsatro.mission.databinding.DialogLoiterPointTipBinding
import com.calvafen.mvvmlazy.utils.display.ScreenUtils

@SuppressLint("InflateParams")
class LoiterPointTipDialog(
    context: Context
) : BaseDialog(context) {

    /**
     * Inflating with a null parent drops the root's XML layout params, so the size is set through
     * the window attributes in onCreate.
     */
    val binding = DialogLoiterPointTipBinding.inflate(
        LayoutInflater.from(context), null, false
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val window = window
        val lp = window?.attributes
        window?.setBackgroundDrawableResource(R.color.transparent)
        // A tap outside the dialog dismisses it, since the layout has no close handler wired up
        // here.
        setCanceledOnTouchOutside(true)
        lp?.apply {
            gravity = Gravity.CENTER
            width = ScreenUtils.dip2px(context, 318f)
            dimAmount = 0.0f
        }
        window?.attributes = lp
    }

}
