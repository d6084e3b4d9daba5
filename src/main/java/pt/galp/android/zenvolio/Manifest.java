/*
 * Holds the custom C2D_MESSAGE permission string as a constant.
 */
package pt.galp.android.zenvolio;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pt.galp.android.zenvolio.permission.C2D_MESSAGE";
    }
}
