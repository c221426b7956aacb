/*
 * Finds the clicked view's index in the tab strip and moves the pager to that page.
 */
package com.evtevex.mymedela.ui.mainnavigation;

import android.view.View;

/**
 * Shows the page of the tab that was clicked.
 */
class TabClickListener implements View.OnClickListener {

    private final SlidingTabLayout layout;

    TabClickListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        int position = layout.tabStrip.indexOfChild(v);
        // indexOfChild returns -1 for a view that is not in the strip, and such clicks are
        // ignored.
        if (position >= 0) {
            layout.viewPager.setCurrentItem(position);
        }
    }
}
