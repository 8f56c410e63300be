/*
 * Shows the camera preview in an inflated SurfaceView, but every viewport call sends the fixed
 * mWidth x mHeight (640x512) instead of the surface's measured size. On first attach the widget
 * registers itself as holder callback: surfaceCreated hands over the surface and the fixed
 * viewport, surfaceChanged sends the same viewport again, and surfaceDestroyed destroys the
 * preview. setVideoSize fixes the surface buffer size, and getBitmap renders the SurfaceView into
 * a Bitmap. The other helpers fit the surface to a video aspect ratio and stop a MediaRecorder
 * guarded by isRecording.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.media.MediaRecorder
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.drawToBitmap
import com.galsatro.drone.HEQSDKManager
import com.galsatro.uxsdk.R
import java.util.concurrent.atomic.AtomicBoolean

class FixedViewportFPVSurfaceWidget : ConstraintLayout, SurfaceHolder.Callback {
    private lateinit var surfaceView: SurfaceView
    private var recordDirection: String = ""
    /**
     * The recorder is only constructed the first time mediaRecorder is accessed.
     */
    private val mediaRecorder by lazy { MediaRecorder() }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The early return stops a reattach from inflating a second layout and registering a
        // second callback.
        if (::surfaceView.isInitialized) return
        surfaceView =
            inflate(context, R.layout.heq_widget_surface_fpv, this).findViewById(R.id.surface)
        // surfaceView is set only here, so getBitmap and setVideoSize throw
        // UninitializedPropertyAccessException before the first attach.
        surfaceView.holder.addCallback(this)
    }

    fun getBitmap(): Bitmap {
        // drawToBitmap throws IllegalStateException if the view has not been laid out yet.
        return surfaceView.drawToBitmap()
    }

    fun stopRecord() {
        // After release() the same lazy instance cannot be used to record again.
        if (isRecording.get()) {
            mediaRecorder.stop()
            mediaRecorder.reset()
            mediaRecorder.release()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        HEQSDKManager.instance.getCamera()?.preview?.setSurface(holder.surface)
        HEQSDKManager.instance.getCamera()?.preview?.setViewPort(mWidth, mHeight)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // The width and height of the changed surface are ignored, so the viewport stays 640x512.
        HEQSDKManager.instance.getCamera()?.preview?.setViewPort(mWidth, mHeight)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        HEQSDKManager.instance.getCamera()?.preview?.destroy()
    }

    private fun adjustAspectRatio(videoWidth: Int, videoHeight: Int) {
        val viewWidth = width
        val viewHeight = height
        val aspectRatio = videoHeight.toDouble() / videoWidth
        var newWidth: Int
        var newHeight: Int
        // Example: a 1000x1000 view with 640x512 video gives aspectRatio 0.8; 1000 > 800, so the
        // result is 1000x800 with xOffset 0 and yOffset 100.
        if (viewHeight > viewWidth * aspectRatio) {
            // limited by narrow width; restrict height
            newWidth = viewWidth
            newHeight = (viewWidth * aspectRatio).toInt()
        } else {
            // limited by short height; restrict width
            newHeight = viewHeight
            // Example: a 2000x1000 view gives 1000 > 1600 false, so newHeight is 1000, newWidth is
            // 1250 and xOffset is 375.
            newWidth = (viewHeight / aspectRatio).toInt()
        }
        val xOffset = (viewWidth - newWidth) / 2
        val yOffset = (viewHeight - newHeight) / 2
        Matrix()
        matrix.reset()
        matrix.setRectToRect(
            RectF(0f, 0f, videoWidth.toFloat(), videoHeight.toFloat()),
            RectF(
                xOffset.toFloat(),
                yOffset.toFloat(),
                (xOffset + newWidth).toFloat(),
                (yOffset + newHeight).toFloat()
            ),
            Matrix.ScaleToFit.FILL
        )
        // Only the buffer size is fixed here; the offsets are used only for the rectangle mapping
        // above.
        surfaceView.holder.setFixedSize(newWidth, newHeight)
    }


    /**
     * 适配视频显示
     */
    private fun onVideoSizeChange() {
        Log.i("TAG", String.format("RESULT_VIDEO_SIZE RECEIVED :%d*%d", mWidth, mHeight))
        // Returning on zero keeps the division by mHeight below from failing.
        if (mWidth == 0 || mHeight == 0) {
            return
        }

        // Example: a 1080x1920 portrait view gives 0.5625 - 1.25 < 0, so the buffer is fixed to
        // 640x512. A 1920x1080 view gives 0.53 >= 0, so the width becomes 1080 * 1.25 = 1350. A
        // zero height makes the float ratio Infinity or NaN, which also falls into the else
        // branch.
        val deltaRatio = 1.0f * width / height - 1.0f * mWidth / mHeight

        //如果是竖直方向，宽沾满，高自适应
        if (deltaRatio < 0) {
            surfaceView.holder.setFixedSize(mWidth, mHeight)
        } else {
            //水平方向高沾满，宽自适应
            surfaceView.layoutParams.width = (height * 1.25f).toInt()
            surfaceView.layoutParams.height = LayoutParams.MATCH_PARENT
        }
        //重新布局
        surfaceView.requestLayout()
    }

    fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        // Only the buffer changes; the viewport sent to the preview stays 640x512.
        surfaceView.holder.setFixedSize(videoWidth, videoHeight)
    }

    private var isRecording = AtomicBoolean(false)

    /**
     * 640 and 512 feed the viewport calls and the ratio in onVideoSizeChange.
     */
    private val mWidth = 640
    private val mHeight = 512
}
