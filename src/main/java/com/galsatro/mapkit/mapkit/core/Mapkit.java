package com.galsatro.mapkit.mapkit.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Settings of the map kit shared by every map: the chosen map type, map and geocoding providers and
 * the engine's access token.
 */
public final class Mapkit {
    private static int mapType;
    private static int mapProvider;
    private static int geocodingProvider;
    private static String mapboxAccessToken = "";

    private Mapkit() {
    }

    public static void mapType(int type) {
        mapType = type;
    }

    public static void mapProvider(int provider) {
        mapProvider = provider;
    }

    public static void geocodingProvider(int provider) {
        geocodingProvider = provider;
    }

    public static void mapboxAccessToken(String token) {
        mapboxAccessToken = token;
    }

    public static String getMapboxAccessToken() {
        return mapboxAccessToken;
    }

    /**
     * Draws any drawable (vector, shape or bitmap) into a new width x height bitmap.
     */
    public static Bitmap getBitmapFromVectorDrawable(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
