package com.evtevex.mymedela.ui.periodswitcher;

import org.joda.time.LocalDate;

/**
 * Told the date of the period a PeriodSwitcherBase moved to.
 */
public interface PeriodChangeListener {

    void onPeriodChanged(LocalDate date);
}
