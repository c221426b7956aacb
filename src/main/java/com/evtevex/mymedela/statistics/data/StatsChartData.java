package com.evtevex.mymedela.statistics.data;

import android.content.Context;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.statistics.chart.ChartPresenter;
import com.evtevex.mymedela.statistics.config.WeeklyChartConfig;

import org.joda.time.DateTimeConstants;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * A week's trackings as chart series (x = day 1..7 from Monday, y = the day's total) and summary
 * rows whose average is per day.
 */
public abstract class StatsChartData extends ChartPresenter {

    private final WeeklyChartConfig config;

    public StatsChartData(Context context, WeeklyChartConfig config, LocalDate date) {
        super(context, config.getIconRes(), date);
        this.config = config;
    }

    @Override
    protected double getX(Tracking tracking) {
        LocalDate monday = date.withDayOfWeek(DateTimeConstants.MONDAY);
        return Days.daysBetween(monday, new LocalDate(tracking.getTimeStamp())).getDays() + 1;
    }

    @Override
    protected int getAverageDivisor(int sessions) {
        return config.getDomainSize();
    }
}
