/*
 * Writes events to the log under one tag, as the event name alone or followed by a space and the
 * value, and records already reported impression keys in the application's process-wide shownKeys
 * set, so they reset with the process.
 */
package com.solnevik.relax.utils;

import android.util.Log;

import com.solnevik.relax.core.AppContext;

/**
 * Stand-in for the analytics service, which is not part of this app: events are written to the
 * log under the tag "Analytics".
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void logEvent(String event, String value) {
        Log.i(TAG, value == null ? event : event + " " + value);
    }

    public static boolean isShown(String key) {
        return AppContext.getInstance().shownKeys.contains(key);
    }

    public static void markShown(String key) {
        AppContext.getInstance().shownKeys.add(key);
    }
}
