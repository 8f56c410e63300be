/*
 * Plays recorded camera files onto an Android Surface. The calls are laid out as surface and
 * viewport setup, enable, then play, pause, resume, seek or stop. State is pushed to registered
 * IPlaybackListener instances.
 */
package com.galsatro.drone.camera

import android.view.Surface
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

interface IPlayBack {
    fun setViewPort(width: Int, height: Int)
    fun setSurface(surface: Surface)
    fun enable(result: CompletionCallback<HEQError>?)
    fun disable(result: CompletionCallback<HEQError>?)
    fun play(file: HEQCameraFile, result: CompletionResultCallback<Boolean, HEQError>)
    fun pause(result: CompletionResultCallback<Boolean, HEQError>)
    fun resume(result: CompletionResultCallback<Boolean, HEQError>)
    fun stop(result: CompletionResultCallback<Boolean, HEQError>)
    /**
     * pts is a Long here, while IPlaybackListener reports positions as Double.
     */
    fun seek(pts: Long, result: CompletionResultCallback<Boolean, HEQError>)
    fun addPlayBackListener(listener: IPlaybackListener)
    fun removePlayBackListener(listener: IPlaybackListener)

    fun destroy()
    fun release()
}
