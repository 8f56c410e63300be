// Stand-in for MapLibre's com.mapbox.mapboxsdk.location.engine.LocationEngineRequest: how often and how
// precisely to locate.
package com.mapbox.mapboxsdk.location.engine;

public final class LocationEngineRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 0;
    final long interval;
    final int priority;

    LocationEngineRequest(long interval, int priority) {
        this.interval = interval;
        this.priority = priority;
    }

    /**
     * Unlike MapLibre's builder, this one sets no displacement, fastest interval or maximum wait.
     */
    public static final class Builder {
        private final long interval;
        private int priority = PRIORITY_HIGH_ACCURACY;

        public Builder(long interval) {
            this.interval = interval;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LocationEngineRequest build() {
            return new LocationEngineRequest(interval, priority);
        }
    }
}
