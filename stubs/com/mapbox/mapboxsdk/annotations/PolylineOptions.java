// Stand-in for MapLibre's com.mapbox.mapboxsdk.annotations.PolylineOptions.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color;
    private float width = 1f, alpha = 1f;

    public PolylineOptions addAll(List<LatLng> points) {
        this.points.addAll(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * A new Polyline each call; MapLibre returns the one polyline the options keep.
     */
    public Polyline getPolyline() {
        return new Polyline(points, color, width, alpha);
    }
}
