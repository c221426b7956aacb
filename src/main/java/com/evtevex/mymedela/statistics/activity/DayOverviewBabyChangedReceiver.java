package com.evtevex.mymedela.statistics.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On BABY_CHANGED: loads the chart again for the baby now picked.
 */
public class DayOverviewBabyChangedReceiver extends BroadcastReceiver {

    private final ChartBaseActivity activity;

    public DayOverviewBabyChangedReceiver(ChartBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.reloadData();
    }
}
