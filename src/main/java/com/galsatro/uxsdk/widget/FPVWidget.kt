/*
 * Shows the SDK camera's live preview in a TextureView inside this ConstraintLayout, and can
 * record that view's surface to an MP4 file with MediaRecorder. On attach the layout is inflated
 * and this widget becomes the surface listener. When the surface appears it is handed to the
 * camera preview, and three seconds later the stream resolution sets the view's aspect ratio.
 * Later size changes update the preview viewport, and surface destruction destroys the preview.
 * startRecord and stopRecord share the recorder and the isRecording flag, and stopRecord swaps in
 * a new recorder so the next start has one to configure.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.SurfaceTexture
import android.media.MediaRecorder
import android.os.Build
import android.os.Environment
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.camera.bean.Resolution
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 视频框
 */
class FPVWidget : ConstraintLayout,
    TextureView.SurfaceTextureListener {
    private var recordDirection = ""
    private var videoWidth = 1920
    private var videoHeight = 1080
    private lateinit var textureView: TextureView
    /**
     * Replaced after each stop because a released MediaRecorder cannot be configured again.
     */
    private var mediaRecorder: MediaRecorder = MediaRecorder()
    /**
     * Guards startRecord against starting twice and stopRecord against stopping a recorder that
     * never started.
     */
    private var isRecording = AtomicBoolean(false)
    private val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
    /**
     * Only onVideoSizeChange reads mWidth and mHeight; their fixed 640x512 size gives a
     * width-to-height ratio of 1.25.
     */
    private val mWidth = 640
    private val mHeight = 512

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The copy an earlier attach added goes, so only the one bound below is shown.
        removeAllViews()
        // textureView is only set here, so getBitmap and setVideoSize throw before the first
        // attach, and startRecord fails there without recording.
        textureView = inflate(context, R.layout.heq_widget_fpv, this)
            .findViewById<TextureView>(R.id.surface)
        textureView.surfaceTextureListener = this
    }


    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // 1.7777778 is 16/9, the ratio that the screen shape is compared against below.
        val ratio = 1.7777778f
        HEQSDKManager.getInstance().getCamera()?.preview?.setSurface(Surface(surface))
        HEQSDKManager.getInstance().getCamera()?.preview?.setViewPort(width, height)

        // Query the stream resolution once the preview has had time to start
        handler.postDelayed({
            HEQSDKManager.getInstance().getCamera()?.preview?.getResolution(object :
                CompletionResultCallback<Resolution, HEQError> {
                override fun onData(data: Resolution, error: HEQError?) {
                    val cameraType = HEQSDKManager.getInstance().getCamera()?.cameraType
                    // Only HEQ protocol cameras resize the view; other cameras keep the current
                    // layout.
                    if (!HEQCameraUtils.isHEQProtocolCamera(cameraType)) return
                    // Screen ratio over 16/9: a 2400x1080 screen gives 2.222 / 1.778 = 1.25, so a
                    // 1920x1080 stream becomes height 1080 / 1.25 = 864 and ratio "1920:864". The
                    // screen metrics change with orientation.
                    val aspectRatio = getWidth(context).toDouble().div(getHeight(context)).div(ratio)


                    Log.e(
                        "TAG",
                        "onData: " + data.width + "  " + (data.height / aspectRatio) + " " + getWidth(
                            context
                        ) + "  " + getHeight(
                            context
                        )
                    )
                    // A failed query is still logged above, but it leaves the layout unchanged.
                    if (error != null) return
                    // On this device model the view keeps its inflated size.
                    if (Build.MODEL == "SCEPTER") {
                        return;
                    }
                    setVideoSize(data.width, (data.height / aspectRatio).toInt())
                }

                override fun onError(error: HEQError?) {

                }

            })
        }, 3000)

    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // Keeps the preview viewport equal to the new surface size.
        HEQSDKManager.getInstance().getCamera()?.preview?.setViewPort(width, height)

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        HEQSDKManager.getInstance().getCamera()?.preview?.destroy()
        // Returning true lets the TextureView release the SurfaceTexture itself once the preview
        // is destroyed.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    fun getBitmap(): Bitmap? {
        // TextureView returns null here while its surface is not yet available.
        return textureView.bitmap
    }

    fun startRecord() {
        if (isRecording.get()) {
            return
        }
        try {
            // MediaRecorder needs this order: source, then output format, then encoder, then
            // output file, then prepare. A call out of order throws, and the catch below handles
            // it.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            mediaRecorder.setInputSurface(Surface(textureView.surfaceTexture))
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP)
            // The timestamp goes down to seconds, so two recordings started in the same second get
            // the same file name.
            val filename = "VideoRecord" + simpleDateFormat.format(System.currentTimeMillis()) + ".mp4"

            val base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            if (base != null && !base.exists()) {
                base.mkdirs()
            }
            // 存储的位置
            mediaRecorder.setOutputFile("$base/$filename")
            mediaRecorder.prepare()
            mediaRecorder.start()
            // The flag is set only after start succeeds, so a failed setup, prepare or start
            // leaves it false and the next call tries again.
            isRecording.compareAndSet(false, true)
        } catch (e: Exception) {
            e.printStackTrace()
            // reset returns the recorder to its initial state, so the next startRecord can
            // configure it again from the start.
            mediaRecorder.reset()
        }
    }

    fun stopRecord() {
        if (isRecording.get()) {
            // Stop, reset and release end the session in order, and a new recorder then takes the
            // place of the released one.
            mediaRecorder.stop()
            mediaRecorder.reset()
            mediaRecorder.release()
            mediaRecorder = MediaRecorder()
            isRecording.set(false)
        }
    }

    /**
     * Reads the default display's pixel width through the application context's WindowManager, so
     * the result is the screen width, not this view's width.
     */
    internal fun getWidth(mContext: Context): Int {
        var width = 0
        val displayMetrics = DisplayMetrics()
        (mContext.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        )
        width = displayMetrics.widthPixels
        return width

    }

    /**
     * Same as getWidth, but returns the display's pixel height.
     */
    internal fun getHeight(mContext: Context): Int {
        var height = 0
        val displayMetrics = DisplayMetrics()
        (mContext.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        )
        height = displayMetrics.heightPixels
        return height

    }

    /**
     * Clears any transform, fills the parent's height and derives width from the 1.25 ratio: a
     * 1080-pixel screen height gives (1080 * 1.25 + 0.5).toInt() = 1350.
     */
    private fun onVideoSizeChange() {
        Log.e("TAG", String.format("RESULT_VIDEO_SIZE RECEIVED :%d*%d", mWidth, mHeight))
        if (mWidth == 0 || mHeight == 0) {
            return
        }
        textureView.setTransform(Matrix())
        val ratio = mWidth * 1.0f / mHeight
        textureView.layoutParams.height = LayoutParams.MATCH_PARENT
        val layoutParams = textureView.layoutParams
        layoutParams.width = (getHeight(context) * ratio + 0.5f).toInt()
        textureView.requestLayout()
    }

    /**
     * The parameters shadow the videoWidth and videoHeight fields, so those fields keep their
     * values. The cast throws if the TextureView's layout params are not ConstraintLayout params.
     */
    fun setVideoSize(videoWidth: Int, videoHeight: Int) {

        val layoutParams = textureView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "$videoWidth:$videoHeight"

        // Assigning the params back and requesting layout makes the parent apply the new dimension
        // ratio.
        textureView.layoutParams = layoutParams
        textureView.requestLayout()
    }

    /**
     * Clips to a rounded rectangle of the view's current size with the given corner radius. It
     * takes effect only when a view uses it as its outline provider with clipToOutline enabled.
     */
    class RoundedOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
}
