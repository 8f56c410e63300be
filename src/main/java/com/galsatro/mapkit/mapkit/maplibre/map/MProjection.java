/*
 * Adapts a MapLibre Projection to the kit's HEQProjection interface, converting between screen
 * pixels and coordinates. Each call translates the kit's types through MaplibreUtils and the
 * Android point types, then delegates the geometry to the wrapped projection.
 */
package com.galsatro.mapkit.mapkit.maplibre.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.galsatro.mapkit.mapkit.core.maps.HEQProjection;
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;
import com.galsatro.mapkit.mapkit.maplibre.utils.MaplibreUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Projection;

public class MProjection implements HEQProjection {

    /**
     * Wrapped projection from the map; both conversions read it and never replace it.
     */
    Projection projection;

    public MProjection(Projection projection) {
        this.projection = projection;
    }

    @Override
    public HEQLatLng fromScreenLocation(Point p) {
        return MaplibreUtils.fromLatLng(projection.fromScreenLocation(new PointF(p)));
    }

    @Override
    public Point toScreenLocation(HEQLatLng djiLatLng) {
        LatLng latLng = MaplibreUtils.fromDJILatLng(djiLatLng);
        PointF screenPoint = projection.toScreenLocation(latLng);
        // Rounded to the nearest pixel, so a point read back from fromScreenLocation lands where it was.
        return new Point(Math.round(screenPoint.x), Math.round(screenPoint.y));
    }
}
