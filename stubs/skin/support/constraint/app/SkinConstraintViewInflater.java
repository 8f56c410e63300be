// Stand-in for Android-skin-support (skin.support): the ConstraintLayout view inflater; with no skin loaded the views inflate as usual.
package skin.support.constraint.app;

public class SkinConstraintViewInflater implements skin.support.app.SkinLayoutInflater {
}
