/*
 * Builds the byte frames that drive a camera and gimbal through ITrackProtocol; each method only
 * returns a ByteArray for the caller to send, and nothing here does I/O. Fixed commands are stored
 * arrays that are returned as they are. Zoom-rate, palette and tracking commands are assembled per
 * call from a header, little-endian 16-bit fields and a one-byte sum checksum. The only state
 * written is the track type recorded by startTrackCmd, so the methods can be called in any order.
 */
package com.galsatro.camera_track.protocol

import android.graphics.Rect
import android.util.Log
import android.view.Gravity
import com.galsatro.drone.camera.enums.ThermalVideoMode

class TCPQLTrackProtocol : ITrackProtocol {

    /**
     * Starts as UNKNOWN; setVideoModeCmd has a parameter with the same name that shadows this
     * field, so that method never writes it.
     */
    private var videoMode = ThermalVideoMode.UNKNOWN
    /**
     * Holds the type passed to the most recent startTrackCmd call; the shown code only writes it.
     */
    private var type = 0

    /**
     * In every array here that starts 0x90 0xEB, the last byte is the low 8 bits of the sum of the
     * bytes before it; for example, in ModeVisible 0x90+0xEB+0x06+0x9B+0x00 = 540, and 540 mod 256
     * = 28 = 0x1C.
     */
    private val ModeVisible = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x9B.toByte(), 0x00, 0x1C)
    private val ModeInfraredVisible = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x9B.toByte(), 0x03, 0x1F)
    private val ModeInfrared = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x9B.toByte(), 0x01, 0x1D)
    private val ModeVisibleInfrared = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x9B.toByte(), 0x02, 0x1E)
    /**
     * These frames start with 0xAA and end with 0xEB 0xAA, and the byte before that tail is the
     * sum of the bytes before it: 0xAA+0x05+0x01+0x42+0x02+0x00 = 244 = 0xF4. For iceFireCMD the
     * sum is 257, which wraps to 0x01.
     */
    private val whiteHotCMD = byteArrayOf(0xAA.toByte(), 0x05, 0x01, 0x42, 0x02, 0x00, 0xF4.toByte(), 0xEB.toByte(), 0xAA.toByte())
    private val blackHotCMD = byteArrayOf(0xAA.toByte(), 0x05, 0x01, 0x42, 0x02, 0x01, 0xF5.toByte(), 0xEB.toByte(), 0xAA.toByte())
    private val redHotCMD = byteArrayOf(0xAA.toByte(), 0x05, 0x01, 0x42, 0x02, 0x04, 0xF8.toByte(), 0xEB.toByte(), 0xAA.toByte())
    private val rainBowCMD = byteArrayOf(0xAA.toByte(), 0x05, 0x01, 0x42, 0x02, 0x02, 0xF6.toByte(), 0xEB.toByte(), 0xAA.toByte())
    private val color1CMD = byteArrayOf(0xAA.toByte(), 0x05, 0x01, 0x42, 0x02, 0x05, 0xF9.toByte(), 0xEB.toByte(), 0xAA.toByte())
    private val iceFireCMD = byteArrayOf(0xAA.toByte(), 0x05, 0x01, 0x42, 0x02, 0x0D, 0x01, 0xEB.toByte(), 0xAA.toByte())
    private val startShootPhotoCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x93.toByte(), 0x01, 0x15)
    private val startRecordCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x94.toByte(), 0x01, 0x16)
    private val stopRecordCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x94.toByte(), 0x00, 0x15)
    private val infraredZoomInCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x08, 0x70, 0x1B, 0x0A, 0x00, 0x18)
    private val infraredZoomOutCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x08, 0x70, 0x1C, 0x0A, 0x00, 0x19)
    private val visibleZoomInCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x08, 0x71, 0x20, 0x00, 0x00, 0x14)
    private val visibleZoomOutCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x08, 0x71, 0x21, 0x00, 0x00, 0x15)
    private val changeTargetLeftCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x80.toByte(), 0x01, 0x02)
    private val changeTargetRightCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x80.toByte(), 0x02, 0x03)
    private val infraredZoomCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x72, 0x1A, 0x0D)
    private val visibleZoomCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x72, 0x1B, 0x0E)
    private val videoModeCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x72, 0x1C, 0x0F)
    private val cameraRecordingCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x72, 0x1D, 0x10)
    private val sdCardCMD = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x06, 0x72, 0x1E, 0x11)
    private val highGainModeCMD = byteArrayOf(0xAA.toByte(), 0x05, 0x07, 0x01, 0x01, 0x00, 0xB8.toByte(), 0xEB.toByte(), 0xAA.toByte())
    private val lowGainModeCMD = byteArrayOf(0xAA.toByte(), 0x05, 0x07, 0x01, 0x01, 0x01, 0xB9.toByte(), 0xEB.toByte(), 0xAA.toByte())
    private val autoGainModeCMD = byteArrayOf(0xAA.toByte(), 0x05, 0x07, 0x01, 0x01, 0x03, 0xBB.toByte(), 0xEB.toByte(), 0xAA.toByte())
    private val getTempCMD = byteArrayOf(0xAA.toByte(), 0x04, 0x01, 0xc3.toByte(), 0x00, 0x72, 0xEB.toByte(), 0xAA.toByte())
    private val startContinuousLaserCmd = byteArrayOf(
        0x91.toByte(),
        0x11,
        0xC1.toByte(),
        0xAA.toByte(),
        0x0D,
        0x04,
        0xBB.toByte(),
        0,
        0,
        0,
        0x10,
        0x08,
        0x04,
        0x02,
        0xCA.toByte(),
        0xC0.toByte(),
        0x81.toByte()
    )
    private val stopContinuousLaserCmd =
        byteArrayOf(
            0x91.toByte(),
            0x11,
            0xC1.toByte(),
            0xAA.toByte(),
            0x0D,
            0x04,
            0xBB.toByte(),
            0,
            0,
            0,
            0x10,
            0x08,
            0x04,
            0x04,
            0xCA.toByte(),
            0xC2.toByte(),
            0x85.toByte()
        )

    /**
     * Writes zoomRate*10 into bytes 5 and 6, low byte first, and truncates toward zero, so 2.55
     * becomes 25. Values above 65535 lose their high bits.
     */
    private fun getInfraredZoomCmd(zoomRate: Double): ByteArray {
        val cmd = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x08, 0x70, 0x1D, 0x00, 0x00, 0x00)
        val rate = (zoomRate * 10).toInt()
        cmd[5] = (rate).toByte()
        cmd[6] = (rate shr 8).toByte()
        // ByteArray.sum adds signed bytes, but toByte keeps only the low 8 bits, so the result
        // equals the unsigned sum mod 256; byte 7 is still 0 here, so it adds nothing.
        cmd[7] = cmd.sum().toByte()
        return cmd
    }

    private fun getVisibleZoomCmd(zoomRate: Double): ByteArray {
        val cmd = byteArrayOf(0x90.toByte(), 0xEB.toByte(), 0x08, 0x71, 0x2D, 0x00, 0x00, 0x00)
        val rate = (zoomRate * 10).toInt()
        cmd[5] = (rate).toByte()
        cmd[6] = (rate shr 8).toByte()
        // Worked example for 3.0: -112 (0x90) - 21 (0xEB) + 8 + 113 + 45 + 30 = 63, so the
        // checksum is 0x3F.
        cmd[7] = cmd.sum().toByte()
        return cmd
    }

    /**
     * Returns two frames joined together. The first, 14 bytes long, wraps the 9-byte 0xAA palette
     * command. The second, 6 bytes long, carries a one-byte palette code. Any palette not matched
     * falls back to the white-hot command and code 0.
     */
    override fun setColorPaletteCmd(colorPalette: ColorPalette): ByteArray {
        val byteList = mutableListOf<Byte>()
        byteList.add(0x90.toByte())
        byteList.add(0xEB.toByte())
        byteList.add(0x0E)
        byteList.add(0xA1.toByte())
        val byteListCMD = when (colorPalette) {
            ColorPalette.WHITE_HOT -> {
                whiteHotCMD
            }

            ColorPalette.BLACK_HOT -> {
                blackHotCMD
            }

            ColorPalette.RAIN_BOW -> {
                rainBowCMD
            }

            ColorPalette.IRON_HOT -> {
                redHotCMD
            }

            ColorPalette.ICE_HOT -> {
                iceFireCMD
            }

            ColorPalette.RAIN_BOW1 -> {
                color1CMD
            }

            else -> {
                whiteHotCMD
            }
        }
        byteList.addAll(byteListCMD.toList())
        // The list has 13 bytes at this point (a 4-byte header plus 9), so index 13 appends the
        // checksum of everything before it.
        byteList.add(13, byteList.toByteArray().sum().toByte())

        val byteList2 = mutableListOf<Byte>()
        byteList2.add(0x90.toByte())
        byteList2.add(0xEB.toByte())
        byteList2.add(0x06.toByte())
        byteList2.add(0xA1.toByte())
        // This code must be chosen to match the embedded command picked above, for instance
        // ICE_HOT gives iceFireCMD with 10 and RAIN_BOW1 gives color1CMD with 3.
        val payload = when (colorPalette) {
            ColorPalette.WHITE_HOT -> {
                0
            }

            ColorPalette.BLACK_HOT -> {
                1
            }

            ColorPalette.RAIN_BOW -> {
                15
            }

            ColorPalette.IRON_HOT -> {
                6
            }

            ColorPalette.ICE_HOT -> {
                10
            }

            ColorPalette.RAIN_BOW1 -> {
                3
            }

            else -> {
                0
            }
        }
        byteList2.add(payload.toByte())
        // Index 5 appends after the 5 bytes of the second frame, and the sum covers only
        // byteList2, so the first frame does not enter this checksum.
        byteList2.add(5, byteList2.toByteArray().sum().toByte())
        byteList.addAll(byteList2)
        return byteList.toByteArray()
    }

    /**
     * Returns the stored array itself rather than a copy, so a caller that changes it changes
     * every later result; the same holds for the other fixed getters.
     */
    override fun startContinuousLaserCmd(): ByteArray {
        return startContinuousLaserCmd
    }

    override fun stopContinuousLaserCmd(): ByteArray {
        return stopContinuousLaserCmd
    }

    override fun captureCmd(): ByteArray {
        return startShootPhotoCMD
    }

    override fun takeVideoCmd(): ByteArray {
        return startRecordCMD
    }

    override fun stopVideoCmd(): ByteArray {
        return stopRecordCMD
    }

    override fun visibleZoomInCmd(): ByteArray {
        return visibleZoomInCMD
    }

    override fun visibleZoomOutCmd(): ByteArray {
        return visibleZoomOutCMD
    }

    /**
     * The rate comes in as an Int, so the tenths digit that getVisibleZoomCmd can encode is always
     * 0 on this path.
     */
    override fun visibleZoomRateCmd(rate: Int): ByteArray {
        // getVisibleZoomCmd scales by 10: 3 becomes 30, sent little-endian as 0x1E 0x00.
        return getVisibleZoomCmd(rate.toDouble())
    }

    override fun thermalZoomInCmd(): ByteArray {
        return infraredZoomInCMD
    }

    override fun thermalZoomOutCmd(): ByteArray {
        return infraredZoomOutCMD
    }

    override fun thermalZoomRateCmd(rate: Int): ByteArray {
        // Scaled by 10, as on the visible side: 2 becomes 20, sent as 0x14 0x00.
        return getInfraredZoomCmd(rate.toDouble())
    }

    /**
     * Any mode other than the four named ones, UNKNOWN included, gets the same frame as
     * MajorVisibleSubThermal.
     */
    override fun setVideoModeCmd(videoMode: ThermalVideoMode): ByteArray {
        val cmd = when (videoMode) {
            ThermalVideoMode.Thermal -> {
                ModeInfrared
            }

            ThermalVideoMode.Visible -> {
                ModeVisible
            }

            ThermalVideoMode.MajorVisibleSubThermal -> {
                ModeVisibleInfrared
            }

            ThermalVideoMode.MajorThermalSubVisible -> {
                ModeInfraredVisible
            }

            else -> {
                ModeVisibleInfrared
            }
        }
        return cmd
    }

    override fun requestThermalZoomRateCmd(): ByteArray {
        return infraredZoomCMD
    }

    override fun requestVisibleZoomRateCmd(): ByteArray {
        return visibleZoomCMD
    }

    override fun requestSDStatusCmd(): ByteArray {
        return sdCardCMD
    }

    override fun requestRecordTimeCmd(): ByteArray {
        return cameraRecordingCMD
    }

    override fun requestVideoModeCmd(): ByteArray {
        return videoModeCMD
    }

    /**
     * Returns a zero-length array for any ip.
     */
    override fun setIPCmd(ip: String): ByteArray {
        return ByteArray(0)
    }

    /**
     * Returns a zero-length array.
     */
    override fun startSingleLaserCmd(): ByteArray {
        return ByteArray(0)
    }

    /**
     * Builds a 16-byte frame with left, top, width and height, each written low byte first,
     * followed by a checksum. For a rect at (300, 200) of size 100×50 the fields are 2C 01, C8 00,
     * 64 00 and 32 00.
     */
    private fun getTrackWidthHeight(rect: Rect): ByteArray {
        val byteList = mutableListOf<Byte>()
        byteList.add(0, 0x90.toByte())
        byteList.add(1, 0xEB.toByte())
        byteList.add(2, 0x10.toByte())
        byteList.add(3, 0x69.toByte())
        byteList.add(4, 0x01)
        val x = rect.left
        val y = rect.top
        val w = rect.width()
        val h = rect.height()
        // Logs on every call at error level with the tag "TAG".
        Log.e(
            "TAG",
            "getTrackWidthHeight: ${rect.left} ${rect.top} ${rect.width()} ${rect.height()}  $x $y"
        )
        // Only the low 16 bits are kept, so a negative left such as -1 is sent as FF FF.
        byteList.add(5, (x).toByte())
        byteList.add(6, (x shr 8).toByte())
        byteList.add(7, (y).toByte())
        byteList.add(8, (y shr 8).toByte())
        byteList.add(9, 0x02)
        byteList.add(10, 0x01)
        byteList.add(11, (w).toByte())
        byteList.add(12, (w shr 8).toByte())
        byteList.add(13, (h).toByte())
        byteList.add(14, (h shr 8).toByte())
        byteList.add(15, byteList.toByteArray().sum().toByte())
        return byteList.toByteArray()
    }

    /**
     * Builds a track command whose corner lies 64 px left of and above the rect's top-left corner.
     * The type parameter is not used.
     */
    private fun getModel(type: Int, rect: Rect): ByteArray {
        // The offset can go negative: a left of 10 gives -54, sent as CA FF, while a left of 500
        // gives 436, sent as B4 01.
        val rectHalf = 64
        val byteList = mutableListOf<Byte>()
        byteList.add(0x90.toByte())
        byteList.add(0xEB.toByte())
        byteList.add(0x10.toByte())
        byteList.add(0x69.toByte())
        byteList.add(0x01.toByte())
        val x = rect.left
        val y = rect.top
        byteList.add((x-rectHalf).toByte())
        byteList.add(((x-rectHalf) shr 8).toByte())
        byteList.add((y-rectHalf).toByte())
        byteList.add(((y-rectHalf) shr 8).toByte())

        // This frame has no width or height; bytes 9 to 14 are fixed, which keeps the frame at 16
        // bytes with the checksum at index 15.
        byteList.add(0x01.toByte())
        byteList.add(0x04.toByte())
        byteList.add(0x00.toByte())
        byteList.add(0x00.toByte())
        byteList.add(0x00.toByte())
        byteList.add(0x00.toByte())


        byteList.add(byteList.toByteArray().sum().toByte())

        return byteList.toByteArray()
    }


    override fun startTrackCmd(rect: Rect, type: Int): ByteArray {
        this.type = type
        // Types 1 and 2 give the same bytes for a given rect; every other value, 0 and negatives
        // included, sends the rect's size through getTrackWidthHeight.
        val tracking = when(type){
            2 ->{
                getModel(2, rect)
            }
            1 ->{
                getModel(1, rect)
            }
            else ->{
                getTrackWidthHeight(rect)
            }
        }
        return tracking
    }



    /**
     * Returns two 16-byte frames, 32 bytes in all, that differ only at byte 8 (0x01, then 0x02).
     * The first checksum sits at index 15 and covers indices 0 to 14.
     */
    override fun stopTrackCmd(): ByteArray {
        val byteList = mutableListOf<Byte>()
        byteList.add(0x90.toByte())
        byteList.add(0xEB.toByte())
        byteList.add(0x10.toByte())
        byteList.add(0x69.toByte())
        byteList.add(0x02)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(0x01)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(byteList.toByteArray().sum().toByte())

        byteList.add(0x90.toByte())
        byteList.add(0xEB.toByte())
        byteList.add(0x10.toByte())
        byteList.add(0x69.toByte())
        byteList.add(0x02)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(0x02)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(0x00)
        byteList.add(0x00)
        // checksum over the second frame
        byteList.add(byteList.subList(16, byteList.size).toByteArray().sum().toByte())
        return byteList.toByteArray()
    }


    /**
     * Only an exact Gravity.LEFT selects the left frame; any other value, such as Gravity.START or
     * RIGHT, selects the right frame.
     */
    override fun changeTrackTag(gravity: Int): ByteArray {
        return if (gravity == Gravity.LEFT) {
            changeTargetLeftCMD
        } else {
            changeTargetRightCMD
        }
    }

    /**
     * Builds an 18-byte frame in which bytes 3 to 11 are zero, byte 12 is 0x83 when wh is set and
     * 0x82 otherwise, x and y sit at 13 to 16 low byte first, and the checksum is at 17.
     */
    private fun getTrackXYCMD(x: Int, y: Int, wh: Boolean = false): ByteArray {
        val byteList = mutableListOf<Byte>()
        byteList.add(0x90.toByte())
        byteList.add(0xEB.toByte())
        byteList.add(0x12)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        // The list already holds 12 bytes, so these indexed adds append in order; inserting out of
        // order would shift the later fields.
        byteList.add(12, (if (wh) 0x83.toByte() else 0x82.toByte()))
        byteList.add(13, x.toByte())
        byteList.add(14, (x shr 8).toByte())
        byteList.add(15, y.toByte())
        byteList.add(16, (y shr 8).toByte())
        byteList.add(17, byteList.toByteArray().sum().toByte())
        return byteList.toByteArray()
    }

    /**
     * Uses the same 18-byte layout as getTrackXYCMD with the coordinates zeroed; byte 12 is 0x80
     * to enable and 0x81 to disable, and the checksum goes at index 17.
     */
    private fun getEnableTrackCMD(enable: Boolean): ByteArray {
        val byteList = mutableListOf<Byte>()
        byteList.add(0x90.toByte())
        byteList.add(0xEB.toByte())
        byteList.add(0x12)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(12, (if (enable) 0x80.toByte() else 0x81.toByte()))
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(0)
        byteList.add(byteList.toByteArray().sum().toByte())
        return byteList.toByteArray()
    }
}
