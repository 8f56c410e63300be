/*
 * Implements ICamera on top of the NettyUdpClient link and holds the preview, control, settings
 * and file-system helpers along with a list of connection listeners. connect() opens the link. On
 * success it applies default settings once, installs a G640TGimbal when the channel is TCP, and
 * then reports to the listeners. For models other than G640_T that report is a fixed (false, 0).
 * For G640_T the status from ProtocolManager's cameraIsRecording is passed on. addConnectListener
 * repeats the same report when a listener joins while the link is up. The connected and
 * firstConnected flags and isRecordingDispose are shared by these paths, and one shared instance
 * is exposed through the companion object.
 */
package com.galsatro.camera_track

import android.util.Log
import com.galsatro.camera_track.protocol.NettyUdpClient
import com.galsatro.camera_track.protocol.ProtocolManager
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.CameraConnectListener
import com.galsatro.drone.camera.ICamera
import com.galsatro.drone.camera.IController
import com.galsatro.drone.camera.IFileSystem
import com.galsatro.drone.camera.IPlayBack
import com.galsatro.drone.camera.IPreview
import com.galsatro.drone.camera.ISetting
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.camera.enums.GainMode
import com.galsatro.drone.camera.enums.ThermalPalette
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import io.reactivex.rxjava3.disposables.Disposable

class TrackCamera : ICamera {
    private val TAG = "TrackCamera"
    private var connected = false
    private var firstConnected = false
    private val trackPreview: IPreview = TrackPreview()
    private val trackControl = TrackControl()
    private val trackSettings = TrackSettings()
    private val trackFileSystem = TrackFileSystem()



    override fun connect() {

        // The callback receives a Boolean success flag, and connected follows it on both success
        // and failure.
        NettyUdpClient.getInstance().connect {
            connected = it
            Log.e(TAG, "connect: $connected", )
            if (it) {
                // Apply the default camera settings only on the first successful connection
                if (!firstConnected) {
                    // Each default goes through a nullable sub-setting, so a null one is skipped,
                    // and any errors land in the empty onError handlers.
                    trackSettings.infraredSetting?.setCameraThermalPalette(ThermalPalette.WHITE_HOT,object :CompletionCallback<HEQError>{
                        override fun onError(error: HEQError?) {

                        }
                    })
                    trackSettings.osdSetting?.enableOSD(false,object :CompletionCallback<HEQError>{
                        override fun onError(error: HEQError?) {

                        }
                    })

                    trackSettings.infraredSetting?.setGainMode(GainMode.AUTO,object :CompletionCallback<HEQError>{
                        override fun onError(error: HEQError?) {

                        }
                    })

                    trackSettings.trackSetting?.stopTrack(object :CompletionCallback<HEQError>{
                        override fun onError(error: HEQError?) {

                        }
                    })
                }
                // Set after the defaults have been applied, so later reconnects skip them.
                firstConnected = true
                // Drops any status query left from an earlier connection before a new one is
                // started.
                isRecordingDispose?.dispose()
                if(TrackerManager.getInstance().protocolChannel==ProtocolChannel.TCP){
                    HEQSDKManager.getInstance().setGimbal(G640TGimbal())
                }
                Log.e(TAG, "connect: ${TrackerManager.getInstance().model}", )
                // For any model other than G640_T, every listener gets (false, 0) and no query is
                // made.
                if (TrackerManager.getInstance().model!= CameraType.G640_T) {
                    cameraListenerList.forEach { listener ->
                        listener.onConnected(false, 0)
                    }
                } else {
                    // On the first status value each listener gets (status > 0, status), so 2
                    // gives (true, 2) and 0 gives (false, 0). The subscription then disposes
                    // itself. Errors are printed by doOnError and then swallowed by the empty
                    // error consumer.
                    isRecordingDispose = ProtocolManager.getInstance().cameraIsRecording().doOnError { t ->
                        t.printStackTrace()
                    }.subscribe({ status ->
                        cameraListenerList.forEach{ listener->
                            listener.onConnected(status>0, status)
                        }
                        isRecordingDispose?.dispose()
                    }, { })
                }

            }
        }
    }
    /**
     * Does nothing, so destroy() only clears the listeners.
     */
    override fun disconnect() {

    }

    override val isConnected: Boolean
        get() = connected

    override val preview: IPreview
        get() = trackPreview

    override val control: IController
        get() = trackControl

    override val fileSystem: IFileSystem
        get() = trackFileSystem

    override val playBack: IPlayBack?
        get() = null

    override fun setConnectCallBack(connectCallBack: BaseComponent.ConnectCallBack) {

    }

    companion object {
      /**
       * Kotlin's default lazy is synchronized, so the instance is built once on first access.
       */
      val instance:TrackCamera by lazy { TrackCamera() }

      /**
       * The property getter already compiles to getInstance(), so this function is renamed for the
       * JVM to avoid a signature clash. Java code calls it as sharedInstance().
       */
      @JvmName("sharedInstance") fun getInstance() = instance

    }

    /**
     * Both version and product name are fixed strings sent with a null error.
     */
    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        result.onData("1.0.0",null)


    }

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        resultCallback.onData("G640-T",null)
    }

    override val settings: ISetting
        get() = trackSettings

    /**
     * Read from TrackerManager on every access, so it follows any model change.
     */
    override val cameraType: CameraType
           get() = TrackerManager.getInstance().model

    override val isMultiLens: Boolean
        get() = false

    /**
     * Listeners are cleared first, so nothing is notified during the teardown.
     */
    override fun destroy() {
          cameraListenerList.clear()
          disconnect()
    }

    /**
     * A listener that is already in the list is ignored. If the link is already up, the new
     * listener triggers a fresh report, and that report goes to every listener, not only the new
     * one.
     */
    override fun addConnectListener(cameraConnectListener: CameraConnectListener) {
        if(!cameraListenerList.contains(cameraConnectListener)){
            cameraListenerList.add(cameraConnectListener)
            if(this.connected){
                isRecordingDispose?.dispose()
                if (TrackerManager.getInstance().model!= CameraType.G640_T) {
                    cameraListenerList.forEach { listener ->
                        listener.onConnected(false, 0)
                    }
                }else{
                    isRecordingDispose = ProtocolManager.getInstance().cameraIsRecording().doOnError { t ->
                        t.printStackTrace()
                    }.subscribe({ status ->
                        cameraListenerList.forEach{ listener->
                            listener.onConnected(status>0, status)
                        }
                        isRecordingDispose?.dispose()
                    }, { })
                }
            }
        }
    }

    override fun removeConnectListener(cameraConnectListener: CameraConnectListener) {
        cameraListenerList.remove(cameraConnectListener)
    }

/**
 * Holds the listeners in insertion order, and the contains check in addConnectListener keeps it
 * free of duplicates.
 */
val cameraListenerList  = mutableListOf<CameraConnectListener>()

    /**
     * Calls connect() when the connected flag is false and does nothing when the link is already
     * up.
     */
    private val checkConnectRunnable  = Runnable {
           if(!connected){
               connect()
               return@Runnable
           }
    }


    /**
     * Holds the current status subscription. It is disposed before each new query and after the
     * first value arrives.
     */
    var isRecordingDispose : Disposable ?=null
}
