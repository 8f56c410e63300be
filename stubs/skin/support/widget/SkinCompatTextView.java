// Stand-in for Android-skin-support (skin.support): a TextView that could be re-skinned; with no skin it is plain.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SkinCompatTextView extends AppCompatTextView {
    public SkinCompatTextView(Context context) { super(context); }
    public SkinCompatTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
