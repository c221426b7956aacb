/*
 * Wraps a list of TrackingJson records in one serializable object, so a batch of trackings travels
 * as a single value.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;
import java.util.List;

public class TrackingJsonArray implements Serializable {

    private static final long serialVersionUID = 3795089314891188999L;

    private List<TrackingJson> trackings;

    public List<TrackingJson> getTrackings() {
        return trackings;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setTrackings(List<TrackingJson> trackings) {
        this.trackings = trackings;
    }

    @Override
    public String toString() {
        return TrackingJsonArray.class.getName() + "{" +
                "trackings=" + trackings +
                '}';
    }
}
