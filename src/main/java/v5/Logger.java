package v5;

/**
 * The log settings that {@link Logger2#init} takes: the lowest level written, the tag, and
 * whether a line carries the thread, a stack trace of the given depth and a border.
 */
public class Logger {
    final int logLevel;
    final String tag;
    final boolean threadInfo;
    final int stackTraceDepth;
    final boolean border;

    Logger(Builder builder) {
        logLevel = builder.logLevel;
        tag = builder.tag;
        threadInfo = builder.threadInfo;
        stackTraceDepth = builder.stackTraceDepth;
        border = builder.border;
    }

    public static class Builder {
        private int logLevel = Integer.MIN_VALUE;
        private String tag = "X-LOG";
        private boolean threadInfo;
        private int stackTraceDepth;
        private boolean border;

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder enableThreadInfo() {
            threadInfo = true;
            return this;
        }

        public Builder enableStackTrace(int depth) {
            stackTraceDepth = depth;
            return this;
        }

        public Builder enableBorder() {
            border = true;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
