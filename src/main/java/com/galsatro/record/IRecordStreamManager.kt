/*
 * Declares the recording controller's API: callback-based start and stop, a settings holder,
 * camera access, streaming status and status listener registration.
 */
package com.galsatro.record

import com.galsatro.drone.camera.ICamera
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.live.settings.ILiveStreamStatusListener
import com.galsatro.record.settings.IRecordSetting

interface IRecordStreamManager {

    /**
     * The outcome is reported through the callback's onData or onError, not returned.
     */
    fun startRecord(callBack: CompletionResultCallback<Boolean, HEQError>)

    fun stopRecord(callBack: CompletionResultCallback<Boolean, HEQError>)

    fun setRecordStreamSettings(recordSetting: IRecordSetting)

    fun getRecordStreamSettings(): IRecordSetting?

    fun setLiveCamera(camera: ICamera)

    fun getLiveCamera(): ICamera?

    fun isStreaming(): Boolean

    fun addLiveStreamStatusListener(listener: ILiveStreamStatusListener)

    fun removeLiveStreamStatusListener(listener: ILiveStreamStatusListener)

}
