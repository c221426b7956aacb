/*
 * Feeds the weekly chart with minutes per tracking, reusing the daily duration provider's
 * conversion and text so both charts show durations alike; StatsChartData supplies the weekday
 * position and per-day average.
 */
package com.evtevex.mymedela.statistics.data;

import android.content.Context;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.statistics.chart.DurationStatsProvider;
import com.evtevex.mymedela.statistics.config.WeeklyChartConfig;

import org.joda.time.LocalDate;

/**
 * A week's durations in minutes.
 */
public class DurationChartData extends StatsChartData {

    public DurationChartData(Context context, WeeklyChartConfig config, LocalDate date) {
        super(context, config, date);
    }

    @Override
    protected double getValue(Tracking tracking) {
        return DurationStatsProvider.minutes(tracking);
    }

    @Override
    protected CharSequence format(double value) {
        return DurationStatsProvider.formatMinutes(context, value);
    }
}
