/*
 * Reports a failed aircraft mapping style read to the callback's onError as a PairingStatus with
 * status code -1 and the throwable's message, or an empty string when the message is null.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionResultCallback
import io.reactivex.rxjava3.functions.Consumer

private class AircraftMappingStyleErrorConsumer(private val result: CompletionResultCallback<AircraftMappingStyle, PairingStatus>) : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        result.onError(
            PairingStatus(
                error = err.message ?: "", statusCode = -1
            )
        )
    }
}
