/*
 * Adapts a MapLibre map to HEQMap. Each kit annotation is a key in a table whose value is the
 * engine annotation drawn for it. This delegate owns every annotation it adds, so their setters
 * come back through onAnnotationChanged, which rebuilds or updates the engine copy. The
 * constructor takes over the MapView's touch listener. onTouch offers each event to the touch
 * listeners, then hit-tests markers and tracks one gesture in the pressed, tracking, dragging and
 * down-point fields. It turns the gesture into a marker click, a map click or long click, or a
 * marker drag. Camera moves reach camera-change listeners as HEQCameraPositions.
 */
package com.galsatro.mapkit.mapkit.maplibre.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.galsatro.mapkit.mapkit.core.callback.OnCameraChangeListener;
import com.galsatro.mapkit.mapkit.core.camera.HEQCameraUpdate;
import com.galsatro.mapkit.mapkit.core.maps.HEQMap;
import com.galsatro.mapkit.mapkit.core.maps.HEQProjection;
import com.galsatro.mapkit.mapkit.core.maps.HEQUiSettings;
import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition;
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQAnnotationOwner;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarkerOptions;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolygon;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolygonOptions;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolyline;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolylineOptions;
import com.galsatro.mapkit.mapkit.maplibre.utils.MaplibreUtils;
import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * HEQMap on a MapLibre map. It keeps each annotation of the kit with the engine's copy, and does the
 * touch handling the engine lacks: taps on markers and on the map, and dragging draggable markers.
 */
public class MaplibreMapDelegate implements HEQMap, HEQAnnotationOwner {
    private static final String STYLE_NORMAL = "mapbox://styles/mapbox/streets-v11";
    private static final String STYLE_SATELLITE = "mapbox://styles/mapbox/satellite-streets-v11";
    /** Size used to hit-test a marker drawn without an image. */
    private static final int DEFAULT_MARKER_SIZE = 24;

    private final MapboxMap map;
    private final Context context;
    private final MapView mapView;
    private final HEQProjection projection;
    /**
     * How far in pixels a finger may move from the down point and still count as a tap. Beyond it,
     * a draggable marker starts dragging.
     */
    private final int touchSlop;
    /**
     * Linked, so iteration follows insertion order, which markerAt uses to prefer newer markers.
     * Putting an existing key again on a change keeps its place. A hidden marker stays as a key
     * with a null value, so setVisible(true) can bring it back.
     */
    private final Map<Object, Annotation> annotations = new LinkedHashMap<>();
    /**
     * Copy-on-write, so the for-each loops over these lists run on a snapshot, and a listener may
     * change the set while it is being called.
     */
    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapLongClickListener> mapLongClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapTouchListener> mapTouchListeners = new CopyOnWriteArrayList<>();
    private final List<OnMarkerDragListener> markerDragListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraChangeListener> cameraChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Kept here rather than in the engine, and shared by every HEQUiSettings this delegate
     * returns.
     */
    private boolean zoomControlsEnabled = true;
    /**
     * The marker under the finger at ACTION_DOWN, or null. It is valid until ACTION_UP or
     * ACTION_CANCEL.
     */
    private HEQMarker pressed;
    /**
     * tracking is true while the map follows the current gesture itself. dragging becomes true
     * once a draggable marker has moved past touchSlop.
     */
    private boolean tracking, dragging;
    private float downX, downY;

    public MaplibreMapDelegate(MapboxMap map, Context context, MapView mapView, Style style) {
        this.map = map;
        this.context = context;
        this.mapView = mapView;
        projection = new MProjection(map.getProjection());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Replaces any touch listener on the view. When onTouch returns true, the MapView never
        // gets the event, which stops it from panning.
        mapView.setOnTouchListener((v, event) -> onTouch(event));
        map.addOnCameraMoveListener(() -> {
            // Built once per camera move, and the same object goes to every listener.
            HEQCameraPosition position = getCameraPosition();
            for (OnCameraChangeListener listener : cameraChangeListeners) {
                listener.onCameraChange(position);
            }
        });
    }

    @Override
    public HEQMarker addMarker(HEQMarkerOptions options) {
        HEQMarker marker = new HEQMarker(options, this);
        // Keyed by the HEQMarker itself. HEQMarker does not override equals, so each marker is its
        // own key.
        annotations.put(marker, map.addMarker(engineMarker(marker)));
        return marker;
    }

    private MarkerOptions engineMarker(HEQMarker marker) {
        MarkerOptions options = new MarkerOptions().position(MaplibreUtils.fromDJILatLng(marker.getPosition()));
        // A descriptor made from a resource turns into a bitmap here on first use. With no bitmap
        // the engine's default icon is drawn.
        Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap(context);
        return bitmap == null ? options : options.icon(IconFactory.getInstance(context).fromBitmap(bitmap));
    }

    @Override
    public HEQPolyline addPolyline(HEQPolylineOptions options) {
        HEQPolyline line = new HEQPolyline(options, this);
        // Visibility becomes alpha because HEQPolyline cannot change it later. zIndex is not
        // passed to the engine.
        annotations.put(line, map.addPolyline(new PolylineOptions().addAll(MaplibreUtils.fromDJILatLngs(line.getPoints()))
                .color(line.getColor()).width(line.getWidth()).alpha(line.isVisible() ? 1f : 0f)));
        return line;
    }

    @Override
    public HEQPolygon addPolygon(HEQPolygonOptions options) {
        HEQPolygon polygon = new HEQPolygon(options, this);
        // Polygons start visible, so no alpha is set here. setVisible sets it later in
        // onAnnotationChanged.
        annotations.put(polygon, map.addPolygon(new PolygonOptions().addAll(MaplibreUtils.fromDJILatLngs(polygon.getPoints()))
                .fillColor(polygon.getFillColor()).strokeColor(polygon.getStrokeColor())));
        return polygon;
    }

    @Override
    public void onAnnotationChanged(Object annotation) {
        // Annotations already removed from this map are ignored.
        if (!annotations.containsKey(annotation)) return;
        Annotation engine = annotations.get(annotation);
        if (annotation instanceof HEQMarker) {
            // The engine's marker is made again, so position, image and visibility all apply.
            HEQMarker marker = (HEQMarker) annotation;
            // engine is null when the marker was hidden, and then there is nothing to remove.
            if (engine != null) map.removeAnnotation(engine);
            // A hidden marker keeps its key with a null value. For example, setVisible(false)
            // removes the engine marker, and a later setVisible(true) adds a new one.
            annotations.put(marker, marker.isVisible() ? map.addMarker(engineMarker(marker)) : null);
        } else if (annotation instanceof HEQPolyline) {
            ((Polyline) engine).setPoints(MaplibreUtils.fromDJILatLngs(((HEQPolyline) annotation).getPoints()));
        } else if (annotation instanceof HEQPolygon) {
            HEQPolygon polygon = (HEQPolygon) annotation;
            ((Polygon) engine).setPoints(MaplibreUtils.fromDJILatLngs(polygon.getPoints()));
            ((Polygon) engine).setAlpha(polygon.isVisible() ? 1f : 0f);
        }
        mapView.invalidate();
    }

    @Override
    public void onAnnotationRemoved(Object annotation) {
        // remove returns null for an unknown annotation or a hidden marker, and then the engine
        // has nothing to drop.
        Annotation engine = annotations.remove(annotation);
        if (engine != null) map.removeAnnotation(engine);
    }

    @Override
    public HEQProjection getProjection() {
        return projection;
    }

    @Override
    public HEQUiSettings getUiSettings() {
        // Returns a new wrapper on each call. Apart from the zoom-control flag, it reads and
        // writes the engine's settings directly.
        return new HEQUiSettings() {
            @Override
            public boolean isScrollGesturesEnabled() {
                return map.getUiSettings().isScrollGesturesEnabled();
            }

            @Override
            public void setScrollGesturesEnabled(boolean enabled) {
                map.getUiSettings().setScrollGesturesEnabled(enabled);
            }

            @Override
            public boolean isRotateGesturesEnabled() {
                return map.getUiSettings().isRotateGesturesEnabled();
            }

            @Override
            public void setRotateGesturesEnabled(boolean enabled) {
                map.getUiSettings().setRotateGesturesEnabled(enabled);
            }

            // MapLibre draws no zoom buttons, so this is only remembered.
            @Override
            public boolean isZoomControlsEnabled() {
                return zoomControlsEnabled;
            }

            @Override
            public void setZoomControlsEnabled(boolean enabled) {
                zoomControlsEnabled = enabled;
            }
        };
    }

    @Override
    public void setMapType(MapType mapType) {
        // Any type other than SATELLITE, including null, gets the normal style. null is passed as
        // the style-loaded callback.
        map.setStyle(mapType == MapType.SATELLITE ? STYLE_SATELLITE : STYLE_NORMAL, null);
    }

    @Override
    public HEQCameraPosition getCameraPosition() {
        CameraPosition camera = map.getCameraPosition();
        return new HEQCameraPosition(MaplibreUtils.fromLatLng(camera.target), (float) camera.zoom);
    }

    @Override
    public void moveCamera(HEQCameraUpdate update) {
        // A position update wins when both are set. Otherwise bounds must not be null, and padding
        // goes to the engine unchanged.
        if (update.position != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(MaplibreUtils.fromDJILatLng(update.position.target)).zoom(update.position.zoom).build()));
        } else {
            LatLngBounds bounds = new LatLngBounds.Builder().include(MaplibreUtils.fromDJILatLng(update.bounds.southwest))
                    .include(MaplibreUtils.fromDJILatLng(update.bounds.northeast)).build();
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, update.padding));
        }
    }

    @Override
    public void snapshot(OnSnapshotReadyCallback callback) {
        map.snapshot(callback::onSnapshotReady);
    }

    @Override
    public Object getMap() {
        return map;
    }

    private boolean onTouch(MotionEvent event) {
        for (int i = mapTouchListeners.size() - 1; i >= 0; i--) {
            if (mapTouchListeners.get(i).OnMapTouch(event)) {
                // A gesture whose start a listener took is not a tap or drag of the map's own; one the map
                // is following stays the map's even if a listener also takes its later events.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) tracking = false;
                if (!tracking) return true;
            }
        }
        // Later events of a gesture the map is not following, such as one a touch listener took,
        // go to the engine untouched.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN && !tracking) return false;
        float x = event.getX(), y = event.getY();
        // Measured from this gesture's down point. On ACTION_DOWN it is computed from the old
        // point but never used.
        boolean moved = Math.hypot(x - downX, y - downY) > touchSlop;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                tracking = true;
                dragging = false;
                // Hit-testing happens once per gesture, so a marker under a later move is not
                // picked up.
                pressed = markerAt(x, y);
                // A draggable marker keeps the gesture, so the map does not pan under it.
                return pressed != null && pressed.isDraggable();
            case MotionEvent.ACTION_MOVE:
                // Moves over a non-draggable marker or over empty map are left to the engine,
                // which pans.
                if (pressed == null || !pressed.isDraggable()) return false;
                // Dragging starts only once the finger leaves the slop circle, so a slightly shaky
                // tap on a draggable marker stays a tap.
                if (!dragging && moved) {
                    dragging = true;
                    for (OnMarkerDragListener listener : markerDragListeners) listener.onMarkerDragStart(pressed);
                }
                if (dragging) {
                    // The position becomes the coordinate under the finger, so the marker's anchor
                    // point jumps to the finger. setPosition rebuilds the engine marker on every
                    // move.
                    pressed.setPosition(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
                    for (OnMarkerDragListener listener : markerDragListeners) listener.onMarkerDrag(pressed);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gesture state is cleared before any callback runs, so it is reset even if a
                // listener throws.
                HEQMarker marker = pressed;
                pressed = null;
                tracking = false;
                if (dragging) {
                    dragging = false;
                    for (OnMarkerDragListener listener : markerDragListeners) listener.onMarkerDragEnd(marker);
                    return true;
                }
                // A cancelled gesture that was not a drag produces no click.
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) return false;
                // Only the end point is compared with the down point, so a finger that wanders and
                // comes back within touchSlop still clicks. A long press is judged at release:
                // with a 500 ms timeout, lifting at 600 ms gives a long click.
                if (!moved) click(marker, x, y, event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout());
                // Matches the ACTION_DOWN return, so the engine sees no part of a gesture on a
                // draggable marker.
                return marker != null && marker.isDraggable();
            default:
                return false;
        }
    }

    /**
     * Marker taps, short or long, go only to marker-click listeners, never to map listeners, even
     * when none returns true. Map clicks go to every listener in the order they were added.
     */
    private void click(HEQMarker marker, float x, float y, boolean longPress) {
        if (marker != null) {
            for (int i = markerClickListeners.size() - 1; i >= 0; i--) {
                if (markerClickListeners.get(i).onMarkerClick(marker)) return;
            }
            return;
        }
        HEQLatLng latLng = projection.fromScreenLocation(new Point(Math.round(x), Math.round(y)));
        if (longPress) {
            for (OnMapLongClickListener listener : mapLongClickListeners) listener.onMapLongClick(latLng);
        } else {
            for (OnMapClickListener listener : mapClickListeners) listener.onMapClick(latLng);
        }
    }

    /**
     * The visible marker whose image covers the point, highest zIndex first (the newest among equals).
     */
    private HEQMarker markerAt(float x, float y) {
        HEQMarker hit = null;
        for (Object annotation : annotations.keySet()) {
            if (!(annotation instanceof HEQMarker)) continue;
            HEQMarker marker = (HEQMarker) annotation;
            // A marker with a lower zIndex than the current hit is skipped. An equal one is tested
            // and, coming later in insertion order, replaces the hit.
            if (!marker.isVisible() || marker.getPosition() == null || (hit != null && hit.getZIndex() > marker.getZIndex())) {
                continue;
            }
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap(context);
            int width = bitmap == null ? DEFAULT_MARKER_SIZE : bitmap.getWidth();
            int height = bitmap == null ? DEFAULT_MARKER_SIZE : bitmap.getHeight();
            Point p = projection.toScreenLocation(marker.getPosition());
            // For example, a 48 by 48 icon anchored at (0.5, 1) at screen point (200, 300) covers
            // x 176 to 224 and y 252 to 300. Points on the edges count as inside.
            float left = p.x - marker.getAnchorU() * width, top = p.y - marker.getAnchorV() * height;
            if (x >= left && x <= left + width && y >= top && y <= top + height) hit = marker;
        }
        return hit;
    }

    private static <T> void set(List<T> listeners, T listener) {
        // A listener already in the list is not added again, so it is called only once per event.
        if (listener == null) listeners.clear();
        else if (!listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener listener) {
        set(mapClickListeners, listener);
    }

    @Override
    public void removeOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.remove(listener);
    }

    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        set(mapLongClickListeners, listener);
    }

    @Override
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        set(markerClickListeners, listener);
    }

    @Override
    public void removeOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    @Override
    public void setOnMapTouchListener(OnMapTouchListener listener) {
        set(mapTouchListeners, listener);
    }

    @Override
    public void removeOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListeners.remove(listener);
    }

    @Override
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        set(markerDragListeners, listener);
    }

    @Override
    public void removeOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListeners.remove(listener);
    }

    @Override
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        set(cameraChangeListeners, listener);
    }

    @Override
    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListeners.remove(listener);
    }
}
