/*
 * Serves photo-size settings for one camera port. setImageSize sends the size through
 * ProtocolManager and, on success, asks for the visible settings again. getImageSize reads only
 * the visibleSettings held by SettingCacheManager and does not query the device. The supported
 * sizes depend on the model reported by FourLightManager.
 */
package com.galsatro.g48t

import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.camera.IImageSettings
import com.galsatro.drone.camera.enums.MediaFileType
import com.galsatro.drone.camera.enums.PhotoRatio
import com.galsatro.drone.camera.enums.PhotoSize
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.g48t.common.IHEQCameraComponent

import io.reactivex.rxjava3.disposables.Disposable

class G48TImageSettings : IImageSettings, IHEQCameraComponent {
    private var setPhotoSizeDisposable: Disposable? = null
    private var componentIndexType = ComponentIndexType.PORT_1


    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {
        this.componentIndexType = componentIndexType
    }

    /**
     * A new call disposes any pending request first. On success, result.onError(null) signals
     * completion, then requestVisibleSetting is subscribed without keeping its Disposable. A
     * stream error prints its stack trace and is reported as TimeOutError.
     */
    override fun setImageSize(photoSize: PhotoSize, result: CompletionCallback<HEQError>) {
        setPhotoSizeDisposable?.dispose()
        setPhotoSizeDisposable = ProtocolManager.getInstance(componentIndexType).setPhotoSize(photoSize).doOnError {
            it.printStackTrace()
            result.onError(TimeOutError())
        }.subscribe {
            result.onError(null)
            ProtocolManager.getInstance(componentIndexType).requestVisibleSetting().subscribe()
        }
    }



    /**
     * A cached PhotoSize.UNKNOWN is reported as TimeOutError; any other cached value is returned
     * as is.
     */
    override fun getImageSize(result: CompletionResultCallback<PhotoSize, HEQError>) {
        val settings = SettingCacheManager.getInstance(componentIndexType).visibleSettings
        var size = settings.photoSize
        if(size == PhotoSize.UNKNOWN){
            result.onError(TimeOutError())
        } else
            result.onData(size, null)
    }

    /**
     * Models for which HEQCameraUtils.isBL is true get the two 4:3 sizes, 12M and 48M; every other
     * model gets only the 8M 16:9 size.
     */
    override fun getSupportImageSize(result: CompletionResultCallback<List<PhotoSize>, HEQError>) {
        val fourLightModel = FourLightManager.getInstance(componentIndexType).model
        result.onData(if(HEQCameraUtils.isBL(fourLightModel)) mutableListOf(PhotoSize.SIZE_12M_RATIO_4COLON3, PhotoSize.SIZE_48M_RATIO_4COLON3)
        else mutableListOf(PhotoSize.SIZE_8M_RATIO_16COLON9), null)
    }

    override fun getImageMimeType(result: CompletionResultCallback<MediaFileType, HEQError>) {

    }

    override fun getSupportRate(result: CompletionResultCallback<List<PhotoRatio>?, HEQError>) {

    }

    override fun setImageMimeType(mediaFileType: MediaFileType, result: CompletionCallback<HEQError>) {

    }


}
