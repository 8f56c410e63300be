// Stand-in for MapLibre's com.mapbox.mapboxsdk.maps.MapView (the native renderer): a plain view that
// paints the map's annotations over a flat background and pans the camera with one finger.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private final MapboxMap map = new MapboxMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public MapView(Context context) {
        this(context, (MapboxMapOptions) null);
    }

    public MapView(Context context, MapboxMapOptions options) {
        super(context);
        // The options are ignored here, while MapLibre's view applies them, such as texture mode
        // and logo placement.
        setWillNotDraw(false);
    }

    /**
     * The map is handed over on the main thread once the view is set up, as the engine does.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /**
     * Every lifecycle call is empty in this stub, unlike MapLibre, where the view needs them to
     * start, pause and release its renderer.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger panning is handled, unlike MapLibre, which also zooms by pinch and
        // double tap, rotates and tilts.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (map.getUiSettings().isScrollGesturesEnabled()) {
                    // The point under the finger stays under it: the centre moves the other way.
                    PointF centre = new PointF(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
                    LatLng target = map.getProjection().fromScreenLocation(centre);
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(target).zoom(map.getCameraPosition().zoom).build()));
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Style style = map.getStyle();
        // No tiles are drawn, unlike MapLibre, which renders the style. The background is one flat
        // colour, darker when the style URI contains "satellite".
        canvas.drawColor(style != null && style.getUri().contains("satellite") ? Color.rgb(60, 80, 60) : Color.rgb(236, 232, 224));
        for (Annotation annotation : map.getAnnotations()) {
            if (annotation instanceof Polygon) {
                Polygon polygon = (Polygon) annotation;
                Path path = path(polygon.getPoints(), true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(polygon.getFillColor());
                paint.setAlpha((int) (Color.alpha(polygon.getFillColor()) * polygon.getAlpha()));
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(polygon.getStrokeColor());
                paint.setAlpha((int) (Color.alpha(polygon.getStrokeColor()) * polygon.getAlpha()));
                canvas.drawPath(path, paint);
            } else if (annotation instanceof Polyline) {
                Polyline line = (Polyline) annotation;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.getColor());
                paint.setAlpha((int) (Color.alpha(line.getColor()) * line.getAlpha()));
                paint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path(line.getPoints(), false), paint);
            }
        }
        for (Annotation annotation : map.getAnnotations()) {
            if (!(annotation instanceof Marker)) continue;
            Marker marker = (Marker) annotation;
            if (marker.getPosition() == null) continue;
            PointF p = map.getProjection().toScreenLocation(marker.getPosition());
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (bitmap == null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, 12, paint);
            } else {
                canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight() / 2f, null);
            }
        }
    }

    private Path path(List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = map.getProjection().toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        if (close) path.close();
        return path;
    }
}
