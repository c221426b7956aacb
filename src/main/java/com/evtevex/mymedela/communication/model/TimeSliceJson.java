/*
 * Read-only form of a time slice as received, with its dates still strings; the stored TimeSlice
 * keeps them as Date instead.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;

/**
 * A time slice as the server sends it; dates are "yyyy-MM-dd".
 */
public class TimeSliceJson implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String url;
    private String startDate;
    private String endDate;
    private String label;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Quotes every field, so a missing one prints as 'null', e.g. {id='7', url='null', ...}
        // after the class name.
        return TimeSliceJson.class.getName() + "{id='" + id + "', url='" + url + "', startDate='" + startDate
                + "', endDate='" + endDate + "', label='" + label + "'}";
    }
}
