/*
 * Manages the SBUS remote-control settings of one camera port through ProtocolManager. Each write
 * (enable, channel mapping, channel range) keeps its own subscription and disposes the previous
 * one. A status of 0 maps to success and any other status maps to G48TCameraError. The three reads
 * share one config request: each read stores its callback and starts requestConfig only when
 * isSBUSConfigRequesting is false. The single reply or error is then delivered to every stored
 * callback, and the callbacks are cleared. When HEQCameraUtils.isQL is true, the enable and range
 * calls answer at once, while configChannel and requestChannelConfig do not check the model.
 */
package com.galsatro.g48t

import android.util.Log

import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.camera.ISBUSSettings
import com.galsatro.drone.camera.bean.SBUSChannelRang
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.rc.enums.ChannelMappingAction
import com.galsatro.drone.rc.enums.RCChannel
import com.galsatro.g48t.common.IHEQCameraComponent
import com.galsatro.g48t.message.CameraSBUSChannelConfigMessage

import io.reactivex.rxjava3.disposables.Disposable

import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

internal class G48TSBUSSettings() : ISBUSSettings,IHEQCameraComponent {

    override fun enableSBUS(enable: Boolean, result: CompletionCallback<HEQError>) {
        val model = FourLightManager.getInstance(componentIndexType).model
        // For QL models success is reported without sending anything to the camera.
        if (HEQCameraUtils.isQL(model)){
            result.onError(null)
            return
        }
        enableSBUSDisposable?.dispose()
        // Status 0 is signalled as onError(null); any other status is wrapped in G48TCameraError,
        // so the caller sees the device code.
        enableSBUSDisposable = ProtocolManager.getInstance(componentIndexType).enableSBUS(enable).subscribe { it ->
            if (it==0) {
                result.onError((null))
            }else{
                result.onError(G48TCameraError(it))
            }
        }

    }

    override fun isSBUSEnable(result: CompletionResultCallback<Boolean, HEQError>) {
        val model = FourLightManager.getInstance(componentIndexType).model
        if (HEQCameraUtils.isQL(model)){
            result.onData(true,null)
            return
        }
        // Only one callback of each kind is kept: if this is called again before the reply
        // arrives, the earlier callback is replaced and never invoked.
        this.sbusEnableResultCallback = result
        // If a config request is already in flight, its reply will also serve this callback, so no
        // second request is sent.
        if (!isSBUSConfigRequesting.get()) {
            requestConfig()
        }
    }

    override fun configChannel(
        config: Map<ChannelMappingAction, RCChannel>,
        result: CompletionCallback<HEQError>
    ) {
        configChannelDisposable?.dispose()
        val message = CameraSBUSChannelConfigMessage()
        // Actions missing from the map are sent as RCChannel.UNKNOWN; for example, a map holding
        // only TAKE_VIDEO sets recordChannel and leaves the other seven channels UNKNOWN.
        message.videoModeChannel = config[ChannelMappingAction.CHANGE_VIDEO_MODE] ?: RCChannel.UNKNOWN
        message.zoomChannel = config[ChannelMappingAction.ZOOM_CONTINUE] ?: RCChannel.UNKNOWN
        message.startShootChannel = config[ChannelMappingAction.SHOOT_PHOTO] ?: RCChannel.UNKNOWN
        message.recordChannel = config[ChannelMappingAction.TAKE_VIDEO] ?: RCChannel.UNKNOWN
        message.gimbalPitchChannel =
            config[ChannelMappingAction.PITCH_CONTROL] ?: RCChannel.UNKNOWN
        message.gimbalYawChannel = config[ChannelMappingAction.YAW_CONTROL] ?: RCChannel.UNKNOWN
        message.gimbalResetChannel =
            config[ChannelMappingAction.GIMBAL_PITCH_YAW_RESET] ?: RCChannel.UNKNOWN
        message.thermalPaletteChannel =
            config[ChannelMappingAction.THERMAL_PALETTE] ?: RCChannel.UNKNOWN
        configChannelDisposable =
            ProtocolManager.getInstance(componentIndexType).configSBUSChannel(message)
                .subscribe { t: Int ->
                    if (t == 0) {
                        result.onError(null)
                    } else {
                        result.onError(G48TCameraError(t))
                    }
                }
    }

    /**
     * Unlike the other reads there is no QL shortcut here, so QL models also query the camera.
     */
    override fun requestChannelConfig(result: CompletionResultCallback<Map<ChannelMappingAction, RCChannel>, HEQError>) {
        this.requestChannelConfigResultCallback = result
        Log.e("TAG", "requestChannelRang: " )
        if (!isSBUSConfigRequesting.get()) {
            requestConfig()
        }
    }

    override fun setChannelRang(sbusChannelRang: SBUSChannelRang, result: CompletionCallback<HEQError>) {
        val model = FourLightManager.getInstance(componentIndexType).model
        if (HEQCameraUtils.isQL(model)){
            result.onError(null)
            return
        }
        setChannelRangDisposable?.dispose()
        // The range is passed to setSBUSChannelRange as max first, then min.
        this.setChannelRangDisposable  = ProtocolManager.getInstance(componentIndexType).setSBUSChannelRange(sbusChannelRang.maxValue,sbusChannelRang.minValue).subscribe { it ->
            if (it ==0) {
                result.onError(null)
            }else{
                result.onError(G48TCameraError(it))
            }
        }
    }

    override fun requestChannelRang(result: CompletionResultCallback<SBUSChannelRang, HEQError>) {
        val model = FourLightManager.getInstance(componentIndexType).model
        if (HEQCameraUtils.isQL(model)){
            // QL models get a default-constructed SBUSChannelRang without a request.
            result.onData(SBUSChannelRang(),null)
            return
        }
        this.requestChannelRangResultCallback = result
        if (!isSBUSConfigRequesting.get()) {
            requestConfig()
        }
    }

    override fun getSupportAction(result: CompletionResultCallback<List<ChannelMappingAction>, HEQError>) {
        result.onData(supportAction,null)
    }

    private var sbusEnableResultCallback: CompletionResultCallback<Boolean, HEQError>? = null
    private var requestChannelRangResultCallback: CompletionResultCallback<SBUSChannelRang, HEQError>? =
        null
    private var requestChannelConfigResultCallback: CompletionResultCallback<Map<ChannelMappingAction, RCChannel>, HEQError>? =
        null
    private var configChannelDisposable: Disposable? = null
    private var setChannelRangDisposable: Disposable? = null
    private var enableSBUSDisposable: Disposable? = null

    /**
     * True from the start of requestConfig until its reply or error arrives, so reads made in
     * between only register their callback.
     */
    private val isSBUSConfigRequesting = AtomicBoolean(false)

    //支持的通道功能
    private val supportAction: List<ChannelMappingAction> = listOf(
        ChannelMappingAction.CHANGE_VIDEO_MODE,
        ChannelMappingAction.ZOOM_CONTINUE,
        ChannelMappingAction.SHOOT_PHOTO,
        ChannelMappingAction.TAKE_VIDEO,
        ChannelMappingAction.PITCH_CONTROL,
        ChannelMappingAction.YAW_CONTROL,
        ChannelMappingAction.GIMBAL_PITCH_YAW_RESET,
    )

    private fun requestConfig() {
        // The flag is set before subscribing, so reads made during the request do not start
        // another one.
        isSBUSConfigRequesting.set(true)
        // Disposing the previous config subscription drops any reply still pending from it.
        disposable?.dispose()
        // On failure each pending read gets G48TCameraError(-1), and all callbacks are cleared so
        // that a later reply cannot reach them.
        disposable = ProtocolManager.getInstance(componentIndexType).requestSBUSChannelConfig().doOnError { throwable ->
            throwable.printStackTrace()
            isSBUSConfigRequesting.set(false)
            sbusEnableResultCallback?.onError(G48TCameraError(-1))
            requestChannelRangResultCallback?.onError(G48TCameraError(-1))
            requestChannelConfigResultCallback?.onError(G48TCameraError(-1))
            sbusEnableResultCallback = null
            requestChannelRangResultCallback = null
            requestChannelConfigResultCallback = null
        }.subscribe { t ->
            isSBUSConfigRequesting.set(false)
            // One reply answers all three reads; kinds that were never registered are null and
            // skipped.
            sbusEnableResultCallback?.onData(t.sbusEnable, null)
            requestChannelConfigResultCallback?.onData(
                LinkedHashMap<ChannelMappingAction, RCChannel>().apply {
                    put(ChannelMappingAction.CHANGE_VIDEO_MODE, t.videoModeChannel)
                    put(ChannelMappingAction.ZOOM_CONTINUE, t.zoomChannel)
                    put(ChannelMappingAction.SHOOT_PHOTO, t.startShootChannel)
                    put(ChannelMappingAction.TAKE_VIDEO, t.recordChannel)
                    put(ChannelMappingAction.PITCH_CONTROL, t.gimbalPitchChannel)
                    put(ChannelMappingAction.YAW_CONTROL, t.gimbalYawChannel)
                    put(ChannelMappingAction.GIMBAL_PITCH_YAW_RESET, t.gimbalResetChannel)
                    put(ChannelMappingAction.THERMAL_PALETTE, t.thermalPaletteChannel)
                }, null
            )
            // SBUSChannelRang is built here with min first and max second, the reverse of the
            // order setSBUSChannelRange receives in setChannelRang.
            requestChannelRangResultCallback?.onData(SBUSChannelRang(t.minValue, t.maxValue), null)
            // Clearing after delivery means the next read must register again and triggers a fresh
            // request.
            sbusEnableResultCallback = null
            requestChannelRangResultCallback = null
            requestChannelConfigResultCallback = null
        }
    }
    private var disposable: Disposable? = null

    /**
     * Any method that reads this before setComponentIndexType has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var componentIndexType: ComponentIndexType

    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {

        this.componentIndexType = componentIndexType
    }

}
