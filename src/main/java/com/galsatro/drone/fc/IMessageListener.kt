/*
 * Declares a single generic callback that hands a value of any type to a listener.
 */
package com.galsatro.drone.fc

interface IMessageListener {
    fun <D> onMessage(data: D)
}
