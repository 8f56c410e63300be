/*
 * Holds communication link settings edited by the UI and writes them to MMKV storage in
 * saveConfig. Only the keys for the chosen link type are written, followed by the type itself, so
 * keys that belong to the other types keep their earlier stored values.
 */
package com.galsatro.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.BaseViewModel

class CommunicateConfigViewModel: BaseViewModel() {

    val communicateType = MutableLiveData<Int>(0)

    var uartDevice = ""

    var baudRate = 115200

    var ipAddress = ""

    var tcpPort = 2000

    var listenerPort = 14450

    var sendPort = 14450

    fun saveConfig() {
        // 0 = serial port, 1 = UDP, 2 = TCP
        when (communicateType.value) {
            0 -> {
                MMKVClient.encode("UART_PATH", uartDevice)
                MMKVClient.encode("UART_BAUD_RATE", baudRate)
            }
            1 -> {
                MMKVClient.encode("COMMUNICATE_IP", ipAddress)
                MMKVClient.encode("LISTENER_PORT", listenerPort)
                MMKVClient.encode("SEND_PORT", sendPort)
            }
            2 -> {
                MMKVClient.encode("COMMUNICATE_IP", ipAddress)
                MMKVClient.encode("TCP_PORT", tcpPort)
            }
        }
        // A null type is stored as 0, the serial port setting.
        MMKVClient.encode("COMMUNICATE_TYPE", communicateType.value ?: 0)
    }
}
