/*
 * One methane sample per row, tied to a recording session by groupId.
 */
package com.galsatro.ch4ux.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class MethaneEntity {
    @PrimaryKey(autoGenerate = true)
    var methaneId = 0
    var recordTime: String = ""
    var concentration: Long = 0
    var lightIntensity: Long = 0
    /**
     * The destination coordinates are kept apart from the device's own longitude and latitude, and
     * the adapter's click handler uses them.
     */
    var destLongitude = 0.0
    var destLatitude = 0.0
    var longitude: Double = 0.0
    var latitude: Double = 0.0
    var relativeAltitude: Double = 0.0
    var fileName: String = ""

    var groupId = 0
}
