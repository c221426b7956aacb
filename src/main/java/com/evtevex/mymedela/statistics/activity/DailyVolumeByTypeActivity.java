/*
 * Daily statistics screen for volume split by type. It reuses DailyStatsActivity and supplies its
 * own title, axis limits and a VolumeByTypePresenter for the date being shown.
 */
package com.evtevex.mymedela.statistics.activity;

import android.view.View;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.chart.ChartPresenter;
import com.evtevex.mymedela.statistics.chart.VolumeByTypePresenter;
import com.evtevex.mymedela.statistics.config.ChartConfig;

public class DailyVolumeByTypeActivity
        extends DailyStatsActivity
{

    /**
     * Bound to the daily scroll view in onViewChanged before setUp runs; setUp dereferences it, so
     * it must be bound by then.
     */
    View chartView;

    @Override
    protected void setUp() {
        super.setUp();
        // Switches the whole scroll container to a software layer after the base setup has
        // finished.
        chartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected ChartConfig createSettings() {
        ChartConfig config = super.createSettings();
        // The limits depend on the unit system: imperial gives 1 to 9 and metric gives 20 to 250,
        // while the step stays 10 in both.
        config.setMaxValue(application.isImperialUnits() ? 9 : 250);
        config.setMinValue(application.isImperialUnits() ? 1 : 20);
        config.setStepSize(10);
        config.setIconResId(R.drawable.ic_key_figures_track);
        return config;
    }

    @Override
    protected int getTitleRes() {
        return R.string.sectionstatsfrequencyperiodtypedailyvolumebytype;
    }

    @Override
    protected ChartPresenter createRenderer(ChartConfig settings) {
        // Hands the presenter this activity, the settings from createSettings and the currently
        // selected date.
        return new VolumeByTypePresenter(this, settings, currentDate);
    }
}
