/*
 * Charts each tracking's total duration as its value, and labels totals and averages in whole
 * minutes.
 */
package com.evtevex.mymedela.statistics.chart;

import android.content.Context;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.config.ChartConfig;

import org.joda.time.LocalDate;

/**
 * A day's durations in minutes.
 */
public class DurationStatsProvider extends ChartPresenter {

    public DurationStatsProvider(Context context, ChartConfig config, LocalDate date) {
        super(context, config, date);
    }

    @Override
    protected double getValue(Tracking tracking) {
        return minutes(tracking);
    }

    @Override
    protected CharSequence format(double value) {
        return formatMinutes(context, value);
    }

    public static double minutes(Tracking tracking) {
        // A null duration counts as 0 but still counts as a session in ChartPresenter's totals.
        return tracking.getDurationTotal() == null ? 0 : tracking.getDurationTotal();
    }

    public static CharSequence formatMinutes(Context context, double minutes) {
        // Rounds to the nearest minute: 89.6 shows as 90, and 12.5 as 13.
        return context.getString(R.string.sectionstatsunitminutes, Math.round(minutes));
    }
}
