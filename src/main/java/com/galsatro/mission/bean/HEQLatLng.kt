/*
 * Holds one coordinate both as degrees and as the drone's integer form, which is degrees times
 * 1e7, and builds it from raw integers or float degrees.
 */
package com.galsatro.mission.bean

class HEQLatLng(var latitude: Double = 0.0, var longitude: Double = 0.0, var droneLat: Int = 0, var droneLng: Int = 0) {


    companion object {

        fun fromDrone(lat: Int, lng: Int): HEQLatLng {
            val latitude = if (lat == 0) {
                0.0
            } else {
                // Example: 225000000 / 1e7 gives latitude 22.5.
                lat / 1e7
            }
            val longitude = if (lng == 0) {
                0.0
            } else {
                lng / 1e7
            }
            return HEQLatLng(latitude, longitude, lat, lng)
        }

        fun fromDroneFloat(lat: Float, lng: Float): HEQLatLng {
            val latitude = lat.toDouble()
            val longitude = lng.toDouble()
            // Scaling back truncates toward zero, so 22.5f gives 225000000.
            return HEQLatLng(latitude, longitude, (latitude * 1e7).toInt(), (1e7 * longitude).toInt())
        }
    }
}
