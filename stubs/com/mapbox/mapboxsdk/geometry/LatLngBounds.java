// Stand-in for MapLibre's com.mapbox.mapboxsdk.geometry.LatLngBounds: the box around included points.
package com.mapbox.mapboxsdk.geometry;

public class LatLngBounds {
    private final double latNorth, lonEast, latSouth, lonWest;

    LatLngBounds(double latNorth, double lonEast, double latSouth, double lonWest) {
        this.latNorth = latNorth;
        this.lonEast = lonEast;
        this.latSouth = latSouth;
        this.lonWest = lonWest;
    }

    public double getLatNorth() {
        return latNorth;
    }

    public double getLatSouth() {
        return latSouth;
    }

    public double getLonEast() {
        return lonEast;
    }

    public double getLonWest() {
        return lonWest;
    }

    public static class Builder {
        private double north = -90, east = -180, south = 90, west = 180;

        public Builder include(LatLng point) {
            north = Math.max(north, point.getLatitude());
            south = Math.min(south, point.getLatitude());
            east = Math.max(east, point.getLongitude());
            west = Math.min(west, point.getLongitude());
            return this;
        }

        public LatLngBounds build() {
            // One included point already builds a zero-size box here; MapLibre's builder throws
            // InvalidLatLngBoundsException for fewer than two points.
            if (north < south) throw new IllegalStateException("no points included");
            return new LatLngBounds(north, east, south, west);
        }
    }
}
