/*
 * Styles an Androidplot XY chart from colour and size fields, then fills it in one of two ways. It
 * can draw grey line series inside the fixed bounds and label formats of a GrowthChartConfig, or,
 * for subclasses, stacked bars in cycling colours. setupPlot only reads the fields, so they must
 * hold their values before it runs. setFormats installs the axis label formats, and LabelFormat
 * turns whole domain values into text labels.
 */
package com.evtevex.mymedela.statistics.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.androidplot.Plot;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.config.GrowthChartConfig;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.List;

/**
 * Androidplot XYPlot in the app's style. As it is, a line chart over the bounds of a
 * GrowthChartConfig (growth charts); the other stats plots build on it.
 */
public class StatsPlot extends com.androidplot.xy.XYPlot {

    /**
     * These are colour resource ids, not colours; addBars resolves each one with
     * getResources().getColor. The series index is taken modulo the length, so a fourth series (i
     * = 3, 3 % 3 = 0) reuses plum2.
     */
    public static final int[] SERIES_COLORS = {R.color.plum2, R.color.yellow_dark, R.color.orange_dark};

    /**
     * setupPlot and the series methods read these colours and sizes, and nothing in this class
     * assigns them; WeeklyStatsPlot.initPlot copies its own values into several of them before
     * calling setupPlot.
     */
    float sizeMedium5;
    float sizeMedium4;
    float captionTextSize;
    float sizeSmall3;
    float sizeMedium3;
    float sizeSmall5;
    float sizeSmall4;
    int carbonGreyColor;
    int boxGreyColor;
    int doveGreyColor;
    int hairlinesColor;
    int transparentColor;
    int whiteColor;
    int navibackGreyColor;

    public StatsPlot(Context context, String title) {
        super(context, title);
    }

    public StatsPlot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatsPlot(Context context, String title, Plot.RenderMode mode) {
        super(context, title, mode);
    }

    public StatsPlot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Colours, grid and labels from the loaded resources; no legend. */
    public void setupPlot() {
        // The view background and the plot's background paint are both set, so no other colour
        // shows around the graph.
        setBackgroundColor(whiteColor);
        getBackgroundPaint().setColor(whiteColor);
        // A transparent border paint hides the plot border.
        getBorderPaint().setColor(transparentColor);
        getGraph().getBackgroundPaint().setColor(whiteColor);
        getGraph().getGridBackgroundPaint().setColor(whiteColor);
        getGraph().getDomainGridLinePaint().setColor(hairlinesColor);
        getGraph().getRangeGridLinePaint().setColor(hairlinesColor);
        getGraph().getDomainOriginLinePaint().setColor(doveGreyColor);
        getGraph().getRangeOriginLinePaint().setColor(doveGreyColor);
        // The bottom and left edge labels share one colour and the caption text size.
        for (XYGraphWidget.Edge edge : new XYGraphWidget.Edge[] {XYGraphWidget.Edge.BOTTOM, XYGraphWidget.Edge.LEFT}) {
            getGraph().getLineLabelStyle(edge).getPaint().setColor(carbonGreyColor);
            getGraph().getLineLabelStyle(edge).getPaint().setTextSize(captionTextSize);
        }
        getRangeTitle().getLabelPaint().setColor(carbonGreyColor);
        getRangeTitle().getLabelPaint().setTextSize(captionTextSize);
        // Line labels are drawn only on the left and bottom edges.
        getGraph().setLineLabelEdges(XYGraphWidget.Edge.LEFT, XYGraphWidget.Edge.BOTTOM);
        // Graph margins in left, top, right, bottom order.
        getGraph().setMargins(sizeMedium5, sizeSmall4, sizeSmall4, sizeMedium3);
        // Negative insets shift the left and bottom labels by sizeSmall3 from their default place.
        getGraph().getLineLabelInsets().setLeft(-sizeSmall3);
        getGraph().getLineLabelInsets().setBottom(-sizeSmall3);
        getLegend().setVisible(false);
        // Plot padding in left, top, right, bottom order.
        setPlotPadding(sizeSmall4, sizeMedium3, sizeSmall4, sizeSmall4);
    }

    /**
     * Both axes are fixed: the domain from the config's min to max, and the range from 0 to
     * rangeMax. Ticks step by value, so domainMin 0, domainMax 24 and domainStep 3 give lines at
     * 0, 3, …, 24. Both axes use the same DecimalFormat pattern, and the config title becomes the
     * range label.
     */
    public void applyConfig(GrowthChartConfig config) {
        setDomainBoundaries(config.getDomainMin(), config.getDomainMax(), BoundaryMode.FIXED);
        setDomainStep(StepMode.INCREMENT_BY_VAL, config.getDomainStep());
        setRangeBoundaries(0, config.getRangeMax(), BoundaryMode.FIXED);
        setRangeStep(StepMode.INCREMENT_BY_VAL, config.getRangeStep());
        setFormats(new DecimalFormat(config.getValueFormat()), new DecimalFormat(config.getValueFormat()));
        setRangeLabel(config.getTitle());
    }

    /**
     * Adds each series as a dove grey line with carbon grey points and no fill. Earlier series are
     * not removed first.
     */
    public void setData(List<SimpleXYSeries> seriesList) {
        for (SimpleXYSeries series : seriesList) {
            addSeries(series, new LineAndPointFormatter(doveGreyColor, carbonGreyColor, null, null));
        }
    }

    /**
     * The bottom edge formats domain values and the left edge range values. WeeklyStatsPlot passes
     * a LabelFormat for the domain here.
     */
    protected void setFormats(Format domainFormat, Format rangeFormat) {
        getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(domainFormat);
        getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).setFormat(rangeFormat);
    }

    /** Stacked bars, barWidth px wide, series i in SERIES_COLORS[i] (the summary rows' indicators). */
    protected void addBars(List<SimpleXYSeries> seriesList, float barWidth) {
        // Each series gets a bar in its SERIES_COLORS colour with a transparent border.
        for (int i = 0; i < seriesList.size(); i++) {
            int color = getResources().getColor(SERIES_COLORS[i % SERIES_COLORS.length]);
            addSeries(seriesList.get(i), new BarFormatter(color, transparentColor));
        }
        // The null check skips the bar setup when no bar renderer is registered, as with an empty
        // list.
        BarRenderer<?> renderer = getRenderer(BarRenderer.class);
        if (renderer != null) {
            renderer.setBarOrientation(BarRenderer.BarOrientation.STACKED);
            // FIXED_WIDTH makes each bar group barWidth pixels wide, whatever the domain step.
            renderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, barWidth);
        }
    }

    /** Shows labels.get(i) at value i and nothing between or outside. */
    static class LabelFormat extends Format {

        /**
         * Index i of this list is the label for domain value i.
         */
        private final List<String> labels;

        LabelFormat(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public StringBuffer format(Object value, StringBuffer buffer, FieldPosition position) {
            // Assumes the value is a Number; any other type throws ClassCastException.
            double x = ((Number) value).doubleValue();
            // Rounding with a 0.01 tolerance absorbs floating-point tick values. For example,
            // 2.004 rounds to 2 within tolerance and shows labels[2], while 2.5 rounds to 3 but is
            // 0.5 away, so nothing is shown. Negative values and values of labels.size() or more
            // also append nothing.
            int index = (int) Math.round(x);
            if (Math.abs(x - index) < 0.01 && index >= 0 && index < labels.size()) {
                buffer.append(labels.get(index));
            }
            return buffer;
        }

        @Override
        public Object parseObject(String source, ParsePosition position) {
            // Labels are only ever formatted, so parsing returns null.
            return null;
        }
    }
}
