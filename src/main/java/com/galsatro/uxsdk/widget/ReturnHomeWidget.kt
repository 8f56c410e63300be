/*
 * A return-to-home button whose icon, enabled state and rtlStatus follow three SDK streams: flight
 * status, flight mode and link connection. All three subscriptions are made on attach and disposed
 * on detach. The helpers setLandDisconnect, setStartRTL and setIsRTLing always change the enabled
 * flag, rtlStatus and icon together. A click reads rtlStatus and opens a slide-to-confirm dialog
 * that starts go-home when FLYING or cancels it when RETURNING. The button never changes its own
 * state after a command; the next stream emission does that.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.dialog.SlideConfirmDialog
import com.galsatro.uxsdk.view.DragRightWidget
import io.reactivex.rxjava3.disposables.Disposable

class ReturnHomeWidget(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs),
    View.OnClickListener {

    /**
     * 返航状态
     */
    private enum class RTLStatus {
        /**
         * STANDBY is set only by the flight status stream for a non-active status; UNKNOWN comes
         * from setLandDisconnect.
         */
        FLYING, RETURNING, STANDBY, UNKNOWN
    }

    /**
     * Written both by the three subscribers and by the helpers, so the latest emission from any
     * stream decides what a click does.
     */
    private var rtlStatus = RTLStatus.UNKNOWN

    /**
     * 飞行状态订阅
     */
    private var disposable: Disposable? = null

    /**
     * 断联状态订阅
     */
    private var disconnectDisposable: Disposable? = null

    /**
     * 飞行模式订阅
     */
    private var flightModeDisposable: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        //设置监听
        setOnClickListener(this)

        //设置断联状态
        setLandDisconnect()

        // The flight mode is read from the controller's current flightData, not from the mode
        // stream. For example, STATE_ACTIVE with RETURN_HOME_MODE gives RETURNING and the cancel
        // icon, STATE_ACTIVE with any other mode gives FLYING, and any other status disables the
        // button.
        disposable = HEQSDKModel.getInstance().flightStatusFlowable.doOnError {
        }.subscribe { t: FlightStatus ->
            val flightMode = HEQSDKManager.getInstance().flightController.flightData.flightMode
            rtlStatus = when (t) {
                FlightStatus.STATE_ACTIVE -> {
                    if (flightMode == FlightMode.RETURN_HOME_MODE) {
                        setIsRTLing()
                        RTLStatus.RETURNING
                    } else {
                        setStartRTL()
                        RTLStatus.FLYING
                    }
                }
                else -> {
                    // setLandDisconnect sets UNKNOWN, then the when result assigned above
                    // overwrites it with STANDBY.
                    setLandDisconnect()
                    RTLStatus.STANDBY
                }
            }
        }
        // RETURN_HOME_MODE switches to returning whatever the flight status is. Any other mode
        // switches to FLYING only while the current flight status is STATE_ACTIVE; otherwise the
        // state is left as it was.
        flightModeDisposable =
            HEQSDKModel.getInstance().flightModeFlowable.doOnError { it.printStackTrace() }.subscribe { t: FlightMode ->
                when (t) {
                    FlightMode.RETURN_HOME_MODE -> {
                        setIsRTLing()
                        rtlStatus = RTLStatus.RETURNING
                    }
                    else -> {
                        val flightStatus = HEQSDKManager.getInstance().flightController.flightData.flightStatus
                        if (flightStatus == FlightStatus.STATE_ACTIVE) {
                            setStartRTL()
                            rtlStatus = RTLStatus.FLYING
                        }
                    }
                }
            }

        //创建订阅，监听飞行器是否断联
        disconnectDisposable =
            HEQSDKModel.getInstance().flightConnectFlowable.doOnError { it.printStackTrace() }.subscribe {
                // Only a lost link changes the button. A restored link (true) waits for the next
                // status or mode emission to re-enable it.
                if (!it) {
                    setLandDisconnect()
                }
            }
    }

    /**
     * 创建返航Dialog
     */
    private fun createRTLDialog() {
        val dialog = SlideConfirmDialog(context)
        dialog.show()
        dialog.setHint(R.string.plz_confirm_to_landing)
        dialog.setImage(R.mipmap.dialog_land_ing)
        dialog.setSlideText(context.getString(R.string.slide_to_landing))
        dialog.setSlideListener(object : DragRightWidget.OnSlideListener {
            override fun onSlided() {
                // Failures from the call are shown to the user; the dialog closes without waiting
                // for the result.
                HEQSDKManager.getInstance().flightController.startGoHome(object : CompletionCallback<HEQError?> {
                    override fun onError(heqError: HEQError?) {
                        // post shows the Toast through the view's message queue, and only a
                        // non-null error produces one.
                        if (heqError != null) this@ReturnHomeWidget.post { Toast.makeText(context, heqError.message, Toast.LENGTH_SHORT).show() }
                    }
                })
                dialog.dismiss()
            }
        })
    }

    /**
     * 创建取消返航Dialog
     */
    private fun createCancelRTLDialog() {
        val dialog = SlideConfirmDialog(context)
        dialog.show()
        dialog.setHint(R.string.plz_confirm_to_cancel_rtl)
        dialog.setImage(R.mipmap.btn_rth_cancel)
        dialog.setSlideText(context.getString(R.string.app_slide_to_cancel_rtl))
        dialog.setSlideListener(object : DragRightWidget.OnSlideListener {
            override fun onSlided() {
                // As with starting go-home, the dialog closes at once. The button leaves the
                // returning state only when the flight mode stream reports a mode other than
                // RETURN_HOME_MODE.
                HEQSDKManager.getInstance().flightController.cancelGoHome(object : CompletionCallback<HEQError?> {
                    override fun onError(heqError: HEQError?) {
                        if (heqError != null) this@ReturnHomeWidget.post { Toast.makeText(context, heqError.message, Toast.LENGTH_SHORT).show() }
                    }
                })
                dialog.dismiss()
            }
        })
    }

    override fun onClick(v: View) {
        when (rtlStatus) {
            RTLStatus.FLYING -> {
                createRTLDialog()
            }
            RTLStatus.RETURNING -> {
                createCancelRTLDialog()
            }
            else -> {
                // STANDBY or UNKNOWN has no command to send, so a click just forces the disabled,
                // disconnected look.
                setLandDisconnect()
            }
        }
    }

    /**
     * 设置断联
     */
    private fun setLandDisconnect() {
        isEnabled = false
        rtlStatus = RTLStatus.UNKNOWN
        setImageResource(R.mipmap.btn_rth_disconnect)
    }

    /**
     * 开始返航
     */
    private fun setStartRTL() {
        isEnabled = true
        rtlStatus = RTLStatus.FLYING
        setImageResource(R.mipmap.btn_rth)
    }

    /**
     * 返航中
     */
    private fun setIsRTLing() {
        isEnabled = true
        rtlStatus = RTLStatus.RETURNING
        setImageResource(R.mipmap.btn_rth_cancel)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // All three streams are disposed and their references cleared, so a later re-attach builds
        // fresh subscriptions.
        if (null != disposable) {
            disposable!!.dispose()
        }
        if (null != disconnectDisposable) {
            disconnectDisposable!!.dispose()
        }
        if (null != flightModeDisposable) {
            flightModeDisposable!!.dispose()
        }
        disconnectDisposable = null
        disposable = null
        flightModeDisposable = null
    }
}
