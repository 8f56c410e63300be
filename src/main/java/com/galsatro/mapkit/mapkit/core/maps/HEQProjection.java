package com.galsatro.mapkit.mapkit.core.maps;

import android.graphics.Point;

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;

/**
 * Converts between pixels of the map view and coordinates, for the camera as it is now.
 */
public interface HEQProjection {
    HEQLatLng fromScreenLocation(Point point);

    Point toScreenLocation(HEQLatLng latLng);
}
