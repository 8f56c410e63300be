/*
 * Pairs each photo size with a display label of megapixels and aspect ratio, such as "12M(4:3)".
 */
package com.galsatro.drone.camera.enums

enum class PhotoSize(val value: String) {
    SIZE_2M_RATIO_16COLON9("2M(16:9)"),
    SIZE_3M_RATIO_4COLON3("3M(4:3)"),
    SIZE_4M_RATIO_4COLON3("4M(4:3)"),
    SIZE_4M_RATIO_16COLON9("4M(16:9)"),
    SIZE_5M_RATIO_4COLON3("5M(4:3)"),
    SIZE_8M_RATIO_4COLON3("8M(4:3)"),
    SIZE_8M_RATIO_16COLON9("8M(16:9)"),
    SIZE_11M_RATIO_3COLON2("11M(3:2)"),
    SIZE_11M_RATIO_16COLON9("11M(16:9)"),
    /**
     * Megapixel counts repeat across ratios, so only the full label tells constants apart; 12M
     * comes in four ratios.
     */
    SIZE_12M_RATIO_SQUARE("12M(1:1)"),
    SIZE_12M_RATIO_3COLON2("12M(3:2)"),
    SIZE_12M_RATIO_4COLON3("12M(4:3)"),
    SIZE_12M_RATIO_16COLON9("12M(16:9)"),
    SIZE_20M_RATIO_4COLON3("20M(4:3)"),
    SIZE_48M_RATIO_4COLON3("48M(4:3)"),
    /**
     * UNKNOWN's label is lowercase "unknown" with no megapixel or ratio part.
     */
    UNKNOWN("unknown")
}
