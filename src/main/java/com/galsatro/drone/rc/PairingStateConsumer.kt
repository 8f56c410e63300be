/*
 * Forwards each emitted PairState to the callback's onData, always paired with a PairingStatus of
 * status code 0 and an empty error message.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.enums.PairState
import io.reactivex.rxjava3.functions.Consumer

private class PairingStateConsumer(private val result: CompletionResultCallback<PairState, PairingStatus>) : Consumer<PairState> {
    override fun accept(it: PairState) {
        result.onData(it, PairingStatus(error = "", statusCode = 0))
    }
}
