/*
 * Serializable wrapper that carries a list of TimeSliceJson entries under timeSlices.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;
import java.util.List;

public class TimeSliceJsonArray implements Serializable {

    private static final long serialVersionUID = 8807952547819375865L;

    /**
     * Null until setTimeSlices is called; the getter returns the stored list itself.
     */
    private List<TimeSliceJson> timeSlices;

    public List<TimeSliceJson> getTimeSlices() {
        return timeSlices;
    }

    public void setTimeSlices(List<TimeSliceJson> timeSlices) {
        this.timeSlices = timeSlices;
    }

    @Override
    public String toString() {
        // Prints the list through the list's own toString under the fully qualified class name.
        return TimeSliceJsonArray.class.getName() + "{" +
                "timeSlices=" + timeSlices +
                '}';
    }
}
