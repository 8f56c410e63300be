package com.galsatro.visualLanding

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Switch of the visual (camera-guided) landing. Turning it off stops any visual landing from being
 * started until it is turned on again.
 */
class VisualLandingManager private constructor() {
    private val enabled = AtomicBoolean(false)

    fun enableVisualLanding(enable: Boolean) {
        enabled.set(enable)
    }

    companion object {
        private val manager by lazy { VisualLandingManager() }

        fun getInstance() = manager
    }
}
