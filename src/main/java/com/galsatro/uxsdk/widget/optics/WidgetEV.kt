/*
 * Shows the camera's exposure compensation as outlined text and lets the user pick a new value
 * from a drop-down list. While the view is attached it follows the camera connection stream. On
 * connect it becomes visible and fetches both the supported values and the current one. On
 * disconnect it hides. A selected row maps back to a value by index, that value is sent to the
 * camera, and the text changes only after the camera reports no error.
 */
package com.galsatro.uxsdk.widget.optics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraExposureCompensation
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.popup.OpticalPopup
import com.galsatro.uxsdk.view.StrokeTextView
import com.galsatro.uxsdk.widget.core.RecyclerViewOptionView
import io.reactivex.rxjava3.disposables.CompositeDisposable

class WidgetEV @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    StrokeTextView(context, attrs), View.OnClickListener {
    private val opticalPopup = OpticalPopup(context)
    /**
     * Cleared, not disposed, on detach, so the same container can take a fresh subscription if the
     * view is attached again.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Kept in the same order as the popup options set in initEV, which lets onItemSelected look a
     * value up by row index.
     */
    private val supportedEV = mutableListOf<CameraExposureCompensation>()
    private var currentEV: CameraExposureCompensation = CameraExposureCompensation.AUTO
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
        // Each true emission re-runs initEV, so a reconnect refreshes the supported list, the
        // current value and the popup listener.
        compositeDisposable.add(
            HEQSDKModel.getInstance()
                .cameraConnectFlowable
                .doOnError { }
                .subscribe {
                    if (it) {
                        visibility = VISIBLE
                        initEV()
                    } else {
                        visibility = GONE
                    }
                })
    }

    private fun initEV() {
        val opticalSetting = HEQSDKManager.getInstance().getCamera()?.settings?.opticalSetting
        opticalSetting?.getSupportEV(object : CompletionResultCallback<List<CameraExposureCompensation>, HEQError>{
            override fun onData(data: List<CameraExposureCompensation>, error: HEQError?) {
                val list = mutableListOf<String>()
                data.forEach {
                    // Positive values get a leading plus, while zero and negative values print as
                    // they are, with the minus coming from the number itself.
                    list.add(if (it.value > 0) "+${it.value}" else "${it.value}")
                }
                supportedEV.clear()
                supportedEV.addAll(data)
                opticalPopup.setOptions(list)
            }

            override fun onError(error: HEQError?) {

            }
        })
        opticalSetting?.getEV(object : CompletionResultCallback<CameraExposureCompensation, HEQError> {
            override fun onData(data: CameraExposureCompensation, error: HEQError?) {
                currentEV = data
                showEVValue(currentEV)
            }

            override fun onError(error: HEQError?) {

            }
        })
        opticalPopup.setListener(object : RecyclerViewOptionView.OnItemSelectListener {
            override fun onItemSelected(oldPosition: Int, newPosition: Int) {
                // newPosition is a popup row and is a valid index here because supportedEV was
                // filled from the same data as the labels.
                val compensation = supportedEV[newPosition]
                val opticalSetting = HEQSDKManager.getInstance().getCamera()?.settings?.opticalSetting
                opticalSetting?.setEV(compensation, object : CompletionCallback<HEQError>{
                    override fun onError(error: HEQError?) {
                        // A null error is how this callback reports success, so the label changes
                        // only once the camera has accepted the value.
                        if (error == null){
                            currentEV = compensation
                            showEVValue(currentEV)
                        }
                    }

                })
            }

        })
    }

    private fun showEVValue(data: CameraExposureCompensation){
        var value =
            when (data){
                // The three special constants get fixed labels, and every other constant shows its
                // signed number, formatted the same way as the popup options.
                CameraExposureCompensation.UNKNOWN -> { "EV:未知"}
                CameraExposureCompensation.AUTO -> { "EV:自动" }
                CameraExposureCompensation.FIXED -> { "EV:固定"}
                else -> { "EV:${if (data.value > 0) "+${data.value}" else "${data.value}"}"}
            }
        setText(value)
    }

    override fun onClick(v: View?) {
        opticalPopup.showAsDropDown(this)
        // indexOf gives -1 when the current value is not among the supported ones, for example
        // before the supported list has arrived.
        opticalPopup.setPosition(supportedEV.indexOf(currentEV))
    }
}
