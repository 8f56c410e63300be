// Stand-in for MapLibre's com.mapbox.mapboxsdk.annotations.PolygonOptions.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int fillColor, strokeColor;

    public PolygonOptions addAll(List<LatLng> points) {
        this.points.addAll(points);
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /**
     * A new Polygon each call; MapLibre returns the options' single polygon.
     */
    public Polygon getPolygon() {
        return new Polygon(points, fillColor, strokeColor);
    }
}
