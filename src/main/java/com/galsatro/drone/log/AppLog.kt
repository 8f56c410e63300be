package com.galsatro.drone.log

import android.util.Log

/**
 * App-wide logging setup: an uncaught exception is written to the SDK run log (when the SDK is
 * registered) before the previous handler runs.
 */
object AppLog {
    private const val TAG = "AppLog"

    fun init() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            Log.e(TAG, "uncaught in ${thread.name}", e)
            runCatching { FlightLogManager.getInstance().appendELog("crash in ${thread.name}: ${Log.getStackTraceString(e)}") }
            previous?.uncaughtException(thread, e)
        }
    }
}
