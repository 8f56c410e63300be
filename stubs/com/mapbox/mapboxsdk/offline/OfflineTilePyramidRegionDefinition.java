// Stand-in for MapLibre's com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition: a box of a
// style's tiles between two zoom levels.
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class OfflineTilePyramidRegionDefinition {
    private final String styleURL;
    private final LatLngBounds bounds;
    private final double minZoom, maxZoom;
    private final float pixelRatio;

    public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds, double minZoom, double maxZoom, float pixelRatio) {
        this.styleURL = styleURL;
        this.bounds = bounds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pixelRatio = pixelRatio;
    }

    /**
     * Web Mercator tiles covering the box at each whole zoom level from minZoom to maxZoom.
     */
    long tileCount() {
        // Only tiles are counted, and pixelRatio and the style are ignored. MapLibre's required
        // count also covers style, sprite and glyph resources.
        long count = 0;
        for (int z = (int) Math.ceil(minZoom); z <= (int) Math.floor(maxZoom); z++) {
            int n = 1 << z;
            long columns = tile(x(bounds.getLonEast()), n) - tile(x(bounds.getLonWest()), n) + 1;
            long rows = tile(y(bounds.getLatSouth()), n) - tile(y(bounds.getLatNorth()), n) + 1;
            count += columns * rows;
        }
        return count;
    }

    private static long tile(double share, int n) {
        return Math.max(0, Math.min(n - 1, (long) Math.floor(share * n)));
    }

    private static double x(double lng) {
        return (lng + 180) / 360;
    }

    private static double y(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
