/*
 * Declares asynchronous access to camera storage: listing all files, or videos and photos between
 * a start and end time, and deleting files. It also covers downloading to a local path or into a
 * FrameBuffer, thumbnails, and SD card format, mount and free-space queries. Overloads address a
 * file either by HEQCameraFile or by a raw URL or path string.
 */
package com.galsatro.drone.camera

import com.galsatro.drone.camera.bean.FrameBuffer
import com.galsatro.drone.camera.bean.HEQCameraFile
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

interface IFileSystem {

    /**
     * 获取相机存储的所有文件
     */
    fun getAllFiles(result: CompletionResultCallback<List<HEQCameraFile>, HEQError>)

    /**
     * 获取指定时间段内的视频文件
     */
    fun getVideoFiles(start: Long, end: Long, result: CompletionResultCallback<List<HEQCameraFile>, HEQError>)

    /**
     * 获取指定时间段内的照片文件
     */
    fun getPhotoFiles(start: Long, end: Long, result: CompletionResultCallback<List<HEQCameraFile>, HEQError>)

    /**
     * 删除相机上指定的文件
     */
    fun deleteFile(file: HEQCameraFile, result: CompletionResultCallback<Boolean, HEQError>)

    /**
     * 注意：控制端本地自定义文件存储路径，下载相机文件
     */
    fun downloadFile(file: HEQCameraFile, path: String, result: CompletionResultCallback<Int, HEQError>)

    /**
     * Pause and cancel take an HEQCameraFile, the same type passed to the path-based downloadFile.
     */
    fun pauseDownloadFile(file: HEQCameraFile, result: CompletionResultCallback<Boolean, HEQError>)

    fun cancelDownloadFile(file: HEQCameraFile, result: CompletionResultCallback<Boolean, HEQError>)

    /**
     * 获取相机文件缩略图
     */
    fun getThumbnail(file: HEQCameraFile, result: CompletionResultCallback<FrameBuffer, HEQError>)

    /**
     * 获取相机文件
     */
    fun downloadFile(file: HEQCameraFile, result: CompletionResultCallback<FrameBuffer, HEQError>)
    /**
     * The string overloads fetch by URL or path directly instead of by HEQCameraFile.
     */
    fun downloadFile(downloadUrl: String, result: CompletionResultCallback<FrameBuffer, HEQError>)
    fun getThumbnail(thumbPath: String, result: CompletionResultCallback<FrameBuffer, HEQError>)

    fun formatSD(result: CompletionResultCallback<Boolean, HEQError>)

    fun isSDCardMount(result: CompletionResultCallback<Boolean, HEQError>)

    fun getRemainStorage(result: CompletionResultCallback<Long, HEQError>)
}
