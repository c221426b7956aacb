package com.evtevex.mymedela.tracking.activity;

import com.evtevex.mymedela.tracking.widgets.DateTimeListener;

import org.joda.time.Minutes;

/**
 * A new sleep end sets the duration from the start (an end before the start is on the next day).
 */
public class EndTimeChangeListener implements DateTimeListener {
    private final TrackingSleepEditActivity activity;

    public EndTimeChangeListener(TrackingSleepEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateTimeChanged() {
        int minutes = Minutes.minutesBetween(activity.dateTimePicker.getDateTime(), activity.endDateTimePicker.getDateTime()).getMinutes();
        activity.durationPicker.setDuration(minutes < 0 ? minutes + 24 * 60 : minutes);
        activity.updateEndTime();
    }
}
