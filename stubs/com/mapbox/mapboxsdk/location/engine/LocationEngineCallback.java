// Stand-in for MapLibre's com.mapbox.mapboxsdk.location.engine.LocationEngineCallback.
package com.mapbox.mapboxsdk.location.engine;

public interface LocationEngineCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception exception);
}
