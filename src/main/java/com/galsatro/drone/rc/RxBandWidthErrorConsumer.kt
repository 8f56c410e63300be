/*
 * Reports a failed Rx bandwidth read to onError as a PairingStatus with status code -1 and the
 * throwable's message, empty when null.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.rc.enums.Bandwidth
import io.reactivex.rxjava3.functions.Consumer

private class RxBandWidthErrorConsumer(
    private val result: CompletionResultCallback<Bandwidth, HEQError>,
    private val controller: ScepterRemoteWSController
) : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        result.onError(
            PairingStatus(
                error = err.message ?: "", statusCode = -1
            )
        )
        // The controller's status callbacks are switched off only after the error has reached the
        // caller, so both steps happen on every failure.
        controller.enableStatusCallback(false)
    }
}
