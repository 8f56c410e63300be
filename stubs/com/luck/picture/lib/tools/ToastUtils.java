// Stands in for PictureSelector 2.x's com.luck.picture.lib.tools.ToastUtils (the registry serves only 3.x, which
// dropped this package), written from this project's callers: a short toast.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void s(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
