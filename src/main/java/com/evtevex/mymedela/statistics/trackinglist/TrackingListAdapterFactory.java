/*
 * Creates a fresh, empty TrackingListAdapter on each call; attaching it to the screen is left to
 * the caller.
 */
package com.evtevex.mymedela.statistics.trackinglist;

import android.content.Context;

/**
 * The tracking list screen's adapter.
 */
public final class TrackingListAdapterFactory {

    private TrackingListAdapterFactory() {
    }

    public static TrackingListAdapter create(Context context) {
        return new TrackingListAdapter();
    }
}
