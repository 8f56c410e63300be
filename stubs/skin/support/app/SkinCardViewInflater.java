// Stand-in for Android-skin-support (skin.support): the CardView view inflater; with no skin loaded the views inflate as usual.
package skin.support.app;

public class SkinCardViewInflater implements skin.support.app.SkinLayoutInflater {
}
