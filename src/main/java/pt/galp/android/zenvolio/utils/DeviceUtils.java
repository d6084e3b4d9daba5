package pt.galp.android.zenvolio.utils;

import android.util.DisplayMetrics;

/**
 * Device helpers.
 */
public class DeviceUtils {

    private DeviceUtils() { // Prevent external instantiation.
    }

    /**
     * The image scales the server serves, one per screen density bucket. The value is sent as the
     * resolution of the user and login requests.
     */
    public enum Resolution {
        LDPI(DisplayMetrics.DENSITY_LOW, "0.75x"),
        MDPI(DisplayMetrics.DENSITY_MEDIUM, "1x"),
        HDPI(DisplayMetrics.DENSITY_HIGH, "1.5x"),
        XHDPI(DisplayMetrics.DENSITY_XHIGH, "2x"),
        XXHDPI(DisplayMetrics.DENSITY_XXHIGH, "3x"),
        XXXHDPI(DisplayMetrics.DENSITY_XXXHIGH, "4x");

        private final int density;
        private final String value;

        Resolution(int density, String value) {
            this.density = density;
            this.value = value;
        }

        /**
         * The smallest bucket at least as dense as densityDpi, e.g. 420 dpi gives XXHDPI, or null
         * above 640 dpi.
         */
        public static Resolution getResolutionFromDensity(int densityDpi) {
            for (Resolution resolution : values()) {
                if (densityDpi <= resolution.density) {
                    return resolution;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }
    }
}
