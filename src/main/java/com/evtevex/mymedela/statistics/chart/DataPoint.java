package com.evtevex.mymedela.statistics.chart;

import org.joda.time.DateTime;

import java.util.List;

import lombok.Setter;

/**
 * A day overview point: a tracking's time and type.
 */
@Setter
public class DataPoint {

    private DateTime time;
    private String type;

    /** The row of the type in types (case ignored), -1 when it is not there. */
    public Number getTypeIndex(List<String> types) {
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).equalsIgnoreCase(type)) {
                return i;
            }
        }
        return -1;
    }

    /** The time of day in hours. */
    public Number getTimeValue() {
        return time.getHourOfDay() + time.getMinuteOfHour() / 60.0;
    }
}
