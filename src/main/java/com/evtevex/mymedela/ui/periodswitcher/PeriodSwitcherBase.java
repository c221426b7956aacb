/*
 * Holds a current date and mode, and initialize must run first to set the listener, date and mode.
 * The arrow listeners call showNext or showPrevious, which step one week in week mode and one day
 * otherwise. Each step redraws the title and date, then passes the new date to the listener.
 */
package com.evtevex.mymedela.ui.periodswitcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * Shows one period (a day in mode 1, the week from Monday in mode 2) and steps it back and forth
 * with its arrows, telling the listener each new date.
 */
public class PeriodSwitcherBase extends LinearLayout {

    public static final int MODE_DAY = 1;
    public static final int MODE_WEEK = 2;

    TextView dateView;
    TextView titleView;
    String weekOfLabel;

    private PeriodChangeListener listener;
    private LocalDate date;
    private int mode;

    public PeriodSwitcherBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(PeriodChangeListener listener, LocalDate date, int mode) {
        this.listener = listener;
        this.date = date;
        this.mode = mode;
        showPeriod();
    }

    void showNext() {
        // Any mode other than MODE_WEEK steps by days.
        moveTo(mode == MODE_WEEK ? date.plusWeeks(1) : date.plusDays(1));
    }

    void showPrevious() {
        moveTo(mode == MODE_WEEK ? date.minusWeeks(1) : date.minusDays(1));
    }

    private void moveTo(LocalDate newDate) {
        date = newDate;
        showPeriod();
        // The listener is told only after the view shows the new period.
        listener.onPeriodChanged(newDate);
    }

    private void showPeriod() {
        if (mode == MODE_WEEK) {
            titleView.setText(weekOfLabel);
            // Shows the Monday of the stored date's week, so a Thursday displays the Monday three
            // days earlier. The stored date itself is not moved, so stepping by weeks keeps its
            // weekday.
            dateView.setText(date.withDayOfWeek(DateTimeConstants.MONDAY).toString("d MMM yyyy"));
        } else {
            // Day mode shows the full weekday name as the title and the date below it.
            titleView.setText(date.toString("EEEE"));
            dateView.setText(date.toString("d MMM yyyy"));
        }
    }
}
