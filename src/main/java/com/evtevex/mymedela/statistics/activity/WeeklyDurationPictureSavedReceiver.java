/*
 * Ties PictureSavedReceiver's menu update to a WeeklyDurationActivity_ given at construction.
 */
package com.evtevex.mymedela.statistics.activity;

public class WeeklyDurationPictureSavedReceiver extends PictureSavedReceiver {

    public WeeklyDurationPictureSavedReceiver(WeeklyDurationActivity_ activity) {
        super(activity);
    }
}
