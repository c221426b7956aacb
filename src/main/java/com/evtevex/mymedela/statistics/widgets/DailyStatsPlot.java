/*
 * Draws a day's series as stacked bars on a fixed 24-hour axis. setData only stores the series,
 * while applyConfig stores the config and redraws through reset. So data must be set before the
 * config is applied, or reset must be called again afterwards. The daily size fields override the
 * base plot's sizes before the base setup runs.
 */
package com.evtevex.mymedela.statistics.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.androidplot.Plot;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.evtevex.mymedela.statistics.config.ChartConfig;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A day as bars: x is the hour of the day (0..24), y the value of each tracking, the series
 * stacked.
 */
public class DailyStatsPlot extends StatsPlot {

    float dailySizeSmall1;
    float dailySizeSmall3;
    float dailySizeSmall4;
    float dailySizeMedium3;
    float dailySizeMedium4;
    float dailySizeMedium5;
    float dailyCaptionTextSize;
    float bodyTextSize;
    float sizeBig4;
    float sizeMedium1;
    float sizeSmall2;
    int orangeDarkColor;
    int darkGreyColor;
    int plum3Color;
    int plum2Color;
    int yellowDarkColor;

    private List<SimpleXYSeries> data;
    private ChartConfig config;

    public DailyStatsPlot(Context context, String title) {
        super(context, title);
    }

    public DailyStatsPlot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyStatsPlot(Context context, String title, Plot.RenderMode mode) {
        super(context, title, mode);
    }

    public DailyStatsPlot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setupPlot() {
        // The daily sizes are copied over the base sizes before super.setupPlot, so the base setup
        // lays out with them.
        captionTextSize = dailyCaptionTextSize;
        sizeSmall3 = dailySizeSmall3;
        sizeSmall4 = dailySizeSmall4;
        sizeMedium3 = dailySizeMedium3;
        sizeMedium4 = dailySizeMedium4;
        sizeMedium5 = dailySizeMedium5;
        super.setupPlot();
    }

    public void setData(List<SimpleXYSeries> seriesList) {
        data = seriesList;
    }

    public List<SimpleXYSeries> getData() {
        return data;
    }

    public void applyConfig(ChartConfig config) {
        this.config = config;
        reset();
    }

    /** Draws the data and bounds given last again from the start. */
    public void reset() {
        clear();
        // Until both data and config have been given, the plot stays cleared.
        if (config == null || data == null) {
            return;
        }
        setDomainBoundaries(0, 24, BoundaryMode.FIXED);
        setDomainStep(StepMode.INCREMENT_BY_VAL, 3);
        setRangeBoundaries(0, config.getMaxValue(), BoundaryMode.FIXED);
        // The config's minValue serves as the range step, so maxValue 300 with minValue 50 draws
        // lines at 0, 50, ..., 300.
        setRangeStep(StepMode.INCREMENT_BY_VAL, config.getMinValue());
        setFormats(new DecimalFormat("##"), new DecimalFormat(config.getValueFormat()));
        List<String> labels = config.getLabels();
        // The middle label titles the plot: with 5 labels, the one at index 2.
        setTitle(labels.get(labels.size() / 2));
        // The bar width is given in dp and converted to pixels for this screen's density.
        float barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.getStepSize(), getResources().getDisplayMetrics());
        addBars(data, barWidth);
    }

    public void refresh() {
        redraw();
    }
}
