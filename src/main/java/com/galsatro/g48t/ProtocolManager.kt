/*
 * Keeps one NettyUdpClient per component port, created on its first request and reused after that,
 * and exposes a fixed 1920x1080 thermal resolution.
 */
package com.galsatro.g48t

import com.galsatro.drone.camera.bean.Resolution
import com.galsatro.drone.commom.ComponentIndexType

class ProtocolManager {
    companion object {
        private val protocolMap = mutableMapOf<ComponentIndexType, NettyUdpClient>()

        val thermalResolution by lazy { Resolution(1920, 1080) }

        /**
         * A null index is stored under the PORT_1 key, but the constructor still receives the
         * argument unchanged.
         */
        fun getInstance(componentIndexType: ComponentIndexType? = ComponentIndexType.PORT_1): G48TBaseController {
            return protocolMap.getOrPut(componentIndexType ?: ComponentIndexType.PORT_1) {
                NettyUdpClient(componentIndexType)
            }
        }

        fun reInit() {
        }
    }

}
