/*
 * Common contract for MAVLink handlers; returning true claims the message.
 */
package com.galsatro.drone.fc.mavlink.components

import com.ixbenex.Messages.MAVLinkMessage

interface IComponents {
    fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean
}
