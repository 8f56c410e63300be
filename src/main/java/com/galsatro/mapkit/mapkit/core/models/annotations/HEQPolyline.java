/*
 * Copies its options' points and style at construction. Only the points can change afterwards;
 * each setPoints list is copied and reported to the owner map.
 */
package com.galsatro.mapkit.mapkit.core.models.annotations;

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * An open line through points on one map.
 */
public class HEQPolyline {
    private final HEQAnnotationOwner owner;
    private List<HEQLatLng> points;
    private final int color;
    private final float width, zIndex;
    /**
     * Fixed at creation. MaplibreMapDelegate draws a hidden line with alpha 0.
     */
    private final boolean visible;

    public HEQPolyline(HEQPolylineOptions options, HEQAnnotationOwner owner) {
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    /**
     * The polyline's own list. Editing it in place does not redraw it.
     */
    public List<HEQLatLng> getPoints() {
        return points;
    }

    public void setPoints(List<HEQLatLng> points) {
        this.points = new ArrayList<>(points);
        owner.onAnnotationChanged(this);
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

    public void remove() {
        owner.onAnnotationRemoved(this);
    }
}
