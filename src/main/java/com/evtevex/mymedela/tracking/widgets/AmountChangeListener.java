package com.evtevex.mymedela.tracking.widgets;

/**
 * Told the left and right amounts of an {@link AmountPicker} when one is picked.
 */
public interface AmountChangeListener {
    void onAmountChanged(Double left, Double right);
}
