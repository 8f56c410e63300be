package com.galsatro.mapkit.mapkit.core.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.galsatro.mapkit.mapkit.core.Mapkit;

/**
 * A marker image: a bitmap, or a drawable resource turned into one when the map first needs it.
 */
public class HEQBitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;

    HEQBitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * Null when the descriptor has neither a bitmap nor a resource that can be drawn.
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resourceId != 0) {
            Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
            if (drawable != null) {
                int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
                int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
                bitmap = Mapkit.getBitmapFromVectorDrawable(drawable, w, h);
            }
        }
        return bitmap;
    }
}
