/*
 * Ties BabyChangedReceiver's reload to a WeeklyDurationActivity_ given at construction.
 */
package com.evtevex.mymedela.statistics.activity;

public class WeeklyDurationBabyChangedReceiver extends BabyChangedReceiver {

    public WeeklyDurationBabyChangedReceiver(WeeklyDurationActivity_ activity) {
        super(activity);
    }
}
