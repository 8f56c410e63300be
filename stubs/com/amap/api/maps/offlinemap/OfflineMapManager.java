// Stand-in for AMap's com.amap.api.maps.offlinemap.OfflineMapManager: cities become known when their
// download is asked for; one city downloads at a time, 5% every 200 ms, each step reported to the listener
// on the main thread. Status codes are the stand-in's own (STATUS_*).
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class OfflineMapManager {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_PAUSE = 1;
    public static final int STATUS_SUCCESS = 2;
    private static final long STEP_MILLIS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OfflineMapDownloadListener listener;
    private final Map<String, OfflineMapCity> cities = new LinkedHashMap<>();
    private OfflineMapCity downloading;
    private final Runnable step = this::step;

    /**
     * The context is ignored here, while AMap's manager uses it to reach its offline map storage.
     */
    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public void downloadByCityName(String cityName) {
        OfflineMapCity city = cities.get(cityName);
        if (city == null) {
            city = new OfflineMapCity(cityName, String.valueOf(cities.size() + 1));
            cities.put(cityName, city);
        }
        if (city.completeCode >= 100) {
            listener.onDownload(STATUS_SUCCESS, 100, cityName);
            return;
        }
        handler.removeCallbacks(step);
        downloading = city;
        handler.postDelayed(step, STEP_MILLIS);
    }

    private void step() {
        OfflineMapCity city = downloading;
        if (city == null) return;
        city.completeCode = Math.min(100, city.completeCode + 5);
        if (city.completeCode < 100) {
            listener.onDownload(STATUS_LOADING, city.completeCode, city.getCity());
            handler.postDelayed(step, STEP_MILLIS);
        } else {
            downloading = null;
            listener.onDownload(STATUS_SUCCESS, 100, city.getCity());
        }
    }

    public void pause() {
        OfflineMapCity city = downloading;
        handler.removeCallbacks(step);
        downloading = null;
        if (city != null) listener.onDownload(STATUS_PAUSE, city.completeCode, city.getCity());
    }

    public void stop() {
        pause();
    }

    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        return new ArrayList<>(cities.values());
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<>();
        for (OfflineMapCity city : cities.values()) {
            if (city.completeCode >= 100) list.add(city);
        }
        return list;
    }

    /**
     * Always empty in this stub, unlike AMap, whose manager returns its province catalogue.
     */
    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<>();
    }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<>();
        for (OfflineMapCity city : cities.values()) {
            if (city.completeCode < 100) list.add(city);
        }
        return list;
    }

    /**
     * The stand-in's maps never get newer, so the check always answers "no update".
     */
    public void updateOfflineCityByName(String cityName) {
        handler.post(() -> listener.onCheckUpdate(false, cityName));
    }

    public void remove(String cityName) {
        if (downloading != null && downloading.getCity().equals(cityName)) pause();
        boolean removed = cities.remove(cityName) != null;
        handler.post(() -> listener.onRemove(removed, cityName, removed ? "" : "unknown city"));
    }

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }
}
