// Stand-in for MapLibre's com.mapbox.mapboxsdk.offline.OfflineRegionError (the stand-in's downloads
// do not fail, so none is made yet).
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionError {
    private final String message;

    OfflineRegionError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
