/*
 * A text view that shows the camera's current white balance and opens a popup for changing it.
 * While the view is attached it follows the camera connection stream: on connect it becomes
 * visible and asks the camera for its supported modes, which fill the popup, and for its current
 * mode, which sets the label; on disconnect it hides. Picking a popup row turns that row's
 * position into a mode, sends it to the camera, and updates the label only if the camera reports
 * success.
 */
package com.galsatro.uxsdk.widget.optics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.IOpticalSetting
import com.galsatro.drone.camera.enums.CameraWhiteBalanceMode
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.popup.OpticalPopup
import com.galsatro.uxsdk.view.StrokeTextView
import com.galsatro.uxsdk.widget.core.RecyclerViewOptionView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class WidgetWhiteBalance(
    context:Context
    ,attrs:AttributeSet?
):StrokeTextView(context,attrs),View.OnClickListener{
    /**
     * Cleared rather than disposed on detach, so the same container can take a new subscription
     * when the view is attached again.
     */
    private var compositeDisposable = CompositeDisposable()
    private val opticalPopup = OpticalPopup(context)
    /**
     * Kept in the order the camera returned the modes; popup row positions index straight into
     * this list, so it must stay aligned with the option names given to the popup.
     */
    private val supportedWhiteBalance = mutableListOf<CameraWhiteBalanceMode>()
    private var currentWB = CameraWhiteBalanceMode.AUTO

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
        // Each time the stream emits true, initWhiteBalance runs again, so a reconnect re-queries
        // the camera and installs a fresh popup listener.
        val disposable:Disposable = HEQSDKModel.instance.cameraConnectFlowable
            .doOnError { }
            .subscribe(object :Consumer<Boolean>{
                override fun accept(connect: Boolean) {
                    if(connect){
                        this@WidgetWhiteBalance.visibility = View.VISIBLE
                        initWhiteBalance()
                    }else
                        this@WidgetWhiteBalance.visibility = View.GONE
                }
            })
        compositeDisposable.add(disposable)
    }

    private fun initWhiteBalance() {
        // With no camera or settings object, setting is null and both queries are skipped, leaving
        // the previous list and label in place.
        val setting: IOpticalSetting? = HEQSDKManager.instance.getCamera()?.settings?.opticalSetting
        setting?.getSupportWhiteBalance(object :CompletionResultCallback<List<CameraWhiteBalanceMode>,HEQError>{
            override fun onData(data: List<CameraWhiteBalanceMode>, error: HEQError?) {
                val wbModeNameList = mutableListOf<String>()
                data.forEach {
                    wbModeNameList.add(getNameForUser(it))
                }
                // Clearing before adding replaces the list on each reconnect instead of appending
                // duplicate modes.
                supportedWhiteBalance.clear()
                supportedWhiteBalance.addAll(data)
                opticalPopup.setOptions(wbModeNameList)
            }

            override fun onError(error: HEQError?) {

            }

        })
        setting?.getWhiteBalance(object :CompletionResultCallback<CameraWhiteBalanceMode,HEQError>{
            override fun onData(data: CameraWhiteBalanceMode, error: HEQError?) {
                currentWB = data
                showWBValue(currentWB)
            }

            override fun onError(error: HEQError?) {

            }

        })

        opticalPopup.setListener(object :RecyclerViewOptionView.OnItemSelectListener{
            override fun onItemSelected(oldPosition: Int, newPosition: Int) {
                // The camera is looked up again at selection time rather than reusing setting.
                val mode = supportedWhiteBalance[newPosition]
                HEQSDKManager.instance.getCamera()?.settings?.opticalSetting?.setWhiteBalance(mode,object :CompletionCallback<HEQError> {
                    override fun onError(error: HEQError?) {
                        // Success arrives as onError with a null error; only then do currentWB and
                        // the label change, so a rejected mode leaves the old value shown.
                        if(error == null){
                            currentWB = mode
                            showWBValue(currentWB)
                        }
                    }

                })
            }

        })
    }


    private fun showWBValue(data: CameraWhiteBalanceMode) {
        text = "WB:"+getNameForUser(data)
    }

    override fun onClick(v: View?) {
        opticalPopup.showAsDropDown(this)
        // indexOf gives -1 when currentWB is not in supportedWhiteBalance, for example before the
        // supported list has arrived, and that -1 is passed to the popup unchanged.
        opticalPopup.setPosition(supportedWhiteBalance.indexOf(currentWB))
    }

    /**
     * AUTO and any mode not listed here fall through to else and share its label.
     */
    private fun getNameForUser(whiteBalanceMode:CameraWhiteBalanceMode):String{
        return when(whiteBalanceMode){
            CameraWhiteBalanceMode.CLOUDY->{
                "阴天"
            }
            CameraWhiteBalanceMode.INDOOR_FLUORESCENT->{
                "荧光灯"
            }
            CameraWhiteBalanceMode.INDOOR_INCANDESCENT->{
                "白炽灯"
            }
            CameraWhiteBalanceMode.SUNNY->{
                "晴天"
            }
            CameraWhiteBalanceMode.NATURAL->{
                "自然"
            }
            CameraWhiteBalanceMode.WATER_SURFACE->{
                "水面"
            }
            CameraWhiteBalanceMode.UNDERWATER->{
                "水下"
            }
            CameraWhiteBalanceMode.MANUAL->{
                "手动"
            }
            else->{
                "自动"
            }
        }
    }

}
