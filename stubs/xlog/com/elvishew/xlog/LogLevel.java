/* Stand-in for XLog's LogLevel (xlog 1.x is not served by any registry): the level threshold
 * constants, on the android.util.Log priority scale. */
package com.elvishew.xlog;

public class LogLevel {

    /** Prints every message. */
    public static final int ALL = Integer.MIN_VALUE;
}
