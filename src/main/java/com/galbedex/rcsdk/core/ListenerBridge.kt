package com.galbedex.rcsdk.core

/**
 * Called on every tick of the TickManager.
 */
interface ListenerBridge {
    fun tick()
}
