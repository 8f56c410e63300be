/*
 * Holds the callback through which getDJIMapAsync hands a view's HEQMap to its caller.
 */
package com.galsatro.mapkit.mapkit.core.maps;

public interface HEQMapView {
    interface OnDJIMapReadyCallback {
        void onDJIMapReady(HEQMap map);
    }
}
