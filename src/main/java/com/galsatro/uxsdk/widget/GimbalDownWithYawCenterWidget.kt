/*
 * Provides an image button that, when tapped, asks the current gimbal to point its pitch down with
 * yaw centered, using the PITCH_DOWN_WITH_YAW_CENTER reset type. If the SDK has no gimbal, a tap
 * does nothing, and the completion callback takes no action on errors.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.gimbal.enums.GimbalResetType
import com.galsatro.uxsdk.R

class GimbalDownWithYawCenterWidget(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs),
    View.OnClickListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener(this)
        Glide.with(this).load(R.mipmap.uxsdk_ic_gimbal_down).into(this)
    }

    override fun onClick(v: View?) {
        // When the gimbal is null, the safe call skips the request and gives no feedback to the
        // user.
        HEQSDKManager.getInstance().gimbal?.reset(GimbalResetType.PITCH_DOWN_WITH_YAW_CENTER,
            object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {}
            })
    }

    override fun onDetachedFromWindow() {
        // Detach only defers to the base class; the click listener and image stay set for a later
        // attach.
        super.onDetachedFromWindow()
    }
}
