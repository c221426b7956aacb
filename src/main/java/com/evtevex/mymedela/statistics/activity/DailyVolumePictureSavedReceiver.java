/*
 * Ties PictureSavedReceiver's menu update to a DailyVolumeActivity_ given at construction.
 */
package com.evtevex.mymedela.statistics.activity;

public class DailyVolumePictureSavedReceiver extends PictureSavedReceiver {

    public DailyVolumePictureSavedReceiver(DailyVolumeActivity_ activity) {
        super(activity);
    }
}
