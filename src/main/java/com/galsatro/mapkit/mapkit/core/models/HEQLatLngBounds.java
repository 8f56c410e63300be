/*
 * The Builder folds points into a running minimum and maximum of latitude and longitude. build()
 * then turns those four values into the southwest and northeast corners.
 */
package com.galsatro.mapkit.mapkit.core.models;

import java.util.List;

/**
 * The smallest latitude/longitude box holding a set of points.
 */
public class HEQLatLngBounds {
    public final HEQLatLng southwest;
    public final HEQLatLng northeast;

    public HEQLatLngBounds(HEQLatLng southwest, HEQLatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static class Builder {
        /**
         * Each extreme starts past its opposite limit, so the first point sets all four. For
         * points (10, 20) and (30, 5) the box is southwest (10, 5) and northeast (30, 20).
         */
        private double south = 90, west = 180, north = -90, east = -180;

        public Builder includes(List<HEQLatLng> points) {
            for (HEQLatLng p : points) {
                south = Math.min(south, p.getLatitude());
                north = Math.max(north, p.getLatitude());
                west = Math.min(west, p.getLongitude());
                east = Math.max(east, p.getLongitude());
            }
            return this;
        }

        public HEQLatLngBounds build() {
            // south stays above north only when includes never saw a point, which also covers
            // being called with an empty list.
            if (south > north) throw new IllegalStateException("no points included");
            return new HEQLatLngBounds(new HEQLatLng(south, west), new HEQLatLng(north, east));
        }
    }
}
