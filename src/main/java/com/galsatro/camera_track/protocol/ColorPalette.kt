/*
 * Lists the thermal color palettes that setThermalPalette and setColorPaletteCmd take; the enum
 * gives them no wire values.
 */
package com.galsatro.camera_track.protocol

enum class ColorPalette {
    WHITE_HOT,
    BLACK_HOT,
    RAIN_BOW,
    RAIN_BOW1,
    IRON_HOT,
    LAVA,
    SKY,
    GREY,
    GRAY_RED,
    PURPLE_ORANGE,
    SPECIAL1,
    WARNING_RED,
    ICE_HOT,
    GREEN_RED,
    SPECIAL2,
    GRADIENT_RED,
    GRADIENT_GREEN,
    GRADIENT_YELLOW,
    WARNING_GREEN,
    WARNING_BLUE,
}
