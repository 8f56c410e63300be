// Stand-in for MapLibre's com.mapbox.mapboxsdk.location.engine.LocationEngineResult: one location fix.
package com.mapbox.mapboxsdk.location.engine;

import android.location.Location;

public final class LocationEngineResult {
    /**
     * One fix only; MapLibre's result holds a list.
     */
    private final Location location;

    LocationEngineResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
