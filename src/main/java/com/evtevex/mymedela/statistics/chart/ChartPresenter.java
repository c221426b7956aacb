/*
 * Turns a day's trackings into bar series keyed by hour of day, plus a matching list of summary
 * rows. createSeries does the work and must run before getSummaryEntries, which hands back the
 * rows its last call built. Subclasses supply each tracking's value and its formatting. They may
 * also split trackings into several types, label those types or change the average's divisor. With
 * the default single null type, every tracking lands in one series.
 */
package com.evtevex.mymedela.statistics.chart;

import android.content.Context;

import com.androidplot.xy.SimpleXYSeries;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.config.ChartConfig;
import com.evtevex.mymedela.statistics.config.SummaryEntry;
import com.evtevex.mymedela.statistics.widgets.StatsPlot;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Turns one day's trackings into chart series (x = hour of the day, y = value; one series per
 * type) and the summary rows: one per type when there are several, the bold total and the
 * average.
 */
public abstract class ChartPresenter {

    protected final Context context;
    protected final LocalDate date;
    private final int iconRes;
    /**
     * Rebuilt by each createSeries call and returned as is, so a list obtained earlier changes
     * when series are created again.
     */
    private final List<SummaryEntry> summaryEntries = new ArrayList<SummaryEntry>();

    public ChartPresenter(Context context, ChartConfig config, LocalDate date) {
        this(context, config.getIconResId(), date);
    }

    protected ChartPresenter(Context context, int iconRes, LocalDate date) {
        this.context = context;
        this.iconRes = iconRes;
        this.date = date;
    }

    /** 200dp, and 24dp more for each tracking past five. */
    public int calculateHeight(Context context, int rows) {
        // Example: 8 rows at density 2.0 give (200 + 24 * 3) * 2 = 544 pixels, while 5 rows or
        // fewer give 200dp.
        return (int) ((200 + 24 * Math.max(0, rows - 5)) * context.getResources().getDisplayMetrics().density);
    }

    public List<SimpleXYSeries> createSeries(List<Tracking> trackings) {
        List<SimpleXYSeries> seriesList = new ArrayList<SimpleXYSeries>();
        summaryEntries.clear();
        List<String> types = getTypes();
        // Every series has a value at each x (0 where its type has none): bars stack by index.
        Set<Double> xValues = new TreeSet<Double>();
        for (Tracking tracking : trackings) {
            // The summing loop applies the same test per type, so each x it looks up has a seeded
            // zero. With several types, trackings of any other type are dropped.
            if (types.size() == 1 || types.contains(getType(tracking))) {
                xValues.add(getX(tracking));
            }
        }
        double total = 0;
        int sessions = 0;
        for (int i = 0; i < types.size(); i++) {
            Map<Double, Double> points = new TreeMap<Double, Double>();
            for (Double x : xValues) {
                points.put(x, 0.0);
            }
            double typeTotal = 0;
            int typeSessions = 0;
            for (Tracking tracking : trackings) {
                if (types.size() == 1 || types.get(i).equals(getType(tracking))) {
                    double x = getX(tracking);
                    double value = getValue(tracking);
                    // Trackings at the same x add up. Example with types a and b: a 60 at 8.5, b
                    // 30 at 8.5 and a 40 at 14.0 give series a [60, 40] and b [30, 0] over x [8.5,
                    // 14.0].
                    points.put(x, points.get(x) + value);
                    typeTotal += value;
                    typeSessions++;
                }
            }
            // The title is the type string, which is "null" for the single-type default.
            seriesList.add(new SimpleXYSeries(new ArrayList<Double>(points.keySet()), new ArrayList<Double>(points.values()), String.valueOf(types.get(i))));
            if (types.size() > 1) {
                // Colors repeat once there are more types than SERIES_COLORS. The per-type rows
                // appear only when there are several types.
                summaryEntries.add(new SummaryEntry(getTypeLabel(types.get(i)), StatsPlot.SERIES_COLORS[i % StatsPlot.SERIES_COLORS.length],
                        false, iconRes, String.valueOf(typeSessions), format(typeTotal)));
            }
            total += typeTotal;
            sessions += typeSessions;
        }
        summaryEntries.add(new SummaryEntry(R.string.sectionstatssummarytotal, 0, true, iconRes, String.valueOf(sessions), format(total)));
        summaryEntries.add(new SummaryEntry(R.string.sectionstatssummaryaverage, 0, false, iconRes, String.valueOf(sessions),
                format(total / Math.max(1, getAverageDivisor(sessions)))));
        return seriesList;
    }

    public List<SummaryEntry> getSummaryEntries() {
        return summaryEntries;
    }

    /** The types drawn as separate series; one null entry when the trackings are not split. */
    protected List<String> getTypes() {
        return Collections.singletonList(null);
    }

    protected String getType(Tracking tracking) {
        return null;
    }

    protected int getTypeLabel(String type) {
        return 0;
    }

    /** The average is per session. */
    protected int getAverageDivisor(int sessions) {
        return sessions;
    }

    protected double getX(Tracking tracking) {
        DateTime time = new DateTime(tracking.getTimeStamp());
        // 14:45 gives 14.75. Seconds are dropped, so trackings within the same minute share an x.
        return time.getHourOfDay() + time.getMinuteOfHour() / 60.0;
    }

    protected abstract double getValue(Tracking tracking);

    protected abstract CharSequence format(double value);
}
