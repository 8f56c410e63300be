/*
 * Picks one protocol controller lazily on first access, based on the connection channel and camera
 * model held by TrackerManager. UART uses the MAVLink manager; otherwise model G8_T_B gets
 * TCPQLProtocolManager and every other model gets TCPProtocolManager.
 */
package com.galsatro.camera_track.protocol

import com.galsatro.camera_track.ProtocolChannel
import com.galsatro.camera_track.TrackerManager
import com.galsatro.drone.camera.enums.CameraType

class ProtocolManager {
    companion object {
        /**
         * The choice is made once; later changes to channel or model do not replace it.
         */
        private val manager: BaseProtocolController by lazy {
            //判断连接方式，串口或者网络
            if (TrackerManager.instance.protocolChannel == ProtocolChannel.UART) {
                //串口路由mavlink协议
                MavlinkProtocolManager()
            } else {
                //根据相机型号选择协议
                if (TrackerManager.instance.model == CameraType.G8_T_B) {
                    TCPQLProtocolManager()
                } else {
                    TCPProtocolManager()
                }
            }
        }

        val instance
            get() = manager

        /**
         * Renamed for the JVM because the getter of the instance property already compiles to
         * getInstance().
         */
        @JvmName("sharedInstance") fun getInstance() = manager
    }
}
