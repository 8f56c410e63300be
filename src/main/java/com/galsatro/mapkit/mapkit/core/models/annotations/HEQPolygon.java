/*
 * Copies its options' points into its own list and keeps colours and zIndex fixed. It tells the
 * owner map when the points or the visibility change.
 */
package com.galsatro.mapkit.mapkit.core.models.annotations;

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A closed, filled outline on one map.
 */
public class HEQPolygon {
    private final HEQAnnotationOwner owner;
    private List<HEQLatLng> points;
    private final int fillColor, strokeColor;
    private final float zIndex;
    private boolean visible = true;

    public HEQPolygon(HEQPolygonOptions options, HEQAnnotationOwner owner) {
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        zIndex = options.getZIndex();
    }

    /**
     * Returns the polygon's own list. Editing it in place does not redraw, so pass a new list to
     * setPoints instead.
     */
    public List<HEQLatLng> getPoints() {
        return points;
    }

    public void setPoints(List<HEQLatLng> points) {
        // The copy lets the caller keep changing its own list without touching the drawn shape.
        this.points = new ArrayList<>(points);
        owner.onAnnotationChanged(this);
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * MaplibreMapDelegate shows this as alpha 1 or 0 on the engine polygon, rather than removing
     * the polygon.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        owner.onAnnotationChanged(this);
    }

    public void remove() {
        owner.onAnnotationRemoved(this);
    }
}
