// Stand-in for MapLibre's com.mapbox.mapboxsdk.offline.OfflineRegion: while active, its tiles are
// counted as fetched a twentieth at a time, every 200 ms, and each step is reported to the observer.
package com.mapbox.mapboxsdk.offline;

import android.os.Handler;

public class OfflineRegion {
    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;
    private static final long STEP_MILLIS = 200;

    private final OfflineManager manager;
    private final Handler handler;
    private final long required;
    private final byte[] metadata;
    private long completed;
    private int state = STATE_INACTIVE;
    /**
     * The observer never gets onError or a tile-limit call from this stub.
     */
    private OfflineRegionObserver observer;
    private final Runnable step = this::step;

    OfflineRegion(OfflineManager manager, long required, byte[] metadata) {
        this.manager = manager;
        this.handler = manager.handler;
        this.required = required;
        this.metadata = metadata;
    }

    public byte[] getMetadata() {
        return metadata;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    public void setDownloadState(int state) {
        handler.removeCallbacks(step);
        this.state = state == STATE_ACTIVE && completed < required ? STATE_ACTIVE : STATE_INACTIVE;
        if (this.state == STATE_ACTIVE) handler.postDelayed(step, STEP_MILLIS);
        handler.post(this::report);
    }

    /**
     * Nothing is fetched: completed grows by a twentieth of required per step, so 100 tiles take
     * 20 steps, or 4 seconds.
     */
    private void step() {
        if (state != STATE_ACTIVE) return;
        completed = Math.min(required, completed + Math.max(1, required / 20));
        if (completed >= required) state = STATE_INACTIVE;
        else handler.postDelayed(step, STEP_MILLIS);
        report();
    }

    private OfflineRegionStatus status() {
        return new OfflineRegionStatus(state, completed, required);
    }

    private void report() {
        if (observer != null) observer.onStatusChanged(status());
    }

    public void getStatus(OfflineRegionStatusCallback callback) {
        OfflineRegionStatus status = status();
        handler.post(() -> callback.onStatus(status));
    }

    public void delete(OfflineRegionDeleteCallback callback) {
        handler.removeCallbacks(step);
        state = STATE_INACTIVE;
        manager.remove(this);
        handler.post(callback::onDelete);
    }

    public interface OfflineRegionObserver {
        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }

    public interface OfflineRegionStatusCallback {
        void onStatus(OfflineRegionStatus status);

        void onError(String error);
    }

    public interface OfflineRegionDeleteCallback {
        void onDelete();

        void onError(String error);
    }
}
