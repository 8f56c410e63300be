/*
 * Shows a two-entry spinner for the RTSP video resolution and keeps it matched to the camera
 * preview. On attach, the cell hides itself unless the current camera uses the HEQ protocol.
 * Otherwise it sets its label and entries and registers itself as its own selection listener.
 * initData reads the current resolution once, and again each time the camera connection stream
 * emits true, showing 1080P 30 as entry 0 and anything else as entry 1. Choosing an entry writes
 * the matching resolution back to the preview and shows a toast with the outcome, and the
 * connection subscription is disposed on detach.
 */
package com.galsatro.uxsdk.widget.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Toast

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Class Description RTSP 图传分辨率设置
 *
 */
class RTSPResolutionCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSpinnerCell(context, attr, defStyleAttrs),
    DescSpinnerCell.OnItemSelectedListener {

    /**
     * Subscription to the camera connection stream, created in initData and disposed in
     * onDetachedFromWindow.
     */
    private var cameraConnectDisposable: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val camera = HEQSDKManager.getInstance().getCamera()
        // The check runs on every attach and sets visibility both ways, so the cell can reappear
        // once the current camera passes it.
        if (!HEQCameraUtils.isHEQProtocolCamera(camera?.cameraType)) {
            // 非 HEQ 协议相机时隐藏此 setting
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        summaryText = context.getString(R.string.uxsdk_rtsp_resolution)
        // Entry order is the contract for both directions: index 0 is 1080P and index 1 is 720P,
        // as used by onItemSelected and both getResolutionType callbacks.
        entries = listOf("1080P", "720P")
        // Reached only for HEQ-protocol cameras, so other cameras never get a selection handler.
        addOnItemSelectedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraConnectDisposable?.dispose()
    }

    override fun initData() {
        val camera = HEQSDKManager.getInstance().getCamera()
        // Repeats the protocol check so that no preview query or connection subscription is made
        // for other cameras.
        if (!HEQCameraUtils.isHEQProtocolCamera(camera?.cameraType)) {
            // 非 HEQ 协议相机时隐藏此 setting
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        val preview = HEQSDKManager.getInstance().getCamera()?.preview
        // Initial read: any value other than RESOLUTION_1080P_30 is shown as 720P, e.g. a
        // RESOLUTION_720P_30 reading selects index 1. On error the selection is left as it was.
        preview?.getResolutionType(object : CompletionResultCallback<ResolutionType, HEQError> {
            override fun onData(data: ResolutionType, error: HEQError?) {
                when (data) {
                    ResolutionType.RESOLUTION_1080P_30 -> select(0)
                    else -> select(1)
                }
            }

            override fun onError(error: HEQError?) {

            }

        })
        // Only true emissions re-read the resolution; false emissions do nothing. The preview
        // captured above is reused for every later read.
        cameraConnectDisposable = HEQSDKModel.getInstance().cameraConnectFlowable
            .doOnError { it.printStackTrace() }
            .subscribe {
                if (it) {
                    preview?.getResolutionType(object : CompletionResultCallback<ResolutionType, HEQError> {
                        override fun onData(data: ResolutionType, error: HEQError?) {
                            when (data) {
                                ResolutionType.RESOLUTION_1080P_30 -> select(0)
                                else -> select(1)
                            }
                        }

                        override fun onError(error: HEQError?) {

                        }

                    })
                }
            }
    }

    private fun setRTSPResolution(resolutionType: ResolutionType) {
        HEQSDKManager.getInstance().getCamera()?.preview?.setResolutionType(resolutionType,
            object : CompletionCallback<HEQError> {
                // This single callback reports both outcomes: a null error means the setting was
                // applied, anything else means it failed.
                override fun onError(error: HEQError?) {
                    if (error == null) {
                        Toast.makeText(context,
                            context.getString(R.string.uxsdk_param_set_success),
                            Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context,
                            context.getString(R.string.uxsdk_param_set_failed),
                            Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    override fun onItemSelected(position: Int) {
        // Positions outside 0..1 are ignored; position 0 sends RESOLUTION_1080P_30 and position 1
        // sends RESOLUTION_720P_30.
        when (position) {
            in 0..1 -> {
                setRTSPResolution(
                    when (position) {
                        0 -> ResolutionType.RESOLUTION_1080P_30
                        else -> ResolutionType.RESOLUTION_720P_30
                    }
                )
            }
        }
    }
}
