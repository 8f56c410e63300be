/*
 * The engine's places client, returned by a MapProvider's requestGeocodingClient. Searches start
 * from a coordinate, and each kind of search has its own listener setter.
 */
package com.galsatro.mapkit.mapkit.core.places;

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;

public interface IInternalPlacesClient {
    void searchPOIAsyn(HEQLatLng latLng);

    void searchPOIAsyn(HEQLatLng latLng, int radius);

    void regeocodeSearchAsyn(HEQLatLng latLng);

    void setOnPoiSearchListener(HEQPlacesClient.OnPoiSearchListener listener);

    void setOnRegeocodeSearchListener(HEQPlacesClient.OnRegeocodeSearchListener listener);

    void setPoiSearchQuery(HEQPoiSearchQuery query);
}
