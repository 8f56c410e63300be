/*
 * Object detection and tracking: choose model labels from a supported list and toggle detection.
 * It starts tracking a RectF region or stops, and reports track status and detected targets
 * through two listener kinds.
 */
package com.galsatro.drone.camera

import android.graphics.RectF
import com.galsatro.drone.camera.bean.TrackTarget
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

interface ITrackSettings {

    fun getModelLabels(result: CompletionResultCallback<List<String>, HEQError>)

    fun getSupportModelLabels(result: CompletionResultCallback<List<String>, HEQError>)

    fun setModelLabels(labels: List<String>, result: CompletionCallback<HEQError>)

    fun enableObjectDetect(enable: Boolean, result: CompletionCallback<HEQError>)

    fun isObjectDetect(result: CompletionResultCallback<Boolean, HEQError>)

    fun startTrack(rect: RectF, result: CompletionCallback<HEQError>)

    fun stopTrack(result: CompletionCallback<HEQError>)

    fun isTracking(result: CompletionResultCallback<Boolean, HEQError>)

    /**
     * Returns directly rather than through a callback, so it can be checked before startTrack.
     */
    fun isSupportManualDetect(): Boolean

    fun addTrackCallBack(trackCallBack: TrackCallBack)

    fun removeTrackCallBack(trackCallBack: TrackCallBack)

    fun addTargetCallBack(trackCallBack: TargetCallBack)

    fun removeTargetCallBack(trackCallBack: TargetCallBack)

    /**
     * Status passed to TrackCallBack.onTrack together with the tracked RectF.
     */
    enum class TrackStatus {
        UnTrack,
        Tracking,
        TryTracking,
        TargetLoss
    }

    interface TrackCallBack {
        fun onTrack(status: TrackStatus, rectF: RectF)
    }

    /**
     * Receives the detected targets as a list, which can hold several entries in one call.
     */
    interface TargetCallBack {
        fun onTarget(list: List<TrackTarget>)
    }
}
