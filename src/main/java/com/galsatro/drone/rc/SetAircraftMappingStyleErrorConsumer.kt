/*
 * Reports a failed mapping style write as a PairingStatus with code -1 and the throwable's
 * message; a null callback makes this a no-op.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionCallback
import io.reactivex.rxjava3.functions.Consumer

private class SetAircraftMappingStyleErrorConsumer(private val result: CompletionCallback<PairingStatus>?) : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        result?.onError(
            PairingStatus(
                error = err.message ?: "", statusCode = -1
            )
        )
    }
}
