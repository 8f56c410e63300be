// Stand-in for the MvvmLazy library's com.calvafen.mvvmlazy.utils.data (not served by any registry): the
// members this project calls of DateUtils and SPUtils.
package com.calvafen.mvvmlazy.utils.data

import android.content.Context
import android.content.SharedPreferences
import com.calvafen.mvvmlazy.base.Ktx
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    /** Minutes and seconds of a duration (UTC, so no zone offset is added). */
    @JvmField
    val mmss: ThreadLocal<SimpleDateFormat> = ThreadLocal.withInitial {
        SimpleDateFormat("mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    @JvmStatic
    fun millis2String(millis: Number, format: DateFormat): String = format.format(Date(millis.toLong()))
}

/** Shared preferences of the application set with Ktx.setApp. */
class SPUtils private constructor(private val preferences: SharedPreferences) {
    fun put(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    companion object {
        private val shared by lazy { SPUtils(Ktx.app.getSharedPreferences("spUtils", Context.MODE_PRIVATE)) }

        @JvmStatic
        fun getInstance() = shared
    }
}
