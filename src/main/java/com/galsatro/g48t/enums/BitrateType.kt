package com.galsatro.g48t.enums

/**
 * 码率类型
 */
enum class BitrateType(val value: Int) {
    /** 1 M码率 */
    BITRATE_1M(1),

    /** 1.5M 码率 */
    BITRATE_1_5_M(2),

    /** 2M 码率 */
    BITRATE_2M(3),

    /** 4M 码率 */
    BITRATE_4M(4),

    /** 8 M 码率 */
    BITRATE_8M(5),

    /** 12M 码率 */
    BITRATE_12M(6);

    companion object {
        @JvmStatic
        val values: Array<BitrateType> = values()

        @JvmStatic
        fun find(value: Int): BitrateType {
            // Codes run 1–6 and are not megabit counts; any other value, including 0, falls back
            // to BITRATE_2M.
            return values.find { it.value == value } ?: BITRATE_2M
        }
    }
}
