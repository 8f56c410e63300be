/*
 * Fills a gimbal firmware acknowledgement from a received packet. The packet constructor copies
 * the message id from the packet and passes its payload to unpack. unpack reads, in wire order,
 * one unsigned 16-bit ack value and then six unsigned bytes: three for the hardware version
 * followed by three for the software version.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class GimbalFirmwareVersionAck : G48TMessage {

    override var msgid: G48TMessageId = G48TMessageId.GIMBAL_FIRMWARE_VERSION_ACK

    var ack: Int = 0
    var hardwareMajorVersionHardware: Int = 0
    var hardwareSubVersion: Int = 0
    var hardwarePatchVersion: Int = 0
    var softwareMajorVersionHardware: Int = 0
    var softwareSubVersion: Int = 0
    var softwarePatchVersion: Int = 0

    constructor() {

    }

    constructor(g48TPacket: G48TPacket) {
        msgid = g48TPacket.getMsgId()
        unpack(g48TPacket.getPayload())
    }

    override fun unpack(payload: G48TPayload?) {
        // A null payload returns at once, leaving every field at its default of 0.
        payload ?: return

        ack = payload.unsignedShort
        hardwareMajorVersionHardware = payload.unsignedByte.toInt()
        hardwareSubVersion = payload.unsignedByte.toInt()
        hardwarePatchVersion = payload.unsignedByte.toInt()

        softwareMajorVersionHardware = payload.unsignedByte.toInt()
        softwareSubVersion = payload.unsignedByte.toInt()
        softwarePatchVersion = payload.unsignedByte.toInt()

    }

    override fun pack(): G48TPacket? {
        return null
    }


    override fun toString(): String {
        return "${getTAG()}: message:${msgid}"
    }


    override fun name(): String {
        return getTAG()
    }

}
