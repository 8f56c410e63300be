package com.galsatro.drone.commom

import android.os.Handler

class TimeOutRunnable(
    var handler: Handler,
    var key: Int,
    var onTimeOut: ((Int) -> Unit),
    var retry: Int = 10,
    var delay: Long = 3000,
    var retry1stCallback: () -> Unit,
) :
    Runnable {
    override fun run() {
        retry1stCallback.invoke()
        handler.postDelayed(this, delay)
        retry--
        if (retry <= 0) {
            // timeout
            onTimeOut(key)
            // This drops the repost queued above. With the default retry of 10, retry1stCallback runs ten
            // times before timeout.
            handler.removeCallbacks(this)
        }
    }

}
