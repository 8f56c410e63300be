/*
 * A subclass supplies both request methods. Callers get views through createMapView, which adds
 * nothing beyond calling requestMapView.
 */
package com.galsatro.mapkit.mapkit.core.providers;

import android.content.Context;

import com.galsatro.mapkit.mapkit.core.MapkitOptions;
import com.galsatro.mapkit.mapkit.core.maps.HEQMapViewInternal;
import com.galsatro.mapkit.mapkit.core.places.IInternalPlacesClient;

/**
 * One map engine: makes its map views and its places (geocoding) client.
 */
public abstract class MapProvider {
    /**
     * Set by subclasses; it stays 0 unless one of them assigns it.
     */
    protected int providerType;

    public int getProviderType() {
        return providerType;
    }

    public HEQMapViewInternal createMapView(Context context, MapkitOptions options) {
        return requestMapView(context, options);
    }

    protected abstract HEQMapViewInternal requestMapView(Context context, MapkitOptions mapkitOptions);

    protected abstract IInternalPlacesClient requestGeocodingClient(Context context, MapkitOptions mapkitOptions);
}
