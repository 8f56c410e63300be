// Stand-in for MapLibre's com.mapbox.mapboxsdk.maps.Projection: Web Mercator with 512-pixel tiles, the
// camera target at the middle of the map view.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    static final double TILE_SIZE = 512;
    private static final double MAX_LAT = 85.05112878;
    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    static double worldSize(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    /** Longitude as a share of the world's width, 0 at -180. */
    static double x(double lng) {
        return (lng + 180) / 360;
    }

    /** Latitude as a share of the world's height, 0 at the top. */
    static double y(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);
        double px = (x(latLng.getLongitude()) - x(camera.target.getLongitude())) * world + map.width() / 2.0;
        double py = (y(latLng.getLatitude()) - y(camera.target.getLatitude())) * world + map.height() / 2.0;
        return new PointF((float) px, (float) py);
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);
        double mx = x(camera.target.getLongitude()) + (point.x - map.width() / 2.0) / world;
        double my = y(camera.target.getLatitude()) + (point.y - map.height() / 2.0) / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360 - 180);
    }
}
