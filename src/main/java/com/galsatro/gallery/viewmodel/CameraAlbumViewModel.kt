/*
 * Manages the camera's photo and video album: it loads the file lists from the camera, tracks
 * which items the user has selected, deletes files, and controls video playback. getAllFiles fills
 * allPhoto and allVideo, sorting newest first, and posts a load status for whichever type fileType
 * currently names. The selection methods only touch the list for the current fileType, and they
 * keep isSelectAll and deleteNotEmpty in step with its select flags. Camera work runs on the IO
 * dispatcher, and the shared lists and flags are updated on the main thread. The playback methods
 * are suspend wrappers that turn the SDK's callbacks into a Boolean result.
 */
package com.galsatro.gallery.viewmodel

import android.util.Log
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.IPlayBack
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.drone.camera.enums.CameraFileType
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.gallery.bean.HEQGalleryFile
import com.calvafen.mvvmlazy.base.BaseViewModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//相册
class CameraAlbumViewModel : BaseViewModel() {
    /**
     * Every camera file query and delete goes through this repository, always from the IO
     * dispatcher.
     */
    private val cameraAlbumRepository = CameraAlbumRepository()

    /**
     * Only getAllFiles posts this value, and it judges the list of the current fileType, not both
     * lists.
     */
    val loadFileStatus = MutableLiveData<Int>()  // -1 请求失败 0 无 1 有
    /**
     * Set to true once deleteFiles finishes; nothing in this class resets it.
     */
    val deleteFinish = MutableLiveData(false)

    /**
     * Only getAllFiles refills this list, on the main thread and newest first; each item carries
     * its own select flag.
     */
    val allPhoto: MutableList<HEQGalleryFile> = mutableListOf()
    val allVideo: MutableList<HEQGalleryFile> = mutableListOf()

    /**
     * Paging cursor for getPhotoList/getVideoList. For example, starting at 1 and receiving 20
     * items moves it to 21 and curPage to 2, so the next request asks for 40.
     */
    private var curStartIndex = 1 // 当前请求数据信息
    private var curPage = 1
    private val pageSize = 20

    val isSelectAll = MutableLiveData(false)
    /**
     * Set synchronously, whereas isSelectAll uses postValue, which only reaches observers later on
     * the main thread.
     */
    val deleteNotEmpty = ObservableBoolean(false)
    var fileType = CameraFileType.IMAGE

    /**
     * Restarts paging from the first position for the current fileType.
     */
    fun getFileList() {
        curStartIndex = 1
        curPage = 1
        loadMore()
    }

    /**
     * Only the current type's list is cleared; the other list keeps its select flags.
     */
    fun clearSelect() {
        if (fileType == CameraFileType.IMAGE) {
            allPhoto.forEach {
                it.select = false
            }
        } else {
            allVideo.forEach {
                it.select = false
            }
        }
        deleteNotEmpty.set(false)
        isSelectAll.postValue(false)
    }

    /**
     * Toggles: if every item is already marked selected, it clears the selection; otherwise it
     * selects every item of the current type.
     */
    fun selectAll() {
        if (isSelectAll.value == true) {
            clearSelect()
        } else {
            if (fileType == CameraFileType.IMAGE) {
                allPhoto.forEach {
                    it.select = true
                }
            } else {
                allVideo.forEach {
                    it.select = true
                }
            }
            deleteNotEmpty.set(true)
            isSelectAll.postValue(true)
        }
    }

    fun deleteSize(): Int {
        Log.e("TAG", "deleteSize: $fileType")
        return if (fileType == CameraFileType.IMAGE) {
            allPhoto.filter {
                it.select
            }.size
        } else {
            allVideo.filter {
                it.select
            }.size
        }
    }

    /**
     * The field must be assigned first, because isAllSelect and deleteSize read fileType. That is
     * also why both branches behave the same for the new list.
     */
    fun changeFileType(fileType: CameraFileType) {
        this.fileType = fileType
        if (fileType == CameraFileType.IMAGE) {
            if (isAllSelect()) {
                isSelectAll.postValue(true)
            } else {
                isSelectAll.postValue(false)
            }

        } else {
            if (isAllSelect()) {
                isSelectAll.postValue(true)
            } else {
                isSelectAll.postValue(false)
            }
        }
        deleteNotEmpty.set(deleteSize() > 0)
    }

    /**
     * The item is matched by fileName, and only the first match in the current list is flagged.
     * isSelectAll is raised only once every item there is selected.
     */
    fun deleteAdd(iCatchFile: HEQGalleryFile) {
        deleteNotEmpty.set(true)
        if (fileType == CameraFileType.IMAGE) {
            allPhoto.find {
                it.file.fileName == iCatchFile.file.fileName
            }?.select = true
            if (isAllSelect()) {
                isSelectAll.postValue(true)
            }
        } else {
            allVideo.find {
                it.file.fileName == iCatchFile.file.fileName
            }?.select = true
            if (isAllSelect()) {
                isSelectAll.postValue(true)
            }
        }
    }

    /**
     * After unflagging, deleteNotEmpty is recounted, so it stays true while other items remain
     * selected.
     */
    fun deleteRemove(iCatchFile: HEQGalleryFile) {
        if (fileType == CameraFileType.IMAGE) {
            allPhoto.find {
                it.file.fileName == iCatchFile.file.fileName
            }?.select = false
            if (!isAllSelect()) {
                isSelectAll.postValue(false)
            }
        } else {
            allVideo.find {
                it.file.fileName == iCatchFile.file.fileName
            }?.select = false
            if (!isAllSelect()) {
                isSelectAll.postValue(false)
            }
        }
        deleteNotEmpty.set(deleteSize() > 0)
    }

    /**
     * The item leaves the list on the main thread at once, and only then is it deleted on the
     * camera, off the main thread. When pos is out of range, no camera delete happens; only a
     * one-item list is emptied.
     */
    fun deletePhoto(pos: Int) {
        viewModelScope.launch(Dispatchers.Main.immediate) {
            if (pos >= allPhoto.size) {
                if (allPhoto.size == 1) {
                    allPhoto.removeAt(0)
                }
                return@launch
            }
            val file = allPhoto.removeAt(pos)
            withContext(Dispatchers.IO) {
                cameraAlbumRepository.deleteFile(file.file) // 在IO线程中执行耗时操作
            }
        }
    }

    /**
     * block runs on the IO thread; it receives the repository's result, or false if the call
     * throws.
     */
    fun deleteFile(file: HEQCameraFile, block: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val receiveFileList = cameraAlbumRepository.deleteFile(file)
                block.invoke(receiveFileList)
            } catch (e: Exception) {
                block.invoke(false)
            }
        }
    }

    /**
     * An empty list counts as all selected, since 0 equals 0.
     */
    private fun isAllSelect(): Boolean {
        if (fileType == CameraFileType.IMAGE) {
            if (allPhoto.size == allPhoto.filter { it.select }.size) {
                return true
            }
        } else {
            if (allVideo.size == allVideo.filter { it.select }.size) {
                return true
            }
        }
        return false
    }

    /**
     * Holds the running batch delete, so that starting another one cancels it first.
     */
    private var deleteJob: Job? = null
    /**
     * Deletes the selected files of the current type one at a time, pausing 100 ms between them,
     * and does not check each result. It then resets the selection flags and reloads the lists
     * through getAllFiles.
     */
    fun deleteFiles() {
        deleteJob?.cancel()
        deleteJob = viewModelScope.launch(Dispatchers.IO) {
            if (fileType == CameraFileType.IMAGE) {
                allPhoto.filter {
                    it.select
                }.apply {
                    Log.e("TAG", "deleteFiles: $size")
                    forEach {
                        Log.e("TAG", "deleteFiles: ${it.file.fileName}")
                        cameraAlbumRepository.deleteFile(it.file)
                        delay(100)
                    }
                }
            } else {
                allVideo.filter {
                    it.select
                }.apply {
                    Log.e("TAG", "deleteFiles allVideo: $size")
                    allVideo.filter {
                        it.select
                    }.forEach {
                        cameraAlbumRepository.deleteFile(it.file)
                        delay(100)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                deleteFinish.postValue(true)  // 在Main线程中只执行轻量级操作,刷新数据
                isSelectAll.postValue(false)
                deleteNotEmpty.set(false)
                getAllFiles()
            }
        }
    }

    /**
     * Reloads both lists from one full query. If the query throws, the result is null, the lists
     * stay as they were, and -1 is posted.
     */
    fun getAllFiles() {
        viewModelScope.launch(Dispatchers.IO) {
            val receiveFileList = try {
                cameraAlbumRepository.getAllFiles().sortedByDescending { it.file.fileTimestamp }
            } catch (e: Exception) {
                null
            }
            withContext(Dispatchers.Main) {
                //与图库同步
                receiveFileList?.apply {
                    allPhoto.clear()
                    allVideo.clear()
                    allPhoto.addAll(filter { it.file.fileType == CameraFileType.IMAGE })
                    allVideo.addAll(filter { it.file.fileType == CameraFileType.VIDEO })
                }
                if (receiveFileList == null) {
                    //请求失败
                    loadFileStatus.postValue(-1)
                } else if (receiveFileList.isNotEmpty()) {
                    // The status follows the current type. For example, with 3 videos and no
                    // photos while fileType is IMAGE, 0 is posted.
                    if (fileType == CameraFileType.IMAGE) {
                        if (allPhoto.isEmpty()) {
                            loadFileStatus.postValue(0)
                        } else {
                            loadFileStatus.postValue(1)
                        }
                    } else if (fileType == CameraFileType.VIDEO) {
                        if (allVideo.isEmpty()) {
                            loadFileStatus.postValue(0)
                        } else {
                            loadFileStatus.postValue(1)
                        }
                    }
                } else {
                    // 状态空：请求成功但无数据
                    loadFileStatus.postValue(0)
                }
            }
        }
    }

    /**
     * Moves the cursor forward only when items came back; the received items are not added to
     * allPhoto here.
     */
    fun getPhotoList() {
        viewModelScope.launch(Dispatchers.IO) {
            val receiveFileList = try {
                cameraAlbumRepository.getPhotoList(curStartIndex, pageSize * curPage) // 在IO线程中执行耗时操作
            } catch (e: Exception) {
                null
            }
            if (!receiveFileList.isNullOrEmpty()) {
                curStartIndex += receiveFileList.size
                curPage++
            }
            withContext(Dispatchers.Main) {
                if (receiveFileList == null) return@withContext
            }
        }
    }

    /**
     * Same cursor handling as getPhotoList, for videos; an empty or failed result only logs.
     */
    fun getVideoList() {
        viewModelScope.launch(Dispatchers.IO) {
            val receiveFileList = try {
                cameraAlbumRepository.getVideoList(curStartIndex, pageSize * curPage) // 在IO线程中执行耗时操作
            } catch (e: Exception) {
                null
            }

            if (receiveFileList.isNullOrEmpty()) {
                Log.e("TAG", "getVideoList: 没东西")
            } else {
                curStartIndex += receiveFileList.size
                curPage++
            }

            withContext(Dispatchers.Main) {
                if (receiveFileList == null) return@withContext
            }
        }
    }

    /**
     * Picks the paged request for the current fileType, using the cursor as it stands.
     */
    fun loadMore() {
        if (fileType == CameraFileType.IMAGE) {
            getPhotoList()
        } else {
            getVideoList()
        }
    }

    /**
     * Holds one of the VIDEO_STATUS_* constants; nothing in this class changes it.
     */
    var videoPlayStatus = VIDEO_STATUS_STOP

    /**
     * Suspends until the SDK callback answers. onData passes its Boolean through, and onError
     * yields false.
     */
    suspend fun play(file: HEQCameraFile): Boolean = suspendCoroutine { continuation ->
        playback?.play(file, object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) {
                continuation.resume(data)
            }

            override fun onError(error: HEQError?) {
                continuation.resume(false)
            }
        })
    }

    /**
     * Same callback bridge as play, for pausing.
     */
    suspend fun pause(): Boolean = suspendCoroutine { continuation ->
        playback?.pause(object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) {
                continuation.resume(data)
            }

            override fun onError(error: HEQError?) {
                continuation.resume(false)
            }
        })
    }

    /**
     * Same callback bridge as play, for stopping.
     */
    suspend fun stop(): Boolean = suspendCoroutine { continuation ->
        playback?.stop(object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) {
                continuation.resume(data)
            }

            override fun onError(error: HEQError?) {
                continuation.resume(false)
            }
        })
    }

    /**
     * Same callback bridge as play, for resuming after a pause.
     */
    suspend fun resume(): Boolean = suspendCoroutine { continuation ->
        playback?.resume(object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) {
                continuation.resume(data)
            }

            override fun onError(error: HEQError?) {
                continuation.resume(false)
            }
        })
    }

    /**
     * pts goes to the SDK unchanged; the result is mapped as in play.
     */
    suspend fun seek(pts: Long): Boolean = suspendCoroutine { continuation ->
        playback?.seek(pts, object : CompletionResultCallback<Boolean, HEQError> {
            override fun onData(data: Boolean, error: HEQError?) {
                continuation.resume(data)
            }

            override fun onError(error: HEQError?) {
                continuation.resume(false)
            }
        })
    }

    /**
     * Read once when the view model is built; it is null when the SDK returns no camera.
     */
    private val playback: IPlayBack? = HEQSDKManager.getInstance().getCamera()?.playBack

    /**
     * Values used for videoPlayStatus.
     */
    companion object {
        const val VIDEO_STATUS_STOP = 0
        const val VIDEO_STATUS_PLAY = 1
        const val VIDEO_STATUS_PAUSE = 2
        const val VIDEO_STATUS_SEEK = 3
    }
}
