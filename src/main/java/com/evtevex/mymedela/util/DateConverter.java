package com.evtevex.mymedela.util;

import android.content.Context;
import android.text.format.DateFormat;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.Date;

/**
 * Converts between the server's date strings and java.util.Date. Null stays null.
 */
public final class DateConverter {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private DateConverter() {
    }

    /**
     * Parses a "yyyy-MM-dd" date (start of that day, local time); null or empty gives null.
     */
    public static Date parseDate(String date) {
        return date == null || date.isEmpty() ? null : LocalDate.parse(date).toDate();
    }

    /**
     * Formats a date as "yyyy-MM-dd"; null gives null.
     */
    public static String formatDate(Date date) {
        return date == null ? null : toDateString(date);
    }

    /**
     * Parses an ISO 8601 timestamp with its offset, e.g. "2015-03-01T10:15:00.000+01:00".
     */
    public static Date toDate(String timestamp) {
        return timestamp == null ? null : new DateTime(timestamp).toDate();
    }

    /**
     * Formats an ISO 8601 timestamp with its offset, as toDate parses it.
     */
    public static String toTimeStamp(Date date) {
        return date == null ? null : new DateTime(date).toString();
    }

    public static String toDateString(Date date) {
        return LocalDate.fromDateFields(date).toString(DATE_PATTERN);
    }

    /**
     * Formats the time of day as the device shows it.
     */
    public static String format(Context context, Date date) {
        return DateFormat.getTimeFormat(context).format(date);
    }
}
