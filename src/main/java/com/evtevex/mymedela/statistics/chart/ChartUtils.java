package com.evtevex.mymedela.statistics.chart;

/**
 * Axis helpers of the stats charts, whose time axes count hours.
 */
public final class ChartUtils {

    private ChartUtils() {
    }

    public static int rangeForHours(int hours) {
        return hours;
    }
}
