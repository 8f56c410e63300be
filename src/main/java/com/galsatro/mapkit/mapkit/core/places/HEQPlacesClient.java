package com.galsatro.mapkit.mapkit.core.places;

/**
 * Listener types of a places client. No provider reports results yet, so they declare nothing.
 */
public final class HEQPlacesClient {
    private HEQPlacesClient() {
    }

    public interface OnPoiSearchListener {
    }

    public interface OnRegeocodeSearchListener {
    }
}
