package com.galsatro.mapkit.map;

/**
 * The map engines a user can pick; index is what MapKitInit stores.
 */
public enum MapProvider {
    GOOGLE(0), AMAP(2), MAPLIBRE(3);

    public final int index;

    MapProvider(int index) {
        this.index = index;
    }
}
