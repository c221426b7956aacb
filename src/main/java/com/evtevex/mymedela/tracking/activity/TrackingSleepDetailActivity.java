/*
 * Detail screen for a sleep entry, built around a stopwatch fragment and the SLEEP session in
 * TrackingService.getTrackers(). After the views are bound, onViewsBound restores the stopwatch
 * from any existing session and shows its start time. Starting or pausing the stopwatch posts a
 * notification and switches editing on or off. buildTracking turns the elapsed time and session
 * start into a Tracking that is passed to the edit screen. onSaveSuccess resets the stopwatch and
 * posts the finished notification.
 */
package com.evtevex.mymedela.tracking.activity;

import android.content.Intent;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.tracking.TrackingNotifier;
import com.evtevex.mymedela.tracking.TrackingService;
import com.evtevex.mymedela.tracking.TrackingSession;
import com.evtevex.mymedela.tracking.SessionState;
import com.evtevex.mymedela.tracking.widgets.BaseStopwatchFragment;
import com.evtevex.mymedela.tracking.widgets.StopwatchListener;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public class TrackingSleepDetailActivity extends TrackingBaseDetailActivity implements
        StopwatchListener {
    BaseStopwatchFragment sleepStopwatch;

    /**
     * Must run after sleepStopwatch is bound. With no stored session it only refreshes the save
     * button.
     */
    protected void onViewsBound() {
        sleepStopwatch.setStopwatchListener(this);
        TrackingSession session = TrackingService.getTrackers().get(
                TrackingKind.SLEEP);
        if (session != null) {
            restoreSession(session);
            showStartTime(session);
        }
        updateSaveButton();
    }

    @Override
    public void onStopwatchToggled(boolean isRunning) {
        // Editing is enabled while the stopwatch runs and disabled when it pauses.
        setEditingEnabled(isRunning);
        if (isRunning) {
            TrackingNotifier.notifyStarted(this, TrackingKind.SLEEP);
            // On a start with no data loaded yet, the current time is shown as the start time.
            if (!dataLoaded) {
                showTracking(LocalDateTime.now().toDateTime());
            }
        } else {
            TrackingNotifier.notifyPaused(this, TrackingKind.SLEEP);
            // On pause, the stopwatch start time is re-read from the stored session.
            applyStartTime(TrackingService.getTrackers().get(TrackingKind.SLEEP));
        }
    }

    @Override
    void onSaveSuccess() {
        super.onSaveSuccess();
        sleepStopwatch.reset();
        TrackingNotifier.notifyFinished(this, TrackingKind.SLEEP);
    }

    @Override
    void openPrefilledEditForm() {
        // Opens the edit screen prefilled from the current session, while openEmptyEditForm opens
        // it with no tracking.
        Intent intent = new Intent(this, TrackingSleepEditActivity_.class);
        intent.putExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING", buildTracking());
        // Both edit forms are opened with request code 1.
        startActivityForResult(intent, 1);
    }

    @Override
    void openEmptyEditForm() {
        Intent intent = new Intent(this, TrackingSleepEditActivity_.class);
        startActivityForResult(intent, 1);
    }

    public Tracking buildTracking() {
        // With no active session, an empty Tracking with no duration or timestamp is returned.
        Tracking tracking = new Tracking();
        TrackingSession session = TrackingService
                .getTrackers().get(TrackingKind.SLEEP);
        if (session != null) {
            // Whole elapsed minutes plus one
            int duration = (int) TimeUnit.MILLISECONDS.toMinutes(sleepStopwatch
                    .getElapsedMillis()) + 1;
            // For example, 125,000 ms is 2 whole minutes and is stored as 3, and any time under a
            // minute is stored as 1.
            tracking.setDurationTotal(duration);
            DateTime start = findEvent(session);
            // A timestamp is set only when findEvent finds a start event in the session.
            if (start != null) {
                tracking.setTimeStamp(start.toDate());
            }
        }
        return tracking;
    }

    private void restoreSession(TrackingSession session) {
        applyStartTime(session);
        // An ACTIVE session resumes counting, and any other state leaves the stopwatch paused at
        // the restored start.
        if (session.getState() == SessionState.ACTIVE) {
            sleepStopwatch.start();
        } else {
            sleepStopwatch.pause();
        }
    }

    private void applyStartTime(TrackingSession session) {
        // The session start is converted to epoch milliseconds, which the stopwatch uses as its
        // origin.
        long startTime = session.getStartTime().toInstant().getMillis();
        sleepStopwatch.setStartTime(startTime);
    }

    @Override
    public boolean isEditable() {
        // Editable only when paused with some time recorded. For example, a running stopwatch is
        // active but not editable.
        return !sleepStopwatch.isRunning() && sleepStopwatch.getElapsedMillis() != 0;
    }

    @Override
    public boolean isSessionActive() {
        // Active whenever running or holding elapsed time, so only a reset, stopped stopwatch
        // counts as inactive.
        return sleepStopwatch.isRunning() || sleepStopwatch.getElapsedMillis() != 0;
    }

    private void showStartTime(TrackingSession session) {
        DateTime startTime = findEvent(session);
        if (startTime != null) {
            showTracking(startTime);
        }
    }
}
