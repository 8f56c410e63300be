// Stand-in for MapLibre's com.mapbox.mapboxsdk.offline.OfflineManager: keeps the offline regions of
// this process and answers on the main thread, as the engine does.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OfflineManager {
    private static OfflineManager instance;
    /**
     * Regions live only in memory for this process, unlike MapLibre, which keeps them in its
     * offline database across restarts.
     */
    private final List<OfflineRegion> regions = new CopyOnWriteArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OfflineManager getInstance(Context context) {
        if (instance == null) instance = new OfflineManager();
        return instance;
    }

    public void createOfflineRegion(OfflineTilePyramidRegionDefinition definition, byte[] metadata,
                                    CreateOfflineRegionCallback callback) {
        OfflineRegion region = new OfflineRegion(this, definition.tileCount(), metadata);
        regions.add(region);
        handler.post(() -> callback.onCreate(region));
    }

    public void listOfflineRegions(ListOfflineRegionsCallback callback) {
        OfflineRegion[] list = regions.toArray(new OfflineRegion[0]);
        handler.post(() -> callback.onList(list));
    }

    void remove(OfflineRegion region) {
        regions.remove(region);
    }

    public interface CreateOfflineRegionCallback {
        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] offlineRegions);

        void onError(String error);
    }
}
