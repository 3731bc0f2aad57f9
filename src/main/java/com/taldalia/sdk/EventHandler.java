/*
 * Keeps one process-wide list of listeners, each with an optional tag, and hands every event
 * raised through onEvent to all of them in turn. getInstance creates the instance lazily with
 * double-checked locking. Adding is synchronized, while dispatch walks the list without a lock.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus between the host and its plugins. Listeners run in the order they were
 * added, on the thread that raises the event. The list is copy-on-write, so a listener may add
 * listeners (or raise events) while an event is being dispatched.
 */
public class EventHandler {

    /**
     * Volatile so a thread that sees a non-null instance also sees it fully constructed.
     */
    private static volatile EventHandler instance;

    private final CopyOnWriteArrayList<Entry> listeners = new CopyOnWriteArrayList<>();

    private static class Entry {
        final IEventListener listener;
        final String tag;

        Entry(IEventListener listener, String tag) {
            this.listener = listener;
            this.tag = tag;
        }
    }

    private EventHandler() {
    }

    public static EventHandler getInstance() {
        if (instance == null) {
            synchronized (EventHandler.class) {
                if (instance == null) {
                    instance = new EventHandler();
                }
            }
        }
        return instance;
    }

    public void addListener(IEventListener listener) {
        addListener(listener, null);
    }

    /**
     * A tagged listener replaces an earlier one with the same tag, so a plugin that initialises
     * again does not receive every event twice.
     */
    public synchronized void addListener(IEventListener listener, String tag) {
        if (listener == null) {
            return;
        }
        // Untagged listeners (null or empty tag) are never replaced, so adding the same one twice
        // delivers each event twice.
        if (!TextUtils.isEmpty(tag)) {
            // Removing inside this loop is allowed because a CopyOnWriteArrayList iterator walks
            // the snapshot taken when it began.
            for (Entry e : listeners) {
                if (tag.equals(e.tag)) {
                    listeners.remove(e);
                }
            }
        }
        // The replacement goes to the end, so it now runs after listeners that were added earlier.
        listeners.add(new Entry(listener, tag));
    }

    public void onEvent(Context context, int code, boolean success, String strParams, Object objParams) {
        TaldaLiaLog.d("EventHandler.onEvent code=" + code + " success=" + success + " listeners=" + listeners.size());
        // A listener added during dispatch misses the event in progress, since the loop walks the
        // snapshot taken when it started.
        for (Entry e : listeners) {
            try {
                // Only Exception is caught; an Error thrown by a listener still ends the dispatch
                // and reaches the caller.
                e.listener.onEvent(context, code, success, strParams, objParams);
            } catch (Exception ex) {
                // One failing listener must not keep the event from the others.
                TaldaLiaLog.e("EventHandler listener " + (e.tag == null ? "" : e.tag) + " failed on " + code + ": " + ex);
            }
        }
    }

    /** Trace of which handler ran for an event. */
    public void makeCallLog(String call) {
        TaldaLiaLog.d("EventHandler call: " + call);
    }
}
