/*
 * Holds coordinate helpers. Distance is delegated to DJIGpsUtils. The forward WGS-84 to GCJ-02
 * shift builds polynomial-and-sine offsets in coordinates centred on latitude 35 and longitude
 * 105, then converts them to degrees on the ellipsoid below.
 */
package com.galsatro.mapkit.mapkit.core.utils;

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;

public final class MapUtils {
    // Krasovsky 1940 ellipsoid, on which GCJ-02 is defined.
    private static final double A = 6378245.0;
    /**
     * Used as the squared eccentricity in the radius-of-curvature formulas in gps84_To_Gcj02_ext.
     */
    private static final double EE = 0.00669342162296594323;

    private MapUtils() {
    }

    /**
     * Distance in metres between two points.
     */
    public static float calculateLineDistance(HEQLatLng from, HEQLatLng to) {
        // Narrowing to float keeps about seven significant digits; for example 12345678.9 m
        // becomes 12345679.
        return (float) DJIGpsUtils.distance(from, to);
    }

    /**
     * A rough box around China; outside it GCJ-02 equals WGS-84.
     */
    public static boolean outOfChina(double lat, double lng) {
        // For example a point at (48.85, 2.35) has a longitude below 72.004, so it is outside and
        // comes back unchanged.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * WGS-84 to GCJ-02 (the offset grid Chinese maps use) as {lat, lng}; points outside China come
     * back unchanged.
     */
    public static double[] gps84_To_Gcj02_ext(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        // Both offsets take the point shifted so that latitude 35, longitude 105 is the origin.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = Math.toRadians(lat);
        // magic is 1 − e² sin²φ. The meridian radius of curvature is then A(1 − e²) / magic^1.5,
        // and the prime-vertical radius is A / √magic.
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by radius × π / 180 turns each offset from a length along the ellipsoid into
        // degrees. Longitude also multiplies by cos φ, because parallels shrink toward the poles.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    /**
     * Both helpers take x as the longitude offset and y as the latitude offset, in degrees from
     * that origin.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
