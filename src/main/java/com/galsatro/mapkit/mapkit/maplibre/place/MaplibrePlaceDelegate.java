/*
 * Places client for the MapLibre provider that accepts search requests, queries and listeners
 * without acting on them, since every override here has an empty body except the one-argument POI
 * search.
 */
package com.galsatro.mapkit.mapkit.maplibre.place;

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;
import com.galsatro.mapkit.mapkit.core.places.HEQPlacesClient;
import com.galsatro.mapkit.mapkit.core.places.HEQPoiSearchQuery;
import com.galsatro.mapkit.mapkit.core.places.IInternalPlacesClient;

public class MaplibrePlaceDelegate implements IInternalPlacesClient {
    @Override
    public void searchPOIAsyn(HEQLatLng latLng) {
        // Forwards with a fixed radius of 300 to the two-argument overload, which itself does
        // nothing.
        searchPOIAsyn(latLng, 300);
    }

    @Override
    public void regeocodeSearchAsyn(HEQLatLng latLng) {
    }

    @Override
    public void searchPOIAsyn(final HEQLatLng latLng, int radius) {
    }

    @Override
    public void setOnPoiSearchListener(HEQPlacesClient.OnPoiSearchListener onPoiSearchListener) {
    }

    @Override
    public void setOnRegeocodeSearchListener(HEQPlacesClient.OnRegeocodeSearchListener onRegeocodeSearchListener) {
    }

    @Override
    public void setPoiSearchQuery(HEQPoiSearchQuery poiSearchQuery) {
    }
}
