/*
 * A LinearLayout that hosts a live camera feed view with a small home marker above it, and
 * rebuilds both each time the camera connection stream reports a connection. On attach it
 * subscribes to that stream, delayed 500 ms and delivered on the main thread. A connect clears the
 * old children, requests camera preview and adds a fresh feed widget and marker, while a
 * disconnect only hides the marker. Detach disposes both subscriptions and removes all children.
 * min and max resize it inside a ConstraintLayout parent, and max also plays a scale-up animation
 * whose start and end are reported through Event.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.widget.FPVSurfaceWidget
import com.calvafen.mvvmlazy.ext.util.dp2px

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

class FPVContainer : LinearLayout {
    private var fpv: FPVSurfaceWidget? = null
    private var infoMessage: TextView? = null
    private var cameraConnectDisposable: Disposable? = null
    private var homeImage: ImageView? = null
    private var disposable: Disposable? = null
    private var mini: Boolean = false

    private var miniWidth: Int = dp2px(158)

    private var miniHeight: Int = dp2px(90)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        cameraConnectDisposable =
            HEQSDKModel.getInstance().getCameraConnectFlowable().delay(500, TimeUnit.MILLISECONDS)
                .doOnError { it.printStackTrace() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isConnected ->
                    if (isConnected) {
                        // Clearing first keeps a repeated connect from stacking a second feed
                        // widget and marker on top of the existing ones.
                        stopRender()
                        HEQSDKManager.getInstance().getCamera()?.preview?.startPreview(
                            object : CompletionCallback<HEQError> {
                                override fun onError(error: HEQError?) {
                                }
                            }
                        )

                        // The feed view is added right after the preview request returns, without
                        // waiting on its callback, whose errors are ignored.
                        startRender()

                    } else {
                        unregisterVisualLanding()
                    }
                }
    }

    /**
     * These lifecycle calls go to the current feed widget and do nothing until the first connect
     * has created one.
     */
    fun onPause() {
        fpv?.onPause()
    }

    fun onResume() {
        fpv?.onResume()
    }

    fun onDestroy() {
        fpv?.onDestroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraConnectDisposable?.dispose()
        disposable?.dispose()

        stopRender()
    }

    private fun unregisterVisualLanding() {
        homeImage?.visibility = View.GONE
    }

    /**
     * Copies the surface pixels into a new ARGB_8888 bitmap sized to the surface view, so the
     * surface must already be laid out with a nonzero size; onBitmap runs only when the copy
     * result is SUCCESS.
     */
    fun snapBitmap(onBitmap: (Bitmap) -> Unit) {
        fpv?.let {
            val width = it.surfaceView.width
            val bitmap = Bitmap.createBitmap(
                width,
                it.surfaceView.height,
                Bitmap.Config.ARGB_8888
            )

            // Request PixelCopy to capture the surface
            PixelCopy.request(
                it.surfaceView, bitmap,
                { copyResult ->
                    Log.e("TAG", "snapBitmap: $copyResult")
                    if (copyResult == PixelCopy.SUCCESS) {
                        onBitmap.invoke(bitmap)
                    }
                },
                handler
            )
        }

    }

    private fun stopDetect() {

        disposable?.dispose()
    }


    fun updateHomeIcon(
        x: Double,
        y: Double
    ) {
        homeImage?.apply {
            visibility = View.VISIBLE
            // x and y are fractions of the container size, and the icon's own half-size is
            // subtracted so it is centred on the point; e.g. x = 0.5, container width 1080, icon
            // width 60 gives setX(540 - 30) = 510.
            setX(x.toFloat() * this@FPVContainer.width - width / 2)
            setY(y.toFloat() * this@FPVContainer.height - height / 2)
        }
    }

    fun startRender() {
        fpv = FPVSurfaceWidget(context).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            })
        }
        homeImage = ImageView(context).also {
            it.visibility = View.GONE
            // Raised elevation keeps the marker drawn above the feed view, which was added first.
            it.translationZ = 10f
            addView(it, LayoutParams(dp2px(20), dp2px(20)))
            Glide.with(this).load(R.mipmap.app_ic_rth).into(it)
        }

    }

    private fun stopRender() {

        unregisterVisualLanding()

        removeAllViews()

        stopDetect()
    }

    fun min() {
        mini = true
        // The cast requires the parent to be a ConstraintLayout, otherwise it throws
        // ClassCastException.
        val lp = layoutParams as ConstraintLayout.LayoutParams
        lp.width = miniWidth
        lp.height = miniHeight
        lp.setMargins(dp2px(5), 0, 0, dp2px(5))
        layoutParams = lp
        background =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.app_bg_map_view,
                context.theme
            )
        translationZ = dp2px(15).toFloat()
        stopDetect()
    }

    fun max(event: Event? = null) {
        mini = false
        val lp = layoutParams as ConstraintLayout.LayoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.setMargins(0, 0, 0, 0)
        layoutParams = lp
        background =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.app_bg_fpv_view,
                context.theme
            )

        clearAnimation()


        // Scales from 10% to full size with the pivot at the left edge and bottom, so the view
        // grows out of the bottom-left corner where min placed it.
        ScaleAnimation(
            0.1f,
            1f,
            0.1f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f
        ).apply {

            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    event?.onAnimation(0)
                }

                override fun onAnimationEnd(animation: Animation?) {
                    event?.onAnimation(1)
                    // Drops elevation from the 15 dp set by min once the expansion ends.
                    translationZ = 9f

                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
            duration = 300

            // setAnimation attaches the animation without an explicit start, so it runs from the
            // next frame drawn.
            setAnimation(this)
        }

    }


    /**
     * onAnimation receives 0 when the expand animation starts and 1 when it ends.
     */
    interface Event {
        fun onAnimation(type: Int)
    }
}
