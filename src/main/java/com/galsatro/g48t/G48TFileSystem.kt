/*
 * Serves camera file requests for one camera by turning each callback-style call into an RxJava
 * chain against the ProtocolManager and G48DownloadController instances looked up with the stored
 * componentIndexType. That index starts as null and is passed to every lookup, so
 * setComponentIndexType should come first. Listing turns on playback, refreshes the camera's media
 * list and then fetches the controller's file list. Thumbnail and download calls that take a path
 * match it against the controller's fileBeans from that listing. Storage and SD-card queries read
 * the last cached system status and send no command.
 */
package com.galsatro.g48t

import android.util.Log

import com.galsatro.drone.camera.IFileSystem
import com.galsatro.drone.camera.bean.FrameBuffer
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.drone.camera.enums.CameraFileType
import com.galsatro.drone.camera.enums.CameraUpdateState
import com.galsatro.drone.camera.enums.SDCardStatus
import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.g48t.bean.G48FileBean
import com.galsatro.g48t.common.IHEQCameraComponent

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class G48TFileSystem : IFileSystem, IHEQCameraComponent {
    private val TAG = "G48TFileSystem"
    private var getAllFilesDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null
    private var formatResult: CompletionResultCallback<Boolean, HEQError>? = null
    private var componentIndexType: ComponentIndexType? = null
    private val results = mutableMapOf<String, CompletionResultCallback<Boolean, HEQError>>()
    private val disposables = mutableMapOf<String, Disposable>()
    private var downloadFileDisposable: Disposable? = null
    private val timeFormatFromApp = "yyyy-MM-dd HH:mm:ss"
    /**
     * Formats epoch milliseconds as local-time text in the app's pattern. getAllFiles passes mtime
     * × 1000, so it treats mtime as seconds.
     */
    val formatter = SimpleDateFormat(timeFormatFromApp)

    override fun getAllFiles(result: CompletionResultCallback<List<HEQCameraFile>, HEQError>) {
        Log.e(TAG, "getAllFiles: ")
        // Disposing the earlier listing chain means only the latest getAllFiles call goes on to
        // deliver a file list.
        getAllFilesDisposable?.dispose()
        getAllFilesDisposable =
            ProtocolManager.getInstance(componentIndexType)
                .enablePlayback(true)
                .concatMap {
                    Log.e(TAG, "refreshMediaFileList: ")
                    ProtocolManager.getInstance(componentIndexType)
                        .refreshMediaFileList()
                }
                .delay(300, TimeUnit.MILLISECONDS)
                .concatMap {
                    Log.e(TAG, "refreshMediaFileList: $it")
                    G48DownloadController.getInstance(componentIndexType).requestFileList()
                }
                .doOnError {
                    // Any failure in enabling playback, refreshing or fetching the list is
                    // reported the same way, as code -1.
                    val error = G48TCameraError(-1)
                    result.onError(error)
                }
                .subscribe {
                    val files = mutableListOf<HEQCameraFile>()
                    it.forEach { file ->
                        files.add(HEQCameraFile(file).apply {
                            // The check ignores case and only looks at the ending. "A.MP4" becomes
                            // VIDEO, while "a.jpg" or "a.mov" become IMAGE.
                            fileType =
                                if (file.path.endsWith(".mp4", true)) CameraFileType.VIDEO else CameraFileType.IMAGE
                            fileName = file.path
                            // Seconds are scaled to milliseconds for both the date text and the
                            // timestamp. For example, mtime 2 gives 2000.
                            fileDate = formatter.format(file.mtime * 1000)
                            fileTimestamp = file.mtime * 1000
                            filePath = file.path
                            // Duration gets the same ×1000 scaling. A duration of 5 becomes 5000.
                            fileDuration = file.duration * 1000
                            fileSize = file.filesize.toLong()
                            fileThumbPath = "thumb://${file.path}"
                            filePreviewPath = "preview://${file.path}"
                        })
                    }
                    result.onData(files, null)
                }
    }

    override fun getVideoFiles(
        start: Long,
        end: Long,
        result: CompletionResultCallback<List<HEQCameraFile>, HEQError>
    ) {
        result.onError(PropertyNotSupport())
    }

    override fun getPhotoFiles(
        start: Long,
        end: Long,
        result: CompletionResultCallback<List<HEQCameraFile>, HEQError>
    ) {
        result.onError(PropertyNotSupport())
    }

    override fun getThumbnail(
        file: HEQCameraFile,
        result: CompletionResultCallback<FrameBuffer, HEQError>
    ) {
        // Only files that carry a G48FileBean in obj can be served. Anything else gets code -1,
        // and the controller is never called.
        if (file.obj !is G48FileBean) {
            val error = G48TCameraError(-1)
            result.onError(error)
            return
        }

        val fileBean = file.obj
        val downloadController = G48DownloadController.getInstance(componentIndexType)
        downloadController.pullThumbnail(fileBean.path, result)
    }

    /** The thumbnail of an entry of the last getAllFiles by its "thumb://" path (the web server's thumbnail), queued like the album's. */
    override fun getThumbnail(
        thumbPath: String,
        result: CompletionResultCallback<FrameBuffer, HEQError>
    ) {
        val controller = G48DownloadController.getInstance(componentIndexType)
        if (controller.fileBeans.none { it.path == thumbPath.removePrefix("thumb://") }) return result.onError(G48TCameraError(-1))
        controller.pullThumbnail(thumbPath, result)
    }

    override fun downloadFile(
        file: HEQCameraFile,
        path: String,
        result: CompletionResultCallback<Int, HEQError>
    ) {

    }

    /** The whole file at the path of an entry of the last getAllFiles, in one buffer (the web server's download). */
    override fun downloadFile(
        downloadUrl: String,
        result: CompletionResultCallback<FrameBuffer, HEQError>
    ) {
        val controller = G48DownloadController.getInstance(componentIndexType)
        // The URL must equal a listed path exactly, with no prefix removed. It is checked before
        // the earlier download is disposed, so an unknown URL leaves a running download alone.
        val fileBean = controller.fileBeans.find { it.path == downloadUrl } ?: return result.onError(G48TCameraError(-1))
        downloadFileDisposable?.dispose()
        // The download shares downloadFileDisposable with the packet-based downloadFile, so
        // starting either one stops the other. subscribeOn moves the pull onto the IO scheduler.
        downloadFileDisposable = controller.pullOriginalFile(fileBean).subscribeOn(Schedulers.io())
            .subscribe({ result.onData(it, null) }, { result.onError(G48TCameraError(-1)) })
    }

    override fun deleteFile(file: HEQCameraFile, result: CompletionResultCallback<Boolean, HEQError>) {
        // The camera replies with a code. 0 is reported as deleted, any other code as -9999, and a
        // stream failure as -1.
        deleteDisposable?.dispose()
        file.filePath?.let {
            deleteDisposable =
                ProtocolManager.getInstance(componentIndexType)
                    .deleteMediaFile(it)
                    .subscribe({ code ->
                        if (code == 0) {
                            result.onData(true, null)
                        } else {
                            val error = G48TCameraError(-9999)
                            result.onError(error)
                        }
                    }, { result.onError(G48TCameraError(-1)) })
        }
    }

    override fun formatSD(result: CompletionResultCallback<Boolean, HEQError>) {
        // The status watcher is subscribed before the format command is sent. timeout fails the
        // watcher if 3000 ms pass with no status update, and that failure is passed on as
        // TimeOutError. A new call replaces the "formatSD" entry in the map.
        disposables["formatSD"] = ProtocolManager.getInstance(componentIndexType)
            .cameraUpdateAndRepairStatusFlowable
            .timeout(3000, TimeUnit.MILLISECONDS)
            .takeUntil { it.status == CameraUpdateState.UPDATE_SUCCESS || it.status == CameraUpdateState.UPDATE_FAILED }
            .doOnError {
                val error = TimeOutError()
                result.onError(error)
            }
            .subscribe({
                // Watching ends at a final status; only a missing response is reported
            }, {})
        ProtocolManager.getInstance(componentIndexType)
            .formatSD()
            .subscribe({
                // The command's reply code is handled the same way as in deleteFile: 0 means
                // success and anything else is -9999.
                if (it == 0) {
                    result.onData(true, null)
                } else {
                    val error = G48TCameraError(-9999)
                    result.onError(error)
                }
            }, {
                // A command that fails is reported as error -1.
                result.onError(G48TCameraError(-1))
            })
    }

    override fun getRemainStorage(result: CompletionResultCallback<Long, HEQError>) {
        val status =
            ProtocolManager.getInstance(componentIndexType).systemStatusProcessor.value
        // If no system status has been cached yet, the result is 0 bytes remaining rather than an
        // error.
        if (status == null) {
            result.onData(0, null)
        } else {
            result.onData(status.sdCardRemaining.toLong(), null)
        }
    }

    override fun isSDCardMount(result: CompletionResultCallback<Boolean, HEQError>) {
        val status =
            ProtocolManager.getInstance(componentIndexType).systemStatusProcessor.value

        if (status == null) {
            result.onData(false, null)
        } else {
            // ABNORMAL still counts as mounted, since a card is present. Every other status gives
            // false.
            when (status.sdCardStatus) {
                SDCardStatus.NORMAL, SDCardStatus.ABNORMAL -> result.onData(true, null)
                else -> {
                    result.onData(false, null)
                }
            }
        }
    }

    override fun downloadFile(
        file: HEQCameraFile,
        result: CompletionResultCallback<FrameBuffer, HEQError>
    ) {
        // The earlier download is disposed before the type check, so even a rejected call stops a
        // download that is in progress.
        downloadFileDisposable?.dispose()
        if (file.obj !is G48FileBean) {
            val error = G48TCameraError(-1)
            result.onError(error)
            return
        }

        val fileBean = file.obj
        // Each emitted packet's frameBuffer is passed on by itself. result.onData can therefore
        // run many times for one file, once per packet.
        downloadFileDisposable =
            G48DownloadController.getInstance(componentIndexType).pullOriginalFilePackets(fileBean)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    result.onData(it.frameBuffer, null)
                }, { result.onError(G48TCameraError(-1)) })
    }

    override fun cancelDownloadFile(
        file: HEQCameraFile,
        result: CompletionResultCallback<Boolean, HEQError>
    ) {

    }

    override fun pauseDownloadFile(
        file: HEQCameraFile,
        result: CompletionResultCallback<Boolean, HEQError>
    ) {

    }


    /**
     * Every ProtocolManager and G48DownloadController lookup in this class uses the index set
     * here.
     */
    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {
        this.componentIndexType = componentIndexType
    }
}
