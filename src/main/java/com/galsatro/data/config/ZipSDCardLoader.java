/*
 * Skin loader for the skin-support library that reads its skin package from the app's external
 * files directory, returning the same file path whatever skin name is asked for.
 */
package com.galsatro.data.config;

import android.content.Context;

import skin.support.load.SkinSDCardLoader;

public class ZipSDCardLoader extends SkinSDCardLoader {

    public static final int SKIN_LOADER_STRATEGY_SDCARD = Integer.MAX_VALUE;

    @Override
    public int getType() {
        // Reported as the loader's type; the library uses this number to pick this strategy.
        return SKIN_LOADER_STRATEGY_SDCARD;
    }
    @Override
    protected String getSkinPath(Context context, String skinName) {
        // skinName is not used, so every skin name resolves to this one file inside the "alarm"
        // subdirectory.
        return context.getExternalFilesDir("alarm").getPath() + "/app-debug.apk";
    }
}
