/*
 * Sends every duration change of the sleep form to the activity's updateEndTime, so the end
 * follows the new duration.
 */
package com.evtevex.mymedela.tracking.activity;

import com.evtevex.mymedela.tracking.widgets.DurationListener;

/**
 * A new sleep duration moves the end.
 */
public class DurationChangeListener implements DurationListener {
    private final TrackingSleepEditActivity activity;

    public DurationChangeListener(TrackingSleepEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDurationChanged() {
        activity.updateEndTime();
    }
}
