/*
 * Adapts the remote-controller interface onto rcsdk KeyManager keys, translating results and
 * SkyException failures into the app's callbacks and PairingStatus values. Channel values reach
 * channelListener by one of two paths chosen by Build.MODEL: a pushed key listener registered in
 * setChannelListener, or a 100 ms poll started by channelData(true), which connect calls. The
 * enableChannelData flag gates the pushed path, while the poll runs only between enabling and
 * disabling. Signal quality is fanned out to a list of link-info callbacks on the main thread,
 * with the key listener tied to whether that list is empty. destroy disposes the poll, cancels
 * both key listeners and clears the callback list.
 */
package com.galsatro.drone.rc

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.fc.listeners.ConnectListener
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.remotecontroller.ControlMode
import com.galbedex.rcsdk.key.AirLinkKey
import com.galbedex.rcsdk.key.RemoteControllerKey
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class YZSDKRemoteController : IRemoteController {

    private val TAG = "YZSDKRemoteController"
    /**
     * Main-looper handler, so link-info callbacks are invoked on the main thread whichever thread
     * delivers the signal value.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Starts false, so pushed channel arrays are dropped until connect or channelData(true) sets
     * it.
     */
    private var enableChannelData = false
    /**
     * Current polling subscription; it is disposed before each restart, when channel data is
     * disabled and in destroy.
     */
    private var currentChannelValueDisposable: Disposable? = null
    /**
     * Polling period in milliseconds for keyChannels, so about ten reads per second.
     */
    private val requestChannelInterval = 100L
    private var channelListener: ChannelListener? = null

    override fun setChannelListener(channelListener: ChannelListener?) {
            // Passing null stores null, so both channel paths stop delivering through their
            // null-safe calls, but an already registered key listener stays registered.
            this.channelListener = channelListener
            if (channelListener == null) {
                return
            }

            // Only this model listens to the pushed channel key; the models matched in channelData
            // rely on polling.
            if (Build.MODEL == "song") {
                KeyManager.listen(RemoteControllerKey.keyH16Channels, keyChannelListener)
            }

        }

    /**
     * Forwards each pushed array only while enableChannelData is true.
     */
    private val keyChannelListener = KeyListener<IntArray> { _, channels ->
        if (enableChannelData) {
            channelListener?.onValueChange(channels)
        } else {
            //ignore
        }
    }

    private val linkInfoCallbackList = mutableListOf<IRemoteController.LinkInfoCallback>()

    /**
     * Each signal value builds a fresh LinkInfo holding only the signal and posts the fan-out, so
     * the list is iterated on the main thread.
     */
    private val signalListener = KeyListener<Int> { _, signal ->
        val linkInfo = LinkInfo()
        linkInfo.signal = signal
        handler.post {
            linkInfoCallbackList.forEach {
                it.onInfo(linkInfo)
            }
        }
    }

    /**
     * Enables channel data; polling actually starts only for the models matched in channelData.
     */
    override fun connect() {
        channelData(true)
    }

    override fun disconnect() {

    }

    override fun destroy() {
        currentChannelValueDisposable?.dispose()
        KeyManager.cancelListen(signalListener)
        KeyManager.cancelListen(keyChannelListener)
        linkInfoCallbackList.clear()
    }

    /**
     * Reports true unconditionally, without querying the link.
     */
    override val isConnected: Boolean get() {
        return true
    }

    override fun startPairing(result: CompletionResultCallback<PairState, PairingStatus>) {
        KeyManager.action(RemoteControllerKey.keyRequestPairing) {
            // A null error from the action means success, reported as Paired.
            if (it == null) {
                result.onData(PairState.Paired, null)
            } else {
                result.onError(PairingStatus(it.message ?: "", it.errorCode))
            }
        }
    }

    override fun stopPairing(result: CompletionCallback<PairingStatus>) {

    }

    override fun setAircraftMappingStyle(
        style: AircraftMappingStyle,
        result: CompletionCallback<PairingStatus>?
    ) {
        // STYLE_1 maps to JP; every other style, including UNKNOWN, maps to USA.
        val mode = when (style) {
            AircraftMappingStyle.STYLE_1 -> ControlMode.JP
            else -> ControlMode.USA
        }
        // The outcome goes through onError in both cases: null when the set succeeds, a
        // PairingStatus built from the exception when it fails.
        KeyManager.set(RemoteControllerKey.keyControlMode, mode) {
            if (it == null) {
                //OK
                result?.onError(null)
            } else {
                result?.onError(PairingStatus(it.message ?: "", it.errorCode))
            }
        }
    }

    override fun getAircraftMappingStyle(result: CompletionResultCallback<AircraftMappingStyle, PairingStatus>) {
        KeyManager.get(RemoteControllerKey.keyControlMode, object : CompletionCallbackWith<ControlMode> {
            override fun onSuccess(controlMode: ControlMode?) {
                // A null or unlisted control mode yields UNKNOWN rather than an error.
                when (controlMode) {
                    ControlMode.JP -> {
                        result.onData(AircraftMappingStyle.STYLE_1, null)
                    }
                    ControlMode.USA -> {
                        result.onData(AircraftMappingStyle.STYLE_2, null)
                    }
                    else -> {
                        result.onData(AircraftMappingStyle.UNKNOWN, null)
                    }
                }
            }

            override fun onFailure(e: SkyException?) {
                // A null exception returns without calling result, so the caller then receives
                // neither data nor an error.
                if (e == null) {
                    return
                }
                result.onError(PairingStatus(e.message ?: "", e.errorCode))
            }
        })

    }

    override fun channelData(enable: Boolean) {
        // The flag is set before polling starts, so the pushed listener reacts at once.
        enableChannelData = enable
        if (enable) {
            // Only these three models start the poll; enabling on any other model just opens the
            // pushed-listener gate.
            if (Build.MODEL == "H20") {
                startCurrentChannelValue()
            } else if (Build.MODEL == "H12Pro") {
                startCurrentChannelValue()
            } else if (Build.MODEL == "Bengal for arm64") {
                startCurrentChannelValue()
            }
        } else {
            currentChannelValueDisposable?.dispose()
        }
    }

    override fun setLinkInfoCallback(callback: IRemoteController.LinkInfoCallback?) {
    }

    override fun addLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {
        // The key listener is registered when the list is empty before this add, so the first
        // callback triggers it; which key is used depends on Build.MODEL.
        if (linkInfoCallbackList.isEmpty()) {
            if (Build.MODEL == "msm8953 for arm64") {
                KeyManager.listen(AirLinkKey.keyH12SignalQuality, signalListener)
            } else {
                KeyManager.listen(AirLinkKey.keySignalQuality, signalListener)
            }
        }
        // Duplicates are ignored, so a callback is notified once per signal value.
        if (linkInfoCallbackList.contains(callback)) return
        linkInfoCallbackList.add(callback)
    }

    override fun removeLinkInfoCallback(callback: IRemoteController.LinkInfoCallback) {
        linkInfoCallbackList.remove(callback)
        // Cancelling once the last callback leaves lets the next add register the listener again.
        if (linkInfoCallbackList.isEmpty()) {
            KeyManager.cancelListen(signalListener)
        }
    }

    override fun setPairStateListener(pairStateListener: PairStateListener) {

    }

    override fun addConnectCall(listener: ConnectListener?) {

    }

    override fun removeConnectCall(listener: ConnectListener?) {

    }

    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        KeyManager.get(RemoteControllerKey.keyVersion, object : CompletionCallbackWith<String> {
            override fun onSuccess(version: String?) {
                // A null version is reported as this fixed placeholder string.
                result.onData(version ?: "unkonwn", null)
            }

            override fun onFailure(p0: SkyException?) {
            }

        })
    }

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        // Reports the device's own model string without querying the controller.
        resultCallback.onData(Build.MODEL, null)
    }

    override fun parse(data: ByteArray) {
    }

    private fun startCurrentChannelValue() {
        // Disposing first keeps repeated enables from stacking several polls.
        currentChannelValueDisposable?.dispose()
        // interval emits its first tick after one full period; each tick issues an asynchronous
        // keyChannels read, with ticks observed on the main thread.
        currentChannelValueDisposable = Observable.interval(requestChannelInterval, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                KeyManager.get(RemoteControllerKey.keyChannels, object : CompletionCallbackWith<IntArray> {
                    override fun onSuccess(value: IntArray?) {
                        // A null array is skipped rather than forwarded.
                        val channels = value ?: return
                        channelListener?.onValueChange(channels)
                    }

                    override fun onFailure(p0: SkyException?) {

                    }
                })
            }
    }

    /**
     * Starts at 0, 0, 0 until updateRCLocation runs; getRCLocation hands out this same object.
     */
    private val rcLocationCoordinate3D = LocationCoordinate3D(0.0, 0.0, 0.0)
    /**
     * Fields are copied into the single held instance, so the object returned by getRCLocation
     * reflects later updates.
     */
    override fun updateRCLocation(locationCoordinate3D: LocationCoordinate3D) {
        rcLocationCoordinate3D.latitude = locationCoordinate3D.latitude
        rcLocationCoordinate3D.longitude = locationCoordinate3D.longitude
        rcLocationCoordinate3D.altitude = locationCoordinate3D.altitude
    }

    override fun getRCLocation(): LocationCoordinate3D = rcLocationCoordinate3D

    override fun addFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {
    }

    override fun removeFrequencyBandListener(listener: IRemoteController.FrequencyBandListener) {
    }

    override fun getPairingState(result: CompletionResultCallback<PairState, PairingStatus>) {
    }
}
