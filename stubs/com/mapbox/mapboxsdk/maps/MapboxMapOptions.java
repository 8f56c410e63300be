// Stand-in for MapLibre's com.mapbox.mapboxsdk.maps.MapboxMapOptions: how the map view is set up. The
// stand-in view draws no logo or attribution, so these are only kept.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;

public class MapboxMapOptions {
    boolean textureMode;
    int attributionGravity, logoGravity;
    int[] logoMargins;

    public static MapboxMapOptions createFromAttributes(Context context) {
        return new MapboxMapOptions();
    }

    public MapboxMapOptions textureMode(boolean textureMode) {
        this.textureMode = textureMode;
        return this;
    }

    public MapboxMapOptions attributionGravity(int gravity) {
        attributionGravity = gravity;
        return this;
    }

    public MapboxMapOptions logoGravity(int gravity) {
        logoGravity = gravity;
        return this;
    }

    public MapboxMapOptions logoMargins(int[] margins) {
        logoMargins = margins;
        return this;
    }
}
