package com.evtevex.mymedela.tracking.widgets;

/**
 * Told when a duration of a {@link DurationPicker} is picked.
 */
public interface DurationListener {
    void onDurationChanged();
}
