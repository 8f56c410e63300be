// Stand-in for MapLibre's com.mapbox.mapboxsdk.maps.MapboxMap (the native map): keeps the camera, the
// style and the annotations, which its MapView draws, and tells camera listeners when the camera moves.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapboxMap {
    private static final double MAX_ZOOM = 22;
    private final MapView view;
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    private final List<Annotation> annotations = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveListener> cameraMoveListeners = new CopyOnWriteArrayList<>();
    private CameraPosition camera = new CameraPosition.Builder().zoom(1).build();
    private Style style;

    MapboxMap(MapView view) {
        this.view = view;
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.getCameraPosition(this);
        // Only target and zoom are kept, so bearing and tilt are dropped, unlike MapLibre.
        camera = new CameraPosition.Builder().target(next.target).zoom(Math.max(0, Math.min(MAX_ZOOM, next.zoom))).build();
        view.invalidate();
        for (OnCameraMoveListener listener : cameraMoveListeners) {
            listener.onCameraMove();
        }
    }

    /**
     * The camera that shows the whole box inside the view, padding pixels from each edge.
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int padding) {
        double x1 = Projection.x(bounds.getLonWest()), x2 = Projection.x(bounds.getLonEast());
        double y1 = Projection.y(bounds.getLatNorth()), y2 = Projection.y(bounds.getLatSouth());
        double width = Math.max(1, width() - 2.0 * padding), height = Math.max(1, height() - 2.0 * padding);
        double scale = Math.min(width / Math.max(1e-12, x2 - x1), height / Math.max(1e-12, y2 - y1));
        double zoom = Math.log(scale / Projection.TILE_SIZE) / Math.log(2);
        double mx = (x1 + x2) / 2, my = (y1 + y2) / 2;
        LatLng target = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
        return new CameraPosition.Builder().target(target).zoom(Math.max(0, Math.min(MAX_ZOOM, zoom))).build();
    }

    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        style = new Style(uri);
        view.invalidate();
        // The callback runs at once, inside setStyle, whereas MapLibre calls it later, once the
        // style has loaded.
        if (callback != null) callback.onStyleLoaded(style);
    }

    public Style getStyle() {
        return style;
    }

    public Marker addMarker(MarkerOptions options) {
        return add(options.getMarker());
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(options.getPolyline());
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(options.getPolygon());
    }

    private <T extends Annotation> T add(T annotation) {
        annotations.add(annotation);
        view.invalidate();
        return annotation;
    }

    public void removeAnnotation(Annotation annotation) {
        annotations.remove(annotation);
        view.invalidate();
    }

    public List<Annotation> getAnnotations() {
        return new ArrayList<>(annotations);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListeners.add(listener);
    }

    /**
     * Draws the map view as it is now into a bitmap, handed over on the main thread.
     */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width()), Math.max(1, height()), Bitmap.Config.ARGB_8888);
        // The snapshot holds only what this view paints, the flat background and annotations, with
        // no map tiles.
        view.draw(new Canvas(bitmap));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSnapshotReady(bitmap));
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
