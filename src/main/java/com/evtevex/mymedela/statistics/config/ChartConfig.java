package com.evtevex.mymedela.statistics.config;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Config of a daily chart: value axis 0..maxValue in minValue steps, bars stepSize dp wide,
 * the period's labels and the icon of the summary counters.
 */
@Getter
@Setter
public class ChartConfig extends BaseChartConfig {

    private List<String> labels;
    private int maxValue;
    private int minValue;
    private int stepSize;
    private int iconResId;
}
