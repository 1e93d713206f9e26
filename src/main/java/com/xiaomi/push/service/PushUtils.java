package com.xiaomi.push.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap and package helpers of the push client.
 */
public class PushUtils {

    /**
     * The drawable as a bitmap: a BitmapDrawable's own bitmap, else the drawable drawn at its
     * intrinsic size. Null for null or for a drawable with no size of its own (a plain colour).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * True when the package is the system push service's, "com.xiaomi.xmsf".
     */
    public static boolean isSystemPushPackage(Context context, String packageName) {
        return context != null && "com.xiaomi.xmsf".equals(packageName);
    }
}
