/*
 * Builds the statistics menu: a day and a week chart entry for each of breastfeeding, bottle,
 * pumping and sleep, then the day overview, weight, height and the tracking list.
 */
package com.evtevex.mymedela.statistics;

import android.widget.LinearLayout;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.activity.DailyDurationActivity_;
import com.evtevex.mymedela.statistics.activity.DailyVolumeActivity_;
import com.evtevex.mymedela.statistics.activity.DailyVolumeByTypeActivity_;
import com.evtevex.mymedela.statistics.activity.DayOverviewActivity_;
import com.evtevex.mymedela.statistics.activity.HeightActivity_;
import com.evtevex.mymedela.statistics.activity.WeeklyDurationActivity_;
import com.evtevex.mymedela.statistics.activity.WeeklyVolumeActivity_;
import com.evtevex.mymedela.statistics.activity.WeeklyVolumeByTypeActivity_;
import com.evtevex.mymedela.statistics.activity.WeightActivity_;
import com.evtevex.mymedela.statistics.trackinglist.TrackingListActivity_;
import com.evtevex.mymedela.ui.mainnavigation.TabMenuFragment;

/**
 * The statistics tab: the charts of each kind of tracking, the day overview and the list.
 */
public class StatisticsTabFragment extends TabMenuFragment {

    /**
     * Each chart call passes the label string id twice: once for the entry and once as the title
     * given to the opened chart.
     */
    @Override
    protected void addEntries(LinearLayout entries) {
        // Breastfeeding and sleep share DailyDurationActivity_ and WeeklyDurationActivity_, and
        // only the tracking type string tells them apart.
        addEntry(entries, R.string.tab_entry_breastfeeding, titled(DailyDurationActivity_.class, "breastfeeding", R.string.tab_entry_breastfeeding));
        addEntry(entries, R.string.tab_entry_breastfeeding_week, titled(WeeklyDurationActivity_.class, "breastfeeding", R.string.tab_entry_breastfeeding_week));
        // Bottle alone uses the by-type volume activities; pumping below uses the plain volume
        // ones.
        addEntry(entries, R.string.tab_entry_bottle, titled(DailyVolumeByTypeActivity_.class, "bottle", R.string.tab_entry_bottle));
        addEntry(entries, R.string.tab_entry_bottle_week, titled(WeeklyVolumeByTypeActivity_.class, "bottle", R.string.tab_entry_bottle_week));
        addEntry(entries, R.string.tab_entry_pumping, titled(DailyVolumeActivity_.class, "pumping", R.string.tab_entry_pumping));
        addEntry(entries, R.string.tab_entry_pumping_week, titled(WeeklyVolumeActivity_.class, "pumping", R.string.tab_entry_pumping_week));
        addEntry(entries, R.string.tab_entry_sleep, titled(DailyDurationActivity_.class, "sleep", R.string.tab_entry_sleep));
        addEntry(entries, R.string.tab_entry_sleep_week, titled(WeeklyDurationActivity_.class, "sleep", R.string.tab_entry_sleep_week));
        // The day overview, weight and height entries pass a null tracking type.
        addEntry(entries, R.string.tab_entry_day_overview, titled(DayOverviewActivity_.class, null, R.string.tab_entry_day_overview));
        addEntry(entries, R.string.tab_entry_weight, titled(WeightActivity_.class, null, R.string.tab_entry_weight));
        addEntry(entries, R.string.tab_entry_height, titled(HeightActivity_.class, null, R.string.tab_entry_height));
        // The tracking list is opened through opener, with no title string and no type.
        addEntry(entries, R.string.tab_entry_tracking_list, opener(TrackingListActivity_.class, null));
    }
}
