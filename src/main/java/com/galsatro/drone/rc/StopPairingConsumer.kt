/*
 * Discards the emitted PairState and calls onError with null, so the caller sees completion
 * without any PairingStatus.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.fc.enums.PairState
import io.reactivex.rxjava3.functions.Consumer

private class StopPairingConsumer(private val result: CompletionCallback<PairingStatus>) : Consumer<PairState> {
    override fun accept(it: PairState) {
        result.onError(null)
    }
}
