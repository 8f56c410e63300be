/*
 * Ignores the emitted mapping style and signals completion by calling onError with null, and does
 * nothing when no callback was supplied.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionCallback
import io.reactivex.rxjava3.functions.Consumer

private class SetAircraftMappingStyleConsumer(private val result: CompletionCallback<PairingStatus>?) : Consumer<AircraftMappingStyle> {
    override fun accept(it: AircraftMappingStyle) {
        result?.onError(null)
    }
}
