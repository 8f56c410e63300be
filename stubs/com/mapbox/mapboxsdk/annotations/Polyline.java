// Stand-in for MapLibre's com.mapbox.mapboxsdk.annotations.Polyline.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Annotation {
    private List<LatLng> points;
    private final int color;
    private final float width;
    private float alpha;

    Polyline(List<LatLng> points, int color, float width, float alpha) {
        this.points = new ArrayList<>(points);
        this.color = color;
        this.width = width;
        this.alpha = alpha;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * Only stores the points; MapLibre's polyline also redraws itself on its map.
     */
    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public float getAlpha() {
        return alpha;
    }
}
