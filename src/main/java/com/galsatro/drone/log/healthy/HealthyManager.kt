/*
 * Declares a manager whose startChecker method has an empty body, so calling it does nothing.
 */
package com.galsatro.drone.log.healthy

class HealthyManager {
    fun startChecker() {

    }
}
