/*
 * Hands each received intent whole to the list screen's onTrackingSaved, where the saved tracking
 * is turned into a row.
 */
package com.evtevex.mymedela.statistics.trackinglist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a saved tracking: adds or replaces its row.
 */
public class TrackingSaveReceiver extends BroadcastReceiver {

    private final TrackingListActivity activity;

    public TrackingSaveReceiver(TrackingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onTrackingSaved(intent);
    }
}
