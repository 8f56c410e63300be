package com.galsatro.drone.commom

import android.os.Handler

class TimeOutRunnable(
    var handler: Handler,
    var key: Int,
    var timeout: ((Int) -> Unit),
    var retryCount: Int = 10,
    var delay: Long = 3000,
    var cmd: () -> Unit,
) :
    Runnable {
    override fun run() {
        cmd.invoke()
        handler.postDelayed(this, delay)
        retryCount--
        if (retryCount <= 0) {
            // timeout
            timeout(key)
            // This drops the repost queued above. With the default retryCount of 10, cmd runs ten
            // times before timeout.
            handler.removeCallbacks(this)
        }
    }

}
