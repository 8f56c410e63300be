/*
 * Converts a failure from setting the band selection mode into a PairingStatus with status code -1
 * and the throwable's message, delivered through onError.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import io.reactivex.rxjava3.functions.Consumer

private class SetBandSelectionModeErrorConsumer(private val result: CompletionCallback<HEQError>) : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        result.onError(
            PairingStatus(
                error = err.message ?: "", statusCode = -1
            )
        )
    }
}
