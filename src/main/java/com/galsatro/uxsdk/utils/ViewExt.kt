/*
 * Converts dp to whole pixels using the display density, rounding half up by adding 0.5 before
 * truncating; 15 dp at density 2.625 gives 39.
 */
package com.galsatro.uxsdk.utils

import android.content.Context
import android.view.View

fun View.dp2px(dp: Int) = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun Context.dp2px(dp: Int) = (dp * resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dp2pxOf")
fun dp2px(view: View, dp: Int) = view.dp2px(dp)

@JvmName("dp2pxOf")
fun dp2px(context: Context, dp: Int) = context.dp2px(dp)
