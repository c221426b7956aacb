package com.evtevex.mymedela.statistics;

import android.content.Intent;
import android.view.View;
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

    @Override
    protected void addEntries(LinearLayout entries) {
        addEntry(entries, R.string.tab_entry_breastfeeding, chart(DailyDurationActivity_.class, "breastfeeding", R.string.tab_entry_breastfeeding));
        addEntry(entries, R.string.tab_entry_breastfeeding_week, chart(WeeklyDurationActivity_.class, "breastfeeding", R.string.tab_entry_breastfeeding_week));
        addEntry(entries, R.string.tab_entry_bottle, chart(DailyVolumeByTypeActivity_.class, "bottle", R.string.tab_entry_bottle));
        addEntry(entries, R.string.tab_entry_bottle_week, chart(WeeklyVolumeByTypeActivity_.class, "bottle", R.string.tab_entry_bottle_week));
        addEntry(entries, R.string.tab_entry_pumping, chart(DailyVolumeActivity_.class, "pumping", R.string.tab_entry_pumping));
        addEntry(entries, R.string.tab_entry_pumping_week, chart(WeeklyVolumeActivity_.class, "pumping", R.string.tab_entry_pumping_week));
        addEntry(entries, R.string.tab_entry_sleep, chart(DailyDurationActivity_.class, "sleep", R.string.tab_entry_sleep));
        addEntry(entries, R.string.tab_entry_sleep_week, chart(WeeklyDurationActivity_.class, "sleep", R.string.tab_entry_sleep_week));
        addEntry(entries, R.string.tab_entry_day_overview, titled(DayOverviewActivity_.class, R.string.tab_entry_day_overview));
        addEntry(entries, R.string.tab_entry_weight, titled(WeightActivity_.class, R.string.tab_entry_weight));
        addEntry(entries, R.string.tab_entry_height, titled(HeightActivity_.class, R.string.tab_entry_height));
        addEntry(entries, R.string.tab_entry_tracking_list, opener(TrackingListActivity_.class, null));
    }

    /** Opens a daily or weekly chart of the tracking type, titled by its entry. */
    private View.OnClickListener chart(final Class<?> activity, final String trackingType, final int title) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), activity).putExtra("trackingType", trackingType)
                        .putExtra("com.evtevex.mymedela.widgets.webview.TITLE", title));
            }
        };
    }
}
