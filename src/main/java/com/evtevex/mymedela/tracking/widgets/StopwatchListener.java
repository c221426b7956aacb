package com.evtevex.mymedela.tracking.widgets;

/**
 * Told when the button of a {@link BaseStopwatchFragment} starts or stops it.
 */
public interface StopwatchListener {
    void onStopwatchToggled(boolean started);
}
