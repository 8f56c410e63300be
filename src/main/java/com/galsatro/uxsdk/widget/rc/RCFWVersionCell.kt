/*
 * A settings cell that shows the remote controller's firmware version. Each time it is attached it
 * sets its title from a string resource and requests the version asynchronously; the returned
 * string becomes the cell's value.
 */
package com.galsatro.uxsdk.widget.rc

import android.content.Context
import android.util.AttributeSet
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.core.DescTextCell

class RCFWVersionCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescTextCell(context, attrs, defStyleAttrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setCellTitle(context.getString(R.string.uxsdk_camera_rc_version))
        initData()
    }

    override fun initData() {
        // Errors are ignored, so a failed request leaves whatever value the cell already showed.
        HEQSDKManager.instance.remoteController.getVersion(object :
            CompletionResultCallback<String, HEQError> {
            override fun onData(data: String, error: HEQError?) {
                setValue(data)
            }

            override fun onError(error: HEQError?) {
            }

        })
    }

}
