package com.evtevex.mymedela.statistics;

import android.widget.LinearLayout;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.activity.DailyDurationActivity_;
import com.evtevex.mymedela.statistics.activity.DailyVolumeActivity_;
import com.evtevex.mymedela.statistics.activity.DailyVolumeByTypeActivity_;
import com.evtevex.mymedela.statistics.activity.DayOverviewActivity_;
import com.evtevex.mymedela.statistics.activity.HeightActivity_;
import com.evtevex.mymedela.statistics.activity.WeightActivity_;
import com.evtevex.mymedela.statistics.trackinglist.TrackingListActivity_;
import com.evtevex.mymedela.ui.mainnavigation.TabMenuFragment;

/**
 * The statistics tab: the charts of each kind of tracking, the day overview and the list.
 */
public class StatisticsTabFragment extends TabMenuFragment {

    @Override
    protected void addEntries(LinearLayout entries) {
        addEntry(entries, R.string.tab_entry_breastfeeding, opener(DailyDurationActivity_.class, "breastfeeding"));
        addEntry(entries, R.string.tab_entry_bottle, opener(DailyVolumeByTypeActivity_.class, "bottle"));
        addEntry(entries, R.string.tab_entry_pumping, opener(DailyVolumeActivity_.class, "pumping"));
        addEntry(entries, R.string.tab_entry_sleep, opener(DailyDurationActivity_.class, "sleep"));
        addEntry(entries, R.string.tab_entry_day_overview, opener(DayOverviewActivity_.class, null));
        addEntry(entries, R.string.tab_entry_weight, opener(WeightActivity_.class, null));
        addEntry(entries, R.string.tab_entry_height, opener(HeightActivity_.class, null));
        addEntry(entries, R.string.tab_entry_tracking_list, opener(TrackingListActivity_.class, null));
    }
}
