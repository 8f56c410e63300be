/*
 * Controls the camera's on-screen display for one port. QL models are answered locally without a
 * request. Other models send an RxJava request through that port's ProtocolManager.
 * setComponentIndexType chooses which FourLightManager and ProtocolManager instances both calls
 * use, so it should run before either call. Each call disposes its own previous subscription
 * first, so only the latest request of each kind reports to its callback.
 */
package com.galsatro.g48t

import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.camera.IOSDSettings
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.g48t.common.IHEQCameraComponent
import io.reactivex.rxjava3.disposables.Disposable

class G48TOSDSettings : IOSDSettings, IHEQCameraComponent {
    private var componentIndexType: ComponentIndexType = ComponentIndexType.PORT_1
    override fun enableOSD(enable: Boolean, result: CompletionCallback<HEQError>) {
        if (HEQCameraUtils.isQL((FourLightManager.getInstance(componentIndexType).model))) {
            // QL models need no request, so the callback gets a null error at once, the same
            // signal as a protocol reply of 0.
            result.onError(null)
        } else {
            // Cancels any earlier pending enable request so its reply cannot reach a callback
            // after this one starts.
            enableOSDDisposable?.dispose()
            enableOSDDisposable = ProtocolManager.getInstance(componentIndexType).enableOSD(enable)
                .doOnError { t ->
                    result.onError(
                        G48TCameraError(
                            -1,
                            t.message ?: ""
                        )
                    )
                }
                .subscribe { type ->
                    if (type == 0) {
                        result.onError(null)
                    } else {
                        // Any nonzero reply becomes the error code; for example, a reply of 3
                        // gives G48TCameraError(3).
                        result.onError(G48TCameraError(type))
                    }
                }
        }
    }

    override fun osdIsEnable(result: CompletionResultCallback<Boolean, HEQError>) {
        if (HEQCameraUtils.isQL((FourLightManager.getInstance(componentIndexType).model))) {
            // QL models report the OSD as enabled without asking the device.
            result.onData(true, null)
        } else {
            osdIsEnableDisposable?.dispose()
            osdIsEnableDisposable =
                ProtocolManager.getInstance(componentIndexType).requestOSDConfig()
                    .doOnError { t ->
                        result.onError(
                            G48TCameraError(
                                -1,
                                t.message ?: ""
                            )
                        )
                    }
                    .subscribe { msg -> result.onData(msg.enable, null) }
        }
    }


    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {
        this.componentIndexType = componentIndexType
    }

    /**
     * Kept so the next call of the same kind can dispose the previous subscription.
     */
    private var enableOSDDisposable: Disposable? = null
    private var osdIsEnableDisposable: Disposable? = null
}
