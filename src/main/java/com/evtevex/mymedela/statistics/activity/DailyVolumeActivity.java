package com.evtevex.mymedela.statistics.activity;

import android.view.View;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.config.ChartConfig;
import com.evtevex.mymedela.statistics.chart.ChartPresenter;
import com.evtevex.mymedela.statistics.chart.VolumeStatsProvider;

public class DailyVolumeActivity extends DailyStatsActivity {

	/**
	 * Bound by the generated subclass before setUp runs, so it is set when setUp uses it.
	 */
	View scrollView;

	@Override
	protected void setUp() {
		super.setUp();

		// Render the scroll view with a software layer
		scrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected ChartConfig createSettings() {
		ChartConfig settings = super.createSettings();

		// The range depends on isImperialUnits: 1 to 9 when it is true, 20 to 250 when it is
		// not. The step is 10 in both cases.
		settings.setMaxValue(application.isImperialUnits() ? 9 : 250);
		settings.setMinValue(application.isImperialUnits() ? 1 : 20);

		settings.setStepSize(10);
		settings.setIconResId(R.drawable.ic_key_figures_track);

		return settings;
	}

	@Override
	protected int getTitleRes() {
		return R.string.sectionstatsfrequencyperiodtypedailyvolume;
	}

	@Override
	protected ChartPresenter createRenderer(ChartConfig settings) {
		// The presenter gets the same currentDate that the labels in createSettings were built
		// from.
		return new VolumeStatsProvider(this, settings, currentDate);
	}

}
