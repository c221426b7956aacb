/*
 * Ties DayOverviewPictureSavedReceiver's menu refresh to a HeightActivity_ given at construction.
 */
package com.evtevex.mymedela.statistics.activity;

public class HeightPictureSavedReceiver extends DayOverviewPictureSavedReceiver {

    public HeightPictureSavedReceiver(HeightActivity_ activity) {
        super(activity);
    }
}
