package com.evtevex.mymedela.statistics.config;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Config of a weekly chart: domainSize days labelled by domainLabels (padded with a blank at each
 * end) and domainSubLabels, range 0..rangeMax in rangeStep steps with rangeMargin dp above, and
 * the icon of the summary counters.
 */
@Getter
@Setter
public class WeeklyChartConfig extends BaseChartConfig {

    private int domainSize;
    private List<String> domainLabels;
    private List<String> domainSubLabels;
    private int rangeMax;
    private int rangeStep;
    private int rangeMargin;
    private int iconRes;
}
