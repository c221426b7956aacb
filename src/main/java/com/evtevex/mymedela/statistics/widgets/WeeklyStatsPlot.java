/*
 * Keeps the week's series, config and current date, and rebuilds the whole plot from them in
 * reset. applyConfig stores the config and calls reset. setData and setCurrentDate only store
 * their values, so they show up at the next reset; refresh redraws without rebuilding. initPlot
 * copies this class's sizes and colours into StatsPlot's fields before running setupPlot, so those
 * fields must already hold values when it is called.
 */
package com.evtevex.mymedela.statistics.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.androidplot.Plot;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.evtevex.mymedela.statistics.config.WeeklyChartConfig;

import org.joda.time.LocalDate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A week as bars: x is the day (1..domainSize, labelled by date and weekday), y the day's total,
 * the series stacked.
 */
public class WeeklyStatsPlot extends StatsPlot {

    /**
     * Nothing in this class assigns these; initPlot maps several of them onto StatsPlot's field
     * names.
     */
    float smallPadding;
    float smallMargin;
    float bigPadding;
    float bodyTextSize;
    float mediumMargin;
    float mediumSpacing;
    float smallInset;
    float mediumPadding;
    float mediumInset;
    float smallGap;
    float smallGap3;
    float bodyText;
    int hairlineColor;
    int naviBackColor;
    int orangeDarkColor;
    int darkGreyColor;

    private List<SimpleXYSeries> data;
    private WeeklyChartConfig config;
    private LocalDate currentDate;

    public WeeklyStatsPlot(Context context, String title) {
        super(context, title);
    }

    public WeeklyStatsPlot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeeklyStatsPlot(Context context, String title, Plot.RenderMode mode) {
        super(context, title, mode);
    }

    public WeeklyStatsPlot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initPlot() {
        // The copies must come before setupPlot, which reads the StatsPlot fields.
        hairlinesColor = hairlineColor;
        navibackGreyColor = naviBackColor;
        sizeSmall3 = smallGap3;
        sizeSmall4 = smallPadding;
        sizeMedium3 = mediumSpacing;
        sizeMedium4 = mediumPadding;
        sizeMedium5 = mediumInset;
        sizeSmall5 = smallInset;
        setupPlot();
        // Rotating the bottom labels by -45 degrees leaves room for date and weekday text.
        getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setRotation(-45);
        // Replaces the bottom margin (sizeMedium3) that setupPlot has just set.
        getGraph().setMarginBottom(bigPadding);
    }

    public void setCurrentDate(LocalDate currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * Overrides StatsPlot.setData so the series are not added at once; reset adds them as bars.
     */
    public void setData(List<SimpleXYSeries> seriesList) {
        data = seriesList;
    }

    public List<SimpleXYSeries> getData() {
        return data;
    }

    public void applyConfig(WeeklyChartConfig config) {
        this.config = config;
        reset();
    }

    /** Draws the data and bounds given last again from the start. */
    public void reset() {
        // Removes all series first, so repeated resets never stack duplicates. Without both a
        // config and data the plot stays empty.
        clear();
        if (config == null || data == null) {
            return;
        }
        // The pattern gives the full month name and a four-digit year in the default locale; with
        // no date the title is empty.
        setTitle(currentDate == null ? "" : currentDate.toString("MMMM yyyy"));
        // One empty slot is left on each side of the days: domainSize 7 gives bounds 0..8 with
        // bars at 1..7.
        setDomainBoundaries(0, config.getDomainSize() + 1, BoundaryMode.FIXED);
        setDomainStep(StepMode.INCREMENT_BY_VAL, 1);
        setRangeBoundaries(0, config.getRangeMax(), BoundaryMode.FIXED);
        setRangeStep(StepMode.INCREMENT_BY_VAL, config.getRangeStep());
        // The copy keeps the config's own label list unchanged.
        List<String> labels = new ArrayList<String>(config.getDomainLabels());
        // Only inner positions 1 to size-2 get a sub label, day i taking sub label i-1. Positions
        // 0 and the last keep their plain text, and the loop stops early when sub labels run out.
        // For example, 9 labels and 7 sub labels give days 1..7 a suffix.
        for (int day = 1; day < labels.size() - 1 && day - 1 < config.getDomainSubLabels().size(); day++) {
            labels.set(day, labels.get(day) + " " + config.getDomainSubLabels().get(day - 1));
        }
        setFormats(new LabelFormat(labels), new DecimalFormat(config.getValueFormat()));
        // The margin in dp is scaled by screen density, so 16 at density 2.0 becomes 32 px.
        getGraph().setMarginTop(config.getRangeMargin() * getResources().getDisplayMetrics().density);
        addBars(data, mediumPadding);
    }

    /**
     * Redraws the current series without reapplying the config.
     */
    public void refresh() {
        redraw();
    }
}
