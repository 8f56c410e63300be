// Stand-in for MapLibre's com.mapbox.mapboxsdk.camera.CameraUpdate: resolves to a camera position on a map.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap map);
}
