/*
 * Describes how the app reaches the remote controller: a device model, a link type and per-link
 * settings, kept as JSON in MMKV under "RC_MODEL". readCache overwrites all six fields from the
 * stored copy, including setting link configs that were never saved back to null. saveCache writes
 * the current object back under the same key.
 */
package com.galsatro.data.config

import android.os.Build
import com.google.gson.Gson
import com.calvafen.base.mmkv.MMKVClient

class RCConfig {
    var model = Build.MODEL
    var communicationType = CommunicationType.UNKNOWN
    var uartConfig: UartConfig? = null
    var udpConfig: UDPConfig? = null
    var tcpConfig: TCPConfig? = null
    var bluetoothConfig: TCPConfig? = null

    enum class CommunicationType { DEFAULT, UART, UDP, BLUETOOTH, TCP, UNKNOWN }

    fun readCache() {
        val cache = Gson().fromJson(
            MMKVClient.decodeString("RC_MODEL", "{}"),
            RCConfig::class.java
        ) ?: return
        model = cache.model
        communicationType = cache.communicationType
        uartConfig = cache.uartConfig
        udpConfig = cache.udpConfig
        tcpConfig = cache.tcpConfig
        bluetoothConfig = cache.bluetoothConfig
    }


    fun saveCache() {
        MMKVClient.encode("RC_MODEL", Gson().toJson(this))
    }

    class UartConfig {
        var port = ""
        var board = 57600L
    }

    class BluetoothConfig {
        var name = ""
        var mac = "0.0.0.0"
    }

    class TCPConfig {
        var host = "0.0.0.0"
        var port = 8000
    }

    class UDPConfig {
        var sendPort = 14551
        var listenerPort = 14550
        var host = "0.0.0.0"
    }
}
