/*
 * Onboarding tour screen: setupPager fills the pager with tour pages and links the page indicator,
 * and closeTour ends the screen with a fade.
 */
package com.evtevex.mymedela.gettingstarted.tour;

import androidx.viewpager.widget.ViewPager;
import android.widget.Button;

import com.evtevex.mymedela.EvtevexActivity;
import com.evtevex.mymedela.gettingstarted.tour.adapter.TourPagerAdapter;
import com.evtevex.mymedela.gettingstarted.tour.widgets.TourIndicator;
import com.evtevex.mymedela.live.R;

public class TourActivity extends EvtevexActivity {

    ViewPager pager;

    TourIndicator indicator;

    Button nextButton;

    protected void setupPager() {
        TourPagerAdapter adapter = new TourPagerAdapter(this);
        pager.setAdapter(adapter);
        indicator.setPageCount(adapter.getPageCount());
        // Starts the indicator at the first page, with its page count taken from the same adapter
        // the pager uses.
        indicator.setViewPager(pager, 0);
    }

    void closeTour() {
        finish();
        // Called right after finish() so the fade replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
