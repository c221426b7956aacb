/*
 * Plots a day's trackings as dots, one row per tracking type, with the time of day across.
 * applyConfig fixes the axes and labels, and setData adds every series with the same grey point
 * style. setData adds to what is already plotted and clears nothing first.
 */
package com.evtevex.mymedela.statistics.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.androidplot.Plot;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.evtevex.mymedela.statistics.config.DayOverviewChartConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One day at a glance: x is the time of day in hours, y the row of the tracking's type, each
 * tracking a point.
 */
public class DayOverviewPlot extends StatsPlot {

    float overviewSizeSmall1;
    int overviewDoveGreyColor;
    Drawable amIcon;
    Drawable pmIcon;

    public DayOverviewPlot(Context context, String title) {
        super(context, title);
    }

    public DayOverviewPlot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayOverviewPlot(Context context, String title, Plot.RenderMode mode) {
        super(context, title, mode);
    }

    public DayOverviewPlot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void applyConfig(DayOverviewChartConfig config) {
        setDomainBoundaries(0, config.getDomainRange(), BoundaryMode.FIXED);
        setDomainStep(StepMode.INCREMENT_BY_VAL, config.getDomainStep());
        // With n types the rows sit at 0..n-1, so bounds of -1 and n leave one empty step below
        // the first row and above the last.
        setRangeBoundaries(-1, config.getTrackingTypes().size(), BoundaryMode.FIXED);
        setRangeStep(StepMode.INCREMENT_BY_VAL, 1);
        // The hours are labelled every third line.
        List<String> hours = new ArrayList<String>();
        for (int hour = 0; hour <= config.getDomainRange(); hour++) {
            // With domainRange 24 this yields 25 entries, with text at hours 0, 3, ..., 24 and
            // blanks between, so the list is indexed by whole hour.
            hours.add(hour % 3 == 0 ? new DecimalFormat(config.getValueFormat()).format(hour) : "");
        }
        setFormats(new LabelFormat(hours), new LabelFormat(config.getTrackingTypes()));
        float labelWidth = 0;
        for (String type : config.getTrackingTypes()) {
            labelWidth = Math.max(labelWidth, getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint().measureText(type));
        }
        // The left margin is the widest type label, measured with the left edge's label paint,
        // plus a small gap.
        getGraph().setMarginLeft(labelWidth + sizeSmall4);
    }

    @Override
    public void setData(List<SimpleXYSeries> seriesList) {
        for (SimpleXYSeries series : seriesList) {
            LineAndPointFormatter formatter = new LineAndPointFormatter(null, overviewDoveGreyColor, null, null);
            // The vertex stroke is twice the small size, which draws each tracking as a visible
            // dot.
            formatter.getVertexPaint().setStrokeWidth(overviewSizeSmall1 * 2);
            addSeries(series, formatter);
        }
    }
}
