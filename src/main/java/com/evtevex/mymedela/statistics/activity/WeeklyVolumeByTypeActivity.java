/*
 * Weekly volume-by-type screen: it adjusts the inherited weekly chart settings for the unit system
 * and icon, supplies its title resource, and builds a WeeklyVolumeByTypePresenter over currentDate
 * as the chart data.
 */
package com.evtevex.mymedela.statistics.activity;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.config.WeeklyChartConfig;
import com.evtevex.mymedela.statistics.data.StatsChartData;
import com.evtevex.mymedela.statistics.data.WeeklyVolumeByTypePresenter;

public class WeeklyVolumeByTypeActivity extends WeeklyStatsActivity {

    @Override
    protected WeeklyChartConfig createChartConfig() {
        WeeklyChartConfig config = super.createChartConfig();
        // Metric gives a maximum of 3000 in steps of 250, which is 12 steps; imperial uses 102 in
        // steps of 8.
        config.setRangeMax(application.isImperialUnits() ? 102 : 3000);
        config.setRangeStep(application.isImperialUnits() ? 8 : 250);
        config.setRangeMargin(10);

        config.setIconRes(R.drawable.ic_key_figures_track);

        return config;
    }

    @Override
    protected int getTitleRes() {
        return R.string.sectionstatsfrequencyperiodtypeweeklyvolumebytype;
    }

    @Override
    protected StatsChartData createChartData(WeeklyChartConfig config) {
        return new WeeklyVolumeByTypePresenter(this, config, currentDate);
    }
}
