// Stand-in for the ss.union game SDK (not served): one behaviour-check log entry.
package com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean;

import android.text.SpannableStringBuilder;

public class LogEntry {
    public enum LogLevel {
        INFO, WARNING, ERROR
    }

    /** Kind of a recorded error. */
    public static class ErrorType {
        public String typeName;

        public ErrorType(String typeName) {
            this.typeName = typeName;
        }
    }

    /** A recorded error with its stack trace text. */
    public static class ErrorInfo {
        public ErrorType type;
        public int code;
        public String detail;
        public String trace;

        public ErrorInfo(ErrorType type, int code, String detail, String trace) {
            this.type = type;
            this.code = code;
            this.detail = detail;
            this.trace = trace;
        }

        /** Null when no trace was recorded. */
        public SpannableStringBuilder getTrace() {
            return trace == null ? null : new SpannableStringBuilder(trace);
        }
    }

    public String id;
    public long time;
    public BCModuleEnum module;
    public LogLevel level;
    public ErrorInfo error;

    public LogEntry(String id, long time, BCModuleEnum module, LogLevel level, ErrorInfo error) {
        this.id = id;
        this.time = time;
        this.module = module;
        this.level = level;
        this.error = error;
    }
}
