package com.galsatro.drone.log.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A flight-controller text message recorded during a flight (table flightMessage).
 */
@Entity(tableName = "flightMessage")
class FlightMessageEntity {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var flightNumber = 0
    var timestamp = 0L
    var text: String? = ""
    var level = 0
}
