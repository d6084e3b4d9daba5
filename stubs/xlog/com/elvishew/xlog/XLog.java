/* Stand-in for XLog (xlog 1.x is not served by any registry): prints to android.util.Log with the
 * tag, level threshold, thread, stack-trace and border options given to XLog.init. */
package com.elvishew.xlog;

import android.util.Log;

public class XLog {

    private static final String BORDER = new String(new char[60]).replace('\0', '\u2550');

    private static LogConfiguration sConfiguration = new LogConfiguration.Builder().build();

    public static void init(LogConfiguration configuration) {
        sConfiguration = configuration;
    }

    public static void e(Object object) {
        println(Log.ERROR, String.valueOf(object));
    }

    private static void println(int priority, String message) {
        LogConfiguration config = sConfiguration;
        if (priority < config.logLevel) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (config.withBorder) {
            text.append(BORDER).append('\n');
        }
        if (config.withThread) {
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        if (config.stackTraceDepth > 0) {
            // Frames 0 and 1 are println and the XLog.e entry point; the caller follows.
            StackTraceElement[] trace = new Throwable().getStackTrace();
            for (int i = 2; i < trace.length && i < 2 + config.stackTraceDepth; i++) {
                text.append(i == 2 ? "\u251c " : "\u2502 ").append("at ").append(trace[i]).append('\n');
            }
        }
        text.append(message);
        if (config.withBorder) {
            text.append('\n').append(BORDER);
        }
        Log.println(priority, config.tag, text.toString());
    }
}
