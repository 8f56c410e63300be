/*
 * An image view that opens a camera-setting popup when clicked, or shows a toast instead if the
 * camera reports it is recording. Attaching registers the click listener and subscribes to the
 * flight-connection stream, and detaching disposes that subscription. Each true emission loads the
 * setting icon and sets its padding. Visibility requests are filtered, so the view stays GONE
 * unless a connected camera exists and neither the model nor the camera type is excluded.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.Model
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.utils.dp2px
import io.reactivex.rxjava3.disposables.Disposable

class CameraSettingImageView : AppCompatImageView {


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    private var disconnectDisposable: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.setOnClickListener(OnClickListener { view ->
            val camera = HEQSDKManager.getInstance().getCamera()
            // Without a camera or a control object the click does nothing.
            camera?.control?.let {
                it.isRecording(object : CompletionResultCallback<Boolean, HEQError> {
                    override fun onData(data: Boolean, error: HEQError?) {
                        // The popup opens only when the recording check returns false.
                        if (!data) {
                            val popupWindow = PopupWindow(
                                CameraSettingWidget(context).apply { initData() }
                            ).apply {
                                width = 600
                                height = ViewGroup.LayoutParams.WRAP_CONTENT
                                isOutsideTouchable = true
                            }
                            // The x offset puts the popup 15 px past the view's right edge, and
                            // the y offset of -height lifts it to the view's top. A 40 px wide
                            // view gives an x offset of 55.
                            popupWindow.showAsDropDown(
                                this@CameraSettingImageView,
                                view.width + 15,
                                -view.height
                            )
                        } else {
                            Toast.makeText(
                                context,
                                context.getText(R.string.uxsdk_camera_is_recoding_tips),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    override fun onError(error: HEQError?) {
                    }
                })
            }

        })
        // The disposable is held so that detaching can cancel this subscription.
        disconnectDisposable =
            HEQSDKModel.getInstance().flightConnectFlowable.doOnError { it.printStackTrace() }
                .subscribe {
                    when (it) {
                        false -> {
                        }

                        true -> {
                            Glide.with(this).load(R.mipmap.app_ic_camera_setting).into(this)
                            this.setPadding(dp2px(5), dp2px(2), dp2px(5), dp2px(2))
                        }
                    }
                }

    }

    /**
     * The requested value is applied only for a connected, non-excluded camera. For example, the
     * FPV model or a G640_T camera forces GONE, and a null camera also gives GONE.
     */
    override fun setVisibility(visibility: Int) {
        val camera =
            HEQSDKManager.getInstance().getCamera()
        val hiddenForModel = when (HEQSDKManager.getInstance().model) {
            Model.TRIO_640_T -> true
            Model.FPV -> true
            else -> false
        }
        val hiddenForCamera = camera?.cameraType == CameraType.G640_T
        if (camera != null && camera.isConnected && !(hiddenForModel || hiddenForCamera)) {
            super.setVisibility(visibility)
        } else {
            super.setVisibility(View.GONE)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disconnectDisposable?.dispose()
        // Clearing the field means a later attach starts from a fresh subscription.
        disconnectDisposable = null
    }

}
