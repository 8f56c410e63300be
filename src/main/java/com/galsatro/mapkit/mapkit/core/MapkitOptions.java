package com.galsatro.mapkit.mapkit.core;

/**
 * What a provider needs to build a map view: the map type's value (see HEQMap.MapType).
 */
public class MapkitOptions {
    private final int mapType;

    public MapkitOptions(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }
}
