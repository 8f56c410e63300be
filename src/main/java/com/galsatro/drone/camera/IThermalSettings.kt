/*
 * Controls a thermal camera: video mode, color palette, zoom, gain, super-resolution, and
 * temperature measurement at a spot or over a region. One-shot reads and writes answer through
 * HEQError callbacks, while temperature, mode and measurement updates are pushed to listeners
 * registered with add/remove pairs. getAttributes and the support* checks return directly. The
 * features from getThermalEnhancement down have default bodies that report PropertyNotSupport, so
 * an implementation overrides only the ones it handles.
 */
package com.galsatro.drone.camera

import com.galsatro.drone.camera.bean.DoublePoint2D
import com.galsatro.drone.camera.bean.DoubleRect
import com.galsatro.drone.camera.bean.Resolution
import com.galsatro.drone.camera.bean.ThermalAreaMetersureTemperature
import com.galsatro.drone.camera.bean.ThermalAttributes
import com.galsatro.drone.camera.bean.ThermalEnhancementBean
import com.galsatro.drone.camera.bean.ThermalMergeBean
import com.galsatro.drone.camera.bean.ThermalNoiseReductionBean
import com.galsatro.drone.camera.bean.ThermalSpotTemperature
import com.galsatro.drone.camera.enums.GainMode
import com.galsatro.drone.camera.enums.ThermalPalette
import com.galsatro.drone.camera.enums.ThermalTemperatureMeasureMode
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

interface IThermalSettings {

    /**
     * min and max default to null, so a caller with a single reading can invoke onChange(t) alone.
     */
    interface TemperatureListener {
        fun onChange(temperature: Double, min: Double? = null, max: Double? = null)
    }

    interface ThermalSpotTemperatureListener {
        fun onValue(thermalSpotTemperature: ThermalSpotTemperature)
    }

    interface ThermalAreaTemperatureListener {
        fun onValue(thermalAreaMetersureTemperature: ThermalAreaMetersureTemperature)
    }

    fun getAttributes(): ThermalAttributes

    /**
     * Reports the resulting ThermalVideoMode through the callback, unlike setVideoMode, which
     * returns no value.
     */
    fun nextVideoMode(result: CompletionResultCallback<ThermalVideoMode, HEQError>)

    fun setVideoMode(videoMode: ThermalVideoMode, result: CompletionCallback<HEQError>)

    fun getCurrentVideoMode(result: CompletionResultCallback<ThermalVideoMode, HEQError>)

    /**
     * Mode-change listeners reuse CompletionResultCallback rather than a dedicated listener
     * interface, so their type lets them receive an HEQError as well as a mode.
     */
    fun addThermalVideoModeListener(listener: CompletionResultCallback<ThermalVideoMode, HEQError>)
    fun removeThermalVideoModeListener(listener: CompletionResultCallback<ThermalVideoMode, HEQError>)

    fun setCameraThermalPalette(thermalPalette: ThermalPalette, result: CompletionCallback<HEQError>)


    fun getCameraThermalPalette(result: CompletionResultCallback<ThermalPalette, HEQError>)

    fun getSupportCameraThermalPalette(result: CompletionResultCallback<List<ThermalPalette>, HEQError>)

    /**
     * Unlike nextVideoMode, this gives back no palette; call getCameraThermalPalette to read the
     * one now set.
     */
    fun nextCameraThermalPalette(result: CompletionCallback<HEQError>)

    fun addTemperatureListener(temperatureListener: TemperatureListener)

    fun removeTemperatureListener(temperatureListener: TemperatureListener)

    fun getTemperature(result: CompletionResultCallback<Double, HEQError>)

    fun isTemperatureMeasureEnable(result: CompletionResultCallback<Boolean, HEQError>)

    fun getZoomRate(result: CompletionResultCallback<Double, HEQError>)

    /**
     * zoomIn, zoomOut, the two continue variants and setZoomRate all answer with a Double rather
     * than plain completion, so the caller gets a zoom value back from each.
     */
    fun zoomIn(result: CompletionResultCallback<Double, HEQError>)

    fun zoomOut(result: CompletionResultCallback<Double, HEQError>)

    fun continueZoomIn(continueZoom: Boolean, result: CompletionResultCallback<Double, HEQError>)

    fun continueZoomOut(continueZoom: Boolean, result: CompletionResultCallback<Double, HEQError>)

    fun setZoomRate(zoomRate: Double, result: CompletionResultCallback<Double, HEQError>)

    fun getThermalTemperatureMeasureMode(result: CompletionResultCallback<ThermalTemperatureMeasureMode, HEQError>)

    fun setThermalTemperatureMeasureMode(mode: ThermalTemperatureMeasureMode, result: CompletionCallback<HEQError>)


    /**
     * Spot measurement pairs a DoublePoint2D with ThermalSpotTemperatureListener. Region
     * measurement below pairs a DoubleRect with ThermalAreaTemperatureListener.
     */
    fun getThermalSpotMetersurePoint(result: CompletionResultCallback<DoublePoint2D, HEQError>)

    /**
     * The callback is nullable here and in setThermalRegionMetersureArea, so a caller that does
     * not need the outcome may pass null.
     */
    fun setThermalSpotMetersurePoint(point: DoublePoint2D, result: CompletionCallback<HEQError>?)

    fun addThermalSpotTemperatureListener(listener: ThermalSpotTemperatureListener)

    fun removeThermalSpotTemperatureListener(listener: ThermalSpotTemperatureListener)


    fun getThermalRegionMetersureArea(result: CompletionResultCallback<DoubleRect, HEQError>)

    fun setThermalRegionMetersureArea(region: DoubleRect, result: CompletionCallback<HEQError>?)

    fun addThermalAreaTemperatureListener(listener: ThermalAreaTemperatureListener)

    fun removeThermalAreaTemperatureListener(listener: ThermalAreaTemperatureListener)


    fun getSupportVideoMode(result: CompletionResultCallback<List<ThermalVideoMode>, HEQError>)

    fun getGainMode(result: CompletionResultCallback<GainMode, HEQError>)

    fun setGainMode(gainMode: GainMode, result: CompletionCallback<HEQError>)

    /**
     * supportPIP, supportSuperResolution and supportTemperatureMeasure return at once, so they can
     * gate a feature before any callback-based call is made.
     */
    fun supportPIP(): Boolean

    fun getResolution(result: CompletionResultCallback<Resolution, HEQError>)

    fun supportSuperResolution(): Boolean

    fun getSuperResolution(result: CompletionResultCallback<Boolean, HEQError>)

    fun setSuperResolution(enable: Boolean, result: CompletionCallback<HEQError>)

    fun supportTemperatureMeasure(): Boolean

    /**
     * The default immediately calls onError with a new PropertyNotSupport, which the types require
     * to be an HEQError. An implementation with enhancement support overrides this and its setter.
     */
    fun getThermalEnhancement(result: CompletionResultCallback<ThermalEnhancementBean, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    fun setThermalEnhancement(enhancement: ThermalEnhancementBean, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    fun getThermalNoiseReduction(result: CompletionResultCallback<ThermalNoiseReductionBean, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    fun setThermalNoiseReduction(thermalNoiseReductionBean: ThermalNoiseReductionBean, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    fun getThermalMergeWeight(result: CompletionResultCallback<ThermalMergeBean, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    fun setThermalMergeWeight(thermalMergeBean: ThermalMergeBean, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    /**
     * Brightness and contrast are plain Int values; the default bodies reject them with
     * PropertyNotSupport without looking at the value.
     */
    fun getThermalBrightness(result: CompletionResultCallback<Int, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    fun setThermalBrightness(brightness: Int, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    fun getThermalContrast(result: CompletionResultCallback<Int, HEQError>) {
        result.onError(PropertyNotSupport())
    }

    fun setThermalContrast(contrast: Int, result: CompletionCallback<HEQError>) {
        result.onError(PropertyNotSupport())
    }

    /**
     * Unlike the other defaults, the callback is nullable, so with a null callback the default
     * does nothing at all.
     */
    fun enableTempOSD(enable: Boolean, result: CompletionCallback<HEQError>?) {
        result?.onError(PropertyNotSupport())
    }

}
