package com.galbedex.rcsdk.core

import android.os.Handler
import android.os.Looper

/**
 * Runs the SDK's callbacks on the main thread, or at once on the calling thread when that is switched off.
 */
object MainThreadDispatcher {
    @Volatile
    private var callInMainThread = true
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun setCallInMainThread(value: Boolean) {
        callInMainThread = value
    }

    fun post(task: () -> Unit) {
        if (callInMainThread) handler.post(task) else task()
    }
}
