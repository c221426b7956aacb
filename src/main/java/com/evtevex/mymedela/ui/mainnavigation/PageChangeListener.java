package com.evtevex.mymedela.ui.mainnavigation;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the tabs in step with the pager: scrolls the strip along and gives the selected tab the
 * active icon and colour, every other tab the inactive pair. Events are passed on to the listener
 * set on the layout.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final SlidingTabLayout layout;

    PageChangeListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        android.view.View tab = layout.tabStrip.getChildAt(position);
        layout.scrollToTab(position, tab != null ? (int) (positionOffset * tab.getWidth()) : 0);
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        layout.selectedPosition = position;
        layout.tabStrip.onViewPagerPageChanged(position);
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            if (layout.tabStrip.getChildAt(i) instanceof ImageView) {
                ImageView tab = (ImageView) layout.tabStrip.getChildAt(i);
                tab.setImageDrawable(i == position ? layout.tabIconsActive.getDrawable(i) : layout.tabIcons.getDrawable(i));
                tab.setColorFilter(i == position ? layout.activeTabColor : layout.inactiveTabColor);
            }
        }
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
