/*
 * Provides an image button that does two independent things on a tap. First it encodes a
 * RequestGPSTargetMessage and sends the bytes through ProtocolManager. Then it issues a default
 * reset to the gimbal. The button is shown only when a gimbal exists, the model is not FPV and the
 * camera type is not an HEQ-protocol camera.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.Model
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.utils.Utils
import com.galsatro.g48t.ProtocolManager
import com.galsatro.g48t.message.RequestGPSTargetMessage
import com.galsatro.uxsdk.R

class GimbalResetYawAndPitchWidget(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs),
    View.OnClickListener {
    override fun setVisibility(visibility: Int) {
        val gimbal = HEQSDKManager.getInstance().gimbal
        // The camera may be null, and then its type is passed on as null.
        val camera = HEQSDKManager.getInstance().getCamera()
        val type = camera?.cameraType
        super.setVisibility(if (gimbal != null && HEQSDKManager.getInstance().model != Model.FPV && !HEQCameraUtils.isHEQProtocolCamera(type)) visibility else GONE)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener(this)
        Glide.with(this).load(R.mipmap.uxsdk_ic_gimbal_reset).into(this)
    }

    override fun onClick(v: View?) {
        // If either pack or encodePacket returns null, the send is skipped without notice, but the
        // gimbal reset below still runs.
        val packet = RequestGPSTargetMessage().pack()
        if (packet != null) {
            val bs = packet.encodePacket()
            if (bs != null) {
                // The encoded bytes are logged as hex just before they are sent.
                Log.e("TAG", "send:TARGET_GPS_REQUEST " + Utils.hexString(bs))
                ProtocolManager.getInstance().send(bs)
            }
        }

        val gimbal = HEQSDKManager.getInstance().gimbal
        // Unlike the pitch-down widget, this calls reset without a reset type, and errors reach an
        // empty callback.
        gimbal?.reset(object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {}
        })

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
