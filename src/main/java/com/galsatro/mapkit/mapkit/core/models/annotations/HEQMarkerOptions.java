/*
 * A fluent builder for HEQMarker. Each setter stores one value and returns this. HEQMarker's
 * constructor reads the values back once, so later setter calls on the options do not reach
 * markers already made.
 */
package com.galsatro.mapkit.mapkit.core.models.annotations;

import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptor;
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;

/**
 * How a marker is made. The default anchor is the middle of the image's bottom edge.
 */
public class HEQMarkerOptions {
    private HEQLatLng position;
    private HEQBitmapDescriptor icon;
    private float anchorU = 0.5f, anchorV = 1f;
    private boolean draggable;
    private int zIndex;

    public HEQMarkerOptions position(HEQLatLng position) {
        this.position = position;
        return this;
    }

    public HEQMarkerOptions icon(HEQBitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * u and v are fractions of the image size. With the default (0.5, 1), a 40 by 60 image at
     * screen point (100, 200) spans x 80 to 120 and y 140 to 200.
     */
    public HEQMarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public HEQMarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /**
     * MaplibreMapDelegate uses this only to decide which of two overlapping markers takes a tap;
     * the larger value wins.
     */
    public HEQMarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public HEQLatLng getPosition() {
        return position;
    }

    public HEQBitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public int getZIndex() {
        return zIndex;
    }
}
