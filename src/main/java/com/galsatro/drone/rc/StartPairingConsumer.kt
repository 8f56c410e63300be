/*
 * Forwards each emitted PairState to onData with a null status, unlike PairingStateConsumer, which
 * attaches a code-0 PairingStatus.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.enums.PairState
import io.reactivex.rxjava3.functions.Consumer

private class StartPairingConsumer(private val result: CompletionResultCallback<PairState, PairingStatus>) : Consumer<PairState> {
    override fun accept(it: PairState) {
        result.onData(it, null)
    }
}
