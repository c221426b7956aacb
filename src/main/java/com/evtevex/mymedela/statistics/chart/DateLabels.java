package com.evtevex.mymedela.statistics.chart;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Axis labels of a period in a date pattern, as lists the caller may change.
 */
public final class DateLabels {

    private DateLabels() {
    }

    /** The day before, the day and the day after. */
    public static List<String> getLabels(String pattern, LocalDate date) {
        return format(pattern, date.minusDays(1), 3);
    }

    /** Monday to Sunday of the day's week. */
    public static List<String> formatWeek(String pattern, LocalDate date) {
        return format(pattern, date.withDayOfWeek(DateTimeConstants.MONDAY), 7);
    }

    private static List<String> format(String pattern, LocalDate first, int days) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < days; i++) {
            labels.add(first.plusDays(i).toString(pattern));
        }
        return labels;
    }
}
