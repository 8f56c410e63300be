package com.galsatro.drone.commom

import com.galsatro.drone.error.HEQError

/**
 * Base completion callback
 */
interface CompletionCallback<in T : HEQError?> : BaseCallback {
    /**
     * Called when a command fails with an error.
     *
     * @param error The error if a command fails; null means success.
     */
    fun onError(error: T?)
}
