/*
 * Callback receiving each new FlightMode value.
 */
package com.galsatro.drone.fc.listeners

import com.galsatro.drone.fc.enums.FlightMode

interface FlightModeListener {
    fun onChange(flightMode: FlightMode)
}
