package com.galsatro.mapkit.mapkit.core.models;

import android.graphics.Bitmap;

public final class HEQBitmapDescriptorFactory {
    private HEQBitmapDescriptorFactory() {
    }

    /**
     * A null bitmap gives a descriptor without image, and the map then draws its default marker.
     */
    public static HEQBitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new HEQBitmapDescriptor(bitmap, 0);
    }

    public static HEQBitmapDescriptor fromResource(int resourceId) {
        return new HEQBitmapDescriptor(null, resourceId);
    }
}
