package com.galsatro.mapkit.mapkit.core.camera;

import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition;
import com.galsatro.mapkit.mapkit.core.models.HEQLatLngBounds;

/**
 * A camera move: to a position, or to fit bounds with a padding in pixels. Made by
 * HEQCameraUpdateFactory.
 */
public class HEQCameraUpdate {
    public final HEQCameraPosition position;
    public final HEQLatLngBounds bounds;
    public final int padding;

    HEQCameraUpdate(HEQCameraPosition position, HEQLatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }
}
