package com.evtevex.mymedela.statistics.chart;

import org.joda.time.DateTime;

/**
 * The x of a growth chart point: the age in months at date, counted from birth.
 */
public class ChartXValue {

    private static final double MILLIS_PER_MONTH = 365.25 / 12 * 24 * 60 * 60 * 1000;

    private final DateTime birth;
    private final DateTime date;

    public ChartXValue(DateTime birth, DateTime date) {
        this.birth = birth;
        this.date = date;
    }

    public Double getValue() {
        return (date.getMillis() - birth.getMillis()) / MILLIS_PER_MONTH;
    }
}
