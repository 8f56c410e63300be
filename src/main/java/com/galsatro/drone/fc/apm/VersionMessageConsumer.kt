/*
 * Answers a version request from an Rx stream of MAVLink messages by handing the callback the
 * firmware version held in MavlinkPropertyManager, with a null error.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.ixbenex.Messages.MAVLinkMessage
import io.reactivex.rxjava3.functions.Consumer

internal class VersionMessageConsumer(
    private val result: CompletionResultCallback<String, HEQError>
) : Consumer<MAVLinkMessage> {
    /**
     * The message itself is not read; the reported version comes from
     * MavlinkPropertyManager.firmwareVersion.
     */
    override fun accept(it: MAVLinkMessage) {
        // The version is read when the message arrives, so it must already be stored by then.
        result.onData(MavlinkPropertyManager.firmwareVersion, null)
    }
}
