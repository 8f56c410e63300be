/*
 * Shows the attached camera's firmware version in a titled text cell. The title is set on attach,
 * and initData asks the camera for its version string asynchronously and writes it into the cell's
 * value.
 */
package com.galsatro.uxsdk.widget.camera

import android.content.Context
import android.util.AttributeSet
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.core.DescTextCell

class CameraFWVersionCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
): DescTextCell(context, attr, defStyleAttrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setCellTitle(context.getString(R.string.uxsdk_camera_fw_version))


    }


    override fun initData() {
        HEQSDKManager.getInstance().getCamera()?.getVersion(object : CompletionResultCallback<String, HEQError> {
            override fun onError(error: HEQError?) {}
            override fun onData(data: String, error: HEQError?) {
                // The value is only written when no error comes with the data, so a failed read
                // leaves whatever value the cell already held.
                if (error == null) setValue(data)
            }
        })
    }
}
