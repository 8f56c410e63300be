/*
 * Reports whether the camera's SD card is mounted by asking ProtocolManager for the card status
 * over an Rx stream and passing the result to the caller's callback as a boolean. One subscription
 * is held in sdMountDisposable at a time: each new request disposes of the pending one, and a
 * request disposes of itself once its first status arrives.
 */
package com.galsatro.camera_track

import android.util.Log
import com.galsatro.camera_track.protocol.ProtocolManager
import com.galsatro.drone.camera.IFileSystem
import com.galsatro.drone.camera.bean.FrameBuffer
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import io.reactivex.rxjava3.disposables.Disposable

class TrackFileSystem : IFileSystem {

    /**
     * Subscription of the latest SD status request; each isSDCardMount call replaces it.
     */
    private var sdMountDisposable: Disposable? = null

    override fun pauseDownloadFile(file: HEQCameraFile, result: CompletionResultCallback<Boolean, HEQError>) {

    }

    override fun cancelDownloadFile(file: HEQCameraFile, result: CompletionResultCallback<Boolean, HEQError>) {

    }

    override fun deleteFile(file: HEQCameraFile, result: CompletionResultCallback<Boolean, HEQError>) {

    }

    override fun getThumbnail(file: HEQCameraFile, result: CompletionResultCallback<FrameBuffer, HEQError>) {

    }

    override fun downloadFile(file: HEQCameraFile, result: CompletionResultCallback<FrameBuffer, HEQError>) {

    }

    override fun downloadFile(downloadUrl: String, result: CompletionResultCallback<FrameBuffer, HEQError>) {

    }

    override fun downloadFile(file: HEQCameraFile, path: String, result: CompletionResultCallback<Int, HEQError>) {

    }

    override fun getVideoFiles(start: Long, end: Long, result: CompletionResultCallback<List<HEQCameraFile>, HEQError>) {

    }

    override fun getPhotoFiles(start: Long, end: Long, result: CompletionResultCallback<List<HEQCameraFile>, HEQError>) {

    }

    override fun getAllFiles(result: CompletionResultCallback<List<HEQCameraFile>, HEQError>) {

    }

    override fun formatSD(result: CompletionResultCallback<Boolean, HEQError>) {

    }

    override fun getRemainStorage(result: CompletionResultCallback<Long, HEQError>) {

    }

    override fun isSDCardMount(result: CompletionResultCallback<Boolean, HEQError>) {
        // Drops a still-pending earlier request so that only the newest subscription stays alive,
        // and the dropped request's callback gets no answer.
        sdMountDisposable?.dispose()
        // A received status reaches the callback; on an error the stack trace is printed and
        // TimeOutError is reported.
        sdMountDisposable = ProtocolManager.getInstance().requestSdCardStatus()
                .doOnError { it.printStackTrace() }
                .subscribe({
                    // status 1 means the card is mounted
                    val mount = it == 1
                    Log.e("TAG", "isSDCardMount: $result")
                    // A null error means success; for example, status 1 gives true, and 0 or any
                    // other value gives false.
                    result.onData(mount, null)
                    // Disposing after the first value means later emissions from the same request
                    // are ignored.
                    sdMountDisposable?.dispose()
                }, { result.onError(TimeOutError()) })
    }

    override fun getThumbnail(thumbPath: String, result: CompletionResultCallback<FrameBuffer, HEQError>) {

    }
}
