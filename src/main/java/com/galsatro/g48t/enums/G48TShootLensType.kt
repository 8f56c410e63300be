/*
 * Maps integer codes to the lens used for shooting: thermal, visible, or both.
 */
package com.galsatro.g48t.enums

/**
 * 拍摄镜头类型
 */
enum class G48TShootLensType(val value: Int) {
    DEFAULT(0),
    THERMAL(1),
    VISIBLE(2),
    VISIBLE_AND_THERMAL(3);

    companion object {
        @JvmStatic
        val values: Array<G48TShootLensType> = values()

        @JvmStatic
        fun find(value: Int): G48TShootLensType {
            // A code without a match, such as 9, yields DEFAULT.
            return values.find { it.value == value } ?: DEFAULT
        }
    }
}
