// Stand-in for MapLibre's com.mapbox.mapboxsdk.location.engine.LocationEngineProvider.
package com.mapbox.mapboxsdk.location.engine;

import android.content.Context;

public final class LocationEngineProvider {
    private LocationEngineProvider() {
    }

    public static LocationEngine getBestLocationEngine(Context context) {
        return new LocationEngine(context.getApplicationContext());
    }
}
