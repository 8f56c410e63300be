// Stand-in for Android-skin-support (skin.support): resource look-up; with no skin loaded it reads the app's own.
package skin.support.content.res;

import android.content.Context;

public final class SkinCompatResources {
    private SkinCompatResources() {}

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }
}
