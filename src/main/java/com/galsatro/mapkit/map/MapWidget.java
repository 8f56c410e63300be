/*
 * Hosts a map view created by a provider in start(), and forwards the host screen's lifecycle
 * calls to it. Lifecycle flags let a view built later catch up to where the screen already is.
 * Aircraft, home, target and remote-controller positions are kept in fields whether or not a map
 * exists. When the map becomes ready, redraw turns them into markers and polylines. Later update
 * calls move the existing markers rather than adding new ones. Replacing the view drops the
 * markers but keeps the positions and the recorded path for the next map.
 */
package com.galsatro.mapkit.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galsatro.mapkit.IMapComponent;
import com.galsatro.mapkit.mapkit.core.Mapkit;
import com.galsatro.mapkit.mapkit.core.MapkitOptions;
import com.galsatro.mapkit.mapkit.core.camera.HEQCameraUpdateFactory;
import com.galsatro.mapkit.mapkit.core.maps.HEQMap;
import com.galsatro.mapkit.mapkit.core.maps.HEQMapViewInternal;
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptorFactory;
import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition;
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarkerOptions;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolyline;
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQPolylineOptions;
import com.galsatro.mapkit.mapkit.core.providers.MapProvider;
import com.galsatro.mapkit.mapkit.maplibre.provider.MaplibreProvider;
import com.galsatro.mapkit.mapkit.maplibre.utils.MapboxLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view of the app: shows an engine's map, passes the screen's lifecycle to it, holds the
 * components drawn on it, and draws the aircraft, its gimbal heading, the home point with its geofence,
 * a laser target and the recorded flight path.
 */
public class MapWidget extends FrameLayout {
    private static final int ICON_SIZE = 72;
    /**
     * The zoom level that zoomCenter moves the camera to.
     */
    private static final float CENTER_ZOOM = 17f;

    public interface OnMapReadyListener {
        void onMapReady(HEQMap map);
    }

    private HEQMapViewInternal mapView;
    private HEQMap map;
    private HEQMap.MapType mapType = HEQMap.MapType.NORMAL;
    /**
     * These flags record how far the host screen's lifecycle has gone, so start() can replay those
     * steps on a view it creates later.
     */
    private boolean created, started, resumed;
    private Bundle savedState;
    private final List<IMapComponent> components = new ArrayList<>();

    /**
     * rcLatLng comes from the location listener, and the others come from the update methods. All
     * are kept even without a map so that redraw can draw them once one is ready.
     */
    private HEQLatLng aircraftLatLng, homeLatLng, rcLatLng, targetLatLng;
    private float aircraftYaw, gimbalYaw;
    private float geofenceRadius;
    private boolean recordFlightPosition, showGimbal;
    private final List<HEQLatLng> flightPath = new ArrayList<>();
    /**
     * These markers and lines belong to the current map. start() resets them to null when it
     * replaces the view, so that place() adds fresh ones to the new map.
     */
    private HEQMarker aircraftMarker, gimbalMarker, homeMarker, targetMarker;
    private HEQPolyline geofenceLine, flightPathLine;
    /**
     * Held in a field so that onDestroy can remove the same instance it registered.
     */
    private final MapboxLocationManager.LocationListener locationListener =
            location -> rcLatLng = new HEQLatLng(location.getLatitude(), location.getLongitude());

    public MapWidget(Context context) {
        super(context);
    }

    public MapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HEQMap getMap() {
        return map;
    }

    /** Where the remote controller (this device) is, once it has a location fix. */
    public HEQLatLng getRcLatLng() {
        return rcLatLng;
    }

    public HEQLatLng getAircraftLatLng() {
        return aircraftLatLng;
    }

    /** The home point's marker, once the home location is known. */
    public HEQMarker getHomeMarker() {
        return homeMarker;
    }

    public void initMapLibreMap(String accessToken, Runnable onReady) {
        Mapkit.mapboxAccessToken(accessToken);
        // The ready map is dropped here, because the Runnable form takes no argument.
        start(new MaplibreProvider(), map -> onReady.run());
    }

    public void initMap(String accessToken, OnMapReadyListener onReady) {
        Mapkit.mapboxAccessToken(accessToken);
        start(new MaplibreProvider(), onReady);
    }

    /**
     * The tree has no AMap or Google engine, so these show the MapLibre one.
     */
    public void initAMap(Runnable onReady) {
        start(new MaplibreProvider(), map -> onReady.run());
    }

    public void initGoogleMap(Runnable onReady) {
        start(new MaplibreProvider(), map -> onReady.run());
    }

    private void start(MapProvider provider, OnMapReadyListener onReady) {
        // Tearing down the old view also drops its markers and lines. The positions, geofence
        // radius and flight path are kept and redrawn once the new map is ready.
        if (mapView != null) {
            mapView.onDestroy();
            removeView((View) mapView);
            map = null;
            aircraftMarker = gimbalMarker = homeMarker = targetMarker = null;
            geofenceLine = flightPathLine = null;
        }
        // The view is built with the current map type. The ready callback sets the type again in
        // case it changed while loading.
        HEQMapViewInternal view = provider.createMapView(getContext(), new MapkitOptions(mapType.value));
        mapView = view;
        addView((View) view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The lifecycle is replayed in the order create, start, resume. For example, if start()
        // runs while the screen is already resumed, the new view receives all three calls.
        if (created) view.onCreate(savedState);
        if (started) view.onStart();
        if (resumed) view.onResume();
        view.getDJIMapAsync(ready -> {
            // A callback from a view that a later start() has replaced is ignored, so a stale map
            // cannot overwrite map.
            if (mapView != view) return;
            map = ready;
            ready.setMapType(mapType);
            MapboxLocationManager.Companion.getInstance().addLocationListener(locationListener);
            MapboxLocationManager.Companion.getInstance().startLocation(getContext());
            // redraw runs before onReady, so the caller's listener sees the known markers already
            // placed.
            redraw();
            onReady.onMapReady(ready);
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        // The saved state is kept for any map view that start() creates later.
        savedState = savedInstanceState;
        if (mapView != null) mapView.onCreate(savedInstanceState);
    }

    public void onStart() {
        started = true;
        if (mapView != null) mapView.onStart();
    }

    public void onResume() {
        resumed = true;
        if (mapView != null) mapView.onResume();
    }

    public void onPause() {
        resumed = false;
        if (mapView != null) mapView.onPause();
    }

    public void onStop() {
        started = false;
        if (mapView != null) mapView.onStop();
    }

    public void onDestroy() {
        // Unregistering stops location fixes from reaching this widget after the screen is gone.
        MapboxLocationManager.Companion.getInstance().removeLocationListener(locationListener);
        if (mapView != null) mapView.onDestroy();
    }

    /**
     * The component is attached at once, even before the map is ready.
     */
    public void addComponent(IMapComponent component) {
        // The list holds each component once, but attachMapWidget is called on every add, even a
        // repeated one.
        if (!components.contains(component)) components.add(component);
        component.attachMapWidget(this);
    }

    public void removeComponent(IMapComponent component) {
        // detachMapWidget runs only when the component was actually in the list.
        if (components.remove(component)) component.detachMapWidget();
    }

    public void setMapType(HEQMap.MapType mapType) {
        this.mapType = mapType;
        // Without a map, the type is only stored; the ready callback in start() applies it.
        if (map != null) map.setMapType(mapType);
    }

    /** Centres the map on the aircraft, else the home point, else the remote controller. */
    public void zoomCenter() {
        // available() rejects both null and unavailable positions. For example, with the aircraft
        // unknown and home known, the map centres on home.
        HEQLatLng centre = available(aircraftLatLng) ? aircraftLatLng : available(homeLatLng) ? homeLatLng : rcLatLng;
        // Does nothing until a map exists and at least one of the three positions is usable.
        if (map == null || !available(centre)) return;
        map.moveCamera(HEQCameraUpdateFactory.newCameraPosition(new HEQCameraPosition(centre, CENTER_ZOOM)));
    }

    public void setRecordFlightPosition(boolean record) {
        recordFlightPosition = record;
    }

    public void clearFlightPath() {
        flightPath.clear();
        // The line is removed and set to null, so the next drawFlightPath adds a fresh one instead
        // of updating a removed line.
        if (flightPathLine != null) flightPathLine.remove();
        flightPathLine = null;
    }

    public void clearPolyline() {
        clearFlightPath();
    }

    public void updateAircraftLocation(HEQLatLng latLng) {
        if (!available(latLng)) return;
        aircraftLatLng = latLng;
        // Only consecutive repeats are skipped: A, A, B records A, B. Points are recorded even
        // before the map is ready and are drawn later.
        if (recordFlightPosition && (flightPath.isEmpty() || !flightPath.get(flightPath.size() - 1).equals(latLng))) {
            flightPath.add(latLng);
        }
        drawAircraft();
        drawFlightPath();
    }

    public void updateAircraftRotation(float yaw) {
        aircraftYaw = yaw;
        drawAircraft();
    }

    /** The gimbal's heading is drawn as the aircraft's yaw plus the gimbal's yaw relative to it. */
    public void setGimbalHeading(float aircraftYaw, float gimbalYaw) {
        this.aircraftYaw = aircraftYaw;
        this.gimbalYaw = gimbalYaw;
        showGimbal = true;
        drawAircraft();
    }

    public void updateHomeLocation(HEQLatLng latLng) {
        if (!available(latLng)) return;
        homeLatLng = latLng;
        // Without a map only the position is stored; redraw calls this again with the saved
        // homeLatLng once the map is ready.
        if (map != null) homeMarker = place(homeMarker, latLng, circleIcon(Color.rgb(0, 160, 0)), 9);
        drawGeofence();
    }

    public void updateGeofence(int radius) {
        // The int radius is widened to float and handled by the float overload.
        updateGeofence((float) radius);
    }

    /** The circle of the given radius in metres around the home point; 0 hides it. */
    public void updateGeofence(float radius) {
        geofenceRadius = radius;
        drawGeofence();
    }

    public void updateTargetPosition(HEQLatLng latLng) {
        targetLatLng = latLng;
        // The position is stored even when no map exists, so redraw can place the marker later.
        if (map != null && available(latLng)) targetMarker = place(targetMarker, latLng, circleIcon(Color.RED), 9);
    }

    /** Draws what is already known once the map is ready. */
    private void redraw() {
        drawAircraft();
        // redraw reuses the update methods with the stored values, and each one returns early for
        // a position that is still unknown.
        updateHomeLocation(homeLatLng);
        updateTargetPosition(targetLatLng);
        drawFlightPath();
    }

    private void drawAircraft() {
        if (map == null || !available(aircraftLatLng)) return;
        // Among markers, the aircraft (10) sits above the home and target markers (9), which sit
        // above the gimbal wedge (8).
        aircraftMarker = place(aircraftMarker, aircraftLatLng, icon(Color.rgb(255, 140, 0), aircraftYaw, false), 10);
        // The gimbal wedge appears only after setGimbalHeading. For example, an aircraft yaw of 90
        // and a gimbal yaw of -30 draw the wedge at 60 degrees.
        if (showGimbal) gimbalMarker = place(gimbalMarker, aircraftLatLng, icon(Color.CYAN, aircraftYaw + gimbalYaw, true), 8);
    }

    private void drawGeofence() {
        // The old circle is always removed first, so a new radius or home point replaces it; a
        // radius of 0 or less leaves none.
        if (geofenceLine != null) geofenceLine.remove();
        geofenceLine = null;
        if (map == null || geofenceRadius <= 0 || !available(homeLatLng)) return;
        geofenceLine = map.addPolyline(new HEQPolylineOptions().addAll(circle(homeLatLng, geofenceRadius))
                .color(Color.RED).width(4f).zIndex(3f));
    }

    private void drawFlightPath() {
        // A line needs at least two points, so a path with one point draws nothing yet.
        if (map == null || flightPath.size() < 2) return;
        if (flightPathLine == null) {
            flightPathLine = map.addPolyline(new HEQPolylineOptions().addAll(flightPath).color(Color.YELLOW).width(6f).zIndex(4f));
        } else if (flightPathLine.getPoints().size() != flightPath.size()) {
            flightPathLine.setPoints(flightPath);
        }
    }

    private HEQMarker place(HEQMarker marker, HEQLatLng latLng, Bitmap icon, int zIndex) {
        // The first call adds a marker; later calls move the same marker and give it a newly drawn
        // icon.
        if (marker == null) return addMarker(latLng, icon, zIndex);
        marker.setPosition(latLng);
        marker.setIcon(HEQBitmapDescriptorFactory.fromBitmap(icon));
        return marker;
    }

    private HEQMarker addMarker(HEQLatLng latLng, Bitmap icon, int zIndex) {
        // A centre anchor puts the middle of the icon, which is also its rotation pivot, on the
        // position.
        return map.addMarker(new HEQMarkerOptions().position(latLng).icon(HEQBitmapDescriptorFactory.fromBitmap(icon))
                .anchor(0.5f, 0.5f).zIndex(zIndex));
    }

    private static boolean available(HEQLatLng latLng) {
        return latLng != null && latLng.isAvailable();
    }

    /** 73 points (closed) on the circle, spherical-earth destination formula. */
    private static List<HEQLatLng> circle(HEQLatLng centre, float radius) {
        // The angular distance is the radius divided by the Earth's mean radius in metres. For
        // example, 100 m gives about 1.57e-5 radians.
        double angular = radius / 6371008.8, lat = Math.toRadians(centre.getLatitude()), lng = Math.toRadians(centre.getLongitude());
        List<HEQLatLng> points = new ArrayList<>();
        for (int degree = 0; degree <= 360; degree += 5) {
            // The bearing is measured clockwise from north, as in the destination formula, and
            // runs from 0 to 360 so that the last point repeats the first.
            double bearing = Math.toRadians(degree);
            double lat2 = Math.asin(Math.sin(lat) * Math.cos(angular) + Math.cos(lat) * Math.sin(angular) * Math.cos(bearing));
            double lng2 = lng + Math.atan2(Math.sin(bearing) * Math.sin(angular) * Math.cos(lat),
                    Math.cos(angular) - Math.sin(lat) * Math.sin(lat2));
            points.add(new HEQLatLng(Math.toDegrees(lat2), Math.toDegrees(lng2)));
        }
        return points;
    }

    /** An arrow (or a narrow wedge) pointing at heading degrees clockwise from north. */
    private static Bitmap icon(int color, float heading, boolean wedge) {
        Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float c = ICON_SIZE / 2f;
        // Rotating about the centre turns a shape drawn pointing up (north) so that it points at
        // the given heading.
        canvas.rotate(heading, c, c);
        Path path = new Path();
        path.moveTo(c, 0);
        // With ICON_SIZE 72 and c = 36, the arrow's corners are (36,0), (61.2,64.8), (36,50.4) and
        // (10.8,64.8). The wedge narrows to a 16-pixel base at the centre, (44,36) to (28,36).
        path.lineTo(wedge ? c + 8 : ICON_SIZE * 0.85f, wedge ? c : ICON_SIZE * 0.9f);
        path.lineTo(c, wedge ? c : ICON_SIZE * 0.7f);
        path.lineTo(wedge ? c - 8 : ICON_SIZE * 0.15f, wedge ? c : ICON_SIZE * 0.9f);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    private static Bitmap circleIcon(int color) {
        Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE / 2, ICON_SIZE / 2, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The 36 x 36 bitmap holds a circle of radius 16 centred at (18,18), leaving a 2-pixel
        // margin for the anti-aliased edge.
        new Canvas(bitmap).drawCircle(ICON_SIZE / 4f, ICON_SIZE / 4f, ICON_SIZE / 4f - 2, paint);
        return bitmap;
    }
}
