/*
 * Feeds the weekly chart with each tracking's volume in the user's unit, reusing
 * VolumeStatsProvider's conversion and text; StatsChartData places each tracking on its weekday
 * and averages over the week.
 */
package com.evtevex.mymedela.statistics.data;

import android.content.Context;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.statistics.chart.VolumeStatsProvider;
import com.evtevex.mymedela.statistics.config.WeeklyChartConfig;

import org.joda.time.LocalDate;

/**
 * A week's volumes in the user's unit.
 */
public class VolumeChartData extends StatsChartData {

    public VolumeChartData(Context context, WeeklyChartConfig config, LocalDate date) {
        super(context, config, date);
    }

    @Override
    protected double getValue(Tracking tracking) {
        return VolumeStatsProvider.volume(context, tracking);
    }

    @Override
    protected CharSequence format(double value) {
        return VolumeStatsProvider.formatVolume(context, value);
    }
}
