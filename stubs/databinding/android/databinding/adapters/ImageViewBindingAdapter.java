/* Stand-in for the data binding adapters library (not served at 3.x): the android:src setter for
 * drawables that the generated bindings call. */
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
