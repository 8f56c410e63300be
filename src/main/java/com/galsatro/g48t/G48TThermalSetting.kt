/*
 * Bridges a thermal camera's protocol streams to listener and callback interfaces, turning raw
 * protocol values into normalized points, enums and beans. At construction it subscribes to the
 * thermal status stream, which feeds spot and area temperature listeners, and to the system status
 * stream, which feeds video mode listeners. Each getter and setter sends one request through
 * ProtocolManager for the current component port and answers its callback from the reply. Most
 * requests keep their own Disposable, so a repeated call cancels the previous pending one. Several
 * thermal image getters share one settings request through stored callback slots.
 */
package com.galsatro.g48t

import android.util.Log

import com.galsatro.drone.camera.IThermalSettings
import com.galsatro.drone.camera.IThermalSettings.TemperatureListener
import com.galsatro.drone.camera.IThermalSettings.ThermalAreaTemperatureListener
import com.galsatro.drone.camera.IThermalSettings.ThermalSpotTemperatureListener
import com.galsatro.drone.camera.bean.DoublePoint2D
import com.galsatro.drone.camera.bean.DoubleRect
import com.galsatro.drone.camera.bean.Resolution
import com.galsatro.drone.camera.bean.ThermalAreaMetersureTemperature
import com.galsatro.drone.camera.bean.ThermalAttributes
import com.galsatro.drone.camera.bean.ThermalEnhancementBean
import com.galsatro.drone.camera.bean.ThermalMergeBean
import com.galsatro.drone.camera.bean.ThermalNoiseReductionBean
import com.galsatro.drone.camera.bean.ThermalSpotTemperature
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.camera.enums.GainMode
import com.galsatro.drone.camera.enums.ThermalPalette
import com.galsatro.drone.camera.enums.ThermalTemperatureMeasureMode
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.g48t.common.IHEQCameraComponent

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor

class G48TThermalSetting : IThermalSettings, IHEQCameraComponent {
    private val TAG = G48TThermalSetting::class.simpleName
    private var disposable: Disposable? = null
    private var disposableThermalVideoMode: Disposable? = null
    private val spotTemperatureListenerList = mutableListOf<ThermalSpotTemperatureListener>()
    private val regionTemperatureListenerList = mutableListOf<ThermalAreaTemperatureListener>()
    private val thermalVideoModeListeners = mutableListOf<CompletionResultCallback<ThermalVideoMode, HEQError>>()
    /**
     * Read once when the object is built, so the pixel-to-fraction conversions in the status
     * subscription use this resolution for the object's whole life.
     */
    private val resolution = ProtocolManager.thermalResolution
    /**
     * braFixedW and braFixedH are both 1, so multiplying by them leaves the area min/max points
     * equal to the plain division by the resolution.
     */
    private val braFixedW = 1
    private val braFixedH = 1
    /**
     * Property initializers and init blocks run in source order, so the first init block
     * subscribes with this default PORT_1; a later setComponentIndexType call does not move that
     * subscription.
     */
    private var componentIndexType: ComponentIndexType = ComponentIndexType.PORT_1

    init {
        // Every thermal status emission is fanned out twice: once as a spot reading to spot
        // listeners, and once as an area reading to area listeners.
        disposable = ProtocolManager.getInstance(componentIndexType)
            .thermalStatusFlowable
            .doOnError {
                it.printStackTrace()
            }
            .subscribe {
                run {
                    ThermalSpotTemperature().apply {
                        value = it.pointTemperature
                        // Pixel coordinates become fractions of the frame: with a width of 640, an
                        // x of 320 gives 0.5.
                        point = DoublePoint2D(
                            it.pointTemperatureX.toFloat() / resolution.width,
                            it.pointTemperatureY.toFloat() / resolution.height
                        )
                    }.also {
                        spotTemperatureListenerList.forEach { listener ->
                            listener.onValue(it)
                        }
                    }

                    // The area bean copies the average, max and min temperatures straight across;
                    // only the min and max positions are scaled.
                    ThermalAreaMetersureTemperature().apply {
                        avgTemperature = it.areaAverageTemperature
                        maxTemperature = it.areaMaxTemperature
                        minTemperature = it.areaMinTemperature
                        minTemperaturePoint = DoublePoint2D(
                            it.areaMinTemperatureX.toFloat() / resolution.width * braFixedW,
                            it.areaMinTemperatureY.toFloat() / resolution.height * braFixedH
                        )
                        maxTemperaturePoint = DoublePoint2D(
                            it.areaMaxTemperatureX.toFloat() / resolution.width * braFixedW,
                            it.areaMaxTemperatureY.toFloat() / resolution.height * braFixedH
                        )
                    }.let {
                        regionTemperatureListenerList.forEach { listener ->
                            listener.onValue(it)
                        }
                    }
                }
            }

        // The video mode stream comes from getInstance() without a port argument, unlike the
        // thermal status stream above.
        disposableThermalVideoMode = ProtocolManager.getInstance()
            .systemStatusFlowable
            .concatMap {
                // Each system status is reduced to its videoMode, so only that field is compared
                // below.
                PublishProcessor.just(it.videoMode)
            }
            .doOnError {
                it.printStackTrace()
            }
            .distinctUntilChanged()
            .subscribe {
                // A null videoMode is dropped, so listeners never receive null.
                it?.let {
                    thermalVideoModeListeners?.forEach { listener ->
                        listener.onData(it, null)
                    }
                }
            }
    }

    private var setVideoModeDisposable: Disposable? = null
    /**
     * Any earlier pending setVideoMode request is cancelled first, so only the latest call's
     * callback fires. Success is reported as onError(null), and any stream error is reported as
     * TimeOutError whatever its cause.
     */
    override fun setVideoMode(videoMode: ThermalVideoMode, result: CompletionCallback<HEQError>) {
        setVideoModeDisposable?.dispose()
        setVideoModeDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .setVideoMode(videoMode)
            .subscribe({
                result.onError(null)
            }, { result.onError(TimeOutError()) })
    }

    override fun getCurrentVideoMode(result: CompletionResultCallback<ThermalVideoMode, HEQError>) {
        // Reads the last cached system status synchronously instead of sending a request.
        val value = ProtocolManager.getInstance().systemStatusProcessor.value
        // Before any system status has arrived, the answer falls back to Visible.
        val videoMode = value?.videoMode ?: ThermalVideoMode.Visible
        result.onData(videoMode, null)
        Log.e("TAG", "getCurrentVideoMode: " + value?.videoMode)
    }

    override fun nextVideoMode(result: CompletionResultCallback<ThermalVideoMode, HEQError>) {
    }

    private var getCameraThermalPaletteDisposable: Disposable? = null
    /**
     * Sends a fresh thermal settings request and answers with only its palette field. A stream
     * error becomes TimeOutError in doOnError.
     */
    override fun getCameraThermalPalette(result: CompletionResultCallback<ThermalPalette, HEQError>) {
        getCameraThermalPaletteDisposable?.dispose()
        getCameraThermalPaletteDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .requestThermalSetting()
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe {
                Log.e("TAG", "getCameraThermalPalette: 获取成功")
                result.onData(it.palette, null)
            }
    }

    private var setCameraThermalPaletteDisposable: Disposable? = null
    override fun setCameraThermalPalette(
        thermalPalette: ThermalPalette,
        result: CompletionCallback<HEQError>
    ) {
        // Only the success path calls back; the reply value is ignored and success is reported as
        // onError(null).
        setCameraThermalPaletteDisposable?.dispose()
        setCameraThermalPaletteDisposable =
            ProtocolManager.getInstance(componentIndexType)
                .setThermalPalette(thermalPalette)
                .subscribe {
                    result.onError(null)
                }
    }


    override fun nextCameraThermalPalette(result: CompletionCallback<HEQError>) {
    }

    /**
     * These lists must be declared above the second init block, because initialization runs in
     * source order and the block fills them.
     */
    private val supportThermalPalette = mutableListOf<ThermalPalette>()
    private val supportVideoMode = mutableListOf<ThermalVideoMode>()

    init {
        // Seven palettes and two video modes are advertised; Visible, the fallback in
        // getCurrentVideoMode, is not in the video mode list.
        supportThermalPalette.add(ThermalPalette.WHITE_HOT)
        supportThermalPalette.add(ThermalPalette.BLACK_HOT)
        supportThermalPalette.add(ThermalPalette.RAINBOW)
        supportThermalPalette.add(ThermalPalette.RAIN)
        supportThermalPalette.add(ThermalPalette.IRONBOW1)
        supportThermalPalette.add(ThermalPalette.COLOR1)
        supportThermalPalette.add(ThermalPalette.ICE_FIRE)
        supportVideoMode.add(ThermalVideoMode.SideBySide)
        supportVideoMode.add(ThermalVideoMode.Thermal)
    }

    /**
     * Answers immediately with the list filled in init, with no device request.
     */
    override fun getSupportVideoMode(result: CompletionResultCallback<List<ThermalVideoMode>, HEQError>) {
        result.onData(supportVideoMode, null)
    }

    override fun getSupportCameraThermalPalette(result: CompletionResultCallback<List<ThermalPalette>, HEQError>) {
        result.onData(supportThermalPalette, null)
    }

    override fun supportTemperatureMeasure(): Boolean {
        // Returns true only when FourLightManager reports, for the current port, one of the four
        // camera types compared here. The model is looked up again for each comparison.
        return FourLightManager.getInstance(
            componentIndexType
        ).model == CameraType.K40_T
                || FourLightManager.getInstance(componentIndexType).model == CameraType.K40_T_MINI_B
                || FourLightManager.getInstance(componentIndexType).model == CameraType.K8_T_V3
                || FourLightManager.getInstance(componentIndexType).model == CameraType.G48_T
    }

    override fun supportPIP(): Boolean {
        return true
    }

    override fun supportSuperResolution(): Boolean {
        // True only for the two camera types listed; unlike supportPIP, this depends on the
        // reported model.
        return FourLightManager.getInstance(componentIndexType).model == CameraType.K8_T_V2
                || FourLightManager.getInstance(componentIndexType).model == CameraType.K40_T_MINI
    }

    private var isTemperatureMeasureEnableDisposable: Disposable? = null
    /**
     * Follows the same request-and-extract pattern as the palette getter, answering with
     * temperatureMeasureEnable.
     */
    override fun isTemperatureMeasureEnable(result: CompletionResultCallback<Boolean, HEQError>) {
        isTemperatureMeasureEnableDisposable?.dispose()
        isTemperatureMeasureEnableDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .requestThermalSetting()
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe {
                result.onData(it.temperatureMeasureEnable, null)
            }

    }

    private var setGainModeDisposable: Disposable? = null
    override fun setGainMode(gainMode: GainMode, result: CompletionCallback<HEQError>) {
        // Setting the gain mode reports success as onError(null) once a reply arrives; the reply
        // content is not inspected.
        setGainModeDisposable?.dispose()
        setGainModeDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .setGainMode(gainMode)
            .subscribe {
                result.onError(null)
            }
    }

    private var getGainModeDisposable: Disposable? = null
    /**
     * getGainMode, getThermalTemperatureMeasureMode, getZoomRate and the palette getter each send
     * their own settings request rather than sharing the slot mechanism used for brightness and
     * contrast.
     */
    override fun getGainMode(result: CompletionResultCallback<GainMode, HEQError>) {
        getGainModeDisposable?.dispose()
        getGainModeDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .requestThermalSetting()
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe {
                result.onData(it.gainMode, null)
            }
    }

    private var getThermalTemperatureMeasureModeDisposable: Disposable? = null
    override fun getThermalTemperatureMeasureMode(result: CompletionResultCallback<ThermalTemperatureMeasureMode, HEQError>) {
        getThermalTemperatureMeasureModeDisposable?.dispose()
        getThermalTemperatureMeasureModeDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .requestThermalSetting()
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe {
                result.onData(it.temperatureMeasureMode, null)
            }
    }

    private var setThermalTemperatureMeasureModeDisposable: Disposable? = null
    override fun setThermalTemperatureMeasureMode(mode: ThermalTemperatureMeasureMode, result: CompletionCallback<HEQError>) {
        setThermalTemperatureMeasureModeDisposable?.dispose()
        // Both outcomes are handled in subscribe: success as onError(null), any error as
        // TimeOutError.
        setThermalTemperatureMeasureModeDisposable = ProtocolManager.getInstance(componentIndexType)
            .setThermalTemperatureMeasureMode(mode)
            .subscribe({ result.onError(null) }, { result.onError(TimeOutError()) })
    }

    private var setThermalSpotMetersurePointDisposable: Disposable? = null
    /**
     * The callback is optional here; with null, the point is still sent and nothing is reported.
     */
    override fun setThermalSpotMetersurePoint(
        point: DoublePoint2D,
        result: CompletionCallback<HEQError>?
    ) {
        setThermalSpotMetersurePointDisposable?.dispose()
        setThermalSpotMetersurePointDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .setThermalSpotMetersurePoint(point)
            .subscribe {
                result?.onError(null)
            }
    }

    override fun getThermalSpotMetersurePoint(result: CompletionResultCallback<DoublePoint2D, HEQError>) {
        // Derives the point from the cached thermal status, dividing by the current
        // ProtocolManager.thermalResolution. If no status has arrived yet, the callback is never
        // invoked.
        val value = ProtocolManager.getInstance().thermalStatusProcessor.value
        if (value != null) {
            result.onData(
                DoublePoint2D(
                    value.pointTemperatureX.toFloat() / ProtocolManager.thermalResolution.width,
                    value.pointTemperatureY.toFloat() / ProtocolManager.thermalResolution.height
                ), null
            )
        }
    }

    private var setThermalRegionMetersureAreaDisposable: Disposable? = null
    override fun setThermalRegionMetersureArea(
        region: DoubleRect,
        result: CompletionCallback<HEQError>?
    ) {
        // Like the spot point setter, this sends the region and reports success only when a
        // callback was given.
        setThermalRegionMetersureAreaDisposable?.dispose()
        setThermalRegionMetersureAreaDisposable =
            ProtocolManager.getInstance(componentIndexType)
                .setThermalRegionMetersureArea(region)
                .subscribe {
                    result?.onError(null)
                }
    }

    override fun getThermalRegionMetersureArea(result: CompletionResultCallback<DoubleRect, HEQError>) {

    }

    /**
     * Adding the same listener twice is ignored, so each listener receives each reading once.
     */
    override fun addThermalAreaTemperatureListener(listener: ThermalAreaTemperatureListener) {
        if (regionTemperatureListenerList.contains(listener)) return
        regionTemperatureListenerList.add(listener)
    }

    override fun removeThermalAreaTemperatureListener(listener: ThermalAreaTemperatureListener) {
        // Removing a listener that was never added changes nothing.
        regionTemperatureListenerList.remove(listener)
    }

    override fun addThermalSpotTemperatureListener(listener: ThermalSpotTemperatureListener) {
        if (spotTemperatureListenerList.contains(listener)) return
        spotTemperatureListenerList.add(listener)
    }

    override fun removeThermalSpotTemperatureListener(listener: ThermalSpotTemperatureListener) {
        spotTemperatureListenerList.remove(listener)
    }

    override fun addTemperatureListener(temperatureListener: TemperatureListener) {

    }

    override fun removeTemperatureListener(temperatureListener: TemperatureListener) {

    }

    private var zoomDisposable: Disposable? = null
    /**
     * Local zoom step, kept within 1..8 by zoomIn and zoomOut and resynced from the device by
     * getZoomRate.
     */
    private var zoomRate: Int = 1
    override fun zoomIn(result: CompletionResultCallback<Double, HEQError>) {
        // Step up and clamp: from 8 it stays 8, so the same rate is sent again.
        zoomRate++
        if (zoomRate > 8) zoomRate = 8
        // The resulting result arrives through setZoomRate, which chains into getZoomRate.
        setZoomRate(zoomRate * 1.0, result)
    }

    override fun continueZoomIn(
        continueZoom: Boolean,
        result: CompletionResultCallback<Double, HEQError>
    ) {

    }

    override fun zoomOut(result: CompletionResultCallback<Double, HEQError>) {
        // Step down and clamp at 1: from 1 it stays 1.
        zoomRate--
        if (zoomRate < 1) zoomRate = 1
        setZoomRate(zoomRate * 1.0, result)
    }

    override fun continueZoomOut(
        continueZoom: Boolean,
        result: CompletionResultCallback<Double, HEQError>
    ) {

    }

    private var zoomRateDisposable: Disposable? = null
    override fun getZoomRate(result: CompletionResultCallback<Double, HEQError>) {
        zoomRateDisposable?.dispose()
        zoomRateDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .requestThermalSetting()
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe {
                // The device value is ten times the step, so a reported 30 sets the local step to
                // 3 and the next zoomIn sends 40. Integer division drops remainders: 35 also gives
                // 3.
                zoomRate = (it.zoomRate / 10)
                Log.e(TAG, "getZoomRate: ${it.zoomRate} $zoomRate")
                // The callback receives the raw device value, such as 30.0, not the divided step.
                result.onData(it.zoomRate.toDouble(), null)
            }
    }

    private var setZoomRateDisposable: Disposable? = null
    override fun setZoomRate(zoomRate: Double, result: CompletionResultCallback<Double, HEQError>) {
        setZoomRateDisposable?.dispose()
        setZoomRateDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .thermalZoomRate(zoomRate.toInt() * 10)
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe {
                Log.e(TAG, "setZoomRate: $zoomRate")
                // After the set is acknowledged, the result comes from a fresh read, so the caller
                // sees the value the device reports and the local step is resynced.
                getZoomRate(result)
            }
    }

    override fun getTemperature(result: CompletionResultCallback<Double, HEQError>) {

    }

    private var setSuperResolutionDisposable: Disposable? = null
    override fun setSuperResolution(enable: Boolean, result: CompletionCallback<HEQError>) {
        // The super resolution result is reported through the same onError(null) success
        // convention.
        setSuperResolutionDisposable?.dispose()
        setSuperResolutionDisposable =
            ProtocolManager.getInstance(componentIndexType)
                .setSuperResolution(enable)
                .doOnError {
                    result.onError(TimeOutError())
                }
                .subscribe {
                    result.onError(null)
                }
    }

    override fun addThermalVideoModeListener(listener: CompletionResultCallback<ThermalVideoMode, HEQError>) {
        // Like the temperature listeners, a duplicate video mode listener is ignored.
        if (thermalVideoModeListeners!!.contains(listener)) {
            return
        }
        thermalVideoModeListeners!!.add(listener)
    }

    override fun removeThermalVideoModeListener(listener: CompletionResultCallback<ThermalVideoMode, HEQError>) {
        thermalVideoModeListeners!!.remove(listener)
    }

    override fun getResolution(result: CompletionResultCallback<Resolution, HEQError>) {
        // Returns the resolution captured at construction.
        result.onData(resolution, null)
    }

    override fun getAttributes(): ThermalAttributes {
        // The max zoom rate of 8 matches the clamp in zoomIn.
        return ThermalAttributes.Builder()
            .maxZoomRate(8f)
            .supportZoom(true)
            .supportGainMode(true)
            .supportTemperatureMeasurement(true)
            .build()
    }

    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {
        // Affects only requests made after this call. The subscriptions opened in init keep the
        // port they started with.
        this.componentIndexType = componentIndexType
    }

    private var getSuperResolutionDisposable: Disposable? = null
    override fun getSuperResolution(result: CompletionResultCallback<Boolean, HEQError>) {
        // Uses its own disposable, so only a newer getSuperResolution call cancels this pending
        // request.
        getSuperResolutionDisposable?.dispose()
        getSuperResolutionDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .requestThermalSetting()
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe {
                Log.e("TAG", "getSuperResolution: 获取成功")
                result.onData(it.superResolution, null)
            }
    }

    override fun setThermalBrightness(brightness: Int, result: CompletionCallback<HEQError>) {
        // Uses the disposable shared with the contrast, enhancement, noise reduction, merge weight
        // and OSD setters, so starting any of them cancels whichever of these is still pending.
        setThermalBrightnessDisposable?.dispose()
        setThermalBrightnessDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .setThermalBrightness(brightness)
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe {
                // A reply of 0 means success; any other code is reported as TimeOutError.
                if (it == 0) {
                    result.onError(null)
                } else {
                    result.onError(TimeOutError())
                }
            }

    }

    /**
     * Pending callback slots, one per getter, all answered by the shared settings request below.
     * Each slot holds one callback, so calling the same getter again before the reply replaces the
     * earlier callback, which then gets no answer.
     */
    private var getThermalBrightnessResult: CompletionResultCallback<Int, HEQError>? = null
    private var getThermalContrastResult: CompletionResultCallback<Int, HEQError>? = null
    private var getThermalEnhancementResult: CompletionResultCallback<ThermalEnhancementBean, HEQError>? =
        null
    private var getThermalNoiseReductionBeantResult: CompletionResultCallback<ThermalNoiseReductionBean, HEQError>? =
        null

    private var getThermalMergeBeanResult: CompletionResultCallback<ThermalMergeBean, HEQError>? =
        null

    private var requestThermalSettingDisposable: Disposable? = null

    // One shared settings request answers every pending thermal getter callback.
    private fun requestThermalSetting() {
        // While a previous request's subscription is not disposed, no new one is sent; the newly
        // stored callback is answered by that pending reply.
        if (requestThermalSettingDisposable != null && !requestThermalSettingDisposable!!.isDisposed) {
            return
        }
        requestThermalSettingDisposable?.dispose()
        requestThermalSettingDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .requestThermalSetting()
            .doOnError {
                // On error, every waiting slot gets TimeOutError and is cleared, so a slot is
                // answered at most once.
                getThermalBrightnessResult?.onError(TimeOutError())
                getThermalBrightnessResult = null

                getThermalContrastResult?.onError(TimeOutError())
                getThermalContrastResult = null

                getThermalEnhancementResult?.onError(TimeOutError())
                getThermalEnhancementResult = null

                getThermalNoiseReductionBeantResult?.onError(TimeOutError())
                getThermalNoiseReductionBeantResult = null

                getThermalMergeBeanResult?.onError(TimeOutError())
                getThermalMergeBeanResult = null
            }
            .subscribe {
                // One reply answers every filled slot from its own fields and then clears it;
                // empty slots are skipped by the safe calls.
                getThermalBrightnessResult?.onData(it.brightness, null)
                getThermalBrightnessResult = null

                getThermalContrastResult?.onData(it.contrast, null)
                getThermalContrastResult = null

                getThermalEnhancementResult?.onData(ThermalEnhancementBean().apply {
                    enable = it.enhancementEnable
                    enhancement = it.enhancement
                }, null)
                getThermalEnhancementResult = null

                getThermalNoiseReductionBeantResult?.onData(ThermalNoiseReductionBean().apply {
                    enable = it.noiseReductionEnable
                    noiseReduction = it.noiseReductionValue
                }, null)
                getThermalNoiseReductionBeantResult = null

                getThermalMergeBeanResult?.onData(ThermalMergeBean().apply {
                    // The merge bean's enable flag comes from the reply's superResolution field,
                    // alongside the two weights.
                    enable = it.superResolution
                    thermalWeight = it.thermalWeight
                    visibleWeight = it.visibleWeight
                }, null)
                getThermalMergeBeanResult = null
            }
    }

    override fun getThermalBrightness(result: CompletionResultCallback<Int, HEQError>) {
        // The callback is stored before the request starts, so a reply arriving at any point after
        // this finds it.
        getThermalBrightnessResult = result
        requestThermalSetting()
    }

    /**
     * Declared here but also used by setThermalBrightness above; one field serves all six setters
     * that use it.
     */
    private var setThermalBrightnessDisposable: Disposable? = null
    override fun setThermalContrast(contrast: Int, result: CompletionCallback<HEQError>) {
        setThermalBrightnessDisposable?.dispose()
        setThermalBrightnessDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .setThermalContrast(contrast)
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe {
                // Same reply-code convention as brightness: 0 is success, anything else is
                // TimeOutError.
                if (it == 0) {
                    result.onError(null)
                } else {
                    result.onError(TimeOutError())
                }
            }

    }

    override fun getThermalContrast(result: CompletionResultCallback<Int, HEQError>) {
        // Shares the in-flight settings request with the other slot-based getters.
        getThermalContrastResult = result
        requestThermalSetting()
    }

    override fun setThermalEnhancement(enhancement: ThermalEnhancementBean, result: CompletionCallback<HEQError>) {
        setThermalBrightnessDisposable?.dispose()
        setThermalBrightnessDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .setThermalEnhancement(enhancement)
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe {
                // Only a reply of 0 counts as success for the enhancement setting.
                if (it == 0) {
                    result.onError(null)
                } else {
                    result.onError(TimeOutError())
                }
            }
    }

    override fun getThermalEnhancement(result: CompletionResultCallback<ThermalEnhancementBean, HEQError>) {
        getThermalEnhancementResult = result
        requestThermalSetting()
    }

    override fun setThermalNoiseReduction(thermalNoiseReductionBean: ThermalNoiseReductionBean, result: CompletionCallback<HEQError>) {
        setThermalBrightnessDisposable?.dispose()
        setThermalBrightnessDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .setThermalNoiseReduction(
                thermalNoiseReductionBean.enable,
                thermalNoiseReductionBean.noiseReduction
            )
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe {
                if (it == 0) {
                    result.onError(null)
                } else {
                    result.onError(TimeOutError())
                }
            }
    }

    override fun getThermalNoiseReduction(result: CompletionResultCallback<ThermalNoiseReductionBean, HEQError>) {
        // Stores the noise reduction callback for the shared settings request.
        getThermalNoiseReductionBeantResult = result
        requestThermalSetting()
    }

    override fun setThermalMergeWeight(thermalMergeBean: ThermalMergeBean, result: CompletionCallback<HEQError>) {
       setThermalBrightnessDisposable?.dispose()
        setThermalBrightnessDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .setThermalMergeWeight(thermalMergeBean)
            .doOnError {
                result.onError(TimeOutError())
            }
            .subscribe {
                // Weights are sent as the whole bean; a reply of 0 means success.
                if (it == 0) {
                    result.onError(null)
                } else {
                    result.onError(TimeOutError())
                }
            }
    }

    override fun getThermalMergeWeight(result: CompletionResultCallback<ThermalMergeBean, HEQError>) {
      // Stores the merge weight callback, answered from superResolution and the two weights in the
      // shared reply.
      getThermalMergeBeanResult = result
        requestThermalSetting()
    }

    override fun enableTempOSD(enable: Boolean, result: CompletionCallback<HEQError>?) {
        // The callback is optional; with null, the OSD change is still sent and the outcome goes
        // unreported. It also cancels any pending call of the other setters sharing this
        // disposable.
        setThermalBrightnessDisposable?.dispose()
        setThermalBrightnessDisposable = ProtocolManager.getInstance(
            componentIndexType
        )
            .enableTemperatureOSD(enable)
            .doOnError {
                result?.onError(TimeOutError())
            }
            .subscribe {
                if (it == 0) {
                    result?.onError(null)
                } else {
                    result?.onError(TimeOutError())
                }
            }
    }

}
