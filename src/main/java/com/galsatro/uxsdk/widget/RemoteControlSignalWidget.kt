/*
 * Shows the remote controller's link signal strength as an icon, and only on devices whose
 * Build.MODEL is in supportModel. Attaching registers linkInfoCallback with the SDK remote
 * controller. Each link update is posted to the view's handler with the view as token, so
 * detaching can drop updates that have not run yet. Clicking asks the controller for its product
 * name and toggles an RCSignalPopup only for the SCEPTER model; while it is showing, link updates
 * are also pushed into it.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.rc.IRemoteController
import com.galsatro.drone.rc.LinkInfo
import com.galsatro.drone.rc.enums.RemoteControllerModel
import com.galsatro.drone.rc.enums.SignalLevel
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.popup.RCSignalPopup
import com.galsatro.uxsdk.utils.dp2px

/**
 * 遥控器信号
 */
class RemoteControlSignalWidget(context: Context, attributeSet: AttributeSet) :
    AppCompatImageView(context, attributeSet) {

    /**
     * 支持的型号
     */
    private val supportModel = listOf("MK15", "H30", "H20", "SCEPTER")

    /**
     * popup提示
     */
    var rcSignalPopup: RCSignalPopup? = null

    /**
     * Updates are posted with postAtTime at the current uptime, which runs them as soon as
     * possible, and with this view as token so removeCallbacksAndMessages(this) in
     * onDetachedFromWindow can cancel them.
     */
    private val linkInfoCallback: IRemoteController.LinkInfoCallback =
        object : IRemoteController.LinkInfoCallback {
            override fun onInfo(linkInfo: LinkInfo) {
                handler.postAtTime({

                    // A queued update that runs after the view left the window does nothing, so it
                    // neither loads images nor touches a dismissed popup.
                    if (!isAttachedToWindow) return@postAtTime
                    //更新Popup数据
                    if (null != rcSignalPopup && rcSignalPopup!!.isShowing) {
                        rcSignalPopup?.setData(linkInfo)
                    }
                    // Five levels map onto four icons: NO_SIGNAL and LEVEL_1 both show the 0 icon,
                    // and LEVEL_2 to LEVEL_5 show 25, 50, 75 and 100. Any other value keeps the
                    // current image.
                    when (linkInfo.signalLevel) {
                        SignalLevel.NO_SIGNAL, SignalLevel.LEVEL_1 -> {
                            Glide.with(context).load(R.mipmap.app_ic_signal_0).into(this@RemoteControlSignalWidget)
                        }
                        SignalLevel.LEVEL_2 -> {
                            Glide.with(context).load(R.mipmap.app_ic_signal_25).into(this@RemoteControlSignalWidget)
                        }
                        SignalLevel.LEVEL_3 -> {
                            Glide.with(context).load(R.mipmap.app_ic_signal_50).into(this@RemoteControlSignalWidget)
                        }
                        SignalLevel.LEVEL_4 -> {
                            Glide.with(context).load(R.mipmap.app_ic_signal_75).into(this@RemoteControlSignalWidget)
                        }
                        SignalLevel.LEVEL_5 -> {
                            Glide.with(context).load(R.mipmap.app_ic_signal_100).into(this@RemoteControlSignalWidget)
                        }
                        else -> {
                        }
                    }
                }, this@RemoteControlSignalWidget, SystemClock.uptimeMillis())
            }
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rcSignalPopup?.dismiss()
        rcSignalPopup = null
        // Only runnables posted with this view as token are removed; other work on the shared
        // handler is left alone.
        handler.removeCallbacksAndMessages(this)
        HEQSDKManager.getInstance().remoteController.removeLinkInfoCallback(linkInfoCallback)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Because setVisibility is overridden below, the GONE set here on an unsupported model
        // actually becomes INVISIBLE. Returning early also skips the callback and the click
        // listener.
        if (!supportModel.contains(Build.MODEL)) {
            Log.e("RemoteControlSignalWidget", "Not Support Model")
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }
        // Starts on the empty-signal icon until the first link update arrives.
        Glide.with(context).load(R.mipmap.app_ic_signal_0).into(this)
        HEQSDKManager.getInstance().remoteController.addLinkInfoCallback(linkInfoCallback)

        setOnClickListener {
            // The product name is queried on every click instead of being cached. onError is
            // empty, so a failed query simply shows no popup.
            HEQSDKManager.getInstance().remoteController.getProductName(object :
                CompletionResultCallback<String, HEQError> {
                override fun onData(data: String, error: HEQError?) {
                    if (data == RemoteControllerModel.SCEPTER.modelName) {
                        //处理显示popup
                        if (null != rcSignalPopup && rcSignalPopup!!.isShowing) {
                            rcSignalPopup?.dismiss()
                            rcSignalPopup = null
                        } else {
                            rcSignalPopup = RCSignalPopup(context)
                            // Opens the popup 8 dp below the widget; a second click while it is
                            // showing dismisses it and drops the reference.
                            rcSignalPopup?.showAsDropDown(this@RemoteControlSignalWidget, 0, dp2px(
                                this@RemoteControlSignalWidget,
                                8))
                        }
                    }
                }

                override fun onError(error: HEQError?) {
                }
            })
        }
    }

    /**
     * On unsupported models every visibility request is forced to INVISIBLE, so the view keeps its
     * layout space but is never shown.
     */
    override fun setVisibility(visibility: Int) {
        if (!supportModel.contains(Build.MODEL)) {
            super.setVisibility(INVISIBLE)
        } else {
            super.setVisibility(visibility)
        }
    }
}
