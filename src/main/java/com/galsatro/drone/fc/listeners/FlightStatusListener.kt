/*
 * Callback receiving each new FlightStatus value.
 */
package com.galsatro.drone.fc.listeners

import com.galsatro.drone.fc.enums.FlightStatus

interface FlightStatusListener {
    fun onChange(flightStatus: FlightStatus)
}
