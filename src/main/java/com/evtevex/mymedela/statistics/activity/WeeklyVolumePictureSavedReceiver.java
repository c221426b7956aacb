/*
 * Ties PictureSavedReceiver's menu update to a WeeklyVolumeActivity_ given at construction.
 */
package com.evtevex.mymedela.statistics.activity;

public class WeeklyVolumePictureSavedReceiver extends PictureSavedReceiver {

    public WeeklyVolumePictureSavedReceiver(WeeklyVolumeActivity_ activity) {
        super(activity);
    }
}
