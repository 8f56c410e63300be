/*
 * Holds one lazily created shared LoggerManager instance and nothing else.
 */
package com.galsatro.drone.log

class LoggerManager {
    companion object {
        private val manager by lazy { LoggerManager() }
        val instance: LoggerManager get() = manager
    }
}
