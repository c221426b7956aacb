/*
 * Calls updateMenu on the HorizontalStatsBaseActivity passed in, once per broadcast received. The
 * daily and weekly volume and duration receivers narrow it to one activity type.
 */
package com.evtevex.mymedela.statistics.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a saved baby picture: shows it on the menu.
 */
public class PictureSavedReceiver extends BroadcastReceiver {

    private final HorizontalStatsBaseActivity activity;

    public PictureSavedReceiver(HorizontalStatsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateMenu();
    }
}
