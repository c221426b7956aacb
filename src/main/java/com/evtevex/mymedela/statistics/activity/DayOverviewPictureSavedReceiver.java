/*
 * Calls refreshMenu on the ChartBaseActivity passed in, once per broadcast received. Which
 * broadcasts those are is set by the filter it is registered with.
 */
package com.evtevex.mymedela.statistics.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a saved baby picture: shows it on the menu.
 */
public class DayOverviewPictureSavedReceiver extends BroadcastReceiver {

    private final ChartBaseActivity activity;

    public DayOverviewPictureSavedReceiver(ChartBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshMenu();
    }
}
