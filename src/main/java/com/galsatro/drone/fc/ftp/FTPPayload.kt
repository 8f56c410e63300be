/*
 * Builds one outgoing file-transfer request: the fields are laid out into a 12-byte header
 * followed by the data bytes, one byte per short element, and wrapped in a MAVLink file-transfer
 * message for the target system and component.
 */
package com.galsatro.drone.fc.ftp

import android.util.Log
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.ixbenex.common.msg_file_transfer_protocol
import com.galbedex.android.usbserial.utils.HexDump

class FTPPayload {

    var seq: Int = 0        //2bytes
    var sessionId: Int = 0
    var optionCode: FTPOptionCode = FTPOptionCode.None

    var chunkSize: Int = 0 //1byte

    var requestOptionCode = 0

    var burstComplete: Boolean = false
    var padding = 0

    var contentOffset = 0         //4bytes
    var data: ByteArray = ByteArray(0)

    private fun toShortArray(): ShortArray {
        // The length is chunkSize plus the header, so chunkSize must be at least the data length
        // or the copy below runs past the end.
        val array = ShortArray(chunkSize + 12)
        // seq fills bytes 0-1, low byte first; seq 10 becomes 0A 00.
        array[1] = (seq shr 8).toShort()
        array[0] = (seq.toByte().toInt() and 0xFF).toShort()
        array[2] = sessionId.toShort()
        array[3] = optionCode.value.toShort()
        array[4] = (chunkSize.toByte().toInt() and 0xFF).toShort()
        array[5] = requestOptionCode.toShort()
        val isComplete: Short = if (burstComplete) 1.toShort() else 0.toShort()
        array[6] = isComplete
        array[7] = 0

        // contentOffset is stored low byte first in bytes 8-11: 476 becomes DC 01 00 00.
        array[11] = ((contentOffset shr 24).toByte().toInt() and 0xFF).toShort()
        array[10] = ((contentOffset shr 16).toByte().toInt() and 0xFF).toShort()
        array[9] = ((contentOffset shr 8).toByte().toInt() and 0xFF).toShort()
        array[8] = (contentOffset.toByte().toInt() and 0xFF).toShort()

        for (i in data.indices) {
            array[i+ 12] = (data[i].toInt() and 0xFF).toShort()
        }

        return array
    }

    fun getFTPMessage(): msg_file_transfer_protocol {
        val msgFTP = msg_file_transfer_protocol()
        msgFTP.target_network = 0
        // Target system and component are read when the message is built.
        msgFTP.target_system = MavlinkPropertyManager.targetSystem.toShort()
        msgFTP.target_component = MavlinkPropertyManager.targetComponent.toShort()
        msgFTP.payload = this.toShortArray()
        val payloadBytes = ByteArray(msgFTP.payload.count())
        for (i in  msgFTP.payload.indices) {
            payloadBytes[i] = msgFTP.payload[i].toByte()
        }
        Log.e("TAG", "发送的负载内容: " + HexDump.toHexString(payloadBytes))
        return msgFTP
    }
}
