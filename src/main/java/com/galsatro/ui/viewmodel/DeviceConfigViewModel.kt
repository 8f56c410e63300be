/*
 * Backs the device setup screens. It picks which camera types each aircraft model supports, and it
 * loads and saves the communication link settings in MMKV. initConfig fills the link fields from
 * storage, and saveConfig writes them back under the same keys CommunicateConfigViewModel uses, so
 * each sees the other's saved values. The camera lists are held per instance, and
 * getSupportCameras trims some of them in place before returning them.
 */
package com.galsatro.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.Model
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.BaseViewModel

class DeviceConfigViewModel: BaseViewModel() {


    val pageStep = MutableLiveData(0)

    /**
     * Returns the stored list itself for the given model, not a copy. For E2/E1, TRIO_640 and
     * CUSTOM/NO_FC it first removes types from that shared list. Remove on an absent entry just
     * returns false, so repeated calls leave the same contents. Models not listed get a new empty
     * list on each call.
     */
    fun getSupportCameras(model: Model): List<CameraType> {
        return when (model){
            Model.SCOUT90 -> {
                cameraModelScout90
            }
            // E2 and E1 share one list. Of its 13 entries, G1, G640, G640_T and CH4 are removed,
            // while G8_T, G8_T_B and G8T_T are not in it, which leaves 9.
            Model.E2,Model.E1 -> {
                cameraModelE2.remove(CameraType.G640)
                cameraModelE2.remove(CameraType.G1)
                cameraModelE2.remove(CameraType.CH4)
                cameraModelE2.remove(CameraType.G8_T)
                cameraModelE2.remove(CameraType.G8_T_B)
                cameraModelE2.remove(CameraType.G640_T)
                cameraModelE2.remove(CameraType.G8T_T)
                cameraModelE2
            }
            Model.TRIO_640 -> {
                cameraModelTrio640.remove(CameraType.G640)
                cameraModelTrio640
            }
            Model.FPV -> {
                cameraModelFPV
            }
            Model.NOVA -> {
                cameraModelNova
            }
            // Of the 15 entries, six are present and removed (CH4 is absent), leaving the same 9
            // types as the E2 result.
            Model.CUSTOM,Model.NO_FC -> {
                cameraModelNoFC.remove(CameraType.G640)
                cameraModelNoFC.remove(CameraType.G1)
                cameraModelNoFC.remove(CameraType.CH4)
                cameraModelNoFC.remove(CameraType.G8_T)
                cameraModelNoFC.remove(CameraType.G8_T_B)
                cameraModelNoFC.remove(CameraType.G640_T)
                cameraModelNoFC.remove(CameraType.G8T_T)
                cameraModelNoFC
            }
            else -> {
                mutableListOf()
            }
        }
    }

    private var communicationType = 0

    /**
     * Setting communicateType.value must happen on the main thread. When a key is missing, the
     * listener and send ports become 14550 and the TCP port becomes 14400, rather than the fields'
     * initial values.
     */
    fun initConfig() {
        communicateType.value = MMKVClient.decodeInt("COMMUNICATE_TYPE", 0)
        uartDevice = MMKVClient.decodeString("UART_PATH", "") ?: ""
        baudRate = MMKVClient.decodeInt("UART_BAUD_RATE", 115200)
        ipAddress = MMKVClient.decodeString("COMMUNICATE_IP", "") ?: ""
        listenerPort = MMKVClient.decodeInt("LISTENER_PORT", 14550)
        sendPort = MMKVClient.decodeInt("SEND_PORT", 14550)
        tcpPort = MMKVClient.decodeInt("TCP_PORT", 14400)
    }

    val communicateType = MutableLiveData<Int>(0)

    var uartDevice = ""

    var baudRate = 115200

    var ipAddress = ""

    var tcpPort = 2000

    var listenerPort = 14450

    var sendPort = 14450

    private val cameraModelScout90: List<CameraType> = mutableListOf(
        CameraType.G640_T, CameraType.G48_T, CameraType.G8T_T, CameraType.G8_T,
        CameraType.K40_T_MINI, CameraType.K8_V2, CameraType.K8_T_V2, CameraType.K8_T_V3, CameraType.K11
    )

    private val cameraModelTrio640: MutableList<CameraType> = mutableListOf(
        CameraType.G640_T, CameraType.G640, CameraType.G48_T, CameraType.G8T_T,
        CameraType.K40_T_MINI, CameraType.K8_V2, CameraType.K8_T_V2
    )

    private val cameraModelFPV: List<CameraType> = mutableListOf(
        CameraType.G8_T, CameraType.G8_T_B, CameraType.G8T_T, CameraType.CUSTOM,
        CameraType.K40_T_MINI, CameraType.K8_V2, CameraType.K8_T_V2
    )

    private val cameraModelE2: MutableList<CameraType> = mutableListOf(
        CameraType.G1, CameraType.G640, CameraType.G640_T, CameraType.G48_T, CameraType.CH4,
        CameraType.K40_T, CameraType.K40_T_MINI, CameraType.K8_V2, CameraType.K8_T_V2,
        CameraType.K40_T_MINI_B, CameraType.K8_T_V3, CameraType.K11, CameraType.CUSTOM
    )

    private val cameraModelNova: List<CameraType> = mutableListOf(
        CameraType.G48_T, CameraType.K40_T, CameraType.K40_T_MINI, CameraType.K8_V2, CameraType.K8_T_V2,
        CameraType.K40_T_MINI_B, CameraType.K8_T_V3, CameraType.K11, CameraType.CUSTOM
    )

    private val cameraModelNoFC: MutableList<CameraType> = mutableListOf(
        CameraType.G8_T, CameraType.G8_T_B, CameraType.G1, CameraType.G640_T, CameraType.G640,
        CameraType.G48_T, CameraType.G8T_T, CameraType.K40_T, CameraType.K40_T_MINI,
        CameraType.K8_V2, CameraType.K8_T_V2, CameraType.K40_T_MINI_B, CameraType.K8_T_V3, CameraType.K11, CameraType.CUSTOM
    )

    /**
     * Follows the same rule as CommunicateConfigViewModel: only the keys for the selected type are
     * written, then the type, which is stored as 0 when null.
     */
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
        MMKVClient.encode("COMMUNICATE_TYPE", communicateType.value ?: 0)
    }
}
