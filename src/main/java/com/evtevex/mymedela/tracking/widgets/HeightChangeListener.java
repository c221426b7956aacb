package com.evtevex.mymedela.tracking.widgets;

/**
 * Told when a height was picked.
 */
public interface HeightChangeListener {

    void onHeightPicked();
}
