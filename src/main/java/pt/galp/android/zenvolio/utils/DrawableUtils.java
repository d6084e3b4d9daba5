/*
 * Sets a view's background through ViewCompat, so callers need no API level check of their own.
 */
package pt.galp.android.zenvolio.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Drawable helpers.
 */
public class DrawableUtils {

    private DrawableUtils() { // Prevent external instantiation.
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }
}
