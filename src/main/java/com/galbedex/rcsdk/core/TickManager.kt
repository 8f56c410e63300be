/*
 * All callers share the one instance. The first addListener starts a daemon thread that ticks
 * every listener, and removing the last listener shuts that thread down; a later add starts a new
 * one.
 */
package com.galbedex.rcsdk.core

import com.galbedex.rcsdk.util.Logger
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Ticks its listeners every 100 ms on one thread, which runs while there are listeners.
 */
class TickManager private constructor() {
    /**
     * Copy-on-write, so a tick round can iterate while other threads add or remove listeners.
     */
    private val listeners = CopyOnWriteArrayList<ListenerBridge>()
    private var ticker: ScheduledExecutorService? = null

    @Synchronized
    fun addListener(listener: ListenerBridge) {
        // A listener added twice is still ticked once per round.
        listeners.addIfAbsent(listener)
        if (ticker == null) {
            ticker = Executors.newSingleThreadScheduledExecutor { Thread(it, "rcsdk-tick").apply { isDaemon = true } }.also {
                // Fixed delay: a slow round pushes the next one back rather than letting rounds
                // pile up.
                it.scheduleWithFixedDelay({ tickAll() }, PERIOD, PERIOD, TimeUnit.MILLISECONDS)
            }
        }
    }

    @Synchronized
    fun removeListener(listener: ListenerBridge) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            ticker?.shutdown()
            ticker = null
        }
    }

    private fun tickAll() {
        listeners.forEach {
            // A throwing listener is logged and the others still tick; an escaping exception would
            // stop the scheduled task for good.
            try {
                it.tick()
            } catch (e: Exception) {
                Logger.getDefault().logException(e)
            }
        }
    }

    companion object {
        private const val PERIOD = 100L
        private val instance = TickManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
