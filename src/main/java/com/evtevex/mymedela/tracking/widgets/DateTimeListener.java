package com.evtevex.mymedela.tracking.widgets;

/**
 * Told when the date or time of a {@link DateTimePicker} is picked.
 */
public interface DateTimeListener {
    void onDateTimeChanged();
}
