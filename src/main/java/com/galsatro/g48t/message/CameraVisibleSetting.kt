/*
 * Decodes the visible camera's settings reply into enum fields: photo size, video resolution,
 * white balance, exposure compensation, ISO, shutter speed, and the merge flag with its two
 * weights. The packet constructor copies the packet's message id and hands the payload to unpack.
 * That unpack reads fields in a fixed order from a rewound cursor. An overload takes a raw byte
 * array and indexes the leading fields by position instead. Any code not listed in a when falls to
 * that field's else branch, and pack produces nothing.
 */
package com.galsatro.g48t.message

import android.util.Log
import com.galsatro.drone.camera.enums.CameraAntiFlicker
import com.galsatro.drone.camera.enums.CameraExposureCompensation
import com.galsatro.drone.camera.enums.CameraISO
import com.galsatro.drone.camera.enums.CameraMeteringMode
import com.galsatro.drone.camera.enums.CameraShutterSpeed
import com.galsatro.drone.camera.enums.PhotoSize
import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.camera.enums.WhiteBalanceMode
import com.galsatro.drone.utils.Utils
import com.galsatro.g48t.common.G48TMessage
import com.galsatro.g48t.common.G48TPacket
import com.galsatro.g48t.common.G48TPayload
import com.galsatro.g48t.enums.G48TMessageId
import okhttp3.internal.and

class CameraVisibleSetting : G48TMessage {
    /**
     * Status word read first by the payload unpack; the byte-array unpack does not read it and
     * sets it to 0.
     */
    var ack: Int = 0
    override var msgid: G48TMessageId = G48TMessageId.VISIBLE_SETTINGS_ACK
    var photoSize: PhotoSize = PhotoSize.SIZE_12M_RATIO_4COLON3
    var videoResolutionType: ResolutionType = ResolutionType.RESOLUTION_UNKNOWN
    var whiteBalanceMode: WhiteBalanceMode = WhiteBalanceMode.AUTO
    var ev: CameraExposureCompensation = CameraExposureCompensation.AUTO
    var iso: CameraISO = CameraISO.ISO_AUTO
    var shutter: CameraShutterSpeed = CameraShutterSpeed.SHUTTER_SPEED_AUTO
    var antiFlicker: CameraAntiFlicker = CameraAntiFlicker.ANTI_FLICKER_OFF
    var cameraMeteringMode: CameraMeteringMode = CameraMeteringMode.CENTER
    var watermarkerEnable = false
    var mergeEnable = false
    /**
     * Thermal and visible weights start at 2 and 8, the same defaults as
     * CameraVisibleMergeBeanMessage. They keep those values until the payload unpack reads the
     * weight byte.
     */
    var thermalWeight: Int = 2
    var visibleWeight: Int = 8
    var focusValue = 0
    var aeLock: Boolean = false


    constructor()

    /**
     * Takes msgid from the packet instead of the VISIBLE_SETTINGS_ACK default, then decodes. A
     * null payload leaves every field at its default.
     */
    constructor(g48TPacket: G48TPacket) : this() {
        msgid = g48TPacket.msgId
        unpack(g48TPacket.payload)
    }

    /**
     * Reads fixed offsets: 2 is photo size, 3 is video resolution, 5 is white balance, 8 is
     * exposure, 9 is ISO and 10 is shutter. There is no length check, so an array shorter than 11
     * bytes throws ArrayIndexOutOfBoundsException. The merge fields are left unchanged.
     */
    fun unpack(data: ByteArray) {
        ack = 0
        // Byte.toInt() sign-extends, so a byte of 0x80 or above becomes negative and can only
        // reach else. 0x14 gives 48M, 0x16 gives 20M, and anything else gives 12M.
        when (data[2].toInt()) {
            0x14 -> {
                photoSize = PhotoSize.SIZE_48M_RATIO_4COLON3
            }
            0x16 -> {
                photoSize = PhotoSize.SIZE_20M_RATIO_4COLON3
            }
            else -> {
                photoSize = PhotoSize.SIZE_12M_RATIO_4COLON3
            }
        }

        // 0x26 and 0x08 are the only matched codes; every other value, including 0, selects
        // RESOLUTION_4K_FULL_60.
        when (data[3].toInt()) {
            0x26 -> {
                videoResolutionType = ResolutionType.RESOLUTION_4K_60
            }
            0x08 -> {
                videoResolutionType = ResolutionType.RESOLUTION_1080P_60
            }
            else -> {
                videoResolutionType = ResolutionType.RESOLUTION_4K_FULL_60
            }
        }

        // Only the low four bits of byte 5 choose the mode, through okhttp's Byte.and(Int) helper,
        // so 0x12 gives SUNNY. Low nibbles 0 and 4 to 15 all give AUTO.
        when (data[5] and 0x0F) {
            0x01 -> {
                whiteBalanceMode = WhiteBalanceMode.AUTO
            }
            0x02 -> {
                whiteBalanceMode = WhiteBalanceMode.SUNNY
            }
            0x03 -> {
                whiteBalanceMode = WhiteBalanceMode.CLOUDY
            }
            else -> {
                whiteBalanceMode = WhiteBalanceMode.AUTO
            }
        }

        // Exposure codes must match exactly: 0x16 gives NEG_0EV and 0x1C gives POS_1P0EV. A value
        // in between, such as 0x13, falls back to AUTO rather than to the nearest step.
        when (data[8].toInt()) {
            0x0A -> {
                ev = CameraExposureCompensation.NEG_2P0EV
            }
            0x10 -> {
                ev = CameraExposureCompensation.NEG_1P0EV
            }
            0x16 -> {
                ev = CameraExposureCompensation.NEG_0EV
            }
            0x1C -> {
                ev = CameraExposureCompensation.POS_1P0EV
            }
            0x23 -> {
                ev = CameraExposureCompensation.POS_2P0EV
            }
            else -> {
                ev = CameraExposureCompensation.AUTO
            }
        }

        // Codes 1 to 7 step ISO from 100 to 6400 by doubling; 0 or any other code gives ISO_AUTO.
        when (data[9].toInt()) {
            0x01 -> {
                iso = CameraISO.ISO_100
            }
            0x02 -> {
                iso = CameraISO.ISO_200
            }
            0x03 -> {
                iso = CameraISO.ISO_400
            }
            0x04 -> {
                iso = CameraISO.ISO_800
            }
            0x05 -> {
                iso = CameraISO.ISO_1600
            }
            0x06 -> {
                iso = CameraISO.ISO_3200
            }
            0x07 -> {
                iso = CameraISO.ISO_6400
            }
            else -> {
                iso = CameraISO.ISO_AUTO
            }
        }

        // Codes 0x01 to 0x0e select ever faster shutter speeds, from 1/4 to 1/8000. 0 or anything
        // outside that range gives SHUTTER_SPEED_AUTO.
        when (data[10].toInt()) {
            0x01 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_4
            }
            0x02 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_8
            }
            0x03 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_15
            }
            0x04 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_30
            }
            0x05 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_60
            }
            0x06 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_125
            }
            0x07 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_250
            }
            0x08 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_500
                //快门速度 1/500
            }
            0x09 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_1000
                //快门速度 1/1000
            }
            0x0a -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_2000
                //快门速度 1/2000
            }
            0x0b -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_4000
                //快门速度 1/4000
            }
            0x0c -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_5000
                //快门速度 1/5000
            }
            0x0d -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_6000
                //快门速度 1/6000
            }
            0x0e -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_8000
                //快门速度 1/8000
            }

            else -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED_AUTO
            }
        }
    }

    /**
     * Each payload.byte or payload.unsignedShort read moves the cursor on, so the order of reads
     * fixes which field lands in which property. That includes the reads whose results are thrown
     * away. Adding, removing or reordering any read shifts every field after it.
     */
    override fun unpack(payload: G48TPayload?) {
        payload ?: return
        // Dumps the whole backing array as hex at error level on every call, before any field is
        // decoded.
        payload.data?.array()?.also {
            Log.e(tag, "unpack: ${Utils.hexStringFormat(it)}")
        }
        // Rewinds the cursor so decoding starts at the first field even if the payload was read
        // before.
        payload.resetIndex()
        ack = payload.unsignedShort
        // Same photo-size codes as the byte-array overload; sign-extended bytes of 0x80 and above
        // fall to 12M.
        when (payload.byte.toInt()) {
            0x14 -> {
                photoSize = PhotoSize.SIZE_48M_RATIO_4COLON3
            }
            0x16 -> {
                photoSize = PhotoSize.SIZE_20M_RATIO_4COLON3
            }
            else -> {
                photoSize = PhotoSize.SIZE_12M_RATIO_4COLON3
            }
        }

        // Here 0x26 and 0x08 map to the 30 entries; any other value gives RESOLUTION_4K_FULL_30.
        when (payload.byte.toInt()) {
            0x26 -> {
                videoResolutionType = ResolutionType.RESOLUTION_4K_30
            }
            0x08 -> {
                videoResolutionType = ResolutionType.RESOLUTION_1080P_30
            }
            else -> {
                videoResolutionType = ResolutionType.RESOLUTION_4K_FULL_30
            }
        }
        // Discarded read that steps over the field between video resolution and white balance.
        payload.byte
        // The whole byte is compared here, not only its low nibble, so 0x12 gives AUTO.
        when (payload.byte.toInt()) {
            0x01 -> {
                whiteBalanceMode = WhiteBalanceMode.AUTO
            }
            0x02 -> {
                whiteBalanceMode = WhiteBalanceMode.SUNNY
            }
            0x03 -> {
                whiteBalanceMode = WhiteBalanceMode.CLOUDY
            }
            else -> {
                whiteBalanceMode = WhiteBalanceMode.AUTO
            }
        }
        // Discarded read that steps over the field just before exposure compensation.
        payload.unsignedShort

        // Exposure, ISO and shutter below use the same code tables as the byte-array overload.
        when (payload.byte.toInt()) {
            0x0A -> {
                ev = CameraExposureCompensation.NEG_2P0EV
            }
            0x10 -> {
                ev = CameraExposureCompensation.NEG_1P0EV
            }
            0x16 -> {
                ev = CameraExposureCompensation.NEG_0EV
            }
            0x1C -> {
                ev = CameraExposureCompensation.POS_1P0EV
            }
            0x23 -> {
                ev = CameraExposureCompensation.POS_2P0EV
            }
            else -> {
                ev = CameraExposureCompensation.AUTO
            }
        }

        when (payload.byte.toInt()) {
            0x01 -> {
                iso = CameraISO.ISO_100
            }
            0x02 -> {
                iso = CameraISO.ISO_200
            }
            0x03 -> {
                iso = CameraISO.ISO_400
            }
            0x04 -> {
                iso = CameraISO.ISO_800
            }
            0x05 -> {
                iso = CameraISO.ISO_1600
            }
            0x06 -> {
                iso = CameraISO.ISO_3200
            }
            0x07 -> {
                iso = CameraISO.ISO_6400
            }
            else -> {
                iso = CameraISO.ISO_AUTO
            }
        }

        when (payload.byte.toInt()) {
            0x01 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_4
            }
            0x02 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_8
            }
            0x03 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_15
            }
            0x04 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_30
            }
            0x05 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_60
            }
            0x06 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_125
            }
            0x07 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_250
            }
            0x08 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_500
                //快门速度 1/500
            }
            0x09 -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_1000
                //快门速度 1/1000
            }
            0x0a -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_2000
                //快门速度 1/2000
            }
            0x0b -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_4000
                //快门速度 1/4000
            }
            0x0c -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_5000
                //快门速度 1/5000
            }
            0x0d -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_6000
                //快门速度 1/6000
            }
            0x0e -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED1_8000
                //快门速度 1/8000
            }

            else -> {
                shutter = CameraShutterSpeed.SHUTTER_SPEED_AUTO
            }
        }
        // These discarded reads step over the fields between shutter speed and the merge flag, so
        // that the next read lands on the merge byte.
        payload.byte
        payload.byte
        payload.byte
        payload.byte
        payload.unsignedShort
        payload.byte
        payload.byte

        var merge = payload.byte
        var weight = payload.byte
        // Only exactly 1 enables merging; 0, 2 or any other value leaves it disabled.
        mergeEnable = merge.toInt() == 1
        // One byte holds both weights: the high nibble is thermal and the low nibble is visible.
        // For example, 0x28 gives thermal 2 and visible 8. The shifted value is masked to four
        // bits, so a byte of 0x80 or above still gives thermal 8 to 15 (0x82 gives 8).
        thermalWeight = (weight.toInt() shr 4) and 0xF
        visibleWeight = (weight.toInt()) and 0xF
        // Logs the raw merge and weight bytes as signed ints, so a weight byte of 0x82 prints as
        // -126.
        Log.e(tag, "unpack: ${merge.toInt()} ${weight.toInt()}", )
    }

    /**
     * Returns an empty string here, not tag as CommonAck does.
     */
    override fun name(): String {
        return ""
    }

    /**
     * This message has no outgoing form, so callers get null instead of a packet.
     */
    override fun pack(): G48TPacket? {
        return null
    }

    override fun toString(): String {
        return ""
    }

}
