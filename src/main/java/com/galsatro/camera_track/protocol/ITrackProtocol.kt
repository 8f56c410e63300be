/*
 * Turns camera, tracking and laser operations into raw command bytes and does no I/O itself. Each
 * method returns a ready-to-send packet for one operation, so the transport layer can be chosen
 * separately. MavlinkTrackProtocol implements it with MAVLink command-long packets.
 */
package com.galsatro.camera_track.protocol

import android.graphics.Rect
import com.galsatro.drone.camera.enums.ThermalVideoMode

interface ITrackProtocol {

    fun visibleZoomInCmd(): ByteArray;

    fun visibleZoomOutCmd(): ByteArray;

    /**
     * The rate is passed through as an Int, and the implementation decides how to encode it.
     */
    fun visibleZoomRateCmd(rate: Int): ByteArray;

    fun thermalZoomInCmd(): ByteArray;

    fun thermalZoomOutCmd(): ByteArray;

    fun thermalZoomRateCmd(rate: Int): ByteArray;

    fun requestVisibleZoomRateCmd(): ByteArray;

    fun requestThermalZoomRateCmd(): ByteArray;

    /**
     * The video mode selects which stream or picture-in-picture layout the camera outputs.
     */
    fun setVideoModeCmd(videoMode: ThermalVideoMode): ByteArray

    fun requestVideoModeCmd(): ByteArray

    /////////Exposure//////////
    fun setIPCmd(ip: String): ByteArray

    fun captureCmd(): ByteArray

    fun takeVideoCmd(): ByteArray

    fun stopVideoCmd(): ByteArray

    fun requestRecordTimeCmd(): ByteArray

    fun requestSDStatusCmd(): ByteArray

    /**
     * The type defaults to 0 here, and overriders inherit that default even though they cannot
     * restate it.
     */
    fun startTrackCmd(rect: Rect, type: Int = 0): ByteArray

    fun stopTrackCmd(): ByteArray

    /**
     * Builds the command that moves tracking to another target in the given gravity direction.
     */
    fun changeTrackTag(gravity: Int): ByteArray

    fun setColorPaletteCmd(colorPalette: ColorPalette): ByteArray

    fun startSingleLaserCmd(): ByteArray

    fun startContinuousLaserCmd(): ByteArray

    fun stopContinuousLaserCmd(): ByteArray


}
