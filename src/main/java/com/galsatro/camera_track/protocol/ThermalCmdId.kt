/*
 * Maps thermal command names to byte codes and back; a byte or ordinal lookup that matches nothing
 * yields UNKNOWN rather than null.
 */
package com.galsatro.camera_track.protocol

enum class ThermalCmdId constructor(val value: Byte) {
    /**
     * 调色板
     */
    ColorPalette(0x00),
    ColorPaletteRES(0x01),
    UNKNOWN(0xFF.toByte());

    companion object {
        @JvmStatic
        val values = values()
        @JvmStatic
        fun find(ordinal: Int): ThermalCmdId = (values.find { it.ordinal == ordinal } ?: UNKNOWN)
        @JvmStatic
        fun find(value: Byte): ThermalCmdId = values.find { it.value == value } ?: UNKNOWN
    }
}
