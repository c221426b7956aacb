package com.evtevex.mymedela.statistics.config;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One summary row under a chart: its label (string res, 0 for none), indicator colour (colour
 * res, 0 for none), bold or not, the counter's icon and text, and the value shown.
 */
@Getter
@AllArgsConstructor
public class SummaryEntry {

    private final int typeRes;
    private final int indicatorColor;
    private final boolean bold;
    private final int counterValue;
    private final String counterTotal;
    private final CharSequence count;
}
