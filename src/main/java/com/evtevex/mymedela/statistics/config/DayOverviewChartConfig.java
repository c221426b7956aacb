package com.evtevex.mymedela.statistics.config;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Config of the day overview: the tracking types in row order, and the time axis 0..domainRange
 * hours in domainStep steps.
 */
@Getter
@Setter
public class DayOverviewChartConfig extends BaseChartConfig {

    private List<String> trackingTypes;
    private int domainRange;
    private int domainStep;
}
