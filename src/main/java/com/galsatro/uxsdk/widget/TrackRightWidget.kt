/*
 * Same as the sibling track button, but each click sends the frame built by changeTrackTag(5)
 * through ProtocolManager. The button stays visible only for a G8_T_B camera.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.galsatro.camera_track.protocol.ProtocolManager
import com.galsatro.camera_track.protocol.TCPQLTrackProtocol
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType

class TrackRightWidget(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs), View.OnClickListener {

    private val tcpqlTrackProtocol = TCPQLTrackProtocol()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener(this)
    }

    /**
     * Whatever visibility is requested, the view is GONE unless getCamera returns a G8_T_B camera;
     * null also counts as a mismatch. The camera is looked up again on every call.
     */
    override fun setVisibility(visibility: Int) {
        val camera = HEQSDKManager.instance.getCamera()
        if (camera?.cameraType != CameraType.G8_T_B) {
            super.setVisibility(View.GONE)
        }else{
            super.setVisibility(visibility)
        }
    }

    override fun onClick(v: View?) {
        // Each click builds and sends a new frame, and no reply or result is checked here.
        val bs = tcpqlTrackProtocol.changeTrackTag(5)
        ProtocolManager.instance.send(bs)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }
}
