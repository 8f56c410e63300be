/*
 * Turns a stream error into a normal onData call rather than onError: the state is reported as
 * PairState.UnPair, with a PairingStatus of code -1 carrying the throwable's message, or an empty
 * string if it has none.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.enums.PairState
import io.reactivex.rxjava3.functions.Consumer

private class PairingStateErrorConsumer(private val result: CompletionResultCallback<PairState, PairingStatus>) : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        result.onData(
            PairState.UnPair,
            PairingStatus(
                error = err.message ?: "", statusCode = -1
            )
        )
    }
}
