/*
 * Shows a spinner of the RTSP encoding types the camera supports, limited to H264 and H265, and
 * keeps it matched to the preview. Attach hides the cell unless the camera uses the HEQ protocol;
 * otherwise it sets the label and registers the cell as its own listener. initData asks the
 * preview for supported types, stores the H264 and H265 ones in supportVideoMimeType and builds
 * the entries in the same order, so one position indexes both. Whenever the camera connection
 * stream emits true, the current type is read and selected by its index in that list, and choosing
 * an entry writes the type back with a result toast.
 */
package com.galsatro.uxsdk.widget.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Toast

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.camera.enums.VideoMimeType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.widget.core.DescSpinnerCell

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Class Description RTSP编码类型设置
 *
 */
class RTSPVideoMimeCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSpinnerCell(context, attr, defStyleAttrs),
    DescSpinnerCell.OnItemSelectedListener {
    private var cameraConnectDisposable: Disposable? = null
    /**
     * Spinner positions index into this list. It is filled only by the supported-types callback
     * and stays empty until that returns.
     */
    private val supportVideoMimeType = mutableListOf<VideoMimeType>()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val camera = HEQSDKManager.getInstance().getCamera()
        if (!HEQCameraUtils.isHEQProtocolCamera(camera?.cameraType)) {
            // 非 HEQ 协议相机时隐藏此 setting
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        summaryText = context.getString(R.string.uxsdk_rtsp_encode_type)
        addOnItemSelectedListener(this)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraConnectDisposable?.dispose()
    }

    override fun initData() {
        val camera = HEQSDKManager.getInstance().getCamera()
        if (!HEQCameraUtils.isHEQProtocolCamera(camera?.cameraType)) {
            // 非 HEQ 协议相机时隐藏此 setting
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        val preview = HEQSDKManager.getInstance().getCamera()?.preview
        preview?.getSupportVideoMimeType(object : CompletionResultCallback<List<VideoMimeType>, HEQError> {
            override fun onData(data: List<VideoMimeType>, error: HEQError?) {
                supportVideoMimeType.clear()
                // Example: data [H265, another type, H264] gives this list [H265, H264] and
                // entries ["H265", "H264"], so position 1 means H264.
                supportVideoMimeType.addAll(data.filter { it == VideoMimeType.H264 || it == VideoMimeType.H265 })
                val mimeTypes = mutableListOf<String>()
                // Only H264 and H265 get a label; other types are left out of supportVideoMimeType
                // too.
                data.forEach {
                    when (it) {
                        VideoMimeType.H264 -> mimeTypes.add("H264")
                        VideoMimeType.H265 -> mimeTypes.add("H265")
                        else -> {}
                    }
                }
                entries = mimeTypes
            }

            override fun onError(error: HEQError?) {
            }

        })
        // The current type is read only on true emissions; there is no one-off read when initData
        // runs.
        cameraConnectDisposable = HEQSDKModel.getInstance().cameraConnectFlowable
            .doOnError { it.printStackTrace() }
            .subscribe {
                if (it) {
                    preview?.getVideoMimeType(object : CompletionResultCallback<VideoMimeType, HEQError> {
                        override fun onData(data: VideoMimeType, error: HEQError?) {
                            // indexOf gives -1 when the current type is not in the list, including
                            // when the supported-types reply has not arrived yet, because nothing
                            // orders the two requests; select then receives -1.
                            select(supportVideoMimeType.indexOf(data))
                        }

                        override fun onError(error: HEQError?) {
                        }

                    })
                }
            }
    }

    private fun setVideoMimeType(type: VideoMimeType) {
        HEQSDKManager.getInstance().getCamera()?.preview?.setVideoMimeType(type, object : CompletionCallback<HEQError> {
            // A null error means success and any other value means failure; both cases end in a
            // toast.
            override fun onError(error: HEQError?) {
                if (error == null) {
                    Toast.makeText(context, context.getString(R.string.uxsdk_param_set_success), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, context.getString(R.string.uxsdk_param_set_failed), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun onItemSelected(position: Int) {
        // Positions outside the list, including any chosen while it is still empty, send nothing.
        if (position in supportVideoMimeType.indices) {
            setVideoMimeType(supportVideoMimeType[position])
        }
    }
}
