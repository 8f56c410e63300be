/*
 * Shows the camera preview of the HEQSDKManager singleton in a SurfaceView inflated from a layout.
 * The SurfaceHolder callbacks hand the surface to the preview on creation, pass the new size as
 * viewport on change and destroy the preview when the surface goes. The host is expected to call
 * onPause, onResume and onDestroy from its lifecycle: pause destroys the preview and unhooks the
 * callback, resume rehooks it and restarts the preview, destroy only unhooks. Each of the three
 * does nothing until the first attach has created surfaceView.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R

class FPVSurfaceWidget : ConstraintLayout, SurfaceHolder.Callback {
    lateinit var surfaceView: SurfaceView

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * The surface view is created on the first attach, so surfaceView stays uninitialized until the
     * widget is first attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!::surfaceView.isInitialized) {
            surfaceView =
                inflate(context, R.layout.heq_widget_surface_fpv, this).findViewById(R.id.surface)
        }
        surfaceView.holder.run {
            addCallback(this@FPVSurfaceWidget)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // getCamera() may return null, and the safe calls then skip the step without any error.
        HEQSDKManager.instance.getCamera()?.preview?.setSurface(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // The viewport follows the surface's current pixel size, for example 1080x1920 in portrait
        // and 1920x1080 after rotating.
        HEQSDKManager.instance.getCamera()?.preview?.setViewPort(width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        HEQSDKManager.instance.getCamera()?.preview?.destroy()
    }

    fun onPause() {
        if (::surfaceView.isInitialized && surfaceView.holder != null) {
            // The preview is destroyed before the callback is removed, so the later
            // surfaceDestroyed of this pause no longer reaches this widget and cannot destroy it a
            // second time.
            HEQSDKManager.instance.getCamera()?.preview?.destroy()
            surfaceView.holder.removeCallback(this)
        }
    }

    fun onResume() {
        if (::surfaceView.isInitialized && surfaceView.holder != null) {
            // The callback is registered again before startPreview, so a surface created after
            // resume still reaches setSurface and setViewPort.
            surfaceView.holder.addCallback(this)
            HEQSDKManager.instance.getCamera()?.preview?.startPreview(object :
                CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {
                }

            })
        }
    }

    fun onDestroy() {
        if (::surfaceView.isInitialized && surfaceView.holder != null) {
            // Unlike onPause this leaves the preview alone; it only stops the widget from
            // receiving further surface events.
            surfaceView.holder.removeCallback(this)
        }
    }

    private val TAG = "FPVSurfaceWidget"
}
