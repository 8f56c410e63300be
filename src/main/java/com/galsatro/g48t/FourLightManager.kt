/*
 * Holds the selected camera model and the network settings used to reach its video stream, one
 * instance per component index through getInstance. setCameraType rewrites cameraConfig, choosing
 * the RTSP port and path by model; until it runs, the IP and stream URL keep their defaults.
 */
package com.galsatro.g48t

import android.util.Log
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.camera.enums.ThermalModelType
import com.galsatro.drone.commom.ComponentIndexType

class FourLightManager {
    var model: CameraType = CameraType.K40_T
        private set

    /**
     * 红外机芯类型
     */
    var thermalModelType: ThermalModelType = ThermalModelType.I_RAY
        set(thermalModelType) {
            field = thermalModelType
        }

    fun setCameraType(model: CameraType, ip: String? = null) {
        this.model = model
        Log.e("TAG", "setCameraType: $model")
        when (model) {
            CameraType.K40_T, CameraType.K40_T_MINI_B, CameraType.G48_T, CameraType.K8_T_V3 -> {
                ip?.let {
                    cameraConfig.ip = ip
                    cameraConfig.rtsp = "rtsp://$ip:558/live/single"
                }
            }
            CameraType.K40_T_MINI, CameraType.K8_V2, CameraType.K8_T_V2 ->{
                 // These models first reset to a fixed default on port 8600, and then a given ip
                 // replaces it with path videoh264_chn0.
                 cameraConfig.ip = "192.168.144.119"
                 cameraConfig.rtsp = "rtsp://192.168.144.119:8600/live0"
                 ip?.let {
                    cameraConfig.ip = ip
                    cameraConfig.rtsp = "rtsp://$ip:8600/videoh264_chn0"
                }
            }
            else -> {
            }
        }
    }

    inner class CameraConfig {
        var ip = "192.168.144.64"
        var rtsp = "rtsp://192.168.144.64:558/live/single"
        var maxTrackWidth = 260
        var maxTrackHeight = 260


        override fun toString(): String {
            return "IP=$ip,rtsp=$rtsp"
        }
    }

    var cameraConfig = CameraConfig()

    companion object {
        private val protocolMap = mutableMapOf<ComponentIndexType, FourLightManager>()
        fun getInstance(
            componentIndexType: ComponentIndexType? = ComponentIndexType.PORT_1
        ) =
            protocolMap.getOrPut(componentIndexType ?: ComponentIndexType.PORT_1) {
                FourLightManager()
            }
    }
}
