/*
 * Decodes a camera update-or-repair status. A status byte of 0 means success and 1 means failure.
 * Either 2 or 3 means updating, and any other byte gives UNKNOWN. The payload form also reads a
 * 16-bit progress value, while the byte-array form reads only the status.
 */
package com.galsatro.g48t.message

import com.galsatro.drone.camera.enums.CameraUpdateState
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId

class CameraUpdateAndRepairStatus() : G48TMessage() {
    override var msgid: G48TMessageId = G48TMessageId.UPDATE_STATUS
    var status: CameraUpdateState = CameraUpdateState.UNKNOWN
    var progress : Int = 0

    /**
     * Builds the message from a received packet by unpacking its payload at once.
     */
    constructor(g48TPacket: G48TPacket) : this() {
        msgid = g48TPacket.msgId
        unpack(g48TPacket.payload)
    }

    override fun pack(): G48TPacket? {
        return null
    }

    override fun unpack(payload: G48TPayload?) {
        if (payload == null) {
            return
        }
        status = when(payload.byte) {
            0.toByte()-> {
                CameraUpdateState.UPDATE_SUCCESS
            }
            1.toByte() -> {
                CameraUpdateState.UPDATE_FAILED
            }
            2.toByte(), 3.toByte() -> {
                CameraUpdateState.UPDATING
            }
            else -> {
                CameraUpdateState.UNKNOWN
            }
        }
        // Read as unsigned, so progress is never negative.
        progress = payload.unsignedShort
    }

    /**
     * Reads only data[0] and leaves progress at its previous value. An empty array throws an index
     * exception.
     */
    fun unpack(data: ByteArray) {
        status = when(data[0]) {
            0.toByte()-> {
                CameraUpdateState.UPDATE_SUCCESS
            }
            1.toByte() -> {
                CameraUpdateState.UPDATE_FAILED
            }
            2.toByte(), 3.toByte() -> {
                CameraUpdateState.UPDATING
            }
            else -> {
                CameraUpdateState.UNKNOWN
            }
        }
    }

    override fun name(): String {
        return ""
    }

    override fun toString(): String {
        return ""
    }
}
