/*
 * A toggle for gimbal stabilization that the user taps to switch it on or off, plus a line of text
 * showing the stabilization state the gimbal reports. The widget stays hidden unless a gimbal
 * exists and the camera type passes HEQCameraUtils.isBL. On attach it inflates its layout,
 * registers a gimbal stabilize listener and subscribes to flight connection events. Each
 * connection event re-reads the stabilization setting into the button label. On detach the
 * listener is removed and the subscription is disposed.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.gimbal.IGimbal
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import io.reactivex.rxjava3.disposables.Disposable

class GimbalStabilizeWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {

    private lateinit var view: View
    private var stabilize: TextView? = null
    private var current: TextView? = null
    /**
     * Local copy of the setting the button acts on; it starts false and is then set by taps or by
     * initData.
     */
    private var isGimbalStabilize = false
    private var disconnectDisposable: Disposable? = null

    /**
     * Whatever visibility is asked for is replaced by GONE when there is no gimbal or the camera
     * type fails isBL, so setVisibility(VISIBLE) without a gimbal still hides the widget.
     */
    override fun setVisibility(visibility: Int) {
        val gimbal = HEQSDKManager.instance.gimbal
        val camera = HEQSDKManager.instance.getCamera()
        val type = camera?.cameraType
        if (gimbal == null || !HEQCameraUtils.isBL(type)) {
            super.setVisibility(View.GONE)
        } else super.setVisibility(visibility)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        view = LayoutInflater.from(context).inflate(R.layout.widget_gimbal_stabilize, this, false)
        HEQSDKManager.instance.gimbal?.addStabilizeListener(listener)
        stabilize = view.findViewById(R.id.stabilize)
        current = view.findViewById(R.id.current)
        stabilize?.setOnClickListener(this)
        // This assignment goes through the override above, so the widget starts hidden here.
        visibility = View.GONE
        // Only true emissions trigger a fresh read of the gimbal setting; false emissions leave
        // the label as it is.
        disconnectDisposable = HEQSDKModel.instance.flightConnectFlowable
                .doOnError { t: Throwable -> t.printStackTrace() }
                .subscribe { t: Boolean ->
                    if (t) initData()
                }
        // The label names the action a tap performs: when stabilization is on it offers to disable
        // it, and when off it offers to enable it.
        stabilize?.text = context.getString(if (isGimbalStabilize) R.string.uxsdk_gimbal_disable_stabilize else R.string.uxsdk_gimbal_enable_stabilize)
        // The copy an earlier attach added goes, so only the one bound above is shown.
        removeAllViews()
        addView(view)
    }

    override fun onClick(v: View?) {
        // The local state and the label change at once, before the gimbal replies to the request.
        isGimbalStabilize = !isGimbalStabilize
        stabilize?.text = context.getString(if (isGimbalStabilize) R.string.uxsdk_gimbal_disable_stabilize else R.string.uxsdk_gimbal_enable_stabilize)
        HEQSDKManager.instance.gimbal?.enableGimbalStabilize(isGimbalStabilize, object : CompletionCallback<HEQError?> {
            override fun onError(error: HEQError?) {
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the listener added in onAttachedToWindow; disposing the subscription also
        // stops initData from running after detach.
        HEQSDKManager.instance.gimbal?.removeStabilizeListener(listener)
        disconnectDisposable?.dispose()
    }

    private fun initData() {
        HEQSDKManager.instance.gimbal?.gimbalStabilizeIsEnable(object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) {
                isGimbalStabilize = data
                stabilize?.text = context.getString(if (isGimbalStabilize) R.string.uxsdk_gimbal_disable_stabilize else R.string.uxsdk_gimbal_enable_stabilize)
            }

            override fun onError(error: HEQError?) {
            }
        })
    }

    /**
     * Gimbal reports update the status line `current`, not the button, so the status shows what
     * the gimbal says while the button shows the requested setting.
     */
    private val listener = object : IGimbal.StabilizeListener {
        override fun isStabilize(enable: Boolean) {
            // post queues the text change on this view's UI thread.
            post { current?.text = context.getString(if (enable) R.string.uxsdk_gimbal_stabilizing else R.string.uxsdk_gimbal_unstabilize) }
        }
    }
}
