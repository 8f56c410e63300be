/*
 * Implements ITrackProtocol by encoding each operation as a MAVLink command-long packet through
 * MavlinkPacketUtils.packetCommandLong. Related operations share one command id and differ only in
 * the first parameter, for example zoom in, zoom out or set rate. Operations with no mapping here
 * return an empty array and do not build a packet.
 */
package com.galsatro.camera_track.protocol

import android.graphics.Rect
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils

class MavlinkTrackProtocol : ITrackProtocol {
    /**
     * Always sends exactly seven floats, with any parameter not given left at 0f. For example,
     * visibleZoomRateCmd(3) produces params [2, 3, 0, 0, 0, 0, 0] under command 43008.
     */
    private fun getCommandLong(
        commandId: Long,
        params1: Float = 0f,
        params2: Float = 0f,
        params3: Float = 0f,
        params4: Float = 0f,
        params5: Float = 0f,
        params6: Float = 0f,
        params7: Float = 0f,
    ): ByteArray {
        val params: FloatArray =
            floatArrayOf(
                params1,
                params2,
                params3,
                params4,
                params5,
                params6,
                params7
            )
        return MavlinkPacketUtils.packetCommandLong(commandId, params)
    }

    /**
     * All three laser commands use id 43011, and param1 selects the mode: 1 for single, 2 for
     * continuous, 0 for stop.
     */
    override fun startSingleLaserCmd(): ByteArray {
        return getCommandLong(43011, 1f)
    }

    override fun startContinuousLaserCmd(): ByteArray {
        return getCommandLong(43011, 2f)
    }

    override fun stopContinuousLaserCmd(): ByteArray {
        return getCommandLong(43011, 0f)
    }

    /**
     * For zoom, param1 is 0 for in, 1 for out and 2 for set rate, with the rate in param2. Thermal
     * zoom uses the same layout under id 43009.
     */
    override fun visibleZoomInCmd(): ByteArray {
        return getCommandLong(43008, 0f)
    }

    override fun visibleZoomOutCmd(): ByteArray {
        return getCommandLong(43008, 1f)
    }

    override fun visibleZoomRateCmd(rate: Int): ByteArray {
        return getCommandLong(43008, 2f, rate.toFloat())
    }

    override fun thermalZoomInCmd(): ByteArray {
        return getCommandLong(43009, 0f)
    }

    override fun thermalZoomOutCmd(): ByteArray {
        return getCommandLong(43009, 1f)
    }

    override fun thermalZoomRateCmd(rate: Int): ByteArray {
        return getCommandLong(43009, 2f, rate.toFloat())
    }

    /**
     * The query commands encode nothing, so callers get zero bytes back.
     */
    override fun requestVisibleZoomRateCmd(): ByteArray {
        return byteArrayOf()
    }

    override fun requestThermalZoomRateCmd(): ByteArray {
        return byteArrayOf()
    }

    /**
     * Each video mode maps to a param1 value from 0 to 3 under id 43010.
     */
    override fun setVideoModeCmd(videoMode: ThermalVideoMode): ByteArray {
        when (videoMode) {
            ThermalVideoMode.Visible -> {
                return getCommandLong(43010, 0f)
            }

            ThermalVideoMode.Thermal -> {
                return getCommandLong(43010, 1f)
            }

            ThermalVideoMode.MajorVisibleSubThermal -> {
                return getCommandLong(43010, 2f)
            }

            ThermalVideoMode.MajorThermalSubVisible -> {
                return getCommandLong(43010, 3f)
            }

            else -> {
                return getCommandLong(43010, 2f)
            }
        }
    }

    override fun requestVideoModeCmd(): ByteArray {
        return byteArrayOf()
    }

    override fun setIPCmd(ip: String): ByteArray {
        return byteArrayOf()
    }

    /**
     * Capture sends id 43015 with every parameter at zero.
     */
    override fun captureCmd(): ByteArray {
        return getCommandLong(43015)
    }

    /**
     * Start and stop recording share id 43016, and only param1 differs: 1 starts and 0 stops.
     */
    override fun takeVideoCmd(): ByteArray {
        return getCommandLong(43016, 1f)
    }

    override fun stopVideoCmd(): ByteArray {
        return getCommandLong(43016,0f)
    }

    override fun requestRecordTimeCmd(): ByteArray {
        return byteArrayOf()
    }

    override fun requestSDStatusCmd(): ByteArray {
        return byteArrayOf()
    }

    /**
     * The rectangle goes into params 1 to 4 as left, top, width and height, and type is not
     * encoded. For example, Rect(10, 20, 110, 70) becomes 10, 20, 100, 50.
     */
    override fun startTrackCmd(rect: Rect, type: Int): ByteArray {
        return getCommandLong(43012, rect.left.toFloat(), rect.top.toFloat(), rect.width().toFloat(), rect.height().toFloat())
    }

    override fun stopTrackCmd(): ByteArray {
        return getCommandLong(43013)
    }

    override fun changeTrackTag(gravity: Int): ByteArray {
        return byteArrayOf()
    }

    override fun setColorPaletteCmd(colorPalette: ColorPalette): ByteArray {
        return byteArrayOf()
    }
}
