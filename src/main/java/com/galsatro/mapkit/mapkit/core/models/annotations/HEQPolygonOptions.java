/*
 * Collects points and style for a polygon. add and addAll append in order, setPoints swaps in a
 * copy of a whole list, and HEQPolygon copies getPoints when it is built.
 */
package com.galsatro.mapkit.mapkit.core.models.annotations;

import android.graphics.Color;

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;

import java.util.ArrayList;
import java.util.List;

public class HEQPolygonOptions {
    private List<HEQLatLng> points = new ArrayList<>();
    /**
     * Both colours default to transparent, so a polygon made without fillColor or strokeColor sits
     * on the map but draws nothing visible.
     */
    private int fillColor = Color.TRANSPARENT, strokeColor = Color.TRANSPARENT;
    private float zIndex;

    public HEQPolygonOptions add(HEQLatLng point) {
        points.add(point);
        return this;
    }

    public HEQPolygonOptions addAll(List<HEQLatLng> points) {
        this.points.addAll(points);
        return this;
    }

    public HEQPolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public HEQPolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public HEQPolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Returns the live list. Changes made through it affect this options object, not polygons
     * already built from it.
     */
    public List<HEQLatLng> getPoints() {
        return points;
    }

    public void setPoints(List<HEQLatLng> points) {
        this.points = new ArrayList<>(points);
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
}
