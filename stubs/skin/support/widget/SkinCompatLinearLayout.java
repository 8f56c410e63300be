// Stand-in for Android-skin-support (skin.support): a LinearLayout that could be re-skinned; with no skin it is plain.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SkinCompatLinearLayout extends LinearLayout {
    public SkinCompatLinearLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
