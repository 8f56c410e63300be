/*
 * No-op IRemoteController that reports itself as connected and does nothing on connect,
 * disconnect, pairing or listener registration. getProductName is the only method that calls its
 * callback, answering at once with an empty name and a null error; every other callback passed in,
 * including those of the inherited band and bandwidth defaults, is never invoked. The one piece of
 * state is an RC location object that updateRCLocation overwrites field by field and getRCLocation
 * hands out, so both share the same instance.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.fc.listeners.ConnectListener

class EmptyRemoteController : IRemoteController {

    /**
     * Single instance shared by every getRCLocation caller; updates change it in place instead of
     * replacing it.
     */
    private val rcLocationCoordinate3D = LocationCoordinate3D(0.0, 0.0, 0.0)

    override fun destroy() {
    }

    override fun connect() {

    }

    override fun disconnect() {

    }

    /**
     * Always true, whether or not connect or disconnect has been called.
     */
    override val isConnected: Boolean get() {
        return true
    }

    override fun addConnectCall(listener: ConnectListener?) {

    }

    override fun removeConnectCall(listener: ConnectListener?) {
    }

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        // Answers within this call, before returning, with an empty name and no error.
        resultCallback.onData("", null)
    }

    override fun parse(data: ByteArray) {
    }

    override fun startPairing(result: CompletionResultCallback<PairState, PairingStatus>) {
    }

    override fun stopPairing(result: CompletionCallback<PairingStatus>) {
    }

    override fun addLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {
    }

    override fun removeLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {
    }

    override fun setPairStateListener(pairStateListener: PairStateListener) {
    }

    override fun addFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {
    }

    override fun removeFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {
    }

    override fun setChannelListener(channelListener: ChannelListener?) {
    }

    override fun getPairingState(result: CompletionResultCallback<PairState, PairingStatus>) {
    }

    override fun getAircraftMappingStyle(result: CompletionResultCallback<AircraftMappingStyle, PairingStatus>) {
    }

    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
    }

    override fun setAircraftMappingStyle(
        style: AircraftMappingStyle, result: CompletionCallback<PairingStatus>?
    ) {
    }

    override fun channelData(enable: Boolean) {
    }

    /**
     * Copies the three fields instead of keeping the argument, so later changes to the caller's
     * object do not leak in, and objects already returned by getRCLocation see the new values.
     */
    override fun updateRCLocation(locationCoordinate3D: LocationCoordinate3D) {
        rcLocationCoordinate3D.latitude = locationCoordinate3D.latitude
        rcLocationCoordinate3D.longitude = locationCoordinate3D.longitude
        rcLocationCoordinate3D.altitude = locationCoordinate3D.altitude
    }

    /**
     * Returns the internal object itself, so a caller that changes it changes the stored location.
     */
    override fun getRCLocation(): LocationCoordinate3D {
        return rcLocationCoordinate3D
    }

    override fun setLinkInfoCallback(callback: IRemoteController.LinkInfoCallback?) {
    }
}
