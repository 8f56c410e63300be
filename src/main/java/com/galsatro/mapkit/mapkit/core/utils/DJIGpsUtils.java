/*
 * Measures the distance between two points, given in degrees, on a spherical Earth.
 */
package com.galsatro.mapkit.mapkit.core.utils;

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;

public final class DJIGpsUtils {
    /**
     * Mean Earth radius in metres. With it, one degree of latitude comes out at about 111195 m.
     */
    private static final double EARTH_RADIUS = 6371008.8;

    private DJIGpsUtils() {
    }

    /**
     * Great-circle (haversine) distance in metres.
     */
    public static double distance(HEQLatLng from, HEQLatLng to) {
        double lat1 = Math.toRadians(from.getLatitude()), lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Clamping to 1 stops rounding from pushing the value past the domain of asin, where it
        // would return NaN for points nearly opposite each other.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
