// Stand-in for AndroidAutoSize (me.jessyan.autosize): screen size, which side to scale by, and the design size in dp
// that the app declares as meta-data design_width_in_dp / design_height_in_dp.
package me.jessyan.autosize;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSizeConfig {
    private static AutoSizeConfig instance;
    private int screenWidth, screenHeight, designWidthInDp, designHeightInDp;
    private boolean baseOnWidth = true;

    /**
     * Set-up happens on first use, from the current application, rather than through AutoSize's
     * own init at app start.
     */
    private AutoSizeConfig() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Application app = ActivityThread.currentApplication();
        if (app == null) return;
        try {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                designWidthInDp = meta.getInt("design_width_in_dp");
                designHeightInDp = meta.getInt("design_height_in_dp");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static synchronized AutoSizeConfig getInstance() {
        if (instance == null) instance = new AutoSizeConfig();
        return instance;
    }

    public int getScreenWidth() { return screenWidth; }
    public void setScreenWidth(int width) { screenWidth = width; }
    public int getScreenHeight() { return screenHeight; }
    public void setScreenHeight(int height) { screenHeight = height; }
    public boolean isBaseOnWidth() { return baseOnWidth; }
    public AutoSizeConfig setBaseOnWidth(boolean onWidth) { baseOnWidth = onWidth; return this; }
    public int getDesignWidthInDp() { return designWidthInDp; }
    public int getDesignHeightInDp() { return designHeightInDp; }
}
