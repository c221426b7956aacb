/*
 * Broadcast receiver that hands every received intent to its list screen's onBabyChanged without
 * reading the intent; which broadcasts arrive depends on how it is registered.
 */
package com.evtevex.mymedela.statistics.trackinglist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On BABY_CHANGED: lists the trackings of the baby now picked.
 */
public class BabyChangedReceiver extends BroadcastReceiver {

    private final TrackingListActivity activity;

    public BabyChangedReceiver(TrackingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onBabyChanged();
    }
}
