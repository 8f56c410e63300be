// Stand-in for MapLibre's com.mapbox.mapboxsdk.location.engine.LocationEngine, on Android's GPS
// LocationManager.
package com.mapbox.mapboxsdk.location.engine;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

public class LocationEngine {
    private final LocationManager locationManager;

    LocationEngine(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(LocationEngineRequest request, LocationEngineCallback<LocationEngineResult> callback,
                                       Looper looper) {
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f,
                    location -> callback.onSuccess(new LocationEngineResult(location)), looper);
        } catch (SecurityException | IllegalArgumentException e) {
            callback.onFailure(e);
        }
    }
}
