package com.evtevex.mymedela.tracking;

import org.joda.time.DateTime;

/**
 * One running stretch of a session, from a start or resume to the next pause. The end is null
 * while it runs.
 */
public class SessionEvent {
    private final DateTime startTime;
    private DateTime endTime;

    public SessionEvent(DateTime startTime) {
        this.startTime = startTime;
    }

    public DateTime getStartTime() {
        return startTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    void end(DateTime time) {
        endTime = time;
    }

    /**
     * @return milliseconds run, up to now while the event runs
     */
    long getDurationMillis() {
        return (endTime != null ? endTime.getMillis() : DateTime.now().getMillis()) - startTime.getMillis();
    }
}
