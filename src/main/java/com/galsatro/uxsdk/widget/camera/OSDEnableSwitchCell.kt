/*
 * Drives an on/off switch for the camera's OSD. On attach the cell hides itself and subscribes to
 * camera-connect events. Each event shows the cell, unless the camera type is QL, and reads the
 * current OSD state into the switch. The cell listens to its own switch, so each toggle sends
 * enableOSD with the new state. The subscription lives from attach to detach and is disposed on
 * detach so a detached view is not updated.
 */
package com.galsatro.uxsdk.widget.camera

import android.content.Context
import android.util.AttributeSet
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.widget.core.SwitcherCell
import io.reactivex.rxjava3.disposables.Disposable

class OSDEnableSwitchCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
): SwitcherCell(context, attr, defStyleAttrs), SwitcherCell.OnCheckedChangedListener{

    private var disposable: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnCheckedChangedListener(this)
        updateSummaryText("OSD")
        // Starts hidden, so the cell stays invisible until a connect event arrives for a camera
        // that is not QL.
        visibility = GONE
        disposable = HEQSDKModel.getInstance().cameraConnectFlowable
            .subscribe {
                val type = HEQSDKManager.getInstance().getCamera()?.cameraType
                if (HEQCameraUtils.isQL(type)){
                    return@subscribe
                }
                visibility = VISIBLE
                HEQSDKManager.getInstance().getCamera()?.settings?.osdSetting?.osdIsEnable(object : CompletionResultCallback<Boolean, HEQError> {
                    override fun onData(data: Boolean, error: HEQError?) {
                        if (error == null) {
                            // Only a successful read updates the switch; on error it keeps its
                            // previous checked state.
                            isChecked = data
                        }
                    }
                    override fun onError(error: HEQError?) {

                    }
                })
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing and clearing the field ends the subscription, so later connect events cannot
        // touch this view after it leaves the window.
        disposable?.dispose()
        disposable = null
    }


    override fun onCheckedChanged(cell: SwitcherCell, isChecked: Boolean) {
        HEQSDKManager.getInstance().getCamera()?.settings?.osdSetting?.enableOSD(isChecked, object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {}
        })
    }

}
