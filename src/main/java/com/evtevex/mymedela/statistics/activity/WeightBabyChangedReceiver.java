/*
 * Ties DayOverviewBabyChangedReceiver's data reload to a WeightActivity_.
 */
package com.evtevex.mymedela.statistics.activity;

public class WeightBabyChangedReceiver extends DayOverviewBabyChangedReceiver {

    public WeightBabyChangedReceiver(WeightActivity_ activity) {
        super(activity);
    }
}
