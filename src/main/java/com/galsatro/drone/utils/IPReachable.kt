/*
 * Checks an address on a background thread about once a second and reports each result to a
 * listener. The address is resolved once in the constructor. If that fails, inetAddress stays null
 * and every check reports false.
 */
package com.galsatro.drone.utils

import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean

class IPReachable(ipAddress: String, private val reachableListener: ReachableListener) {

    private var inetAddress: InetAddress? = null
    private val start = AtomicBoolean(false)

    private var reachableThread: Thread? = null

    init {
        try {
            inetAddress = InetAddress.getByName(ipAddress)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Polls reachability once per second until stopReach() is called
    fun startReach() {
        start.set(true)
        reachableThread = Thread {
            while (start.get()) {
                // Waits up to 1000 ms and then sleeps 1000 ms, so one cycle takes one to two
                // seconds. The listener runs on this thread, not the main thread.
                val isReachable = inetAddress?.isReachable(1000) ?: false
                reachableListener.onReachable(isReachable)
                Thread.sleep(1000)
            }
        }
        reachableThread?.start()
    }

    fun stopReach() {
        start.set(false)
    }

    interface ReachableListener {
        fun onReachable(reachable: Boolean)
    }
}
