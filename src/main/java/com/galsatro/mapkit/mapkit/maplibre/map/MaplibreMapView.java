/*
 * A MapLibre map view that also serves the kit's internal map-view interface, handing callers a
 * MaplibreMapDelegate once the map and its style are loaded.
 */
package com.galsatro.mapkit.mapkit.maplibre.map;

import android.content.Context;

import com.galsatro.mapkit.mapkit.core.maps.HEQMapView;
import com.galsatro.mapkit.mapkit.core.maps.HEQMapViewInternal;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;

public class MaplibreMapView extends MapView implements HEQMapViewInternal {

    public MaplibreMapView(Context context) {
        super(context);
    }

    public MaplibreMapView(Context context, MapboxMapOptions options) {
        super(context, options);
    }

    @Override
    public void getDJIMapAsync(final HEQMapView.OnDJIMapReadyCallback callback) {
        // A null callback returns at once without requesting the map.
        if (callback != null) {
            // The delegate is built only inside the style callback, since it takes the loaded
            // style; the style URL is fixed here.
            this.getMapAsync(map -> map.setStyle("mapbox://styles/mapbox/streets-v11", style -> {
                MaplibreMapDelegate maplibreMap = new MaplibreMapDelegate(map, getContext(), this, style);
                callback.onDJIMapReady(maplibreMap);
            }));
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
