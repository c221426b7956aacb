/*
 * Ties BabyChangedReceiver's reload to a WeeklyVolumeByTypeActivity_ given at construction.
 */
package com.evtevex.mymedela.statistics.activity;

public class WeeklyVolumeByTypeBabyChangedReceiver extends BabyChangedReceiver {

    public WeeklyVolumeByTypeBabyChangedReceiver(WeeklyVolumeByTypeActivity_ activity) {
        super(activity);
    }
}
