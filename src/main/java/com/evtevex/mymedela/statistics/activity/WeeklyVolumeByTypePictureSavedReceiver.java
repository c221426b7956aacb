/*
 * Ties PictureSavedReceiver's menu update to a WeeklyVolumeByTypeActivity_ given at construction.
 */
package com.evtevex.mymedela.statistics.activity;

public class WeeklyVolumeByTypePictureSavedReceiver extends PictureSavedReceiver {

    public WeeklyVolumeByTypePictureSavedReceiver(WeeklyVolumeByTypeActivity_ activity) {
        super(activity);
    }
}
