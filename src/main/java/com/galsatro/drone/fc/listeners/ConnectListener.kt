/*
 * Callback pair for a link coming up, with an optional component id defaulting to 0, or going
 * down.
 */
package com.galsatro.drone.fc.listeners

interface ConnectListener {
    fun onConnect(componentId: Int = 0)
    fun onDisconnect()
}
