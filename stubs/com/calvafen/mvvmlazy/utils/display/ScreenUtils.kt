// Stand-in for the MvvmLazy library's ScreenUtils (not served by any registry): the members this project calls.
package com.calvafen.mvvmlazy.utils.display

import android.content.Context

object ScreenUtils {
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
