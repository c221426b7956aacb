/*
 * Weekly duration chart that extends the shared weekly config with its own range and icon and
 * supplies DurationChartData and the duration title.
 */
package com.evtevex.mymedela.statistics.activity;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.config.WeeklyChartConfig;
import com.evtevex.mymedela.statistics.data.DurationChartData;
import com.evtevex.mymedela.statistics.data.StatsChartData;

public class WeeklyDurationActivity extends WeeklyStatsActivity {

	@Override
	protected WeeklyChartConfig createChartConfig() {
		WeeklyChartConfig chartConfig = super.createChartConfig();
		// A maximum of 1080 with a step of 90 gives 1080 / 90 = 12 range steps, with a margin of
		// 10.
		chartConfig.setRangeMax(1080);
		chartConfig.setRangeMargin(10);
		chartConfig.setRangeStep(90);
		chartConfig.setIconRes(R.drawable.ic_stats_time_gray);
		return chartConfig;
	}

	@Override
	protected int getTitleRes() {
		return R.string.sectionstatsfrequencyperiodtypeweeklyduration;
	}

	@Override
	protected StatsChartData createChartData(WeeklyChartConfig chartConfig) {
		return new DurationChartData(this, chartConfig, currentDate);
	}
}
