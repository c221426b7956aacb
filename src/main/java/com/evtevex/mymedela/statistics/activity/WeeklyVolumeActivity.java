/*
 * Weekly volume chart that picks its range by the application's unit setting, adds a margin and
 * icon to the shared weekly config, and supplies VolumeChartData with the weekly volume title.
 */
package com.evtevex.mymedela.statistics.activity;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.config.WeeklyChartConfig;
import com.evtevex.mymedela.statistics.data.StatsChartData;
import com.evtevex.mymedela.statistics.data.VolumeChartData;

/**
 * Weekly volume chart whose range scale depends on whether imperial units are used.
 */
public class WeeklyVolumeActivity extends WeeklyStatsActivity {

	@Override
	protected WeeklyChartConfig createChartConfig() {
		WeeklyChartConfig chartConfig = super.createChartConfig();

		// Imperial gives 102 / 8 = 12.75 steps. Metric gives 3000 / 250 = 12 steps.
		chartConfig.setRangeMax(application.isImperialUnits() ? 102 : 3000);

		// Step and maximum follow the same isImperialUnits result, so both stay in one unit
		// system.
		chartConfig.setRangeStep(application.isImperialUnits() ? 8 : 250);

		chartConfig.setRangeMargin(10);
		chartConfig.setIconRes(R.drawable.ic_key_figures_track);
		return chartConfig;
	}

	@Override
	protected int getTitleRes() {
		return R.string.sectionstatsfrequencyperiodtypeweeklyvolume;
	}

	@Override
	protected StatsChartData createChartData(WeeklyChartConfig c) {
		return new VolumeChartData(this, c, currentDate);
	}
}
