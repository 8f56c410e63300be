package com.galbedex.rcsdk.core

import java.util.concurrent.Executors

/**
 * The SDK's one background thread, on which request queues start their next request.
 */
object MainExecutor {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "rcsdk-main").apply { isDaemon = true } }

    fun post(task: () -> Unit) {
        executor.execute(task)
    }
}
