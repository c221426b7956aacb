package com.evtevex.mymedela.tracking.widgets;

/**
 * Told when a weight was picked.
 */
public interface WeightChangeListener {

    void onWeightPicked();
}
