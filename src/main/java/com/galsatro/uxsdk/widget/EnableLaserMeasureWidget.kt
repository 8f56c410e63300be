/*
 * Provides an image button that switches the camera's laser measurement on or off. On attach it
 * hides itself if the camera has no laser setting; otherwise it reads the current state into
 * enableLaser. Each click asks for the opposite of that state, and enableLaser changes only when
 * the setter's callback reports a null error, so it keeps tracking the last confirmed state.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

import java.util.concurrent.atomic.AtomicBoolean

class EnableLaserMeasureWidget(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs), View.OnClickListener {

    /**
     * Written from the getLaserMeasureEnable callback and after a successful set, and read on
     * click, so it holds the last known state.
     */
    private val enableLaser = AtomicBoolean(false)
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener(this)
        // While the widget is hidden, clicks cannot reach the setting, and the safe calls in
        // onClick do nothing if the setting is absent.
        if (HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting == null) {
            visibility = GONE
        } else {
            initUI()
        }
    }

    override fun onClick(v: View?) {
        val setting = HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting
        // The target is captured before the request so that the callback stores exactly the value
        // that was asked for.
        val target = !enableLaser.get()
        val resultCallback = object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                if (error == null) enableLaser.set(target)
            }
        }
        if (enableLaser.get()) {
            setting?.setLaserMeasureEnable(false, resultCallback)
        } else {
            setting?.setLaserMeasureEnable(true, resultCallback)
        }
    }

    private fun initUI() {
        val setting = HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting
        setting?.getLaserMeasureEnable(object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) {
                // The data is stored whatever the error argument is; if onError fires instead,
                // enableLaser keeps its previous value, initially false.
                enableLaser.set(data)
            }

            override fun onError(error: HEQError?) {
            }
        })
        // 获取激光测距开关

    }

}
