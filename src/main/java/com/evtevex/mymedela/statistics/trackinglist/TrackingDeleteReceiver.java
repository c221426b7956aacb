/*
 * Passes each received intent whole to the list screen's onTrackingDeleted, leaving any reading of
 * its extras to the screen.
 */
package com.evtevex.mymedela.statistics.trackinglist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a deleted tracking: removes its row.
 */
public class TrackingDeleteReceiver extends BroadcastReceiver {

    private final TrackingListActivity activity;

    public TrackingDeleteReceiver(TrackingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onTrackingDeleted(intent);
    }
}
