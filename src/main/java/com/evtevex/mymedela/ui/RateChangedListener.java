package com.evtevex.mymedela.ui;

/**
 * Told the number of stars chosen in a rate stars widget.
 */
public interface RateChangedListener {

    void onRateChanged(int rate);
}
