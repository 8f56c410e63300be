// Stand-in for MapLibre's com.mapbox.mapboxsdk.maps.Style: the style URI the map is drawn with (the
// stand-in view paints no tiles, only a background that tells satellite styles apart).
package com.mapbox.mapboxsdk.maps;

public class Style {
    private final String uri;

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
