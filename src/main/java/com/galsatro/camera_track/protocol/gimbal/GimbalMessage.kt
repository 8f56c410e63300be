/*
 * Base for gimbal messages. packetGimbalProtocol wraps the subclass's encoded packet in an outer
 * frame: 0x91, a length byte, 0xC1, the packet, and an 8-bit sum of all the bytes before it.
 */
package com.galsatro.camera_track.protocol.gimbal

abstract class GimbalMessage {

    val TAG = this::class.simpleName

    open var cmdId: Int = 0x00

    fun packetGimbalProtocol(): ByteArray {
        val byteFrame = mutableListOf<Byte>()
        byteFrame.add(0x91.toByte())

        byteFrame.add(0x00)
        byteFrame.add(0xC1.toByte())
        val gimbalPacket = pack()?.encodePacket()
        if (gimbalPacket != null) {
            // The length also counts the three prefix bytes and the checksum, so a 50-byte packet
            // gives 54.
            byteFrame[1] = (gimbalPacket.size + 4).toByte()
            byteFrame.addAll(gimbalPacket.toList())
        }
        byteFrame.add(byteFrame.toByteArray().sumOf { it.toInt() }.toByte())
        return byteFrame.toByteArray()
    }

    abstract override fun toString(): String

    abstract fun pack(): GimbalPacket

    abstract fun unpack(payload: GimbalPayload)

    abstract fun name(): String
}
