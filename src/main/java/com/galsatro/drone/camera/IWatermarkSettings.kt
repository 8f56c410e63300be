/*
 * Toggles watermarks overall or separately for videos and photos, and reads back the video and
 * photo flags.
 */
package com.galsatro.drone.camera

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

interface IWatermarkSettings {

    /**
     * There is no matching getter for setEnable; only the video and photo flags can be read.
     */
    fun setEnable(enable: Boolean, result: CompletionCallback<HEQError>)

    fun onlyVideosEnable(enable: Boolean, result: CompletionCallback<HEQError>)

    fun onlyPhotosEnable(enable: Boolean, result: CompletionCallback<HEQError>)

    fun isVideosEnable(result: CompletionResultCallback<Boolean, HEQError>)

    fun isPhotosEnable(result: CompletionResultCallback<Boolean, HEQError>)

}
