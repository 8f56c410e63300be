/*
 * Holds a camera target and zoom in final fields, with no checks on either. The target is a
 * mutable HEQLatLng and is stored as given, not copied.
 */
package com.galsatro.mapkit.mapkit.core.models;

/**
 * Where the camera looks (target) and how close (zoom level, 0 = whole world).
 */
public class HEQCameraPosition {
    public final HEQLatLng target;
    public final float zoom;

    public HEQCameraPosition(HEQLatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public HEQLatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public static HEQCameraPosition fromLatLngZoom(HEQLatLng target, float zoom) {
        return new HEQCameraPosition(target, zoom);
    }

    public static class Builder {
        /**
         * Defaults to a new (0, 0) point and zoom 0, so build() without any setter calls gives the
         * whole world centred on zero latitude and longitude.
         */
        private HEQLatLng target = new HEQLatLng();
        private float zoom;

        public Builder target(HEQLatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public HEQCameraPosition build() {
            return new HEQCameraPosition(target, zoom);
        }
    }
}
