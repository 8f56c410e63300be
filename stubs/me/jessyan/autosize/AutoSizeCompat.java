// Stand-in for AndroidAutoSize (me.jessyan.autosize): sets the density so that the design size fills the screen.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {}

    /** density = screen px / design dp on the chosen side; without a declared design size the density stays. */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig c = AutoSizeConfig.getInstance();
        int design = c.isBaseOnWidth() ? c.getDesignWidthInDp() : c.getDesignHeightInDp();
        if (design <= 0) return;
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = (float) (c.isBaseOnWidth() ? c.getScreenWidth() : c.getScreenHeight()) / design;
        dm.scaledDensity = density * (dm.scaledDensity / dm.density);
        dm.density = density;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
