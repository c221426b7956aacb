package com.evtevex.mymedela.statistics.config;

import lombok.Getter;
import lombok.Setter;

/**
 * What every chart config holds: the DecimalFormat pattern of the value axis.
 */
@Getter
@Setter
public class BaseChartConfig {

    private String valueFormat = "##";
}
