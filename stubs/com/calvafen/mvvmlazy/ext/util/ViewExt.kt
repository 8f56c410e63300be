// Stand-in for the MvvmLazy library's dp2px extension (not served by any registry), in the two forms the
// project's views call: dp2px(dp) inside a view and dp2px(view, dp).
package com.calvafen.mvvmlazy.ext.util

import android.view.View

/** [dp] in pixels for this view's display, rounded. */
fun View.dp2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dp2pxOf")
fun dp2px(view: View, dp: Int): Int = view.dp2px(dp)
