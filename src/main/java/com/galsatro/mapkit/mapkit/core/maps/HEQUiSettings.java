package com.galsatro.mapkit.mapkit.core.maps;

public interface HEQUiSettings {
    boolean isScrollGesturesEnabled();

    void setScrollGesturesEnabled(boolean enabled);

    /** The same as isScrollGesturesEnabled, for callers that name the property scrollGesturesEnabled. */
    default boolean getScrollGesturesEnabled() {
        return isScrollGesturesEnabled();
    }

    boolean isRotateGesturesEnabled();

    void setRotateGesturesEnabled(boolean enabled);

    boolean isZoomControlsEnabled();

    void setZoomControlsEnabled(boolean enabled);
}
