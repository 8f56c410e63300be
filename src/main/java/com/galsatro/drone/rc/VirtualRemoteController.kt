package com.galsatro.drone.rc

import android.content.Context

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.fc.listeners.ConnectListener

class VirtualRemoteController : IRemoteController {
    /**
     * Starts at 0,0,0. This one instance is both written by updateRCLocation and handed out by
     * getRCLocation.
     */
    private val rcLocationCoordinate3D = LocationCoordinate3D(0.0, 0.0, 0.0)


    override fun parse(data: ByteArray) {

    }

    override fun setPairStateListener(pairStateListener: PairStateListener) {

    }

    override fun getPairingState(result: CompletionResultCallback<PairState, PairingStatus>) {

    }

    override fun startPairing(result: CompletionResultCallback<PairState, PairingStatus>) {

    }

    override fun stopPairing(result: CompletionCallback<PairingStatus>) {

    }

    override fun setAircraftMappingStyle(
        style: AircraftMappingStyle,
        result: CompletionCallback<PairingStatus>?
    ) {
        // Saves style.value under the AircraftMappingStyle key in the lib-drone preferences; apply
        // writes in the background, and result is not called.
        val sp = HEQSDKManager.getInstance().application.getSharedPreferences("lib-drone", Context.MODE_PRIVATE);
        val edit = sp.edit();
        edit.putInt("AircraftMappingStyle", style.value)
        edit.apply();
    }

    override fun getAircraftMappingStyle(result: CompletionResultCallback<AircraftMappingStyle, PairingStatus>) {
        val sp = HEQSDKManager.getInstance().application.getSharedPreferences("lib-drone", Context.MODE_PRIVATE);
        // A default of 1 applies when nothing was saved. Stored 0 maps to STYLE_1, and every other
        // value, including that default, maps to STYLE_2.
        val style = sp.getInt("AircraftMappingStyle",1);
        if(style == 0){
            result.onData(AircraftMappingStyle.STYLE_1,null)
        }else {
            result.onData(AircraftMappingStyle.STYLE_2,null)
        }
    }

    override fun addConnectCall(listener: ConnectListener?) {

    }

    override fun removeConnectCall(listener: ConnectListener?) {

    }

    override fun addFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {

    }

    override fun removeFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {
    }

    override fun addLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {
    }

    override fun removeLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {
    }

    override fun setLinkInfoCallback(callback: IRemoteController.LinkInfoCallback?) {
    }

    override fun channelData(enable: Boolean) {
    }

    /**
     * Stays true whatever connect or disconnect are called, since both are empty.
     */
    override val isConnected: Boolean = true

    override fun setChannelListener(channelListener: ChannelListener?) {
    }

    override fun connect() {
    }

    override fun disconnect() {
    }

    override fun destroy() {
    }


    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        result.onData("V1.0.0", null)
    }

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        resultCallback.onData("Virtual", null)
    }

    override fun updateRCLocation(locationCoordinate3D: LocationCoordinate3D) {
        // Copies each field rather than keeping the argument, so later edits to the caller's
        // object do not change the stored location.
        rcLocationCoordinate3D.latitude = locationCoordinate3D.latitude
        rcLocationCoordinate3D.longitude = locationCoordinate3D.longitude
        rcLocationCoordinate3D.altitude = locationCoordinate3D.altitude
    }

    /**
     * Returns the shared instance itself, so a caller holding it sees later updates.
     */
    override fun getRCLocation(): LocationCoordinate3D = rcLocationCoordinate3D


}
