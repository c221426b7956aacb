package com.evtevex.mymedela.tracking.widgets;

/**
 * Told when a side of a {@link DoubleStopwatch} is started or stopped by its button.
 */
public interface DoubleStopwatchListener {
    void onLeftBreastToggled(boolean on);

    void onRightBreastToggled(boolean on);
}
