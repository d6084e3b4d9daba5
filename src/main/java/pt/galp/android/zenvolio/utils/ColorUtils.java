package pt.galp.android.zenvolio.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Fuel;

/**
 * Colour helpers. Colours from the server are strings that Color.parseColor reads, such as
 * "#FF6600" or "#80FF6600".
 */
public class ColorUtils {

    private ColorUtils() { // Prevent external instantiation.
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * A three-stop gradient. Every colour must be valid (see isValid).
     */
    public static GradientDrawable generateGradient(GradientDrawable.Orientation orientation, String startColor, String centerColor, String endColor) {
        return new GradientDrawable(orientation, new int[]{Color.parseColor(startColor),
                Color.parseColor(centerColor), Color.parseColor(endColor)});
    }

    /**
     * The gradient of a fuel card header, from its header colours. A fuel without header colours
     * gets the grey of the empty cards. A new drawable is returned on every call, so callers may
     * recolour it.
     */
    public static GradientDrawable getGradientDrawableHeaderForFuel(Context context, Fuel fuel) {
        if (fuel.getHeader() != null && fuel.getHeader().getColors() != null) {
            return fuel.getHeader().getColors().getBackgroundColor();
        }
        return generateGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                convertColorToHexString(getColor(context, R.color.stations_fuel_empty_item_header_color_begin)),
                convertColorToHexString(getColor(context, R.color.stations_fuel_empty_item_header_color_middle)),
                convertColorToHexString(getColor(context, R.color.stations_fuel_empty_item_header_color_end)));
    }

    /**
     * True when Color.parseColor can read the colour; false for null or empty.
     */
    public static boolean isValid(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * "#AARRGGBB", which Color.parseColor reads back, e.g. opaque white gives "#FFFFFFFF".
     */
    public static String convertColorToHexString(int color) {
        return String.format("#%08X", color);
    }
}
