/*
 * Ties DayOverviewPictureSavedReceiver's menu refresh to a WeightActivity_ given at construction.
 */
package com.evtevex.mymedela.statistics.activity;

public class WeightPictureSavedReceiver extends DayOverviewPictureSavedReceiver {

    public WeightPictureSavedReceiver(WeightActivity_ activity) {
        super(activity);
    }
}
