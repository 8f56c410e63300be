/*
 * Copies its options once at construction, then reports most changes to the owner map, which
 * redraws the marker or drops it. The owner must not be null, because setters and remove() call
 * it. Ids come from one counter shared by all markers in the process, so the first is "marker1"
 * and no two match in a run. zIndex is fixed at creation. tag and title start as null and are not
 * part of the options.
 */
package com.galsatro.mapkit.mapkit.core.models.annotations;

import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptor;
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A point annotation on one map. Every setter redraws it there.
 */
public class HEQMarker {
    private static final AtomicLong NEXT_ID = new AtomicLong();
    private final String id = "marker" + NEXT_ID.incrementAndGet();
    private final HEQAnnotationOwner owner;
    private HEQLatLng position;
    private HEQBitmapDescriptor icon;
    private float anchorU, anchorV;
    private boolean draggable, visible = true;
    private final int zIndex;
    private Object tag;
    private String title;

    public HEQMarker(HEQMarkerOptions options, HEQAnnotationOwner owner) {
        this.owner = owner;
        position = options.getPosition();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        draggable = options.isDraggable();
        zIndex = options.getZIndex();
    }

    public String getId() {
        return id;
    }

    public HEQLatLng getPosition() {
        return position;
    }

    /**
     * A null position is stored as it is, and MaplibreMapDelegate's hit test skips markers that
     * have none.
     */
    public void setPosition(HEQLatLng position) {
        this.position = position;
        owner.onAnnotationChanged(this);
    }

    public HEQBitmapDescriptor getIcon() {
        return icon;
    }

    public HEQBitmapDescriptor getBitmapDescriptor() {
        return icon;
    }

    public void setIcon(HEQBitmapDescriptor icon) {
        this.icon = icon;
        owner.onAnnotationChanged(this);
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        owner.onAnnotationChanged(this);
    }

    public boolean isDraggable() {
        return draggable;
    }

    /**
     * Changes nothing that is drawn, so the owner is not told. MaplibreMapDelegate reads the flag
     * on the next touch.
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        owner.onAnnotationChanged(this);
    }

    public int getZIndex() {
        return zIndex;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Kept for the caller alone; the owner is not told.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        owner.onAnnotationChanged(this);
    }

    /**
     * MaplibreMapDelegate ignores later setter calls on a removed marker, since it skips
     * annotations it no longer holds.
     */
    public void remove() {
        owner.onAnnotationRemoved(this);
    }
}
