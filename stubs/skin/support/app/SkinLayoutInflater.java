// Stand-in for Android-skin-support (skin.support): the type of the view inflaters given to SkinCompatManager.
package skin.support.app;

public interface SkinLayoutInflater {
}
