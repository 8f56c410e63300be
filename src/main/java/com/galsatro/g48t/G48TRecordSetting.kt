/*
 * Serves video-recording settings for one camera port. The resolution list depends on the model
 * that FourLightManager reports. A resolution change goes out through ProtocolManager, and the
 * current resolution is read back from SettingCacheManager's cached visible settings. After a
 * successful change the visible settings are requested again, so later cache reads can see the new
 * value.
 */
package com.galsatro.g48t

import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.camera.IRecordSettings
import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.g48t.common.IHEQCameraComponent

import io.reactivex.rxjava3.disposables.Disposable

internal class G48TRecordSetting() : IRecordSettings,IHEQCameraComponent {

    /**
     * Answers synchronously without asking the camera: models for which HEQCameraUtils.isBL is
     * true get three resolutions, and every other model gets only RESOLUTION_4K_30.
     */
    override fun supportResolutionList(resultCallback: CompletionResultCallback<List<ResolutionType>, HEQError>) {
        val model = FourLightManager.getInstance(componentIndexType).model
        val result = if (HEQCameraUtils.isBL(model)){
            mutableListOf(ResolutionType.RESOLUTION_1080P_30,
                ResolutionType.RESOLUTION_4K_30,
                ResolutionType.RESOLUTION_4K_FULL_30
            )
            }else{
            mutableListOf(
                ResolutionType.RESOLUTION_4K_30,
            )
        }
        resultCallback.onData(result,null)
    }

    override fun setResolution(
        resolutionType: ResolutionType,
        result: CompletionCallback<HEQError>
    ) {

        // Disposing the earlier subscription means only the latest setResolution call reports
        // back; an earlier call whose reply has not arrived never gets its callback.
        setResolutionDisposable?.dispose()
        // Any error is reported as TimeOutError whatever its cause, and any emitted value counts
        // as success, which is signalled by onError(null).
        setResolutionDisposable = ProtocolManager.getInstance(componentIndexType).setResolution(resolutionType)
            .doOnError { result.onError(TimeOutError()) }
            .subscribe { _ ->
                result.onError(null)

                //设置分辨率后要重新请求能见光属性
                ProtocolManager.getInstance(componentIndexType).requestVisibleSetting().subscribe()
            }
    }

    override fun getCurrentResolution(result: CompletionResultCallback<ResolutionType, HEQError>) {

        // Reads only the cache, so the value is as fresh as the last visible-settings reply.
        val visibleSettings =
            SettingCacheManager.getInstance(componentIndexType).visibleSettings
        val resolutionType =
            visibleSettings.videoResolutionType
        if (resolutionType === ResolutionType.RESOLUTION_UNKNOWN) {
            result.onError(TimeOutError()) //属性未配置好，按照超时处理
            return
        }
        result.onData(resolutionType, null)
    }

    override fun getRecordTime(result: CompletionResultCallback<Int, HEQError>) {}

    override fun setRecordTime(seconds: Long, result: CompletionCallback<HEQError>) {}

    private var setResolutionDisposable: Disposable? = null

    /**
     * Selects the port whose managers every call uses; it stays PORT_1 until setComponentIndexType
     * is called.
     */
    private var componentIndexType: ComponentIndexType = ComponentIndexType.PORT_1


    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {

        this.componentIndexType = componentIndexType
    }

}
