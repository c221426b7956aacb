package com.evtevex.mymedela.ui;

/**
 * Told when the user picks a number of stars.
 */
public interface RateChangedListener {

    void onRateChanged(int rate);
}
