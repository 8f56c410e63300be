// Stand-in for MapLibre's com.mapbox.mapboxsdk.maps.UiSettings: which gestures the map view answers.
package com.mapbox.mapboxsdk.maps;

public class UiSettings {
    private boolean scrollGesturesEnabled = true, rotateGesturesEnabled = true;

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    /**
     * Rotation is only stored; this view never rotates.
     */
    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
