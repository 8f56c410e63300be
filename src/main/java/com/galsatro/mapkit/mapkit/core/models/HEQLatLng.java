/*
 * Holds a latitude and longitude plus a time stamp. equals and hashCode look only at the two
 * coordinates, so two fixes at one place but different times are equal and act as one key in a
 * hash map.
 */
package com.galsatro.mapkit.mapkit.core.models;

import java.util.Objects;

/**
 * A WGS-84 coordinate in degrees, mutable so that callers can nudge a point in place.
 */
public class HEQLatLng {
    private double latitude;
    private double longitude;
    private long time;

    public HEQLatLng() {
    }

    public HEQLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * In range and not the (0, 0) that an empty GPS fix reports.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * For example (45, 200) fails the longitude range and (0, 0) is rejected outright. (0, 5)
     * passes, because only that exact pair is excluded.
     */
    public boolean isAvailable() {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && !(latitude == 0 && longitude == 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HEQLatLng)) return false;
        HEQLatLng other = (HEQLatLng) o;
        // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0. This matches
        // the boxed Double hashes that Objects.hash uses, so equals and hashCode stay consistent.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude);
    }

    @Override
    public String toString() {
        return "HEQLatLng(" + latitude + ", " + longitude + ")";
    }
}
