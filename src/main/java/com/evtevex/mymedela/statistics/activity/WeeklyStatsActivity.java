/*
 * Draws one week of tracking data as a chart with a summary. onCreateLoader hides the chart and
 * summary, shows the progress bar and starts a StatsLoader for the tracking types and currentDate.
 * When the load finishes, showResults shows either the no-data screen or the chart, built from the
 * subclass's chart config and chart data, plus one summary row per non-zero entry. The loader is
 * destroyed after each result, and resumes after the first one reset and refresh the chart.
 */
package com.evtevex.mymedela.statistics.activity;

import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.config.WeeklyChartConfig;
import com.evtevex.mymedela.statistics.config.SummaryEntry;
import com.evtevex.mymedela.statistics.chart.DateLabels;
import com.evtevex.mymedela.statistics.data.StatsChartData;
import com.evtevex.mymedela.statistics.data.StatsLoader;
import com.evtevex.mymedela.statistics.widgets.SummaryEntryLayout;
import com.evtevex.mymedela.statistics.widgets.SummaryEntryLayoutFactory;
import com.evtevex.mymedela.statistics.widgets.WeeklyStatsPlot;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public abstract class WeeklyStatsActivity extends HorizontalStatsBaseActivity {

	protected static final String TAG = WeeklyStatsActivity.class.getName();

    protected WeeklyStatsPlot chart;

	/**
	 * The first resume follows onCreate, where setUp's loader already reset the chart, so only
	 * later resumes reset and refresh it.
	 */
	private boolean firstResume = true;

	@Override
	public void onLoadFinished(Loader<List<Tracking>> loader, final List<Tracking> data) {
		showResults(loader, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!firstResume) {
			chart.reset();
			chart.refresh();
		}
		firstResume = false;
	}

	@Override
	public Loader<List<Tracking>> onCreateLoader(final int id, final Bundle args) {
		chart.reset();
		chart.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		summaryLayout.setVisibility(View.GONE);

		// args come from buildLoaderArgs and hold a single tracking type.
		ArrayList<String> trackingTypes = args.getStringArrayList("trackingType");
		// Falls back to new LocalDate() when no date was restored or chosen.
		if (currentDate == null) {
			currentDate = new LocalDate();
		}
		return new StatsLoader(this, trackingTypes, trackingDao, currentDate);
	}

	public void showResults(final Loader<List<Tracking>> loader, final List<Tracking> data) {
		// data must not be null; an empty list shows the no-data screen with the icon from
		// getNoDataIcon, which is 0 for unknown types.
		if (data.isEmpty()) {
			chart.setVisibility(View.GONE);
			ImageView noDataScreenIcon = ((ImageView) noDataScreen.findViewById(R.id.no_data_screen_icon));
			noDataScreenIcon.setImageResource(getNoDataIcon());
			noDataScreen.setVisibility(View.VISIBLE);
			summaryEntryContainer.setVisibility(View.GONE);
			summaryLayout.setVisibility(View.GONE);
		} else {
			chart.clear();
			chart.setCurrentDate(currentDate);

			// Both the config and the chart data read currentDate, and the chart data is built
			// from this config, so the config must be created first.
			WeeklyChartConfig chartConfig = createChartConfig();
			StatsChartData chartData = createChartData(chartConfig);

			noDataScreen.setVisibility(View.GONE);
			chart.setData(chartData.createSeries(data));
			chart.applyConfig(chartConfig);
			chart.setVisibility(View.VISIBLE);
			summaryLayout.setVisibility(View.VISIBLE);
			summaryTitle.setText(getTitleRes());
			showSummary(chartData);
		}
		// Both branches end here: the progress bar is hidden and the loader is destroyed, so the
		// next load goes through onCreateLoader again.
		progressBar.setVisibility(View.GONE);
		getLoaderManager().destroyLoader(loader.getId());
	}

	protected void showSummary(StatsChartData chartData) {
		// Rows from the previous result are removed before new ones are added.
		summaryEntryContainer.removeAllViewsInLayout();
		summaryEntryContainer.setVisibility(View.VISIBLE);
		summaryLayout.setVisibility(View.VISIBLE);

		List<SummaryEntry> summaryEntries = chartData.getSummaryEntries();
		for (SummaryEntry summaryEntry : summaryEntries) {
			SummaryEntryLayout summaryEntryLayout = SummaryEntryLayoutFactory.build(this);

			// A type resource of 0 leaves the row's type text unset.
			if (summaryEntry.getTypeRes() != 0) {
				summaryEntryLayout.setType(getResources().getString(summaryEntry.getTypeRes()));
			}
			summaryEntryLayout.setStatsCounter(summaryEntry.getCounterValue(), summaryEntry.getCounterTotal());

			if (summaryEntry.isBold()) {
				summaryEntryLayout.setFontWeightBold();
			}

			// Entries whose count is zero are left out
			if (!summaryEntry.getCount().toString().matches("0([.,]0*)?(\\s.*)?")) {
				// The whole string of getCount() must match, so "0", "0,00" and "0 min" are
				// skipped while "10" or "0.5" are added; a skipped row is still built but never
				// attached.
				summaryEntryLayout.setCount(summaryEntry.getCount());
				summaryEntryContainer.addView(summaryEntryLayout);
			}
		}
	}

	protected WeeklyChartConfig createChartConfig() {
		WeeklyChartConfig chartConfig = new WeeklyChartConfig();
		chartConfig.setValueFormat("##");
		// Seven domain slots, one per day of the week.
		chartConfig.setDomainSize(7);
		List<String> domainLabelsDates = DateLabels.formatWeek("d", currentDate);
		// One empty label is added at each end of the day-number labels, while the weekday
		// sub-labels stay unpadded; formatWeek must return a list that allows add.
		domainLabelsDates.add(0, "");
		domainLabelsDates.add(domainLabelsDates.size(), "");
		chartConfig.setDomainLabels(domainLabelsDates);
		chartConfig.setDomainSubLabels(DateLabels.formatWeek("E", currentDate));
		return chartConfig;
	}

	/**
	 * Subclasses build the series and summary entries from the config made by createChartConfig.
	 */
	protected abstract StatsChartData createChartData(WeeklyChartConfig c);

	protected abstract int getTitleRes();
}
