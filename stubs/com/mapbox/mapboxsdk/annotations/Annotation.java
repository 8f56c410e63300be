// Stand-in for MapLibre's com.mapbox.mapboxsdk.annotations.Annotation: anything kept on the map.
package com.mapbox.mapboxsdk.annotations;

public abstract class Annotation {
}
