/*
 * Collects stateless helpers: an XOR check byte over a frame, detection of a hardware AVC decoder,
 * hex formatting of bytes, and queries on the connected model and camera through HEQSDKManager.
 */
package com.galsatro.drone.utils

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.extension.isVTOL
import com.galbedex.android.usbserial.utils.HexDump

object Utils {

    /**
     * XORs data[0] through data[size - 2] and leaves the last byte out; for example, [0x01, 0x02,
     * 0x04] gives 0x01 xor 0x02 = 0x03. A one-byte array returns that byte, and an empty one
     * throws.
     */
    fun getBCC(data: ByteArray): Byte {
        var bcc = data[0]
        for (i in 1 until data.size - 1) {
            bcc = (bcc.toInt() xor data[i].toInt()).toByte()
        }
        return bcc
    }

    fun isSupportHWDecode(): Boolean {
        var result = false
        // ALL_CODECS lists encoders and decoders alike, so encoders and software codecs are skipped.
        val codecList = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
        for (codecInfo in codecList) {
            if (codecInfo.isEncoder || isSoftwareCodec(codecInfo)) continue
            for (type in codecInfo.supportedTypes) {
                if (type.equals(MediaFormat.MIMETYPE_VIDEO_AVC, ignoreCase = true)) {
                    // Return true when exists found type.
                    return true
                }
            }
        }
        // result is never set to true, so reaching this line means no hardware AVC decoder was
        // found.
        return result
    }

    /**
     * From API 29 on, the platform's isHardwareAccelerated flag decides; before that, codecs whose
     * names start with omx.google. or c2.android. count as software.
     */
    private fun isSoftwareCodec(info: MediaCodecInfo): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return !info.isHardwareAccelerated
        val name = info.name
        return name.startsWith("omx.google.", ignoreCase = true) ||
            name.startsWith("c2.android.", ignoreCase = true)
    }

    fun isVTOL(): Boolean {
        return HEQSDKManager.getInstance().model.isVTOL()
    }

    fun hexString(byteArray: ByteArray): String {
        return HexDump.toHexString(byteArray)
    }

    fun hexStringFormat(byteArray: ByteArray): String {
        val hexChars = CharArray(byteArray.size * 3)
        val hexArray = "0123456789ABCDEF".toCharArray()
        // Masking with 0xFF turns negative bytes into 0 to 255, so -1 becomes "FF". Each byte
        // takes three chars, so [0x0A, 0xFF] gives "0A FF " with a trailing space, and an empty
        // array gives "".
        byteArray.forEachIndexed { i, byte ->
            val value = byte.toInt() and 0xFF
            hexChars[i * 3] = hexArray[value ushr 4]
            hexChars[i * 3 + 1] = hexArray[value and 0x0F]
            hexChars[i * 3 + 2] = ' '
        }
        return String(hexChars)
    }

    fun is40Series(): Boolean {
        val type = HEQSDKManager.getInstance().getCamera()?.cameraType
        // A null camera matches neither type, so having no camera gives false.
        return type == CameraType.G48_T || type == CameraType.K40_T
    }
}
