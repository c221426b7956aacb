/*
 * Ties PictureSavedReceiver's menu update to a DailyVolumeByTypeActivity_ given at construction.
 */
package com.evtevex.mymedela.statistics.activity;

public class DailyVolumeByTypePictureSavedReceiver extends PictureSavedReceiver {

    public DailyVolumeByTypePictureSavedReceiver(DailyVolumeByTypeActivity_ activity) {
        super(activity);
    }
}
