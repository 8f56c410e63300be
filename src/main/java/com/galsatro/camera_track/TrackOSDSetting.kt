/*
 * Switches the camera's on-screen display on or off by sending a six-byte UDP packet through
 * NettyUdpClient, with the switch as a 1 or 0 byte and a checksum byte last.
 */
package com.galsatro.camera_track

import com.galsatro.camera_track.protocol.NettyUdpClient
import com.galsatro.drone.camera.IOSDSettings
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

class TrackOSDSetting : IOSDSettings {



    override fun osdIsEnable(result: CompletionResultCallback<Boolean, HEQError>) {

    }

    override fun enableOSD(enable: Boolean, result: CompletionCallback<HEQError>) {
        val data: ByteArray = ByteArray(6)
        data[0] = 0x90.toByte()
        data[1] = 0xEB.toByte()
        data[2] = 0x06.toByte()
        data[3] = 0x9C.toByte()
        data[4] = (if (enable) 1 else 0).toByte()
        // last byte is the sum of all bytes in the packet
        data[5] = data.sum().toByte()
        // The packet is sent without waiting for any reply.
        NettyUdpClient.getInstance().send(data)
    }
}
