/*
 * Offers a lazily created single instance and declares no other members.
 */
package com.galsatro.drone.manager

class KeyManager {
    companion object {
        private val manager: KeyManager by lazy {
            KeyManager()
        }

        val instance: KeyManager
            get() = manager
    }
}
