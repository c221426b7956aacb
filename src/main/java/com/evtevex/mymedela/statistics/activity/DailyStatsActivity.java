/*
 * Base for day-by-day statistics screens that load trackings for currentDate and show them as a
 * chart plus summary rows. setUp titles the action bar, defaults the date to today, prepares the
 * period switcher in day mode and restarts loader 0. onCreateLoader hides the chart and summary
 * behind a progress bar. populateChart then either shows the no-data screen or lays out the chart
 * and summaries from the subclass's renderer. Subclasses supply createRenderer and getTitleRes and
 * may extend createSettings.
 */
package com.evtevex.mymedela.statistics.activity;

import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.config.ChartConfig;
import com.evtevex.mymedela.statistics.config.SummaryEntry;
import com.evtevex.mymedela.statistics.chart.ChartPresenter;
import com.evtevex.mymedela.statistics.chart.TrackingLoader;
import com.evtevex.mymedela.statistics.chart.DateLabels;
import com.evtevex.mymedela.statistics.widgets.DailyStatsPlot;
import com.evtevex.mymedela.statistics.widgets.SummaryEntryLayout;
import com.evtevex.mymedela.statistics.widgets.SummaryEntryLayoutFactory;
import com.evtevex.mymedela.ui.periodswitcher.PeriodSwitcherBase;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public abstract class DailyStatsActivity extends HorizontalStatsBaseActivity {

    protected DailyStatsPlot chart;

    @Override
    public void onLoadFinished(Loader<List<Tracking>> trackingLoader, List<Tracking> dataSet) {
        populateChart(trackingLoader, dataSet);
    }

    @Override
    protected void setUp() {
        if (getSupportActionBar() != null && titleRes != 0) {
            getSupportActionBar().setTitle(titleRes);
        }

        if (currentDate == null) {
            currentDate = LocalDate.now();
        }
        periodSwitcher.initialize(this, currentDate, PeriodSwitcherBase.MODE_DAY);

        getLoaderManager().restartLoader(0, buildLoaderArgs(), this);
    }

    /**
     * Lets onResume skip the first call, when setUp has just started a load; later resumes reset
     * and refresh the chart.
     */
    private boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();

        if (!firstResume){
        	chart.reset();
            chart.refresh();
        }

        firstResume = false;
    }

    @Override
    public Loader<List<Tracking>> onCreateLoader(int id, Bundle args) {
        chart.reset();

        chart.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        summaryLayout.setVisibility(View.GONE);

        // buildLoaderArgs must put a string list under "trackingType"; it is handed to the
        // TrackingLoader unchanged.
        ArrayList<String> trackingTypes = args.getStringArrayList("trackingType");
        // If no date was restored, a new LocalDate is used, so the loader always receives a date.
        if (currentDate == null) {
            currentDate = new LocalDate();
        }

        return new TrackingLoader(this, trackingTypes, trackingDao, currentDate);
    }

    public void populateChart(Loader<List<Tracking>> trackingLoader, List<Tracking> data) {
        if (data.isEmpty()) {
            chart.setVisibility(View.GONE);
            ((ImageView) noDataScreen.findViewById(R.id.no_data_screen_icon)).setImageResource(getNoDataIcon());
            noDataScreen.setVisibility(View.VISIBLE);

            summaryEntryContainer.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
        } else {
            ChartConfig settings = createSettings();
            ChartPresenter renderer = createRenderer(settings);
            // The chart height comes from the renderer and is based on the number of trackings.
            chart.getLayoutParams().height = renderer.calculateHeight(this, data.size());

            chart.clear();
            chart.setData(renderer.createSeries(data));
            noDataScreen.setVisibility(View.GONE);
            chart.applyConfig(settings);
            chart.redraw();
            chart.setVisibility(View.VISIBLE);

            summaryLayout.setVisibility(View.VISIBLE);
            summaryTitle.setText(getTitleRes());

            addSummaryEntries(renderer);
        }

        progressBar.setVisibility(View.GONE);

        // The loader is destroyed once its data has been used, so the next restartLoader builds a
        // fresh one.
        getLoaderManager().destroyLoader(trackingLoader.getId());
    }

    protected void addSummaryEntries(ChartPresenter renderer) {
        // Clears the rows from the previous load before new ones are added.
        summaryEntryContainer.removeAllViewsInLayout();

        summaryEntryContainer.setVisibility(View.VISIBLE);
        summaryLayout.setVisibility(View.VISIBLE);

        for (SummaryEntry summary : renderer.getSummaryEntries()) {
            SummaryEntryLayout summaryEntryLayout = SummaryEntryLayoutFactory.build(this);
            // A zero colour or zero type resource means that part is left out of the row.
            if (summary.getIndicatorColor() != 0) {
                summaryEntryLayout.setIndicatorWithColor(summary.getIndicatorColor());
            }

            if (summary.getTypeRes() != 0) {
                summaryEntryLayout.setType(getResources().getString(summary.getTypeRes()));
            }
            summaryEntryLayout.setStatsCounter(summary.getCounterValue(), summary.getCounterTotal());

            if (summary.isBold()) {
                summaryEntryLayout.setFontWeightBold();
            }

            // Entries whose count is zero are not shown
            if (!summary.getCount().toString().matches("0([.,]0*)?(\\s.*)?")) {
                // The whole count string must match the pattern, so "0", "0.00" or "0,0 min" are
                // hidden while "10 min" or "0.5" are shown; a skipped row is built but never
                // added.
                summaryEntryLayout.setCount(summary.getCount());

                summaryEntryContainer.addView(summaryEntryLayout);
            }
        }
    }

    protected ChartConfig createSettings() {

        ChartConfig settings = new ChartConfig();
        settings.setValueFormat("##");

    	List<String> formattedLabels = DateLabels.getLabels("d", currentDate);
    	// A blank label is added at each end, so n date labels become n + 2; for example, 7 labels
    	// become 9 with empty first and last entries.
    	formattedLabels.add(0, "");
    	formattedLabels.add(formattedLabels.size(), "");
        settings.setLabels(formattedLabels);

        return settings;
    }

    protected abstract ChartPresenter createRenderer(ChartConfig settings);

    protected abstract int getTitleRes();

}
