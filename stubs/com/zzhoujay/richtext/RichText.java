// Stand-in for RichText (com.zzhoujay.richtext): only its cache folder set-up, which the app does at start.
package com.zzhoujay.richtext;

import android.content.Context;

import java.io.File;

public final class RichText {
    private static File cacheDir;

    private RichText() {}

    /** Makes (if needed) the folder rich text caches its images in, under the app's cache folder. */
    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
        cacheDir.mkdirs();
    }
}
