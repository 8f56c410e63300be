// Stands in for PictureSelector 2.x's com.luck.picture.lib.tools.BitmapUtils (the registry serves only 3.x, which
// dropped this package), written from this project's callers: saving a map or mission thumbnail to a file.
package com.luck.picture.lib.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Writes the bitmap as a JPEG (quality 100) to file, making its folder first; failures are logged. */
    public static void saveBitmapFile(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
