/*
 * Copies latitude and longitude between HEQLatLng and the MapLibre LatLng, one point at a time or
 * as a list that keeps order and size.
 */
package com.galsatro.mapkit.mapkit.maplibre.utils;

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts coordinates between the map kit and MapLibre.
 */
public final class MaplibreUtils {
    private MaplibreUtils() {
    }

    /**
     * Unlike fromDJILatLng, this has no null check, so the argument must be non-null.
     */
    public static HEQLatLng fromLatLng(LatLng latLng) {
        return new HEQLatLng(latLng.getLatitude(), latLng.getLongitude());
    }

    public static LatLng fromDJILatLng(HEQLatLng latLng) {
        return latLng == null ? null : new LatLng(latLng.getLatitude(), latLng.getLongitude());
    }

    /**
     * A null element becomes a null entry rather than being dropped, and points itself must be
     * non-null.
     */
    public static List<LatLng> fromDJILatLngs(List<HEQLatLng> points) {
        List<LatLng> list = new ArrayList<>(points.size());
        for (HEQLatLng point : points) {
            list.add(fromDJILatLng(point));
        }
        return list;
    }
}
