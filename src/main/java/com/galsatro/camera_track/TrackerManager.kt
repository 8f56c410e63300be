/*
 * Holds process-wide tracker settings: the camera model, the protocol channel and a TrackerConfig
 * with an address, a stream URL and the maximum track box size. setCameraType stores the model;
 * for G8_T_B only, it also replaces the stream URL and sets both size limits to -1, while other
 * models leave trackerConfig unchanged.
 */
package com.galsatro.camera_track

import com.galsatro.drone.camera.enums.CameraType

class TrackerManager {

    var model: CameraType = CameraType.G8_T
        private set

    fun setCameraType(model : CameraType) {
        this.model = model
        when(model) {
            CameraType.G8_T_B -> {
                trackerConfig.rtsp = "rtsp://192.168.144.119:8600/videoh264_chn0"
                trackerConfig.maxTrackWidth = -1
                trackerConfig.maxTrackHeight = -1
            }
            else -> {

            }
        }
    }

    var protocolChannel : ProtocolChannel = ProtocolChannel.UART

    var trackerConfig : TrackerConfig = TrackerConfig()

    class TrackerConfig {
        var ip : String = "192.168.144.119"

        var rtsp : String = "rtsp://192.168.144.119/chn0"

        var maxTrackWidth : Int = 260

        var maxTrackHeight : Int = 260
    }

    companion object {
        private val manager : TrackerManager by lazy {
            TrackerManager()
        }

        val instance : TrackerManager
            get() = manager

        /**
         * The instance getter already compiles to getInstance() on the JVM, so this function is
         * renamed to sharedInstance() for Java callers.
         */
        @JvmName("sharedInstance") fun getInstance() = manager
    }

}
