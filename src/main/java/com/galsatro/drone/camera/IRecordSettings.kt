/*
 * Sets the recording duration and video resolution. It reads back both, along with the list of
 * resolutions to choose from.
 */
package com.galsatro.drone.camera

import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

interface IRecordSettings {
    /**
     * Seconds go in as a Long, while getRecordTime reports an Int.
     */
    fun setRecordTime(seconds: Long, result: CompletionCallback<HEQError>)

    fun getRecordTime(result: CompletionResultCallback<Int, HEQError>)

    fun supportResolutionList(resultCallback: CompletionResultCallback<List<ResolutionType>, HEQError>)

    fun getCurrentResolution(result: CompletionResultCallback<ResolutionType, HEQError>)

    fun setResolution(resolutionType: ResolutionType, result: CompletionCallback<HEQError>)
}
