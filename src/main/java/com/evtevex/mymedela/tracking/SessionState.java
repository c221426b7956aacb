package com.evtevex.mymedela.tracking;

/**
 * State of a {@link TrackingSession}: its stopwatch runs or stands.
 */
public enum SessionState {
    ACTIVE, PAUSED
}
