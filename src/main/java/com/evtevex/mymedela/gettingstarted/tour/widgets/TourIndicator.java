/*
 * Draws a row of dots inside indicatorGroup and keeps the one matching a ViewPager's current page
 * selected. setPageCount builds the dots, then setViewPager marks the starting page and follows
 * later page changes; indicatorGroup must be set before either is called.
 */
package com.evtevex.mymedela.gettingstarted.tour.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.evtevex.mymedela.live.R;

/**
 * One dot per tour page; the dot of the page shown is selected.
 */
public class TourIndicator extends LinearLayout {

    float size;

    LinearLayout indicatorGroup;

    public TourIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        indicatorGroup.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.tour_indicator_dot);
            LayoutParams params = new LayoutParams((int) size, (int) size);
            // The cast binds before the division: size 12.7 gives 12-pixel dots with 6-pixel
            // margins on each side, 24 pixels per dot.
            params.setMargins((int) size / 2, 0, (int) size / 2, 0);
            indicatorGroup.addView(dot, params);
        }
    }

    public void setViewPager(ViewPager pager, int currentPage) {
        select(currentPage);
        // Each call adds another listener; listeners from earlier calls stay on the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int page) {
        for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
            indicatorGroup.getChildAt(i).setSelected(i == page);
        }
    }
}
