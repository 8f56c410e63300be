// Stand-in for Anko (org.jetbrains.anko): sp to pixel conversion.
package org.jetbrains.anko

import android.content.Context

fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()
