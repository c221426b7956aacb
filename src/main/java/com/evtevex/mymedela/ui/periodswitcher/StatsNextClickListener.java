/*
 * Steps the switcher one period forward on each click: one week in week mode, one day otherwise.
 */
package com.evtevex.mymedela.ui.periodswitcher;

import android.view.View;

class StatsNextClickListener implements View.OnClickListener {

    private final PeriodSwitcherBase switcher;

    StatsNextClickListener(PeriodSwitcherBase switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onClick(View view) {
        switcher.showNext();
    }
}
