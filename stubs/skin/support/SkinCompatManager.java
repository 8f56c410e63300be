// Stand-in for Android-skin-support (skin.support): keeps the registered loader strategies and inflaters; no skin
// package is ever loaded, so the app's own resources stay in use.
package skin.support;

import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {
    /** A way of finding a skin, keyed by its type. */
    public interface SkinLoaderStrategy {
        int getType();
    }

    private static SkinCompatManager instance;
    private final Map<Integer, SkinLoaderStrategy> strategies = new LinkedHashMap<>();
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private boolean skinWindowBackground = true;

    public static SkinCompatManager withoutActivity(Application application) {
        if (instance == null) instance = new SkinCompatManager();
        return instance;
    }

    public SkinCompatManager addStrategy(SkinLoaderStrategy strategy) {
        strategies.put(strategy.getType(), strategy);
        return this;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        skinWindowBackground = enable;
        return this;
    }

    /** Restores the saved skin; none is ever saved here, so the default (the app's resources) stays. */
    public void loadSkin() {
    }
}
