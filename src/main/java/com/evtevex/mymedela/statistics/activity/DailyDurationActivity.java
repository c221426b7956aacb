/*
 * Daily statistics screen for durations, built on DailyStatsActivity. It narrows the chart config
 * to a range of 7 to 90 with steps of 10 and a time icon. It titles its summary with the
 * daily-duration string and renders through a DurationStatsProvider tied to currentDate.
 */
package com.evtevex.mymedela.statistics.activity;

import android.view.View;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.config.ChartConfig;
import com.evtevex.mymedela.statistics.chart.ChartPresenter;
import com.evtevex.mymedela.statistics.chart.DurationStatsProvider;

public class DailyDurationActivity extends DailyStatsActivity {

    View scrollView;

    /**
     * scrollView must already be bound when setUp runs, because it is used right after the
     * parent's set-up.
     */
    @Override
    protected void setUp() {
        super.setUp();

        // Render the scroll view with a software layer
        scrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected ChartConfig createSettings() {
        ChartConfig settings = super.createSettings();

        settings.setMaxValue(90);
        settings.setStepSize(10);
        settings.setMinValue(7);
        settings.setIconResId(R.drawable.ic_stats_time_gray);

        return settings;
    }

    @Override
    protected int getTitleRes() {
        return R.string.sectionstatsfrequencyperiodtypedailyduration;
    }

    @Override
    protected ChartPresenter createRenderer(ChartConfig settings) {
        return new DurationStatsProvider(this, settings, currentDate);
    }

}
