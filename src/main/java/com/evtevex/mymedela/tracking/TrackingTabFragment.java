/*
 * Fills the tracking tab's menu with seven entries, one per tracking screen. Each call passes
 * addEntry from TabMenuFragment a label string and an opener for the activity class that screen
 * uses.
 */
package com.evtevex.mymedela.tracking;

import android.widget.LinearLayout;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.activity.TrackingBottleActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingBreastfeedingDetailActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingDiaperActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingHeightActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingPumpingDetailActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingSleepDetailActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingWeightActivity_;
import com.evtevex.mymedela.ui.mainnavigation.TabMenuFragment;

/**
 * The tracking tab: one entry per kind of tracking.
 */
public class TrackingTabFragment extends TabMenuFragment {

    @Override
    protected void addEntries(LinearLayout entries) {
        // Breastfeeding, pumping and sleep open Detail activities, while bottle, diaper, weight
        // and height open their screens directly; every opener gets null as its second argument.
        addEntry(entries, R.string.tab_entry_breastfeeding, opener(TrackingBreastfeedingDetailActivity_.class, null));
        addEntry(entries, R.string.tab_entry_bottle, opener(TrackingBottleActivity_.class, null));
        addEntry(entries, R.string.tab_entry_pumping, opener(TrackingPumpingDetailActivity_.class, null));
        addEntry(entries, R.string.tab_entry_sleep, opener(TrackingSleepDetailActivity_.class, null));
        addEntry(entries, R.string.tab_entry_diaper, opener(TrackingDiaperActivity_.class, null));
        addEntry(entries, R.string.tab_entry_weight, opener(TrackingWeightActivity_.class, null));
        addEntry(entries, R.string.tab_entry_height, opener(TrackingHeightActivity_.class, null));
    }
}
