// Stand-in for Android-skin-support (skin.support): the AppCompat view inflater; with no skin loaded the views inflate as usual.
package skin.support.app;

public class SkinAppCompatViewInflater implements skin.support.app.SkinLayoutInflater {
}
