/*
 * Builds the two kinds of HEQCameraUpdate. Each leaves the other kind's field null, and a position
 * move gets padding 0.
 */
package com.galsatro.mapkit.mapkit.core.camera;

import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition;
import com.galsatro.mapkit.mapkit.core.models.HEQLatLngBounds;

public final class HEQCameraUpdateFactory {
    private HEQCameraUpdateFactory() {
    }

    public static HEQCameraUpdate newCameraPosition(HEQCameraPosition position) {
        return new HEQCameraUpdate(position, null, 0);
    }

    public static HEQCameraUpdate newLatLngBounds(HEQLatLngBounds bounds, int padding) {
        return new HEQCameraUpdate(null, bounds, padding);
    }
}
