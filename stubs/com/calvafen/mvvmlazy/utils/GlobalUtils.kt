// Stand-in for the MvvmLazy library's GlobalUtils (not served by any registry): the members this project calls.
package com.calvafen.mvvmlazy.utils

import java.util.Locale

object GlobalUtils {
    /** "mm:ss" below an hour, else "h:mm:ss"; e.g. 75 -> "01:15", 3725 -> "1:02:05". */
    @JvmStatic
    fun secondsToMinuteOrHours(seconds: Int): String {
        val s = maxOf(seconds, 0)
        return if (s < 3600) String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
        else String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }

    /** A byte count in the largest unit it reaches, e.g. 1572864 -> "1.50MB", 512 -> "512B". */
    @JvmStatic
    fun byteConversionGBMBKB(bytes: Long): String {
        val units = listOf("GB" to (1L shl 30), "MB" to (1L shl 20), "KB" to (1L shl 10))
        val (unit, size) = units.firstOrNull { bytes >= it.second } ?: return "${bytes}B"
        return String.format(Locale.US, "%.2f%s", bytes.toDouble() / size, unit)
    }
}
