/*
 * Drives a take-off and landing button from the flight status stream. Each status maps to a widget
 * state, an image and a status message posted through MessageHandler. A click opens a
 * slide-to-confirm dialog for take-off or for landing, depending on that state. The stream and
 * onClick share widgetStatus, which is reset to UNKNOWN on every attach and whenever the link
 * drops, so the next status after that always posts its message again.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.dialog.SlideConfirmDialog
import com.galsatro.uxsdk.enums.SystemStatusLevel
import com.galsatro.uxsdk.message.MessageHandler
import com.galsatro.uxsdk.message.SystemStatusMessage
import com.galsatro.uxsdk.view.DragRightWidget
import io.reactivex.rxjava3.disposables.Disposable

class TakeOffWidget(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs), View.OnClickListener {

    //状态
    private enum class TakeOffStatus{
        READY,FLYING,LANDING,UNKNOWN
    }

    private var disposable: Disposable? = null
    private var disconnectDisposable : Disposable? = null
    /**
     * Starting at UNKNOWN means the first STATE_STANDBY or STATE_ACTIVE emission always counts as
     * a change.
     */
    private var widgetStatus = TakeOffStatus.UNKNOWN

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener(this)
        updateDisconnectUI()
        // A repeat of the same status returns early, so MessageHandler is cleared and posted to
        // only when the state changes, not on every emission.
        disposable = HEQSDKModel.instance.flightStatusFlowable
                .doOnError { }
                .subscribe{
                    when(it){
                        FlightStatus.STATE_STANDBY -> {
                            //待起飞
                            if (widgetStatus == TakeOffStatus.READY){
                                return@subscribe
                            }
                            widgetStatus = TakeOffStatus.READY
                            MessageHandler.clear()
                            // The flight mode is read only at the transition. A later mode change
                            // while still in standby posts nothing new: switching to ALT_MODE
                            // after READY keeps the GPS text.
                            val flightMode = HEQSDKManager.instance.flightController.flightData.flightMode
                            if (flightMode == FlightMode.ALT_MODE || flightMode == FlightMode.STABILIZED){
                                //气压模式
                                MessageHandler.post(SystemStatusMessage(SystemStatusLevel.LEVEL_WARNING, context.getString(R.string.app_ready_for_alt)))
                            }else{
                                //gps
                                MessageHandler.post(SystemStatusMessage(SystemStatusLevel.LEVEL_NORMAL, context.getString(R.string.ready_for_takeoff_gps)))
                            }
                            updateConnectReadyUI()
                        }
                        FlightStatus.STATE_ACTIVE -> {
                            //飞行中
                            if (widgetStatus == TakeOffStatus.FLYING){
                                return@subscribe
                            }
                            widgetStatus = TakeOffStatus.FLYING
                            MessageHandler.clear()
                            MessageHandler.post(SystemStatusMessage(SystemStatusLevel.LEVEL_NORMAL, context.getString(R.string.device_lock)))
                            updateLandingUI()
                        }
                        // This goes back to UNKNOWN without clearing messages, so the next standby
                        // or active status posts afresh.
                        FlightStatus.UNKNOWN -> updateDisconnectUI()
                        else -> {
                            //待起飞
                            if (widgetStatus == TakeOffStatus.READY){
                                return@subscribe
                            }
                            widgetStatus = TakeOffStatus.READY
                            MessageHandler.clear()
                            //gps
                            MessageHandler.post(SystemStatusMessage(SystemStatusLevel.LEVEL_NORMAL, context.getString(R.string.ready_for_takeoff_gps)))
                            updateConnectReadyUI()
                        }
                    }
                }

        // Only a false value acts here, so reconnecting changes nothing until the flight status
        // stream emits again.
        disconnectDisposable = HEQSDKModel.instance.flightConnectFlowable
                .doOnError { it.printStackTrace() }
                .subscribe{
                    if (!it){
                        updateDisconnectUI()
                    }
                }
    }

    private fun createTakeoffDialog(){
        val dialog = SlideConfirmDialog(context)
        dialog.show()
        dialog.setHint(R.string.plz_confirm_to_takeoff)
        dialog.setImage(R.mipmap.icon_dialog_takeoff)
        dialog.setSlideText(getContext().getString(R.string.slide_to_takeoff))
        dialog.setSlideListener(object : DragRightWidget.OnSlideListener{
            override fun onSlided() {
                //起飞
                HEQSDKManager.instance.flightController.startTakeoff(object : CompletionCallback<HEQError>{
                    override fun onError(error: HEQError?) {
                        if (error != null) MessageHandler.post(SystemStatusMessage(SystemStatusLevel.LEVEL_WARNING, context.getString(R.string.takeoff_failed, error.message)))
                    }
                })
                dialog.dismiss()
            }

        })
    }

    private fun createLandingDialog(){
        val dialog = SlideConfirmDialog(context)
        dialog.show()
        dialog.setHint(R.string.plz_confirm_to_land)
        dialog.setImage(R.mipmap.dialog_land)
        dialog.setSlideText(getContext().getString(R.string.slide_to_down))
        dialog.setSlideListener(object : DragRightWidget.OnSlideListener{
            override fun onSlided() {
                //降落
                HEQSDKManager.instance.flightController.startLanding(object : CompletionCallback<HEQError>{
                    override fun onError(error: HEQError?) {
                        if (error != null) MessageHandler.post(SystemStatusMessage(SystemStatusLevel.LEVEL_WARNING, context.getString(R.string.landing_failed, error.message)))
                    }
                })
                dialog.dismiss()
            }

        })
    }

    override fun onClick(v: View?) {
        // UNKNOWN and any other state ignore clicks, so no dialog opens while disconnected or
        // before the first status arrives.
        when(widgetStatus){
            TakeOffStatus.READY -> createTakeoffDialog()
            TakeOffStatus.FLYING -> createLandingDialog()
            else -> {}
        }
    }

    private fun updateConnectReadyUI(){
        // Glide.with(this) ties the load to this view's lifecycle.
        Glide.with(this).load(R.mipmap.btn_takeoff).into(this)
    }

    private fun updateLandingUI(){
        Glide.with(this).load(R.mipmap.btn_land).into(this)
    }

    private fun updateDisconnectUI(){
        // Resetting the state here is what lets the early-return checks in the status subscription
        // pass again after a disconnect or a re-attach.
        widgetStatus = TakeOffStatus.UNKNOWN
        Glide.with(this).load(R.mipmap.btn_takeoff_disconnect).into(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing ends both streams for the detached view. On the next attach,
        // onAttachedToWindow creates new ones and resets the state through updateDisconnectUI.
        disposable?.dispose()
        disconnectDisposable?.dispose()
        disconnectDisposable = null
        disposable = null
    }
}
