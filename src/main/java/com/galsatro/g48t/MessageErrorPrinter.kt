/*
 * Logs any Throwable it receives by printing its stack trace.
 */
package com.galsatro.g48t

import io.reactivex.rxjava3.functions.Consumer

internal object MessageErrorPrinter : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
