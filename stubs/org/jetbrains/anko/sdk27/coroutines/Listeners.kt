// Stand-in for Anko (org.jetbrains.anko.sdk27.coroutines): focus-change listener in a lambda.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View

fun View.onFocusChange(handler: (v: View, hasFocus: Boolean) -> Unit) {
    setOnFocusChangeListener { v, hasFocus -> handler(v, hasFocus) }
}
