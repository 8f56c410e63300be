/*
 * connect() subscribes a listener to the CH4Payload singleton, and the first camera status after
 * that sets connected and sends every connect listener onConnected with the recording flag and
 * duration. Later statuses only replace the cached status. disconnect() unsubscribes, clears the
 * flag and sends onDisconnected to all listeners, so the first status after a reconnect announces
 * the connection again. Listeners added late hear the current state at once.
 */
package com.galsatro.ch4

import com.galsatro.drone.camera.CameraConnectListener
import com.galsatro.drone.camera.ICamera
import com.galsatro.drone.camera.IController
import com.galsatro.drone.camera.IFileSystem
import com.galsatro.drone.camera.IPlayBack
import com.galsatro.drone.camera.IPreview
import com.galsatro.drone.camera.ISetting
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.payload.ch4.CH4CameraListener
import com.galsatro.drone.payload.ch4.CH4CameraStatus
import com.galsatro.drone.payload.ch4.CH4Payload

/**
 * The camera of the CH4 methane payload, reached through the flight controller's MAVLink link
 * (CH4Payload). It counts as connected once the payload's camera status arrives; the recording
 * state is passed on to the connect listeners. Control, preview and files stay with CH4Payload.
 */
class CH4Camera : ICamera {
    private val listeners = mutableListOf<CameraConnectListener>()
    private var connected = false
    private var status: CH4CameraStatus? = null

    private val statusListener = object : CH4CameraListener {
        override fun onCameraStatus(cameraStatus: CH4CameraStatus) {
            status = cameraStatus
            if (connected) return
            connected = true
            // Iterates over a copy, so a listener that adds or removes listeners from its callback
            // does not change the list being walked.
            listeners.toList().forEach { notifyConnected(it) }
        }
    }

    private fun notifyConnected(listener: CameraConnectListener) {
        // With no status received yet there is nothing to report, so the listener is not called.
        val s = status ?: return
        listener.onConnected(s.isRecording, s.recordDuration.toInt())
    }

    override fun connect() {
        CH4Payload.getInstance().addCameraStatusListener(statusListener)
    }

    override fun disconnect() {
        CH4Payload.getInstance().removeCameraStatusListener(statusListener)
        connected = false
        listeners.toList().forEach { it.onDisconnected() }
    }

    override fun addConnectListener(cameraConnectListener: CameraConnectListener) {
        if (listeners.contains(cameraConnectListener)) return
        listeners.add(cameraConnectListener)
        // A listener already present is ignored; a new one is told the state right away,
        // onConnected from the cached status or onDisconnected.
        if (connected) notifyConnected(cameraConnectListener) else cameraConnectListener.onDisconnected()
    }

    override fun removeConnectListener(cameraConnectListener: CameraConnectListener) {
        listeners.remove(cameraConnectListener)
    }

    override fun destroy() {
        // Disconnecting first lets every listener hear onDisconnected before the list is emptied.
        disconnect()
        listeners.clear()
    }

    override val control: IController? get() = null

    override val playBack: IPlayBack? get() = null

    override val preview: IPreview? get() = null

    override val fileSystem: IFileSystem? get() = null

    override val settings: ISetting? get() = null

    override val cameraType: CameraType get() = CameraType.CH4

    override val isMultiLens: Boolean get() = false

    override val isConnected: Boolean get() = connected

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        resultCallback.onData(CameraType.CH4.name, null)
    }

    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        // The version is not available here, so the callback always gets a PropertyNotSupport
        // error.
        result.onError(com.galsatro.drone.camera.error.PropertyNotSupport())
    }

    override fun setConnectCallBack(connectCallBack: BaseComponent.ConnectCallBack) {}
}
