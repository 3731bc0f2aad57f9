// Stand-in for the ss.union game SDK (not served): in-memory store of behaviour-check logs.
package com.ss.union.game.sdk.core.base.debug.behaviour_check.logger;

import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.LogEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BehaviourLogger {
    private static final BehaviourLogger INSTANCE = new BehaviourLogger();
    private final List<LogEntry> logs = new ArrayList<>();

    public static BehaviourLogger getInstance() {
        return INSTANCE;
    }

    /** A copy of the entries that carry an error. */
    public synchronized Collection<LogEntry> getErrorLogs() {
        List<LogEntry> errors = new ArrayList<>();
        for (LogEntry entry : logs) {
            if (entry.error != null) {
                errors.add(entry);
            }
        }
        return errors;
    }
}
