/*
 * A minimal ICamera that reports itself as an always-connected, single-lens custom camera and
 * exposes only a preview, backed by CommonPreview. Product name and version are answered at once
 * with fixed values. Connect listeners are kept in a list without duplicates, and each is told
 * onConnected(false, 0) when added and again on every connect call. Controller, file system,
 * playback and settings are always null, and destroy only clears the listener list.
 */
package com.galsatro.common_camera.camera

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

class CommonCamera : ICamera {
    /**
     * A single preview instance lives as long as the camera, so every read of preview returns the
     * same object.
     */
    private val commonPreview = CommonPreview()
    private var cameraListenerList = mutableListOf<CameraConnectListener>()


    override fun connect() {
        cameraListenerList.forEach {
            it.onConnected(false, 0)
        }
    }

    override fun addConnectListener(cameraConnectListener: CameraConnectListener) {
        if (!cameraListenerList.contains(cameraConnectListener)) {
            cameraListenerList.add(cameraConnectListener)
        }
        // This call fires even when the listener was already registered, so a listener added twice
        // is stored once but notified twice.
        cameraConnectListener.onConnected(false, 0)
    }

    override fun removeConnectListener(cameraConnectListener: CameraConnectListener) {
        cameraListenerList.remove(cameraConnectListener)
    }

    override val control: IController?
        get() = null

    override val fileSystem: IFileSystem?
        get() = null

    override val preview: IPreview
        get() = commonPreview

    override val playBack: IPlayBack?
        get() = null

    override val settings: ISetting?
        get() = null

    override fun disconnect() {}

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        resultCallback.onData("Camera", null)
    }

    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        result.onData("1.0.0", null)
    }

    /**
     * Always true, whatever connect or disconnect have been called.
     */
    override val isConnected: Boolean
        get() = true

    override val cameraType: CameraType
        get() = CameraType.CUSTOM

    override val isMultiLens: Boolean
        get() = false

    override fun destroy() {
        cameraListenerList.clear()
    }

    override fun setConnectCallBack(connectCallBack: BaseComponent.ConnectCallBack) {}
}
