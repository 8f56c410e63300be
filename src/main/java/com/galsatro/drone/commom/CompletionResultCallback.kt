package com.galsatro.drone.commom

import com.galsatro.drone.error.HEQError

/**
 * Completion callback with the result.
 */
interface CompletionResultCallback<in D, in T : HEQError?> : CompletionCallback<T> {
    /**
     * The error may be null on success, as the default getComponentIndexType passes it.
     */
    fun onData(data: D, error: T?)
}
