// Stand-in for Android-skin-support (skin.support): remembers the background resource a view was inflated with, so a
// skin could re-resolve it; with no skin loaded the view keeps the background it already set.
package skin.support.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class SkinCompatBackgroundHelper {
    private final View view;
    private int backgroundResId;

    public SkinCompatBackgroundHelper(View view) { this.view = view; }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        try {
            backgroundResId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }
}
