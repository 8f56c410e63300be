/*
 * Shows the latest system status message as coloured text on a level-specific background, and
 * blanks the text when the flight link reports a disconnect. Both subscriptions to HEQSDKModel
 * start in onAttachedToWindow and end in onDetachedFromWindow, so the view reacts to events only
 * while attached. Re-attaching subscribes again from scratch.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.enums.SystemStatusLevel
import com.galsatro.uxsdk.message.SystemStatusMessage
import com.galsatro.uxsdk.utils.dp2px
import io.reactivex.rxjava3.disposables.Disposable

class SystemStatusWidget(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var connectDispose: Disposable? = null
    private var messageDisposable: Disposable? = null
    /**
     * Parsed once per instance and used both as the initial text colour and for normal or
     * unrecognised levels.
     */
    private val colorSuccess = Color.parseColor("#52c41a")

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setTextColor(colorSuccess)
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dp2px(10),0,0,0)
        // The view stays blank until the first status message arrives, which also clears any text
        // left from a previous attach.
        initDisconnectUI()
        //链接状态
        connectDispose = HEQSDKModel.instance.flightConnectFlowable
                .doOnError { it.printStackTrace() }
                .subscribe{
                    // Only a lost connection is handled here, so after a reconnect the text stays
                    // empty until a new status message is posted.
                    if (!it){
                        initDisconnectUI()
                    }
                }

        messageDisposable = HEQSDKModel.instance.systemStatusMessageFlowable
                .doOnError{}
                .subscribe{
                    updateStatusTextUI(it)
                }
        // If the layout sets marquee ellipsis, long messages scroll only while the view is
        // selected.
        isSelected = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After these are disposed the detached view gets no more updates, and the next attach
        // assigns both again.
        connectDispose?.dispose()
        messageDisposable?.dispose()
        connectDispose = null
        messageDisposable = null
    }

    //初始化断开连接
    private fun initDisconnectUI(){
        text = ""
    }

    private fun updateStatusTextUI(message: SystemStatusMessage){
        text = message.msg
        // Warning and error both use white text, each on its own background. A normal level and
        // any unlisted level both fall back to the normal background with the success colour, so
        // LEVEL_ERROR gives the error drawable with white text.
        when(message.level){
            SystemStatusLevel.LEVEL_NORMAL -> {
                background = AppCompatResources.getDrawable(context,R.drawable.app_bg_system_status_normal)
                setTextColor(colorSuccess)
            }
            SystemStatusLevel.LEVEL_WARNING -> {
                background = AppCompatResources.getDrawable(context,R.drawable.app_bg_system_status_warn)
                setTextColor(Color.WHITE)
            }
            SystemStatusLevel.LEVEL_ERROR -> {
                background = AppCompatResources.getDrawable(context,R.drawable.app_bg_system_status_error)
                setTextColor(Color.WHITE)
            }
            else -> {
                background = AppCompatResources.getDrawable(context,R.drawable.app_bg_system_status_normal)
                setTextColor(colorSuccess)
            }
        }
    }

}
