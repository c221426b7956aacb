package com.evtevex.mymedela.statistics.config;

import lombok.Getter;
import lombok.Setter;

/**
 * Config of a line chart over fixed bounds (growth charts): x from domainMin to domainMax in
 * domainStep steps, y from 0 to rangeMax in rangeStep steps, and the y axis title.
 */
@Getter
@Setter
public class GrowthChartConfig extends BaseChartConfig {

    private int domainMin;
    private int domainMax;
    private int domainStep;
    private int rangeMax;
    private int rangeStep;
    private String title;
}
