/*
 * On a stream error, calls onData instead of onError, reporting PairState.UnPair with a
 * PairingStatus of code -1 and the throwable's message, or an empty string if none.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.enums.PairState
import io.reactivex.rxjava3.functions.Consumer

private class StartPairingErrorConsumer(private val result: CompletionResultCallback<PairState, PairingStatus>) : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        result.onData(
            PairState.UnPair,
            PairingStatus(
                error = err.message ?: "", statusCode = -1
            )
        )
    }
}
