// Stand-in for Android-skin-support (skin.support): the Material view inflater; with no skin loaded the views inflate as usual.
package skin.support.design.app;

public class SkinMaterialViewInflater implements skin.support.app.SkinLayoutInflater {
}
