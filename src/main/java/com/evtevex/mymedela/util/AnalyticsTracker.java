package com.evtevex.mymedela.util;

import android.util.Log;

/**
 * Reports user events to the analytics tracker (a stand-in here that sends nothing: the event is
 * logged).
 */
public final class AnalyticsTracker {

    private static final String TAG = AnalyticsTracker.class.getSimpleName();

    private AnalyticsTracker() {
    }

    public static void trackEvent(String category, String action, String label) {
        Log.d(TAG, "event " + category + " / " + action + (label != null ? " / " + label : ""));
    }
}
