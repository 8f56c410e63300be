// Stand-in for the MvvmLazy library's com.calvafen.mvvmlazy.utils.common (not served by any registry): the
// members this project calls of KLog, LanguageUtils and ToastUtils.
package com.calvafen.mvvmlazy.utils.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.calvafen.mvvmlazy.base.Ktx

object KLog {
    private var enabled = false

    @JvmStatic
    fun init(enable: Boolean) {
        enabled = enable
    }

    @JvmStatic
    fun d(message: String?) {
        if (enabled) Log.d("KLog", message.toString())
    }
}

object LanguageUtils {
    /** Chinese in the simplified script: zh-Hans, or zh with no script outside Taiwan, Hong Kong and Macau. */
    @JvmStatic
    fun isSimplifiedChinese(context: Context): Boolean {
        val locale = context.resources.configuration.locales[0]
        if (locale.language != "zh") return false
        return if (locale.script.isNotEmpty()) locale.script == "Hans" else locale.country !in setOf("TW", "HK", "MO")
    }
}

/** Toasts over the application set with Ktx.setApp, shown on the main thread. */
object ToastUtils {
    private var place: IntArray? = null
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {
        place = intArrayOf(gravity, xOffset, yOffset)
    }

    @JvmStatic
    fun showShort(text: CharSequence?) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: CharSequence?) = show(text, Toast.LENGTH_LONG)

    @JvmStatic
    fun showLong(resId: Int) = show(Ktx.app.getText(resId), Toast.LENGTH_LONG)

    private fun show(text: CharSequence?, duration: Int) {
        if (text.isNullOrEmpty()) return
        val toast = Runnable {
            Toast.makeText(Ktx.app, text, duration).apply { place?.let { setGravity(it[0], it[1], it[2]) } }.show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run() else main.post(toast)
    }
}
