/*
 * Provides a tappable text button that asks the flight controller to switch a VTOL aircraft
 * between rotor and fixed-wing mode. Its label follows the de-duplicated VTOL status stream, and a
 * disconnect hides and disables it. A click reads the live status from the flight controller and
 * requests the opposite mode, then reports the callback result in a toast. The overridden
 * setVisibility keeps the button hidden on aircraft that are not VTOL.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.VTOLStatus
import com.galsatro.drone.utils.Utils
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.extension.getString
import io.reactivex.rxjava3.disposables.Disposable

class VTOLTransitionWidget : AppCompatTextView{

    private var disposable:Disposable? = null

    private var disconnectDisposable:Disposable? = null

    private var currentStatus:VTOLStatus = VTOLStatus.UNKNOWN


    /**
     * On non-VTOL aircraft every request becomes GONE; the update methods assign visibility
     * through this override, so their VISIBLE never shows the button there.
     */
    override fun setVisibility(visibility: Int) {
        if (!Utils.isVTOL()) {
            super.setVisibility(GONE)
            return
        }
        super.setVisibility(visibility)
    }

    constructor(context: Context, attr:AttributeSet?):super(context, attr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // distinctUntilChanged skips repeats of the same status; UNKNOWN and any other status fall
        // back to the rotor UI, which offers the switch to fixed-wing.
        disposable = HEQSDKModel.instance.vtolStatusFlowable.distinctUntilChanged().doOnError {

        }.subscribe {
            when (it) {
                VTOLStatus.FIXED_WING -> {
                    updateFixedWingUI()
                }
                VTOLStatus.ROTOR -> {
                    updateRotorUI()
                }
                else -> {
                    updateRotorUI()
                }
            }
        }

        // Only false values act, hiding and disabling the button until the next status emission
        // makes it visible again.
        disconnectDisposable = HEQSDKModel.instance.flightConnectFlowable.doOnError {
            it.printStackTrace()
        }.subscribe {
            if (!it) {
                updateDisconnectUI()
            }
        }

        this.setOnClickListener {
            // The mode is read from the flight data at click time, not from the last stream value;
            // any status other than FIXED_WING or ROTOR makes the click do nothing.
            val vtolStatus = HEQSDKManager.instance.flightController.flightData.vtolStatus
            if (vtolStatus == VTOLStatus.FIXED_WING) {
                HEQSDKManager.instance.flightController.setVTOLStatus(VTOLStatus.ROTOR, object :CompletionCallback<HEQError>{
                    // onError is the only callback: a non-null error shows a failure toast, and
                    // null shows a message naming the mode being switched to.
                    override fun onError(params: HEQError?) {
                        if (params != null) {
                            Toast.makeText(context,"切换失败,请检查参数",Toast.LENGTH_LONG).show()
                        }else {
                            Toast.makeText(context,"准备切换为旋翼模式",Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }else if (vtolStatus == VTOLStatus.ROTOR) {
                HEQSDKManager.instance.flightController.setVTOLStatus(VTOLStatus.FIXED_WING, object :CompletionCallback<HEQError>{
                    override fun onError(params: HEQError?) {
                        if (params != null) {
                            Toast.makeText(context,"切换失败,请检查参数",Toast.LENGTH_LONG).show()
                        }else {
                            Toast.makeText(context,"准备切换为固定翼模式",Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }
        }
    }

    /**
     * The label names the target mode, so in rotor mode it offers the switch to fixed-wing.
     */
    private fun updateRotorUI() {
        isClickable = true
        text = getString(R.string.uxsdk_switch_to_fixed)
        visibility = VISIBLE
    }

    private fun updateFixedWingUI() {
        isClickable = true
        text = getString(R.string.uxsdk_switch_to_rotor)
        visibility = VISIBLE
    }

    /**
     * Disables clicks and empties the label as well as hiding the view.
     */
    private fun updateDisconnectUI() {
        isClickable = false
        text = ""
        visibility = GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
        disconnectDisposable?.dispose()
    }
}
