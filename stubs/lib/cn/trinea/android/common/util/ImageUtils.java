/*
 * Stand-in for trinea android-common's ImageUtils (no registry serves the library). Only
 * drawableToByte, doing the real work: the drawable is drawn to a bitmap (a BitmapDrawable gives
 * its own) and that bitmap is compressed to PNG bytes.
 */
package cn.trinea.android.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /** Null for a null drawable or one without a size of its own. */
    public static byte[] drawableToByte(Drawable d) {
        if (d == null) {
            return null;
        }
        Bitmap bitmap;
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            bitmap = ((BitmapDrawable) d).getBitmap();
        } else {
            int width = d.getIntrinsicWidth();
            int height = d.getIntrinsicHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, width, height);
            d.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
