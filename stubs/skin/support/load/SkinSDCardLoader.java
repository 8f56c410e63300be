// Stand-in for Android-skin-support (skin.support): base of loaders that find a skin file on storage; subclasses say
// where (no skin is loaded by this stand-in).
package skin.support.load;

import android.content.Context;

import skin.support.SkinCompatManager;

public abstract class SkinSDCardLoader implements SkinCompatManager.SkinLoaderStrategy {
    protected abstract String getSkinPath(Context context, String skinName);
}
