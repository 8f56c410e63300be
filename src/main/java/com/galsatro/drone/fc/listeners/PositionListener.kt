/*
 * Callback receiving a position as a pair of integer latitude and longitude values.
 */
package com.galsatro.drone.fc.listeners

interface PositionListener {
    fun onChange(lat: Int, lng: Int)
}
