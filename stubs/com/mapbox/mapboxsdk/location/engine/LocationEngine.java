// Stand-in for MapLibre's com.mapbox.mapboxsdk.location.engine.LocationEngine, on Android's GPS
// LocationManager.
package com.mapbox.mapboxsdk.location.engine;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationEngine {
    private final LocationManager locationManager;
    private final Map<LocationEngineCallback<LocationEngineResult>, LocationListener> listeners = new HashMap<>();

    LocationEngine(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(LocationEngineRequest request, LocationEngineCallback<LocationEngineResult> callback,
                                       Looper looper) {
        LocationListener listener = location -> callback.onSuccess(new LocationEngineResult(location));
        try {
            // Only the GPS provider is asked, with the request's interval and no minimum distance;
            // MapLibre's engine picks a provider from the request's priority.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, listener, looper);
            listeners.put(callback, listener);
        } catch (SecurityException | IllegalArgumentException e) {
            callback.onFailure(e);
        }
    }

    public void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
    }
}
