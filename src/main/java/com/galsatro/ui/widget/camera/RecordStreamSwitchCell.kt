/*
 * Records the incoming video stream to a local file from a toggle. Switching on builds H265
 * settings that point at a new file in the app's external RecordStream directory and starts
 * recording through the RecordStreamManager singleton. Switching off stops it. Each branch checks
 * isStreaming() first, so a toggle that already matches the recorder does nothing, and a failed
 * start unchecks the switch.
 */
package com.galsatro.ui.widget.camera

import android.content.Context
import android.util.AttributeSet
import com.galsatro.drone.camera.enums.VideoMimeType
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.record.RecordStreamManager
import com.galsatro.record.settings.OriginalRecordSettings
import com.galsatro.uxsdk.widget.core.SwitcherCell
import java.io.File

class RecordStreamSwitchCell @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttrs: Int = 0): SwitcherCell(context, attr, defStyleAttrs), SwitcherCell.OnCheckedChangedListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnCheckedChangedListener(this)
        // Set after the listener is registered; if this assignment notifies the listener, the
        // isStreaming() guards below make it a no-op.
        isChecked = RecordStreamManager.getInstance().isStreaming()
    }

    override fun onCheckedChanged(cell: SwitcherCell, isChecked: Boolean) {
        if (isChecked) {
            if (RecordStreamManager.getInstance().isStreaming()) {
                return
            }
            var dir = File(context.getExternalFilesDir("RecordStream")?.path)
            if (!dir.exists()) {
                dir.mkdir()
            }
            val mimeType = VideoMimeType.H265
            val builder = OriginalRecordSettings.Builder()
            // A millisecond timestamp names the file, so each start writes a fresh file; the
            // extension is the string form of the mime type value.
            builder.setPath(dir.path + "/" + System.currentTimeMillis() + "." + mimeType)
            builder.setVideoMimeType(mimeType)
            // The settings are handed to the manager before startRecord is called.
            RecordStreamManager.getInstance().setRecordStreamSettings(builder.build())
            RecordStreamManager.getInstance().startRecord(object : CompletionResultCallback<Boolean, HEQError> {
                override fun onData(data: Boolean, error: HEQError?) {
                    if (error != null) {
                        // post runs the reset on the UI thread; if unchecking re-enters
                        // onCheckedChanged, that call returns early because nothing is streaming.
                        this@RecordStreamSwitchCell.post { this@RecordStreamSwitchCell.isChecked = false }
                    }
                }

                override fun onError(error: HEQError?) {
                    this@RecordStreamSwitchCell.post { this@RecordStreamSwitchCell.isChecked = false }
                }

            })
        } else {
            if (!RecordStreamManager.getInstance().isStreaming()) {
                return
            }
            RecordStreamManager.getInstance().stopRecord(object : CompletionResultCallback<Boolean, HEQError> {
                override fun onData(data: Boolean, error: HEQError?) {

                }

                override fun onError(error: HEQError?) {
                }

            })
        }
    }

}
