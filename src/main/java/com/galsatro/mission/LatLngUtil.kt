/*
 * Finds the centre of the box spanned by two coordinates.
 */
package com.galsatro.mission

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

object LatLngUtil {

    /**
     * Half the span plus the minimum equals the plain average. For example, latitudes 10 and 12
     * give 11, and longitudes 20 and 26 give 23.
     */
    fun getPointsCenter(p1: HEQLatLng, p2: HEQLatLng): HEQLatLng {
        val w = Math.max(p1.longitude, p2.longitude) - Math.min(p1.longitude, p2.longitude)
        val h = Math.max(p1.latitude, p2.latitude) - Math.min(p1.latitude, p2.latitude)
        val pX = w / 2 + Math.min(p1.longitude, p2.longitude)
        val pY = h / 2 + Math.min(p1.latitude, p2.latitude)
        return HEQLatLng(pY, pX)
    }

}
