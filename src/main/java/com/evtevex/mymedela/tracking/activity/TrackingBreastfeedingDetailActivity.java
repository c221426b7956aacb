/*
 * Runs a two-sided breastfeeding timer and turns its state into a Tracking record. When the views
 * are bound, it reads the sessions held by TrackingService, copies each side's start time and
 * active state into the DoubleStopwatch, and shows the earliest event start. Each stopwatch toggle
 * sends a start or pause notification through TrackingNotifier, and a pause copies the session
 * start back into the stopwatch. buildTracking combines the stopwatch elapsed times with the first
 * and last session events into minutes, a timestamp and the side used last, and
 * openPrefilledEditForm sends that record to the edit screen. onSaveSuccess resets the stopwatch
 * and finishes both sides' notifications.
 */
package com.evtevex.mymedela.tracking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.tracking.SessionEvent;
import com.evtevex.mymedela.tracking.SessionState;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.tracking.TrackingNotifier;
import com.evtevex.mymedela.tracking.TrackingService;
import com.evtevex.mymedela.tracking.TrackingSession;
import com.evtevex.mymedela.tracking.widgets.DoubleStopwatch;
import com.evtevex.mymedela.tracking.widgets.DoubleStopwatchListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.joda.time.ReadableInstant;

public class TrackingBreastfeedingDetailActivity extends TrackingBaseDetailActivity
        implements DoubleStopwatchListener {

    public static final String TAG = TrackingBreastfeedingDetailActivity.class.getName();

    /**
     * Assigned, with lastBreastContainer and stopwatch, by
     * TrackingBreastfeedingDetailActivity_.onViewChanged just before it calls onViewsBound.
     */
    TextView lastBreastText;

    View lastBreastContainer;

    DoubleStopwatch stopwatch;

    /**
     * Restores the screen from the shared trackers, so stopwatch must already be bound; the
     * listener is attached before any side is restarted or stopped.
     */
    void onViewsBound() {
        stopwatch.setStopwatchListener(this);
        String currentText;
        // With no last-breast text available the whole container is hidden, so no empty label is
        // shown.
        if ((currentText = TrackingNotifier.getLastBreastText(this, trackingDao))
                != null) {
            lastBreastText.setText(currentText);
        } else {
            lastBreastContainer.setVisibility(View.GONE);
        }
        Map<TrackingKind, TrackingSession> tracker = TrackingService.getTrackers();

        // Only sides that have a session in the map are restored; a missing side leaves its half
        // of the stopwatch as it was.
        if(tracker.containsKey(TrackingKind.BREASTFEEDING_LEFT_BREAST)) {
            updateLeftBreast(tracker.get(TrackingKind.BREASTFEEDING_LEFT_BREAST));
        }

        if(tracker.containsKey(TrackingKind.BREASTFEEDING_RIGHT_BREAST)) {
            updateRightBreast(tracker.get(TrackingKind.BREASTFEEDING_RIGHT_BREAST));
        }

        // Runs after both sides are restored, so anything it reads from the stopwatch reflects the
        // restored state.
        updateSaveButton();

        applyEarliestStart(tracker);
    }



    @Override
    void onSaveSuccess() {
        // The clear menu item in TrackingBreastfeedingDetailActivity_ also calls this, so clearing
        // and saving end the same way here: stopwatch at zero and both sides' notifications
        // finished.
        super.onSaveSuccess();
        stopwatch.reset();
        TrackingNotifier.notifyFinished(this, TrackingKind.BREASTFEEDING_LEFT_BREAST);
        TrackingNotifier.notifyFinished(this, TrackingKind.BREASTFEEDING_RIGHT_BREAST);
    }

    @Override
    void openPrefilledEditForm() {
        Intent intent = new Intent(this, TrackingBreastfeedingEditActivity_.class);
        // This key is the one TrackingBreastfeedingEditActivity_.injectExtras reads back into its
        // tracking field.
        intent.putExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING", buildTracking());
        startActivityForResult(intent, 1);
    }

    /**
     * A side with no session keeps its own duration unset on the record but counts as 0 in the
     * total. Example: left elapsed 5 min 30 s and no right session gives durationLeft 6,
     * durationRight unset, durationTotal 6.
     */
    public Tracking buildTracking() {

        final Tracking newTracking = new Tracking();

        Map<TrackingKind, TrackingSession> trackers = TrackingService.getTrackers();

        int durationLeft = 0;
        int durationRight = 0;

        DateTime firstLeft = null;
        DateTime lastLeft = null;
        DateTime firstRight = null;
        DateTime lastRight = null;

        if (trackers.get(TrackingKind.BREASTFEEDING_LEFT_BREAST) != null) {
            TrackingSession tracker = trackers.get(TrackingKind.BREASTFEEDING_LEFT_BREAST);
            durationLeft = getDurationMinutes(TrackingKind.BREASTFEEDING_LEFT_BREAST);
            newTracking.setDurationLeft(durationLeft);
            firstLeft = getFirstEvent(tracker);
            lastLeft = getLastEvent(tracker);
        }

        if (trackers.get(TrackingKind.BREASTFEEDING_RIGHT_BREAST) != null) {
            TrackingSession tracker = trackers.get(TrackingKind.BREASTFEEDING_RIGHT_BREAST);
            durationRight = getDurationMinutes(TrackingKind.BREASTFEEDING_RIGHT_BREAST);
            newTracking.setDurationRight(durationRight);
            firstRight = getFirstEvent(tracker);
            lastRight = getLastEvent(tracker);
        }

        // The total is the sum of the rounded-up per-side values, so it can exceed the rounded-up
        // combined time by one minute.
        newTracking.setDurationTotal(durationLeft + durationRight);

        DateTime earliestMoment = earlierOf(firstLeft, firstRight);

        // The timestamp is set only when at least one side has events; otherwise the record keeps
        // whatever Tracking sets by default.
        if (earliestMoment != null) {
            newTracking.setTimeStamp(earliestMoment.toDate());
        }

        String lastBreast = lastBreastSide(lastLeft, lastRight);

        if (lastBreast != null) {
            newTracking.setLastBreast(lastBreast);
        }

        return newTracking;
    }

    /**
     * Truncates elapsed milliseconds to whole minutes and adds 1, so 0 ms gives 1 and 90,000 ms
     * gives 2. Every kind other than the right breast reads the left elapsed time.
     */
    private int getDurationMinutes(final TrackingKind trackingKind) {
        switch (trackingKind) {
            case BREASTFEEDING_RIGHT_BREAST:
                return (int) TimeUnit.MILLISECONDS.toMinutes(stopwatch.getRightElapsed()) + 1;
            default:
                return (int) TimeUnit.MILLISECONDS.toMinutes(stopwatch.getLeftElapsed()) + 1;
        }
    }

    /**
     * Takes the start of the first list entry, relying on the session list order; an empty list
     * gives null.
     */
    private DateTime getFirstEvent(final TrackingSession breastTracking) {

        DateTime firstEvent = null;

        List<SessionEvent> breastEvents = breastTracking.getEvents();

        if (!breastEvents.isEmpty()) {
            firstEvent = breastEvents.get(0).getStartTime();
        }

        return firstEvent;
    }

    /**
     * Takes the end time of the last list entry; an empty list gives null.
     */
    private DateTime getLastEvent(final TrackingSession breastTracking) {

        DateTime lastEvent = null;

        List<SessionEvent> breastEvents = breastTracking.getEvents();

        if (!breastEvents.isEmpty()) {
            lastEvent = breastEvents.get(breastEvents.size() - 1).getEndTime();
        }

        return lastEvent;
    }

    @Override
    public void onLeftBreastToggled(boolean on) {
        // Passes whether the stopwatch as a whole is running, not only the side that was toggled.
        setEditingEnabled(stopwatch.isRunning());
        if (on) {
            TrackingNotifier.notifyStarted(this, TrackingKind.BREASTFEEDING_LEFT_BREAST);
            // Before any data has been shown, the start label shows the current time.
            if (!dataLoaded) {
                showTracking(LocalDateTime.now().toDateTime());
            }
        } else {
            TrackingNotifier.notifyPaused(this, TrackingKind.BREASTFEEDING_LEFT_BREAST);
            // On pause the stopwatch's left start is reset from the session held by
            // TrackingService.
            TrackingSession session = TrackingService.getTrackers().get(
                    TrackingKind.BREASTFEEDING_LEFT_BREAST);
            syncLeftStart(session);
        }
    }

    @Override
    public void onRightBreastToggled(boolean on) {
        // Mirrors onLeftBreastToggled for the right side and its own notification kind.
        setEditingEnabled(stopwatch.isRunning());
        if (on) {
            TrackingNotifier.notifyStarted(this, TrackingKind.BREASTFEEDING_RIGHT_BREAST);
            if (!dataLoaded) {
                showTracking(LocalDateTime.now().toDateTime());
            }
        } else {
            TrackingNotifier.notifyPaused(this, TrackingKind.BREASTFEEDING_RIGHT_BREAST);
            TrackingSession session = TrackingService.getTrackers().get(
                    TrackingKind.BREASTFEEDING_RIGHT_BREAST);
            syncRightStart(session);
        }
    }

    private void updateLeftBreast(final TrackingSession session) {
        // The start is synced before starting or stopping, so the stopwatch measures from the
        // session's own start time.
        syncLeftStart(session);
        if (session.getState() == SessionState.ACTIVE) {
            stopwatch.startLeft();
        } else {
            stopwatch.stopLeft();
        }
    }

    private void syncLeftStart(final TrackingSession session) {
        // Converts the session start to epoch milliseconds, the unit DoubleStopwatch start setters
        // receive here.
        long startTime = session.getStartTime().toInstant().getMillis();
        stopwatch.setLeftStart(startTime);
    }

    private void updateRightBreast(final TrackingSession session) {
        syncRightStart(session);
        if (session.getState() == SessionState.ACTIVE) {
            stopwatch.startRight();
        } else {
            stopwatch.stopRight();
        }
    }

    private void syncRightStart(final TrackingSession session) {
        long startTime = session.getStartTime().toInstant().getMillis();
        stopwatch.setRightStart(startTime);
    }

    /**
     * Returns the non-null argument, or null when both are null. When both are present, b is
     * returned if b.isBefore(a) holds, otherwise a.
     */
    private DateTime earlierOf(final DateTime a, final DateTime b) {

        if (a != null && b != null) {
            // Example: a at 10:00 and b at 9:55 returns b; equal instants return a.
            return b.isBefore(a) ? b : a;
        }

        if (a == null && b != null) {
            return b;
        }
        if (a != null) {
            return a;
        }

        return null;
    }

    /**
     * When both exist, lastRight.isAfter(lastLeft) picks "right".
     * The labels must match those read in the edit screen.
     */
    private String lastBreastSide(final ReadableInstant lastLeft, final ReadableInstant lastRight) {
        String lastBreast = null;

        if (lastLeft != null && lastRight != null) {
            // isAfter is strict, so equal end instants give "left".
            lastBreast = lastRight.isAfter(lastLeft) ? "right" : "left";
        } else if (lastLeft == null && lastRight != null) {
            lastBreast = "right";
        } else if (lastLeft != null) {
            lastBreast = "left";
        }

        return lastBreast;
    }

    @Override
    void openEmptyEditForm() {
        // No extra is added, so the edit screen receives no tracking from this screen.
        Intent intent = new Intent(this, TrackingBreastfeedingEditActivity_.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean isEditable() {
        // Editable only while stopped with time on at least one side; stopped with 0 on both sides
        // gives false.
        return !stopwatch.isRunning()
                && (stopwatch.getLeftElapsed() != 0 || stopwatch.getRightElapsed() != 0);
    }

    @Override
    public boolean isSessionActive() {
        // Active while running, or while stopped with time left on either side, so a paused
        // session still counts until reset.
        return stopwatch.isRunning()
                || stopwatch.getLeftElapsed() != 0 || stopwatch.getRightElapsed() != 0;
    }

    /**
     * Shown start: the left first event, replaced by the right one when the left has none or
     * start.isAfter(right) holds. Nothing is shown when neither side has events.
     */
    private void applyEarliestStart(Map<TrackingKind, TrackingSession> tracker) {
        DateTime start = null;
        if (tracker.containsKey(TrackingKind.BREASTFEEDING_LEFT_BREAST)) {
            // Example: left first event at 10:05 and right at 10:00 makes the right start the one
            // shown.
            start = getFirstEvent(tracker.get(TrackingKind.BREASTFEEDING_LEFT_BREAST));
        }

        if (tracker.containsKey(TrackingKind.BREASTFEEDING_RIGHT_BREAST)) {
            DateTime right = getFirstEvent(tracker.get(TrackingKind.BREASTFEEDING_RIGHT_BREAST));
            if (start == null || start.isAfter(right)) {
                start = right;
            }
        }

        if (start != null) {
            showTracking(start);
        }
    }

}
