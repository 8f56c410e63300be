/*
 * Declares the still-image settings: read or change the file type and the photo size. Each outcome
 * goes to a callback whose error side is an HEQError rather than being returned.
 */
package com.galsatro.drone.camera

import com.galsatro.drone.camera.enums.MediaFileType
import com.galsatro.drone.camera.enums.PhotoRatio
import com.galsatro.drone.camera.enums.PhotoSize
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

interface IImageSettings {
    fun getImageMimeType(result: CompletionResultCallback<MediaFileType, HEQError>)

    fun setImageMimeType(mediaFileType: MediaFileType, result: CompletionCallback<HEQError>)

    fun getImageSize(result: CompletionResultCallback<PhotoSize, HEQError>)

    fun setImageSize(photoSize: PhotoSize, result: CompletionCallback<HEQError>)

    fun getSupportImageSize(result: CompletionResultCallback<List<PhotoSize>, HEQError>)

    /**
     * Deprecated in favour of getSupportImageSize. Its list type is nullable, so a successful
     * result may carry null.
     */
    @Deprecated(message = "直接使用 getSupportImageSize")
    fun getSupportRate(result: CompletionResultCallback<List<PhotoRatio>?, HEQError>)
}
