/*
 * Shows the camera ISO as outlined text and lets the user pick a new value from a drop-down list.
 * Each time the camera connection stream reports true, it becomes visible and loads the supported
 * and current ISO. When the stream reports false, it hides. A selected row index maps back into
 * supportedISO, which is filled in the same order as the popup labels. The chosen value is
 * displayed only after the camera reports no error.
 */
package com.galsatro.uxsdk.widget.optics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraISO
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.popup.OpticalPopup
import com.galsatro.uxsdk.view.StrokeTextView
import com.galsatro.uxsdk.widget.core.RecyclerViewOptionView
import io.reactivex.rxjava3.disposables.CompositeDisposable

class WidgetISO @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    StrokeTextView(context, attrs), View.OnClickListener {
    private val opticalPopup = OpticalPopup(context)
    /**
     * Cleared rather than disposed on detach, so a later attach can add a new subscription to it.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    private val supportedISO = mutableListOf<CameraISO>()
    private var currentISO: CameraISO = CameraISO.ISO_AUTO
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initData()
        setOnClickListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        compositeDisposable.clear()
    }

    private fun initData() {
        compositeDisposable.add(
            HEQSDKModel.getInstance()
                .cameraConnectFlowable
                .doOnError { }
                .subscribe {
                    if (it) {
                        visibility = VISIBLE
                        initISO()
                    } else {
                        visibility = GONE
                    }
                })
    }

    private fun initISO() {
        val opticalSetting = HEQSDKManager.getInstance().getCamera()?.settings?.opticalSetting
        opticalSetting?.getSupportISO(object : CompletionResultCallback<List<CameraISO>, HEQError>{
            override fun onData(data: List<CameraISO>, error: HEQError?) {
                val list = mutableListOf<String>()
                data.forEach {
                    // Popup labels use each value's toString, while the widget's own text comes
                    // from showISOValue.
                    list.add(it.toString())
                }
                supportedISO.clear()
                supportedISO.addAll(data)
                opticalPopup.setOptions(list)
            }

            override fun onError(error: HEQError?) {

            }
        })
        opticalSetting?.getISO(object : CompletionResultCallback<CameraISO, HEQError> {
            override fun onData(data: CameraISO, error: HEQError?) {
                currentISO = data
                showISOValue(currentISO)
            }

            override fun onError(error: HEQError?) {

            }
        })
        opticalPopup.setListener(object : RecyclerViewOptionView.OnItemSelectListener {
            override fun onItemSelected(oldPosition: Int, newPosition: Int) {
                // The row position indexes supportedISO, which matches the label order because
                // both were built from the same data list.
                val iso = supportedISO[newPosition]
                val opticalSetting = HEQSDKManager.getInstance().getCamera()?.settings?.opticalSetting
                opticalSetting?.setISO(iso, object : CompletionCallback<HEQError> {
                    override fun onError(error: HEQError?) {
                        // A null error signals success, and on any error the displayed ISO stays
                        // unchanged.
                        if (error == null){
                            currentISO = iso
                            showISOValue(currentISO)
                        }
                    }
                })
            }

        })
    }

    private fun showISOValue(data: CameraISO){
        val value =
            if (data == CameraISO.ISO_AUTO){
                "ISO:自动"
            }else {
                "ISO:${data.name.replace("ISO_", "")}"
            }
        setText(value)
    }

    override fun onClick(v: View?) {
        opticalPopup.showAsDropDown(this)
        // Receives -1 if currentISO is not in the supported list, for instance before
        // getSupportISO has answered.
        opticalPopup.setPosition(supportedISO.indexOf(currentISO))
    }
}
