/*
 * Sets the rules for a network RTK service: settings are supplied, a service is started in a
 * chosen coordinate system and later stopped, and info listeners are added or removed. Results
 * come back through callbacks whose error type allows null.
 */
package com.galsatro.drone.rtk

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.kml.CoordinateSystem

/**
 * Network RTK service: connects to a caster with the custom settings and forwards its corrections
 * to the flight controller.
 */
interface INetworkRTKManager : IRTKManager {
    fun setCustomNetworkRTKSettings(rtkCustomNetworkSetting: RTKCustomNetworkSetting)

    /**
     * The return type allows null, so callers must handle the case where no settings are
     * available.
     */
    fun getCustomNetworkRTKSettings(): RTKCustomNetworkSetting?

    fun startNetworkRTKService(coordinateSystem: CoordinateSystem, callback: CompletionCallback<HEQError?>)

    fun stopNetworkRTKService(callback: CompletionCallback<HEQError?>)

    fun addNetworkServiceInfoListener(listener: INetworkServiceInfoListener)

    fun removeNetworkServiceInfoListener(listener: INetworkServiceInfoListener)

    fun clearAllNetworkRTKServiceInfoListener()

    /**
     * Both the coordinate system and the error are nullable in the result, so a reply may carry
     * neither.
     */
    fun getNetworkRTKCoordinateSystem(callback: CompletionResultCallback<CoordinateSystem?, HEQError?>)
}
