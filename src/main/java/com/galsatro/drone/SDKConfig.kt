/*
 * SDKConfig holds a data protocol, a remote-control protocol, a flight controller and a remote
 * controller, and config() wires them together. The RC protocol is given the remote controller as
 * its parser before the controller connects. The flight controller is then handed the data
 * protocol before that protocol connects. Builder gathers choices through chained setters, and
 * build() copies them into a fresh instance, so any slot left unset keeps its default.
 */
package com.galsatro.drone

import com.galsatro.drone.comminicate.parse.IParser
import com.galsatro.drone.comminicate.protocol.EmptyProtocol
import com.galsatro.drone.comminicate.protocol.IProtocol
import com.galsatro.drone.fc.IFlightController
import com.galsatro.drone.fc.mavlink.common.MavlinkFlightControl
import com.galsatro.drone.rc.EmptyRemoteController
import com.galsatro.drone.rc.IRemoteController

class SDKConfig {

    /**
     * The protocol setters are private, so after construction only the nested Builder can replace
     * them, while both controllers stay publicly assignable.
     */
    var dataProtocol: IProtocol = EmptyProtocol()
        private set
    var rcProtocol: IProtocol = EmptyProtocol()
        private set
    var flightController: IFlightController = MavlinkFlightControl()
    var remoteController: IRemoteController = EmptyRemoteController()

    val interceptorList = mutableListOf<ISDKInterceptor>()

    fun config() {
        rcProtocol.init(null)
        // The remote controller must also implement IParser, or this cast throws
        // ClassCastException.
        rcProtocol.setParse(remoteController as IParser)
        remoteController.connect()

        dataProtocol.init(null)
        flightController.setProtocol(dataProtocol)
        dataProtocol.connect()
    }

    class Builder {
        var dataProtocol: IProtocol = EmptyProtocol()
            private set
        var rcProtocol: IProtocol = EmptyProtocol()
            private set
        var flightController: IFlightController = MavlinkFlightControl()
            private set
        var remoteController: IRemoteController = EmptyRemoteController()
            private set

        fun setDataProtocol(protocol: IProtocol): Builder {
            dataProtocol = protocol
            return this
        }

        fun setRCProtocol(protocol: IProtocol): Builder {
            rcProtocol = protocol
            return this
        }

        fun setFlightController(controller: IFlightController): Builder {
            flightController = controller
            return this
        }

        fun setRCController(controller: IRemoteController): Builder {
            remoteController = controller
            return this
        }

        /**
         * Each call returns a new SDKConfig, but instances built from the same Builder share the
         * same protocol and controller objects.
         */
        fun build(): SDKConfig {
            val config = SDKConfig()
            config.rcProtocol = this.rcProtocol
            config.flightController = this.flightController
            config.dataProtocol = this.dataProtocol
            config.remoteController = this.remoteController
            return config
        }

    }

}
