package com.galsatro.camera_track.protocol

import android.graphics.Rect
import com.galsatro.drone.camera.enums.ThermalVideoMode

/**
 * Builds the byte frames this protocol sends. In frames that start 0x90 0xEB, the third byte is
 * the total frame length (6, 8, 14 or 18 here). The last byte is the low byte of the sum of all
 * earlier bytes, e.g. 0x90+0xEB+0x06+0x9B+0x00 = 540, and 540 mod 256 = 0x1C.
 */
class TCPTrackProtocol : ITrackProtocol {

    private var videoMode: ThermalVideoMode = ThermalVideoMode.UNKNOWN

    /**
     * Each lazy array is built once, and that same instance is returned on every call, so a caller
     * writing into it changes every later send. The payload selects the layout as mapped in
     * setVideoModeCmd: 0 visible, 1 infrared, 2 visible-infrared, 3 infrared-visible.
     */
    private val ModeVisible by lazy { byteArrayOf(0x90.toByte(),         // Frame head
        0xeb.toByte(),         // Frame head
        0x06,                // Command length (L)
        0x9B.toByte(),         // CMD ID
        0x00,                // CMD payload
        0x1c) }              // Check sum


    private val ModeInfraredVisible by lazy { byteArrayOf(
        0x90.toByte(),     // Frame head
        0xeb.toByte(),     // Frame head
        0x06,                // Command length (L)
        0x9B.toByte(),              // CMD ID
        0x03,                       // CMD payload
        0x1f) }              // Check sum


    private val ModeInfrared by lazy { byteArrayOf(
        0x90.toByte(),     // Frame head
        0xeb.toByte(),     // Frame head
        0x06,                // Command length (L)
        0x9B.toByte(),              // CMD ID
        0x01,                       // CMD payload
        0x1d) }              // Check sum

    private val ModeVisibleInfrared by lazy { byteArrayOf(
        0x90.toByte(),     // Frame head
        0xeb.toByte(),     // Frame head
        0x06,                // Command length (L)
        0x9B.toByte(),              // CMD ID
        0x02,             // CMD payload
        0x1e)}             // Check sum

    /**
     * In the 0xAA frames the checksum is the low byte of the sum from 0xAA through the payload,
     * followed by 0xEB 0xAA, e.g. 0xAA+0x05+0x01+0x42+0x02+0x00 = 0xF4. Only the payload and
     * checksum differ between the palette frames.
     */
    private val whiteHotCMD by lazy { byteArrayOf(
        0xAA.toByte(),     // Frame head
        0x05,            // Command length (L)
        0x01,            // 0x01 is set value, 0x02 is get value
        0x42,          // CMD ID
        0x02,          // paletteData length:1
        0x00,          // CMD payload
        0xf4.toByte(),     // Check sum
        0xEB.toByte(),     // Frame head
        0xAA.toByte()      // Frame head
    ) }

    private val blackHotCMD by lazy { byteArrayOf(
        0xAA.toByte(),     // Frame head
        0x05,            // Command length (L)
        0x01,            // 0x01 is set value, 0x02 is get value
        0x42,          // CMD ID
        0x02,          // paletteData length:1
        0x01,          // CMD payload
        0xf5.toByte(),     // Check sum
        0xEB.toByte(),     // Frame head
        0xAA.toByte()      // Frame head
    ) }

    private val redHotCMD by lazy { byteArrayOf(
        0xAA.toByte(),     // Frame head
        0x05,            // Command length (L)
        0x01,            // 0x01 is set value, 0x02 is get value
        0x42,          // CMD ID
        0x02,          // paletteData length:1
        0x04,          // CMD payload
        0xf8.toByte(),     // Check sum
        0xEB.toByte(),     // Frame head
        0xAA.toByte()      // Frame head
    ) }

    private val rainBowCMD by lazy { byteArrayOf(
        0xAA.toByte(),     // Frame head
        0x05,            // Command length (L)
        0x01,            // 0x01 is set value, 0x02 is get value
        0x42,          // CMD ID
        0x02,          // paletteData length:1
        0x02,          // CMD payload
        0xf6.toByte(),     // Check sum
        0xEB.toByte(),     // Frame head
        0xAA.toByte()      // Frame head
    ) }

    private val color1CMD by lazy { byteArrayOf(
        0xAA.toByte(),     // Frame head
        0x05,            // Command length (L)
        0x01,            // 0x01 is set value, 0x02 is get value
        0x42,          // CMD ID
        0x02,          // paletteData length:1
        0x05,          // CMD payload
        0xf9.toByte(),     // Check sum
        0xEB.toByte(),     // Frame head
        0xAA.toByte()      // Frame head
    ) }

    /**
     * 0xF4 + 0x0D = 0x101, which wraps to 0x01.
     */
    private val iceFireCMD by lazy { byteArrayOf(
        0xAA.toByte(),     // Frame head
        0x05,            // Command length (L)
        0x01,            // 0x01 is set value, 0x02 is get value
        0x42,          // CMD ID
        0x02,          // paletteData length:1
        0x0d,          // CMD payload
        0x01,          // Check sum
        0xEB.toByte(),     // Frame head
        0xAA.toByte()      // Frame head
    ) }


    private val startShootPhotoCMD by lazy { byteArrayOf(
        0x90.toByte(),         // Frame head
        0xeb.toByte(),         // Frame head
        0x06,                // Command length (L)
        0x93.toByte(),         // CMD ID
        0x01,                // CMD payload
        0x15) }              // Check sum

    /**
     * Start and stop recording share ID 0x94: payload 1 starts and 0 stops, so the checksums
     * differ by one.
     */
    private val startRecordCMD by lazy { byteArrayOf(
        0x90.toByte(),         // Frame head
        0xeb.toByte(),         // Frame head
        0x06,                // Command length (L)
        0x94.toByte(),         // CMD ID
        0x01,                // CMD payload
        0x16) }              // Check sum

    private val stopRecordCMD by lazy { byteArrayOf(
        0x90.toByte(),         // Frame head
        0xeb.toByte(),         // Frame head
        0x06,                // Command length (L)
        0x94.toByte(),         // CMD ID
        0x00,                // CMD payload
        0x15) }              // Check sum

    /**
     * Thermal zoom uses ID 0x70 with payload 0x1B in, 0x1C out and 0x1D set ratio. Visible zoom
     * uses ID 0x71 with 0x2B, 0x2C and 0x2D.
     */
    private val infraredZoomInCMD by lazy { byteArrayOf(
        0x90.toByte(),                   // Frame head
        0xeb.toByte(),                   // Frame head
        0x08,                // Command length (L)
        0x70,                // CMD ID
        0x1b,                // CMD payload
        0x0a,                // CMD payload
        0x00,                // CMD payload
        0x18) }            // Check sum

    private val infraredZoomOutCMD by lazy { byteArrayOf(
        0x90.toByte(),                   // Frame head
        0xeb.toByte(),                   // Frame head
        0x08,                // Command length (L)
        0x70,                // CMD ID
        0x1c,                // CMD payload
        0x0a,                // CMD payload
        0x00,                // CMD payload
        0x19) }            // Check sum

    // Zoom value is sent in tenths, low byte first, followed by the checksum
    private fun getInfraredZoomCmd(zoomRate: Double): ByteArray {
        // The checksum slot starts at 0, so summing the whole array below adds nothing for it.
        val bs = byteArrayOf(
            0x90.toByte(),                   // Frame head
            0xeb.toByte(),                   // Frame head
            0x08,                // Command length (L)
            0x70,                // CMD ID
            0x1d,                // CMD payload
            0x00,                // CMD payload
            0x00,                // CMD payload
            0x00)            // Check sum
        // toInt truncates toward zero, and only the low 16 bits are sent. For example, 30.0 gives
        // 300 = 0x012C, so bs[5]=0x2C, bs[6]=0x01 and the checksum is 573 mod 256 = 0x3D.
        var i = (zoomRate * 10).toInt()
        bs[5] = i.toByte()
        i = i shr 8
        bs[6] = i.toByte()
        bs[7] = bs.sum().toByte()
        return bs
    }

    private val visibleZoomInCMD by lazy { byteArrayOf(
        0x90.toByte(),                   // Frame head
        0xeb.toByte(),                   // Frame head
        0x08,                // Command length (L)
        0x71,                // CMD ID
        0x2b,                // CMD payload
        0x02,                // CMD payload
        0x00,                // CMD payload
        0x21) }            // Check sum

    private val visibleZoomOutCMD by lazy { byteArrayOf(
        0x90.toByte(),                   // Frame head
        0xeb.toByte(),                   // Frame head
        0x08,                // Command length (L)
        0x71,                // CMD ID
        0x2c,                // CMD payload
        0x02,                // CMD payload
        0x00,                // CMD payload
        0x22)}            // Check sum

    private fun getVisibleZoomCmd(zoomRate: Double): ByteArray {
        val bs= byteArrayOf(
            0x90.toByte(),                   // Frame head
            0xeb.toByte(),                   // Frame head
            0x08,                // Command length (L)
            0x71,                // CMD ID
            0x2d,                // CMD payload
            0x00,                // CMD payload
            0x00,                // CMD payload
            0x00)            // Check sum

        // Same scaling and byte order as getInfraredZoomCmd.
        var i = (zoomRate * 10).toInt()
        bs[5] = i.toByte()
        i = i shr 8
        bs[6] = i.toByte()
        bs[7] = bs.sum().toByte()
        return bs
    }

    /**
     * Query frames use ID 0x72, and the payload picks the value: 0x1A thermal zoom, 0x1B visible
     * zoom, 0x1C video mode, 0x1D recording time, 0x1E SD card.
     */
    private val infraredZoomCMD by lazy { byteArrayOf(
        0x90.toByte(),         // Frame head
        0xeb.toByte(),         // Frame head
        0x06,                // Command length (L)
        0x72,                // CMD ID
        0x1a,                // CMD payload
        0x0d) }              // Check sum

    private val visibleZoomCMD by lazy { byteArrayOf(
        0x90.toByte(),         // Frame head
        0xeb.toByte(),         // Frame head
        0x06,                // Command length (L)
        0x72,                // CMD ID
        0x1b,                // CMD payload
        0x0e) }              // Check sum

    private val videoModeCMD by lazy { byteArrayOf(
        0x90.toByte(),         // Frame head
        0xeb.toByte(),         // Frame head
        0x06,                // Command length (L)
        0x72,                // CMD ID
        0x1c,                // CMD payload
        0x0f) }              // Check sum

    private val cameraRecordingCMD by lazy { byteArrayOf(
        0x90.toByte(),         // Frame head
        0xeb.toByte(),         // Frame head
        0x06,                // Command length (L)
        0x72,                // CMD ID
        0x1d,                // CMD payload
        0x10) }              // Check sum

    private val sdCardCMD by lazy { byteArrayOf(
        0x90.toByte(),         // Frame head
        0xeb.toByte(),         // Frame head
        0x06,                // Command length (L)
        0x72,                // CMD ID
        0x1e,                // CMD payload
        0x11) }              // Check sum

    private val highGainModeCMD by lazy { byteArrayOf(
        0xaa.toByte(),         // Frame head
        0x05,                // Command length (L)
        0x07,                // CMD ID
        0x01,                // CMD payload
        0x01,                // CMD payload
        0x00,                // CMD payload
        0xb8.toByte(),              // Check sum
        0xeb.toByte(),              // Frame head
        0xaa.toByte()) }            // Frame head

    private val lowGainModeCMD by lazy { byteArrayOf(
        0xaa.toByte(),         // Frame head
        0x05,                // Command length (L)
        0x07,                // CMD ID
        0x01,                // CMD payload
        0x01,                // CMD payload
        0x01,                // CMD payload
        0xb9.toByte(),              // Check sum
        0xeb.toByte(),              // Frame head
        0xaa.toByte()) }            // Frame head

    private val autoGainModeCMD by lazy { byteArrayOf(
        0xaa.toByte(),         // Frame head
        0x05,                // Command length (L)
        0x07,                // CMD ID
        0x01,                // CMD payload
        0x01,                // CMD payload
        0x03,                // CMD payload
        0xbb.toByte(),              // Check sum
        0xeb.toByte(),              // Frame head
        0xaa.toByte()) }            // Frame head

    private val getTempCMD by lazy { byteArrayOf(
        0xaa.toByte(),         // Frame head
        0x04,                // Command length (L)
        0x01,                // CMD payload
        0xc3.toByte(),              // CMD payload
        0x00,                // CMD payload
        0x72,                // Check sum
        0xeb.toByte(),              // Frame head
        0xaa.toByte()) }            // Frame head


    /**
     * Laser frames start with 0x91 and are 0x11 = 17 bytes long. Start and stop differ only at
     * index 13 (0x02/0x04), index 15 (0xC0/0xC2) and the checksum.
     */
    private val startContinuousLaserCmd by lazy { byteArrayOf(
        0x91.toByte(),         // Frame head
        0x11,                // Command length (L)
        0xc1.toByte(),              // CMD ID
        0xaa.toByte(),              // CMD payload
        0x0d,                // CMD payload
        0x04,                // CMD payload
        0xbb.toByte(),              // CMD payload
        0x00,                // CMD payload
        0x00,                // CMD payload
        0x00,                // CMD payload
        0x10,                // CMD payload
        0x08,                // CMD payload
        0x04,                // CMD payload
        0x02,                // CMD payload
        0xca.toByte(),              // CMD payload
        0xc0.toByte(),              // CMD payload
        0x81.toByte()) }            // Check sum

    private val stopContinuousLaserCmd by lazy { byteArrayOf(
        0x91.toByte(),         // Frame head
        0x11,                // Command length (L)
        0xc1.toByte(),              // CMD ID
        0xaa.toByte(),              // CMD payload
        0x0d,                // CMD payload
        0x04,                // CMD payload
        0xbb.toByte(),              // CMD payload
        0x00,                // CMD payload
        0x00,                // CMD payload
        0x00,                // CMD payload
        0x10,                // CMD payload
        0x08,                // CMD payload
        0x04,                // CMD payload
        0x04,                // CMD payload
        0xca.toByte(),              // CMD payload
        0xc2.toByte(),              // CMD payload
        0x85.toByte())}            // Check sum

    /**
     * Returns two frames back to back, 20 bytes in all. The first is a 14-byte 0xA1 frame wrapping
     * the whole 9-byte 0xAA palette frame. The second is a 6-byte 0xA1 frame with its own palette
     * code, which can differ from the inner one (IRON_HOT is 0x04 inside, 0x06 outside). Unmapped
     * palettes fall back to white hot in both.
     */
    override fun setColorPaletteCmd(colorPalette:ColorPalette):ByteArray{
        val list = mutableListOf<Byte>().apply {
            add(0x90.toByte())
            add(0xEB.toByte())
            add(0x0E)
            add(0xA1.toByte())
            addAll(
                when (colorPalette) {
                    ColorPalette.WHITE_HOT -> whiteHotCMD
                    ColorPalette.BLACK_HOT -> blackHotCMD
                    ColorPalette.IRON_HOT -> redHotCMD
                    ColorPalette.RAIN_BOW -> rainBowCMD
                    ColorPalette.RAIN_BOW1 -> color1CMD
                    ColorPalette.ICE_HOT -> iceFireCMD
                    else->whiteHotCMD
                }.toList()
            )
            // The sum covers the embedded frame, including its checksum and 0xEB 0xAA trailer. For
            // WHITE_HOT: 554 + 893 = 1447, and 1447 mod 256 = 0xA7.
            add(toByteArray().sum().toByte())
        }

        val list2 = mutableListOf<Byte>().apply {
            add(0x90.toByte())
            add(0xEB.toByte())
            add(0x06)
            add(0xA1.toByte())
            add(
                when(colorPalette){
                    ColorPalette.WHITE_HOT -> 0x00
                    ColorPalette.BLACK_HOT -> 0x01
                    ColorPalette.IRON_HOT -> 0x06
                    ColorPalette.RAIN_BOW -> 0x0F
                    ColorPalette.ICE_HOT -> 0x0A
                    ColorPalette.RAIN_BOW1 -> 0x03
                    else->0x00
                }
            )
            // For WHITE_HOT: 0x90+0xEB+0x06+0xA1+0x00 = 546, and 546 mod 256 = 0x22.
            add(toByteArray().sum().toByte())
        }
        // list2 is appended to list in place, so the long frame always comes first.
        return (list.apply {
            addAll(list2)
        }).toByteArray()
    }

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
     * getVisibleZoomCmd sends the rate in tenths, so rate 3 is sent as 30.
     */
    override fun visibleZoomRateCmd(rate:Int): ByteArray {
        return getVisibleZoomCmd(rate.toDouble())
    }

    override fun thermalZoomInCmd(): ByteArray {
        return infraredZoomInCMD
    }

    override fun thermalZoomOutCmd(): ByteArray {
        return infraredZoomOutCMD
    }

    /**
     * Same scaling as visibleZoomRateCmd: rate 3 is sent as 30.
     */
    override fun thermalZoomRateCmd(rate:Int): ByteArray {
        return getInfraredZoomCmd(rate.toDouble())
    }

    /**
     * Modes not listed, UNKNOWN included, send ModeVisibleInfrared.
     */
    override fun setVideoModeCmd(videoMode: ThermalVideoMode): ByteArray {
        return when(videoMode){
            ThermalVideoMode.Thermal-> ModeInfrared
            ThermalVideoMode.Visible-> ModeVisible
            ThermalVideoMode.MajorVisibleSubThermal-> ModeVisibleInfrared
            ThermalVideoMode.MajorThermalSubVisible-> ModeInfraredVisible
            else->ModeVisibleInfrared
        }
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
     * Returns three 18-byte frames in one 54-byte array: 0x82 with left/top, 0x83 with
     * width/height, then 0x80 enable. type is not used. A negative width or height goes out as
     * two's complement bytes.
     */
    override fun startTrackCmd(rect: Rect,type:Int): ByteArray {
        val list = mutableListOf<Byte>()
        list.addAll(getTrackXYCMD(rect.left,rect.top).toList())
        list.addAll(getTrackXYCMD(rect.right - rect.left, rect.bottom - rect.top, true).toList())
        list.addAll(getEnableTrackCMD(true).toList())
        return list.toByteArray()
    }

    override fun stopTrackCmd(): ByteArray {
        return getEnableTrackCMD(false)
    }

    override fun changeTrackTag(gravity:Int): ByteArray {
        return ByteArray(0)
    }

    override fun setIPCmd(ip:String): ByteArray {
        return ByteArray(0)
    }

    override fun startSingleLaserCmd(): ByteArray {
        return ByteArray(0)
    }

    /**
     * Layout: 0x90 0xEB, length 18, nine zero bytes, type (0x82 position, 0x83 size), then x and y
     * each low byte first, then the checksum. Only the low 16 bits of each value are kept, e.g.
     * x=300 gives 0x2C 0x01.
     */
    private fun getTrackXYCMD(x: Int, y: Int, isWH: Boolean = false): ByteArray {
        return (mutableListOf<Byte>().apply {
            add(0x90.toByte())
            add(0xEB.toByte())
            add(0x12)
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(if(!isWH) 0x82.toByte() else 0X83.toByte())
            add((x and 0xFF).toByte())
            add((x shr 8 and 0xFF).toByte())
            add((y and 0xFF).toByte())
            add((y shr 8 and 0xFF).toByte())
            // Sums the 17 bytes added so far, since the checksum is not yet in the list.
            add(toByteArray().sum().toByte())
        }).toByteArray()
    }

    /**
     * Uses the same 18-byte layout with zero coordinates. 0x80 enables tracking (checksum 0x0D)
     * and 0x81 disables it (checksum 0x0E).
     */
    private fun getEnableTrackCMD(enable: Boolean): ByteArray {
        return (mutableListOf<Byte>().apply {
            add(0x90.toByte())
            add(0xEB.toByte())
            add(0x12)
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(if(enable) 0x80.toByte() else 0X81.toByte())
            add(0x00)
            add(0x00)
            add(0x00)
            add(0x00)
            add(toByteArray().sum().toByte())
        }).toByteArray()
    }
}
