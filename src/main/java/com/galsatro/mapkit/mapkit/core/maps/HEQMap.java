/*
 * Declares the map API that does not depend on the engine. Annotations are added from options
 * objects and come back as kit objects tied to this map. The camera is read and moved through kit
 * models, and touch events come back through the nested listener interfaces. Implementations such
 * as MaplibreMapDelegate convert between kit types and the engine's own types. MapType carries the
 * integer each type is stored as, and find turns such an integer back into the enum.
 */
package com.galsatro.mapkit.mapkit.core.maps;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.galsatro.mapkit.mapkit.core.callback.OnCameraChangeListener;
import com.galsatro.mapkit.mapkit.core.camera.HEQCameraUpdate;
import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition;
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarkerOptions;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolygon;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolygonOptions;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolyline;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolylineOptions;

/**
 * One map, whatever engine draws it. Listeners of a kind are kept in a list: set adds one (null
 * clears them all), remove drops one. Listeners that return a boolean are asked newest first, and
 * the first that returns true consumes the event.
 */
public interface HEQMap {

    enum MapType {
        NORMAL(1), SATELLITE(2);

        /**
         * The stored integer: 1 for NORMAL and 2 for SATELLITE. find relies on each constant
         * having a distinct value.
         */
        public final int value;

        MapType(int value) {
            this.value = value;
        }

        /**
         * The type stored as value, or null for a value no type has.
         */
        public static MapType find(int value) {
            for (MapType type : values()) {
                if (type.value == value) return type;
            }
            // For example find(0) and find(3) both end here, so callers must handle null before
            // switching on the result.
            return null;
        }
    }

    interface OnMapClickListener {
        void onMapClick(HEQLatLng latLng);
    }

    interface OnMapLongClickListener {
        void onMapLongClick(HEQLatLng latLng);
    }

    /**
     * In MaplibreMapDelegate, long presses on a marker also come here, since there is no separate
     * marker long-click listener.
     */
    interface OnMarkerClickListener {
        boolean onMarkerClick(HEQMarker marker);
    }

    /**
     * Sees raw view events before the map handles them. In MaplibreMapDelegate, returning true on
     * ACTION_DOWN takes the whole gesture away from the map's tap and drag handling.
     */
    interface OnMapTouchListener {
        boolean OnMapTouch(MotionEvent event);
    }

    /**
     * onMarkerDrag runs after the marker's position has been set to the finger, so getPosition
     * already returns the new place.
     */
    interface OnMarkerDragListener {
        void onMarkerDragStart(HEQMarker marker);

        void onMarkerDrag(HEQMarker marker);

        void onMarkerDragEnd(HEQMarker marker);
    }

    interface OnSnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    HEQMarker addMarker(HEQMarkerOptions options);

    HEQPolyline addPolyline(HEQPolylineOptions options);

    HEQPolygon addPolygon(HEQPolygonOptions options);

    HEQProjection getProjection();

    HEQUiSettings getUiSettings();

    void setMapType(MapType mapType);

    HEQCameraPosition getCameraPosition();

    void moveCamera(HEQCameraUpdate update);

    void snapshot(OnSnapshotReadyCallback callback);

    /**
     * The engine's own map object.
     */
    Object getMap();

    void setOnMapClickListener(OnMapClickListener listener);

    void removeOnMapClickListener(OnMapClickListener listener);

    /**
     * Long-click listeners have no remove method, so passing null here is the only way to drop
     * them.
     */
    void setOnMapLongClickListener(OnMapLongClickListener listener);

    void setOnMarkerClickListener(OnMarkerClickListener listener);

    void removeOnMarkerClickListener(OnMarkerClickListener listener);

    void setOnMapTouchListener(OnMapTouchListener listener);

    void removeOnMapTouchListener(OnMapTouchListener listener);

    void setOnMarkerDragListener(OnMarkerDragListener listener);

    void removeOnMarkerDragListener(OnMarkerDragListener listener);

    void setOnCameraChangeListener(OnCameraChangeListener listener);

    void removeOnCameraChangeListener(OnCameraChangeListener listener);
}
