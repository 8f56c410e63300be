/*
 * Shows the gimbal firmware version in a description cell. The title comes from a string resource
 * on attach, and initData asks the SDK's gimbal for its version and puts the returned text in the
 * value slot.
 */
package com.galsatro.uxsdk.widget.gimbal

import android.content.Context
import android.util.AttributeSet

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.core.DescTextCell

class GimbalFWVersionCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescTextCell(context, attr, defStyleAttrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val title = context.getString(R.string.uxsdk_gimbal_fw_version)
        setCellTitle(title)
    }

    override fun initData() {
        // With no gimbal present, the safe call skips the request, so the value stays unchanged.
        HEQSDKManager.getInstance().gimbal?.getVersion(object : CompletionResultCallback<String, HEQError> {
            override fun onData(data: String, error: HEQError?) {
                setValue(data)
            }

            override fun onError(error: HEQError?) {
                return
            }
        })

    }

}
