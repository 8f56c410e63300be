/*
 * Implements IMessageListener by casting each received value to String and doing nothing more.
 */
package com.galsatro.drone.fc

class MavLinkMessageListener: IMessageListener {
    override fun <D> onMessage(data: D) {
        data as String
    }
}
