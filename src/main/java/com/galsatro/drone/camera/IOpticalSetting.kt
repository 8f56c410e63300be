/*
 * Controls the visible-light camera's exposure. ISO, exposure compensation, shutter speed and
 * white balance each come as a set, get and getSupport triple, where getSupport lists the values
 * to choose from. Results and failures come back through callbacks typed with HEQError.
 */
package com.galsatro.drone.camera

import com.galsatro.drone.camera.bean.OpticalAttributes
import com.galsatro.drone.camera.enums.CameraExposureCompensation
import com.galsatro.drone.camera.enums.CameraISO
import com.galsatro.drone.camera.enums.CameraShutterSpeed
import com.galsatro.drone.camera.enums.CameraWhiteBalanceMode
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

interface IOpticalSetting {

    /**
     * Returns a value directly, unlike every other member of this interface, which answers through
     * a callback.
     */
    fun getOpticalAttributes(): OpticalAttributes


    fun setISO(iso: CameraISO, result: CompletionCallback<HEQError>)

    fun getISO(result: CompletionResultCallback<CameraISO, HEQError>)

    fun getSupportISO(result: CompletionResultCallback<List<CameraISO>, HEQError>)

    /**
     * EV is the exposure compensation value; pick it from the list getSupportEV reports.
     */
    fun setEV(ev: CameraExposureCompensation, result: CompletionCallback<HEQError>)

    fun getEV(result: CompletionResultCallback<CameraExposureCompensation, HEQError>)

    fun getSupportEV(result: CompletionResultCallback<List<CameraExposureCompensation>, HEQError>)

    fun setShutter(shutter: CameraShutterSpeed, result: CompletionCallback<HEQError>)

    fun getShutter(result: CompletionResultCallback<CameraShutterSpeed, HEQError>)

    fun getSupportShutterSpeed(result: CompletionResultCallback<List<CameraShutterSpeed>, HEQError>)


    fun setWhiteBalance(whiteBalanceMode: CameraWhiteBalanceMode, result: CompletionCallback<HEQError>)

    fun getWhiteBalance(result: CompletionResultCallback<CameraWhiteBalanceMode, HEQError>)

    fun getSupportWhiteBalance(result: CompletionResultCallback<List<CameraWhiteBalanceMode>, HEQError>)

}
