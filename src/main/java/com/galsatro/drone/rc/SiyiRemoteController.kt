/*
 * Stands in for a remote controller whose radio belongs to the handset. Connection is reported as
 * always up, and connect listeners are told so on connect() and when they register. Pairing and
 * stick-mode requests fail at once with code -1. Link, band and channel listeners are accepted but
 * never called. The one piece of state kept is the handset location, which is copied in and handed
 * back as a single shared object.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.fc.listeners.ConnectListener

/**
 * Siyi handsets (MK15, UniRC): the radio is built into the handset and its pairing and channels
 * are managed by the handset's own system, so this controller only reports the link as up and
 * keeps the handset location.
 */
class SiyiRemoteController : IRemoteController {

    /**
     * One instance for the lifetime of the controller; updateRCLocation overwrites it in place.
     */
    private val rcLocation = LocationCoordinate3D(0.0, 0.0, 0.0)
    private val connectListeners = mutableListOf<ConnectListener>()

    /**
     * Fixed at true; no call here ever changes it.
     */
    override val isConnected: Boolean = true

    override fun connect() {
        // Every registered listener gets onConnect again on each call. disconnect() sends nothing,
        // so listeners never hear of a lost link.
        connectListeners.forEach { it.onConnect() }
    }

    override fun disconnect() {}

    override fun destroy() {
        connectListeners.clear()
    }

    override fun addConnectCall(listener: ConnectListener?) {
        // Null and already registered listeners are ignored, so nobody is told twice.
        if (listener == null || connectListeners.contains(listener)) return
        connectListeners.add(listener)
        // A new listener is told at once, since the link counts as up from the start.
        listener.onConnect()
    }

    override fun removeConnectCall(listener: ConnectListener?) {
        connectListeners.remove(listener)
    }

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        resultCallback.onData("SIYI", null)
    }

    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        result.onData("", null)
    }

    override fun parse(data: ByteArray) {}

    override fun startPairing(result: CompletionResultCallback<PairState, PairingStatus>) {
        // Refused at once with code -1; no pairing state is ever reported.
        result.onError(PairingStatus("pairing is done on the handset", -1))
    }

    override fun stopPairing(result: CompletionCallback<PairingStatus>) {
        result.onError(null)
    }

    /**
     * This and the listener setters below store nothing, so the callbacks passed in are never
     * called.
     */
    override fun addLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {}

    override fun removeLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {}

    override fun setLinkInfoCallback(callback: IRemoteController.LinkInfoCallback?) {}

    override fun setPairStateListener(pairStateListener: PairStateListener) {}

    override fun addFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {}

    override fun removeFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {}

    override fun setChannelListener(channelListener: ChannelListener?) {}

    override fun getPairingState(result: CompletionResultCallback<PairState, PairingStatus>) {
        result.onError(PairingStatus("pairing is done on the handset", -1))
    }

    override fun getAircraftMappingStyle(result: CompletionResultCallback<AircraftMappingStyle, PairingStatus>) {
        result.onError(PairingStatus("stick mode is set on the handset", -1))
    }

    /**
     * The callback may be null; in that case the request is dropped without a reply.
     */
    override fun setAircraftMappingStyle(style: AircraftMappingStyle, result: CompletionCallback<PairingStatus>?) {
        result?.onError(PairingStatus("stick mode is set on the handset", -1))
    }

    override fun channelData(enable: Boolean) {}

    override fun updateRCLocation(locationCoordinate3D: LocationCoordinate3D) {
        // Fields are copied rather than the reference kept, so the caller's object can change
        // later without moving the stored location.
        rcLocation.latitude = locationCoordinate3D.latitude
        rcLocation.longitude = locationCoordinate3D.longitude
        rcLocation.altitude = locationCoordinate3D.altitude
    }

    /**
     * Returns the shared instance itself. A holder sees later updates, and writing to it changes
     * the stored location.
     */
    override fun getRCLocation(): LocationCoordinate3D = rcLocation
}
