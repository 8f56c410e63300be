/*
 * Provides a gimbal image button that opens a GimbalControlPopup beside itself. The button stays
 * GONE unless a gimbal is present and the model is neither FPV nor K1PRO_SERIES.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.Model
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.popup.GimbalControlPopup
import com.galsatro.uxsdk.utils.dp2px

class GimbalControlWidget(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs),
    View.OnClickListener {
    override fun setVisibility(visibility: Int) {
        // The conditions are read when visibility is set, so a later change in gimbal or model
        // takes effect only on the next setVisibility call.
        super.setVisibility(if (HEQSDKManager.getInstance().gimbal != null && HEQSDKManager.getInstance().model != Model.FPV && HEQSDKManager.getInstance().model != Model.K1PRO_SERIES) visibility else GONE)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener(this)
        Glide.with(this).load(R.mipmap.uxsdk_ic_gimbal).into(this)
    }

    override fun onClick(v: View?) {
        // The x offset of width plus 5dp puts the popup past the right edge, and the -height y
        // offset lifts it from below the view up to its top; each tap builds a new popup.
        GimbalControlPopup(context).showAsDropDown(v, width + dp2px(5), -height)
    }
}
