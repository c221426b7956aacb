/*
 * Ties DayOverviewBabyChangedReceiver's data reload to a HeightActivity_.
 */
package com.evtevex.mymedela.statistics.activity;

public class HeightBabyChangedReceiver extends DayOverviewBabyChangedReceiver {

    public HeightBabyChangedReceiver(HeightActivity_ activity) {
        super(activity);
    }
}
