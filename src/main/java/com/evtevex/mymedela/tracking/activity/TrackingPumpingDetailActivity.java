/*
 * Runs a pumping session on a stopwatch fragment and keeps it in step with the PUMPING session
 * held by TrackingService. Once the views are bound, onViewsBound shows or hides the last used
 * side and restores any session in progress. Starting or pausing the stopwatch then reports
 * through TrackingNotifier and toggles editing. buildTracking turns the elapsed time and the
 * session start into a Tracking for the edit activity, and onSaveSuccess resets the stopwatch and
 * reports the session finished.
 */
package com.evtevex.mymedela.tracking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.tracking.SessionState;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.tracking.TrackingNotifier;
import com.evtevex.mymedela.tracking.TrackingService;
import com.evtevex.mymedela.tracking.TrackingSession;
import com.evtevex.mymedela.tracking.widgets.BaseStopwatchFragment;
import com.evtevex.mymedela.tracking.widgets.StopwatchListener;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

/**
 * This activity is for tracking breast pumping
 */
public class TrackingPumpingDetailActivity
        extends TrackingBaseDetailActivity
        implements StopwatchListener {

    public static final String CLASS_NAME = TrackingPumpingDetailActivity.class.getName();

    /**
     * Its running flag and elapsed time decide isEditable, isSessionActive and the duration in
     * buildTracking.
     */
    BaseStopwatchFragment stopwatch;

    View lastBreastContainer;
    TextView lastBreastText;

    void onViewsBound() {

        // Listen to stopwatch changes
        stopwatch.setStopwatchListener(this);

        // Determine which side was used last
        String lastBreast = TrackingNotifier.getLastBreastText(this, trackingDao);
        if (lastBreast != null) {
            lastBreastText.setText(lastBreast);
        } else {
            // With no previous side to report, the whole container is hidden instead of showing
            // empty text.
            lastBreastContainer.setVisibility(View.GONE);
        }

        // Restore the running session, if any
        TrackingSession session = TrackingService.getTrackers().get(TrackingKind.PUMPING);
        // A session left running or paused in TrackingService is picked up here, so reopening the
        // screen shows it again.
        if (session != null) {
            restoreStopwatch(session);
            showStartTime(session);
        }

        // Update buttons
        updateSaveButton();
    }

    @Override
    void onSaveSuccess() {
        super.onSaveSuccess();

        // Reset stopwatch and end pump state
        stopwatch.reset();
        TrackingNotifier.notifyFinished(this, TrackingKind.PUMPING);
    }

    /**
     * Opens the edit form prefilled from the current session. It uses request code 1, the same as
     * openEmptyEditForm.
     */
    @Override
    void openPrefilledEditForm() {
        // Open the edit form prefilled with the current session
        Intent intent = new Intent(this, TrackingPumpingEditActivity_.class);
        intent.putExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING", buildTracking());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onStopwatchToggled(boolean started) {
        setEditingEnabled(started);

        if (started) {
            TrackingNotifier.notifyStarted(this, TrackingKind.PUMPING);

            // On a start with nothing loaded yet, the current time is shown as the start time.
            if (!dataLoaded) {
                showTracking(LocalDateTime.now().toDateTime());
            }

        } else {
            TrackingNotifier.notifyPaused(this, TrackingKind.PUMPING);

            // Sync start time
            syncStartTime(TrackingService.getTrackers().get(TrackingKind.PUMPING));
        }
    }

    @Override
    void openEmptyEditForm() {
        // Open an empty edit form
        startActivityForResult(new Intent(this, TrackingPumpingEditActivity_.class), 1);
    }

    /**
     * The start time is applied before the state; the stopwatch then runs only when the session is
     * ACTIVE, and any other state pauses it.
     */
    private void restoreStopwatch(TrackingSession session) {
        syncStartTime(session);

        // Restore state
        if (session.getState() == SessionState.ACTIVE) {
            stopwatch.start();
        } else {
            stopwatch.pause();
        }
    }

    private void syncStartTime(TrackingSession session) {
        long startMillis = session.getStartTime().toInstant().getMillis();
        stopwatch.setStartTime(startMillis);
    }

    public Tracking buildTracking() {
        Tracking tracking = new Tracking();

        // Store start and duration
        TrackingSession session = TrackingService.getTrackers().get(TrackingKind.PUMPING);
        // Without a PUMPING session the returned Tracking has no duration or timestamp set here.
        if (session != null) {
            // Whole minutes elapsed plus one, so a partial minute counts up: 90,000 ms gives 1 + 1
            // = 2 minutes, and 0 ms still gives 1.
            tracking.setDurationTotal((int) TimeUnit.MILLISECONDS.toMinutes(stopwatch.getElapsedMillis()) + 1);
            DateTime startDateTime = findEvent(session);
            if (startDateTime != null) {
                tracking.setTimeStamp(startDateTime.toDate());
            }
        }

        return tracking;
    }

    @Override
    public boolean isEditable() {
        // True only when stopped with time recorded: paused at 5 minutes gives true, while running
        // or reset gives false.
        return !stopwatch.isRunning() && stopwatch.getElapsedMillis() != 0L;
    }

    @Override
    public boolean isSessionActive() {
        // True while running, or while paused with time recorded; only a stopped watch at 0 ms is
        // inactive.
        return stopwatch.isRunning() || stopwatch.getElapsedMillis() != 0L;
    }

    private void showStartTime(TrackingSession session) {
        DateTime startDateTime = findEvent(session);
        if (startDateTime != null) {
            showTracking(startDateTime);
        }
    }
}
