/*
 * Ties BabyChangedReceiver's reload to a DailyVolumeActivity_ given at construction.
 */
package com.evtevex.mymedela.statistics.activity;

public class DailyVolumeBabyChangedReceiver extends BabyChangedReceiver {

    public DailyVolumeBabyChangedReceiver(DailyVolumeActivity_ activity) {
        super(activity);
    }
}
