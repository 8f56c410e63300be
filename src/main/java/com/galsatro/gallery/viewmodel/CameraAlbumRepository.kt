/*
 * Wraps the drone camera's callback-based file system in coroutine and RxJava calls for the
 * gallery. The file system is fetched once, when the repository is built. Each suspend method
 * waits for the single callback. It then resumes with the data, or throws a Throwable that carries
 * the error message. getAllFiles also turns each camera file into a gallery file, while
 * deleteFileObserver sends the delete result through an Observable instead.
 */
package com.galsatro.gallery.viewmodel

import android.util.Log
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.IFileSystem
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.gallery.bean.HEQGalleryFile
import io.reactivex.rxjava3.core.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class CameraAlbumRepository {

    /**
     * Read once at construction, so a camera that connects later is not seen by this instance;
     * while it is null, every suspend method fails with IllegalStateException.
     */
    private val fileSystem: IFileSystem? = HEQSDKManager.getInstance().getCamera()?.fileSystem

    /**
     * Asks the camera for photos between the two indices, widened to Long for the SDK call; the
     * list is returned as given, and an error from onData or onError becomes a thrown Throwable.
     */
    suspend fun getPhotoList(startIndex: Int, endIndex: Int): List<HEQCameraFile>? {
        return suspendCoroutine {
            // Resumes with an exception at once, so the coroutine does not wait for a callback
            // that cannot arrive.
            if (fileSystem == null) return@suspendCoroutine it.resumeWithException(IllegalStateException("Camera file system unavailable"))
            fileSystem?.getPhotoFiles(startIndex.toLong(), endIndex.toLong(), object : CompletionResultCallback<List<HEQCameraFile>, HEQError> {
                override fun onData(data: List<HEQCameraFile>, err: HEQError?) {
                    // onData can still report a failure, so err is checked before the data is
                    // used.
                    if (err == null) {
                        it.resume(data)
                    } else {
                        it.resumeWithException(Throwable(err.message))
                    }
                }

                override fun onError(error: HEQError?) {
                    it.resumeWithException(Throwable(error?.message))
                }
            })
        }
    }

    /**
     * Same flow as getPhotoList, but the request goes to getVideoFiles for video files.
     */
    suspend fun getVideoList(startIndex: Int, endIndex: Int): List<HEQCameraFile>? {
        return suspendCoroutine {
            if (fileSystem == null) return@suspendCoroutine it.resumeWithException(IllegalStateException("Camera file system unavailable"))
            fileSystem?.getVideoFiles(
                startIndex.toLong(),
                endIndex.toLong(),
                object : CompletionResultCallback<List<HEQCameraFile>, HEQError> {
                    override fun onData(data: List<HEQCameraFile>, err: HEQError?) {
                        if (err == null) {
                            it.resume(data)
                        } else {
                            it.resumeWithException(Throwable(err.message))
                        }
                    }

                    override fun onError(error: HEQError?) {
                        it.resumeWithException(Throwable(error?.message))
                    }
                })
        }
    }

    suspend fun getAllFiles(): List<HEQGalleryFile> {
        return suspendCoroutine {
            if (fileSystem == null) return@suspendCoroutine it.resumeWithException(IllegalStateException("Camera file system unavailable"))
            fileSystem?.getAllFiles(object : CompletionResultCallback<List<HEQCameraFile>, HEQError> {
                override fun onData(data: List<HEQCameraFile>, err: HEQError?) {
                    if (err == null) {
                        // Wraps each camera file in HEQGalleryFile in the same order; for example,
                        // three camera files give a three-item list, and an empty list gives an
                        // empty result.
                        val files = arrayListOf<HEQGalleryFile>()
                        data.forEach { file ->
                            files.add(HEQGalleryFile(file))
                        }
                        it.resume(files)
                    } else {
                        it.resumeWithException(Throwable(err.message))
                    }
                }

                override fun onError(error: HEQError?) {
                    it.resumeWithException(Throwable(error?.message))
                }
            })
        }
    }

    /**
     * Each result from the delete callback is pushed with onNext; an error is turned into false
     * rather than sent as an onError signal.
     */
    fun deleteFileObserver(file: HEQCameraFile): Observable<Boolean> {
        return Observable.create { subscriber ->
            fileSystem?.deleteFile(file, object : CompletionResultCallback<Boolean, HEQError> {
                override fun onData(data: Boolean, err: HEQError?) {
                    data?.let {
                        subscriber.onNext(it)
                    }
                }

                override fun onError(error: HEQError?) {
                    subscriber.onNext(false)
                }
            })
        }
    }

    /**
     * Resumes with the Boolean from onData when err is null; otherwise it throws with the error's
     * message, and an onError callback throws the same way.
     */
    suspend fun deleteFile(file: HEQCameraFile): Boolean {
        Log.e("TAG", "deleteFile: $fileSystem")
        return suspendCoroutine {
            if (fileSystem == null) return@suspendCoroutine it.resumeWithException(IllegalStateException("Camera file system unavailable"))
            fileSystem?.deleteFile(file, object : CompletionResultCallback<Boolean, HEQError> {
                override fun onData(data: Boolean, err: HEQError?) {
                    data?.let { value ->
                        if (err == null) {
                            it.resume(value)
                        } else {
                            it.resumeWithException(Throwable(err.message))
                        }
                    }
                }

                override fun onError(error: HEQError?) {
                    it.resumeWithException(Throwable(error?.message))
                }
            })
        }
    }
}
