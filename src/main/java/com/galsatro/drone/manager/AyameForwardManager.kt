/*
 * Forwards every byte array the SDK protocol hands to its parser on to an AyameClient, through a
 * lazily created single instance. init passes the Android context to the client. startForward sets
 * the forwarding flag and registers the parser with the protocol. stopForward clears the flag and
 * unregisters the parser. isForwarding reports only that flag.
 */
package com.galsatro.drone.manager

import android.content.Context
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.comminicate.ayame.AyameClient
import com.galsatro.drone.comminicate.parse.IParser

class AyameForwardManager {
    companion object {
        private val manager: AyameForwardManager by lazy {
            AyameForwardManager()
        }

        val instance: AyameForwardManager
            get() = manager
    }

    private val ayameClient = AyameClient()

    fun init(context: Context) {
        ayameClient.init(context)
    }

    fun startForward() {
        forward = true

        HEQSDKManager.getInstance().protocol.setParse(dataParse)
    }

    fun isForwarding(): Boolean {
        return forward
    }

    fun stopForward() {
        forward = false

        HEQSDKManager.getInstance().protocol.removeParse(dataParse)
    }

    private var forward = false

    /**
     * The same object is passed to setParse and removeParse, so stopForward unregisters exactly
     * the instance that startForward registered.
     */
    private val dataParse = object : IParser {
        override fun parse(data: ByteArray) {
            ayameClient.sendData(data)
        }
    }

}
