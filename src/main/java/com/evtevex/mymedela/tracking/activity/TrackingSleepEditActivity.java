/*
 * Edit form for a sleep entry with three linked controls: the start picker (dateTimePicker), a
 * duration picker and an end picker that shows start plus duration. initForm labels the pickers
 * and attaches listeners for changes to duration, start and end. Saving writes only the duration
 * onto `tracking` beyond what the parent writes, then starts PersistenceService_ under
 * TrackingKind.SLEEP.
 */
package com.evtevex.mymedela.tracking.activity;

import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.tracking.TrackingNotifier;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;
import com.evtevex.mymedela.tracking.widgets.DurationPicker;

import org.joda.time.LocalDateTime;

public class TrackingSleepEditActivity extends TrackingBaseEditActivity {
    DurationPicker durationPicker;

    DateTimePicker endDateTimePicker;

    String dateLabel;

    String timeLabel;

    String durationLabel;

    @Override
    protected void initForm() {
        super.initForm();
        durationPicker.initPicker();
        durationPicker.configureForSleep();

        // Duration, start and end edits each get their own listener, so a change to one control
        // can update the others.
        durationPicker.setDurationListener(new DurationChangeListener(this));
        dateTimePicker.setTitle(dateLabel);
        dateTimePicker.setLabel(timeLabel);

        dateTimePicker.setDateTimeListener(new StartTimeChangeListener(this));

        endDateTimePicker.setLabel(durationLabel);
        endDateTimePicker.setDateTimeListener(new EndTimeChangeListener(this));
        // A new entry has nothing to populate, so the end time is computed here from the pickers'
        // current values. Existing entries get it in populateForm.
        if (tracking == null) {
            updateEndTime();
        }
    }

    @Override
    public void updateTrackingFromForm() {
        super.updateTrackingFromForm();
        // The end time is not stored, because it is always derived from start and duration.
        tracking.setDurationTotal(durationPicker.getDuration());
    }

    @Override
    public void saveToDatabase() {
        PersistenceService_.intent(getApplicationContext())
                .saveTracking(tracking, TrackingKind.SLEEP)
                .start();

        // The finished notification is posted only for a new entry, while the snackbar is shown on
        // every save.
        if (!isExisting) {
            showTrackingNotification();
        }

        showQuickTrackingSnackbar(TrackingKind.SLEEP);
    }

    @Override
    public void populateForm() {
        super.populateForm();
        durationPicker.setDuration(tracking.getDurationTotal());
        // Runs after the duration is set so that the end time reflects the loaded duration.
        updateEndTime();
    }

    private void showTrackingNotification() {
        TrackingNotifier.notifyFinished(this,
                TrackingKind.SLEEP);
    }

    final void updateEndTime() {
        int duration = durationPicker.getDuration();
        LocalDateTime start = dateTimePicker.getDateTime();
        // For example, a start of 22:30 with 90 minutes gives an end of 00:00 the next day.
        LocalDateTime end = start.plusMinutes(duration);

        endDateTimePicker.setDateTime(end.toDate());
        checkEndAfterStart(start, end);
    }

    private void checkEndAfterStart(LocalDateTime start, LocalDateTime end) {
        // The end must be strictly later than the start, so a zero duration is marked as not after
        // the start.
        if (start.toDate().getTime() < end.toDate().getTime()) {
            endDateTimePicker.markEndAfterStart();
        } else {
            endDateTimePicker.markEndNotAfterStart();
        }
    }
}
