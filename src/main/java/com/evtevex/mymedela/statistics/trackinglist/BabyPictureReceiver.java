/*
 * Forwards each received broadcast to the list screen's refreshSelectedBaby without reading the
 * intent, so the screen alone decides what to reload.
 */
package com.evtevex.mymedela.statistics.trackinglist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a saved baby picture: shows it on the menu.
 */
public class BabyPictureReceiver extends BroadcastReceiver {

    private final TrackingListActivity activity;

    public BabyPictureReceiver(TrackingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshSelectedBaby();
    }
}
