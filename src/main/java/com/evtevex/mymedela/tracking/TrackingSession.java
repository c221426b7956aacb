package com.evtevex.mymedela.tracking;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * A stopwatch of one {@link TrackingKind} kept by the {@link TrackingService}: each resume opens an
 * event, each pause ends it.
 */
public class TrackingSession {
    private final TrackingKind kind;
    private final List<SessionEvent> events = new ArrayList<SessionEvent>();
    private SessionState state = SessionState.PAUSED;

    public TrackingSession(TrackingKind kind) {
        this.kind = kind;
    }

    public TrackingKind getKind() {
        return kind;
    }

    public SessionState getState() {
        return state;
    }

    public List<SessionEvent> getEvents() {
        return events;
    }

    public void resume() {
        if (state != SessionState.ACTIVE) {
            events.add(new SessionEvent(DateTime.now()));
            state = SessionState.ACTIVE;
        }
    }

    public void pause() {
        if (state == SessionState.ACTIVE) {
            events.get(events.size() - 1).end(DateTime.now());
            state = SessionState.PAUSED;
        }
    }

    /**
     * @return milliseconds run over all events
     */
    public long getElapsedMillis() {
        long elapsed = 0;
        for (SessionEvent event : events) {
            elapsed += event.getDurationMillis();
        }
        return elapsed;
    }

    /**
     * @return the start a stopwatch needs to show the time run now: now minus the time run
     */
    public DateTime getStartTime() {
        return DateTime.now().minus(getElapsedMillis());
    }
}
