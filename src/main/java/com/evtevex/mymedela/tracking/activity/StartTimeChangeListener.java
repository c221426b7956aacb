/*
 * Sends every change of the sleep start to the activity's updateEndTime, so the end moves with the
 * start.
 */
package com.evtevex.mymedela.tracking.activity;

import com.evtevex.mymedela.tracking.widgets.DateTimeListener;

/**
 * A new sleep start moves the end.
 */
public class StartTimeChangeListener implements DateTimeListener {
    private final TrackingSleepEditActivity activity;

    public StartTimeChangeListener(TrackingSleepEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateTimeChanged() {
        activity.updateEndTime();
    }
}
