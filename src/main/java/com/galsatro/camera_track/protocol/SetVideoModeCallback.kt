/*
 * Completion callback that converts each command reply to Int through Number and then discards it,
 * reporting only errors to the log.
 */
package com.galsatro.camera_track.protocol

import android.util.Log

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

class SetVideoModeCallback : CompletionResultCallback<Any, HEQError> {
    override fun onData(data: Any, error: HEQError?) {
        onData((data as Number).toInt(), error)
    }

    override fun onError(error: HEQError?) {
        Log.e("TAG", "onError: $error")
    }

    fun onData(data: Int, error: HEQError?) {

    }
}
