/*
 * Reports a camera that offers only a live preview. Its connection state is a flag that connect
 * and disconnect flip, and each change is reported to the registered listeners. A listener added
 * later is told the current state at once, so it does not wait for the next change. The control,
 * playback, file system and settings components are all null. destroy releases the preview and
 * drops listeners without notifying them.
 */
package com.galsatro.lib_k1fpv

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
import com.galsatro.g48t.TrackFPVPreview

/**
 * The K1 FPV camera: a video stream only, played by FPVPlayer (TrackFPVPreview). It has no control
 * channel, so it counts as connected (not recording) from connect() until disconnect().
 */
class K1FPVCamera : ICamera {
    private val fpvPreview = TrackFPVPreview()
    private val listeners = mutableListOf<CameraConnectListener>()
    private var connected = false

    override fun connect() {
        connected = true
        // Iterating over a copy lets a listener add or remove itself inside the callback without a
        // ConcurrentModificationException on the live list.
        listeners.toList().forEach { it.onConnected(false, 0) }
    }

    override fun disconnect() {
        connected = false
        listeners.toList().forEach { it.onDisconnected() }
    }

    override fun addConnectListener(cameraConnectListener: CameraConnectListener) {
        // Duplicate registrations are ignored, so a listener never receives each event twice.
        if (listeners.contains(cameraConnectListener)) return
        listeners.add(cameraConnectListener)
        // The current state is replayed at once, so a late listener starts in step with the
        // others.
        if (connected) cameraConnectListener.onConnected(false, 0) else cameraConnectListener.onDisconnected()
    }

    override fun removeConnectListener(cameraConnectListener: CameraConnectListener) {
        listeners.remove(cameraConnectListener)
    }

    override fun destroy() {
        // Unlike disconnect, this clears the listeners without calling onDisconnected.
        fpvPreview.destroy()
        listeners.clear()
        connected = false
    }

    override val preview: IPreview get() = fpvPreview

    override val control: IController? get() = null

    override val playBack: IPlayBack? get() = null

    override val fileSystem: IFileSystem? get() = null

    override val settings: ISetting? get() = null

    override val cameraType: CameraType get() = CameraType.K1FPV

    override val isMultiLens: Boolean get() = false

    override val isConnected: Boolean get() = connected

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        resultCallback.onData(CameraType.K1FPV.name, null)
    }

    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        // The version is always reported as a PropertyNotSupport error; there is no success path.
        result.onError(com.galsatro.drone.camera.error.PropertyNotSupport())
    }

    override fun setConnectCallBack(connectCallBack: BaseComponent.ConnectCallBack) {}
}
