package com.google.android.gms.analytics;

/**
 * Stand-in for the Google Analytics tracker (see GoogleAnalytics): it holds its tracking id and
 * sends nothing.
 */
public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** "&tid" gives the tracking id, as with the real tracker; other keys are not kept. */
    public String get(String key) {
        return "&tid".equals(key) ? trackingId : null;
    }
}
