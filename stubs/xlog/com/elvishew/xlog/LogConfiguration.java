/* Stand-in for XLog's LogConfiguration (xlog 1.x is not served by any registry): the level, tag
 * and the thread, stack-trace and border options XLog prints with. */
package com.elvishew.xlog;

public class LogConfiguration {

    final int logLevel;
    final String tag;
    final boolean withThread;
    final int stackTraceDepth;
    final boolean withBorder;

    private LogConfiguration(Builder builder) {
        logLevel = builder.logLevel;
        tag = builder.tag;
        withThread = builder.withThread;
        stackTraceDepth = builder.stackTraceDepth;
        withBorder = builder.withBorder;
    }

    public static class Builder {

        private int logLevel = LogLevel.ALL;
        private String tag = "X-LOG";
        private boolean withThread;
        private int stackTraceDepth;
        private boolean withBorder;

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /** Adds the calling thread's name to each message. */
        public Builder t() {
            withThread = true;
            return this;
        }

        /** Adds the caller's stack trace, at most depth frames, to each message. */
        public Builder st(int depth) {
            stackTraceDepth = depth;
            return this;
        }

        /** Surrounds each message with a border. */
        public Builder b() {
            withBorder = true;
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(this);
        }
    }
}
