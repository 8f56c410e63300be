package com.galsatro.uxsdk.extension

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * View helpers, callable as ViewExtensions.show(v) or as the extensions v.show() / v.hide().
 */
object ViewExtensions {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun getColor(view: View, @ColorRes colorId: Int): Int = ContextCompat.getColor(view.context, colorId)
}

fun View.show() = ViewExtensions.show(this)

fun View.hide() = ViewExtensions.hide(this)

fun View.getString(@StringRes stringId: Int): String = context.getString(stringId)
