/*
 * Steps the switcher one period back on each click: one week in week mode, one day otherwise.
 */
package com.evtevex.mymedela.ui.periodswitcher;

import android.view.View;

class StatsPreviousClickListener implements View.OnClickListener {

    private final PeriodSwitcherBase switcher;

    StatsPreviousClickListener(PeriodSwitcherBase switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onClick(View view) {
        switcher.showPrevious();
    }
}
