/*
 * Ties BabyChangedReceiver's reload to a DailyVolumeByTypeActivity_ given at construction.
 */
package com.evtevex.mymedela.statistics.activity;

public class DailyVolumeByTypeBabyChangedReceiver extends BabyChangedReceiver {

    public DailyVolumeByTypeBabyChangedReceiver(DailyVolumeByTypeActivity_ activity) {
        super(activity);
    }
}
