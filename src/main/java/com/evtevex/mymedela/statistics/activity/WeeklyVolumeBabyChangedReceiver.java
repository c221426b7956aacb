/*
 * Ties BabyChangedReceiver's reload to a WeeklyVolumeActivity_ given at construction.
 */
package com.evtevex.mymedela.statistics.activity;

public class WeeklyVolumeBabyChangedReceiver extends BabyChangedReceiver {

    public WeeklyVolumeBabyChangedReceiver(WeeklyVolumeActivity_ activity) {
        super(activity);
    }
}
