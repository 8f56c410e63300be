/*
 * Creates MapLibre-backed map views and places clients for the kit. Building a view records the
 * map type and provider on Mapkit, initialises the Mapbox singleton with the stored token, then
 * passes attribute-based options to MaplibreMapView.
 */
package com.galsatro.mapkit.mapkit.maplibre.provider;

import android.content.Context;
import android.view.Gravity;

import com.galsatro.mapkit.mapkit.core.Mapkit;
import com.galsatro.mapkit.mapkit.core.MapkitOptions;
import com.galsatro.mapkit.mapkit.core.maps.HEQMapViewInternal;
import com.galsatro.mapkit.mapkit.core.places.IInternalPlacesClient;
import com.galsatro.mapkit.mapkit.core.providers.MapProvider;
import com.galsatro.mapkit.mapkit.maplibre.map.MaplibreMapView;
import com.galsatro.mapkit.mapkit.maplibre.place.MaplibrePlaceDelegate;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;

public class MaplibreProvider extends MapProvider {

    public MaplibreProvider() {
        // Provider id 3 is the value recorded on Mapkit when a view is requested.
        providerType = 3;
    }

    @Override
    protected HEQMapViewInternal requestMapView(Context context, MapkitOptions mapkitOptions) {
        Mapkit.mapType(mapkitOptions.getMapType());
        Mapkit.mapProvider(providerType);

        // Mapbox must be initialised before any MapView is created; the application context keeps
        // the singleton from holding the caller's activity.
        Mapbox.getInstance(context.getApplicationContext(), Mapkit.getMapboxAccessToken());
        MapboxMapOptions options = MapboxMapOptions.createFromAttributes(context);
        options.textureMode(true);

        options.attributionGravity(Gravity.BOTTOM | Gravity.RIGHT);
        options.logoGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // Margins are left, top, right, bottom in pixels, so the logo sits 75 from the right edge
        // and 12 from the bottom.
        options.logoMargins(new int[] {0, 0, 75, 12});

        return new MaplibreMapView(context, options);
    }

    @Override
    protected IInternalPlacesClient requestGeocodingClient(Context context, MapkitOptions mapkitOptions) {
        Mapkit.geocodingProvider(getProviderType());
        return new MaplibrePlaceDelegate();
    }
}
