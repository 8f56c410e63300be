/*
 * Shows a switch cell for the camera's SBUS enable setting only when the connected camera uses the
 * HEQ protocol, and writes user changes back to the camera. While the view is attached, it
 * subscribes to camera-connection events. Each event re-checks the camera type, reads the current
 * SBUS state, and only then registers the cell as its own change listener, so loading the state
 * does not send a write. Detaching disposes the subscription.
 */
package com.galsatro.uxsdk.widget.sbus

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.widget.core.SwitcherCell
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class SBUSEnableSwitchCell @JvmOverloads constructor(
    context: Context, attr:
    AttributeSet? = null, defStyleAttrs: Int = 0
) : SwitcherCell(context, attr, defStyleAttrs),
    SwitcherCell.OnCheckedChangedListener {

    private var disposable: Disposable? = null


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each emission re-evaluates visibility; the emitted Boolean is only logged, and the
        // camera is fetched fresh from the manager.
        disposable = HEQSDKModel.instance.getCameraConnectFlowable().subscribe(Consumer<Boolean> {
            Log.e("SBUSEnableSwitchCell", "onAttachedToWindow: $it  ${HEQSDKManager.instance.getCamera()?.settings?.sbusSettings}")
            val type: CameraType = HEQSDKManager.instance.getCamera()?.cameraType ?: CameraType.UNKNOWN
            if (HEQCameraUtils.isHEQProtocolCamera(type)) {
                visibility = VISIBLE
                // The listener is only attached after the current state has been read back
                HEQSDKManager.instance.getCamera()?.settings?.sbusSettings?.isSBUSEnable(object : CompletionResultCallback<Boolean, HEQError> {
                    override fun onData(data: Boolean, err: HEQError?) {
                        // post runs the state update and listener registration on the view's UI
                        // thread.
                        post {
                            if (err == null)
                                isChecked = data
                            setOnCheckedChangedListener(this@SBUSEnableSwitchCell)
                        }
                    }

                    override fun onError(err: HEQError?) {
                        // On a failed read the switch keeps its current state but still becomes
                        // able to send changes.
                        post { setOnCheckedChangedListener(this@SBUSEnableSwitchCell) }
                    }
                })
            } else {
                visibility = GONE
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
        disposable = null
    }

    override fun onCheckedChanged(view: SwitcherCell?, isChecked: Boolean) {
        // If the camera, its settings or its SBUS settings are null, the change is not sent and
        // nothing reports it.
        HEQSDKManager.instance.getCamera()?.settings?.sbusSettings?.enableSBUS(isChecked, object : CompletionCallback<HEQError> {

            override fun onError(err: HEQError?) {

            }

        })
    }

}
