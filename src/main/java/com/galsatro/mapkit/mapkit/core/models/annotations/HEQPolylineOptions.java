/*
 * A fluent builder for HEQPolyline, with defaults of black, width 10, zIndex 0 and visible. Points
 * only accumulate, because the list is final and nothing clears or replaces it.
 */
package com.galsatro.mapkit.mapkit.core.models.annotations;

import android.graphics.Color;

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;

import java.util.ArrayList;
import java.util.List;

public class HEQPolylineOptions {
    private final List<HEQLatLng> points = new ArrayList<>();
    private int color = Color.BLACK;
    /**
     * MaplibreMapDelegate passes width and colour straight to the engine, and does not pass
     * zIndex.
     */
    private float width = 10f, zIndex;
    private boolean visible = true;

    public HEQPolylineOptions add(HEQLatLng point) {
        points.add(point);
        return this;
    }

    public HEQPolylineOptions addAll(List<HEQLatLng> points) {
        this.points.addAll(points);
        return this;
    }

    public HEQPolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public HEQPolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public HEQPolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public HEQPolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * A live list that HEQPolyline copies. One options object can therefore build several lines,
     * each holding every point added up to that moment.
     */
    public List<HEQLatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
