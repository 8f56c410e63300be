/*
 * Decodes an incoming SHOOT_PHOTO_STATUS report. The secondary constructor copies the packet's
 * message id, sender, receiver and sequence fields, then calls unpack, which reads three payload
 * bytes in order: lens type, status code, burst count. pack returns null, so this type produces no
 * outgoing packet.
 */
package com.galsatro.g48t.message

import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.enums.G48TShootLensType
import com.galsatro.g48t.enums.ShootPhotoStatus

class CameraShootPhotoStatus() : G48TMessage() {

    override fun name(): String = ""

    override var msgid: G48TMessageId = G48TMessageId.SHOOT_PHOTO_STATUS


    var shootLensType = G48TShootLensType.DEFAULT
    var shootPhotoStatus = ShootPhotoStatus.UNKNOWN


    var burstCount = 0


    /**
     * Header fields are copied before unpack, so they are set even when the payload is null.
     */
    constructor(
        g48TPacket: G48TPacket
    ) : this() {
        this.msgid = g48TPacket.msgId
        this.sendSysId = g48TPacket.sendSysId
        this.sendCompId = g48TPacket.sendCompId
        this.seq = g48TPacket.seq
        this.receiverSysId = g48TPacket.receiverSysId
        this.receiverCompId = g48TPacket.receiverCompId
        unpack(g48TPacket.payload)
    }


    override fun unpack(payload: G48TPayload?) {

        // A null payload leaves the defaults: DEFAULT lens, UNKNOWN status and burst count 0.
        if (payload == null) return
        // The read order is fixed as lens, then status, then burst count; moving these lines would
        // assign bytes to the wrong fields.
        shootLensType = G48TShootLensType.find(payload.byte.toInt())
        shootPhotoStatus = when (payload.byte.toInt()) {
            0 -> {
                ShootPhotoStatus.FINISH
            }

            // Codes 1 and 5 both map to single shooting.
            1, 5 -> {
                ShootPhotoStatus.SINGLE_SHOOTING
            }

            2 -> {
                ShootPhotoStatus.BURST_SHOOTING
            }

            3 -> {
                ShootPhotoStatus.TIME_LAPSE_SHOOTING
            }

            4 -> {
                ShootPhotoStatus.STOP_SHOOTING
            }

            6 -> {
                ShootPhotoStatus.SHOOT_FAILED
            }

            7 -> {
                ShootPhotoStatus.NO_SD_CARD
            }

            8 -> {
                ShootPhotoStatus.SD_CARD_FULL
            }

            9 -> {
                ShootPhotoStatus.EXCEPTION_SD_CARD
            }

            10 -> {
                ShootPhotoStatus.LOW_SPEED_SD_CARD
            }

            11 -> {
                ShootPhotoStatus.SD_CARD_FORMAT_ERROR
            }

            else -> {
                // Any code outside 0–11 becomes UNKNOWN rather than failing.
                ShootPhotoStatus.UNKNOWN
            }
        }
        burstCount = payload.byte.toInt()
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("$shootLensType $shootPhotoStatus $burstCount")
        }.toString()
    }

    override fun pack(): G48TPacket? {
        return null
    }

    fun unpack(data: ByteArray) {
    }

}
