// Stand-in for MapLibre's com.mapbox.mapboxsdk.annotations.MarkerOptions.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerOptions {
    private LatLng position;
    private Icon icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    /**
     * No position check here; MapLibre throws InvalidMarkerPositionException when no position was
     * set.
     */
    public Marker getMarker() {
        return new Marker(position, icon);
    }
}
