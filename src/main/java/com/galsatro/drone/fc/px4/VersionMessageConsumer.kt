/*
 * RxJava consumer that, whenever it receives a MAVLink message, reports the firmware version
 * currently held by MavlinkPropertyManager to the caller, without reading anything from the
 * message itself.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.ixbenex.Messages.MAVLinkMessage
import io.reactivex.rxjava3.functions.Consumer

internal class VersionMessageConsumer(private val result: CompletionResultCallback<String, HEQError>) :
    Consumer<MAVLinkMessage> {
    override fun accept(message: MAVLinkMessage) {
        result.onData(MavlinkPropertyManager.firmwareVersion, null)
    }
}
