/*
 * Static helpers that read strings, booleans, arrays and drawables from the application's
 * resources, so callers need no Context.
 */
package com.amazon.comppai.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.amazon.comppai.ComppaiApplication;

public class ResourceUtils {

    private static Resources getResources() {
        return ComppaiApplication.getInstance().getResources();
    }

    public static String getString(final int resourceId) {
        return getResources().getString(resourceId);
    }

    public static String getFormattedString(int resourceId, Object... args) {
        return getResources().getString(resourceId, args);
    }

    /**
     * quantity picks the plural form for the locale, and args fill the chosen string's format
     * placeholders.
     */
    public static String getQuantityString(int resourceId, int quantity, Object... args) {
        return getResources().getQuantityString(resourceId, quantity, args);
    }

    public static boolean getBoolean(final int resourceId) {
        return getResources().getBoolean(resourceId);
    }

    public static String[] getStringArray(final int resourceId) {
        return getResources().getStringArray(resourceId);
    }

    /**
     * Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap; setBounds is needed
     * because a drawable's default bounds are empty, so nothing would be drawn. Drawables without
     * an intrinsic size report -1, which Bitmap.createBitmap rejects.
     */
    public static Bitmap getBitmapFromDrawable(int resId) {
        Context context = ComppaiApplication.getInstance().getApplicationContext();
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
