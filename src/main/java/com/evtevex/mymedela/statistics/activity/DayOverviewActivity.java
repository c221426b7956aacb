/*
 * Shows one day of tracking events on a plot, with time on the x axis and the event type on the y
 * axis. applySelectedPeriod selects the five default types, configures the plot for 24 hourly
 * steps, falls back to today when no date is set, and attaches the period switcher in day mode. A
 * loader fetches the trackings of the selected types for currentDate; it is restarted on every
 * onStart and on every period change. When the load finishes, populateChart turns the rows into a
 * single plot series.
 */
package com.evtevex.mymedela.statistics.activity;

import android.content.Loader;
import android.os.Bundle;
import android.view.View;

import com.androidplot.xy.SimpleXYSeries;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.statistics.chart.ChartUtils;
import com.evtevex.mymedela.statistics.chart.DataPoint;
import com.evtevex.mymedela.statistics.chart.TrackingLoader;
import com.evtevex.mymedela.statistics.config.BaseChartConfig;
import com.evtevex.mymedela.statistics.config.DayOverviewChartConfig;
import com.evtevex.mymedela.statistics.widgets.DayOverviewPlot;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.ui.periodswitcher.PeriodChangeListener;
import com.evtevex.mymedela.ui.periodswitcher.PeriodSwitcherBase;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class DayOverviewActivity extends ChartBaseActivity implements PeriodChangeListener {
	public static final String CLASS_NAME = DayOverviewActivity.class.getName();
	protected DayOverviewPlot plotView;
	PeriodSwitcherBase periodSwitcher;
	/**
	 * Always an ArrayList: both the initializer and defaultTrackingTypes create one, which is what
	 * lets buildLoaderArgs cast it.
	 */
	private List<String> selectedTypes = new ArrayList<String>();
	int greyColor;
	float smallSpacing;
	float mediumSpacing;
	View noDataView;
	LocalDate currentDate;

	@Override
	protected void applySelectedPeriod() {
		super.applySelectedPeriod();
		// The types are reset before createChartSettings runs, because that method copies
		// selectedTypes into the config.
		selectedTypes = defaultTrackingTypes();
		plotView.applyConfig((DayOverviewChartConfig) createChartSettings());
		// Runs from onViewChanged, after restoreCurrentDate: a date restored from saved state is
		// kept, else today is shown.
		if (currentDate == null) {
			currentDate = LocalDate.now();
		}
		// Puts the switcher in day mode on currentDate with this activity as listener, so a date
		// change arrives in onPeriodChanged.
		periodSwitcher.initialize(this, currentDate, PeriodSwitcherBase.MODE_DAY);
	}

	@Override
	public Loader<List<Tracking>> onCreateLoader(int id, Bundle args) {
		// Shows progress as loading starts; populateChart hides it again.
		progressView.setVisibility(View.VISIBLE);
		// Reads the type list under the key that buildLoaderArgs writes.
		ArrayList<String> trackingType = args.getStringArrayList("trackingType");
		// The loader takes currentDate when it is created, which is why a date change restarts it
		// rather than reusing it.
		return new TrackingLoader(this, trackingType, trackingDao, currentDate);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarted on each start, so returning to the screen reloads the data instead of showing
		// cached results.
		getLoaderManager().restartLoader(0, buildLoaderArgs(), this);
	}

	@Override
	public void onLoadFinished(Loader<List<Tracking>> loaderTracking, List<Tracking> trackings) {
		populateChart(loaderTracking, trackings);
	}
	
	@Override
	public Bundle buildLoaderArgs() {
		Bundle args = new Bundle();
		args.putStringArrayList("trackingType", (ArrayList<String>) selectedTypes);
		return args;
	}

	@Override
	protected Double extractValue(Tracking tracking) {
		// Points here come from createDataPoint, built from time and type, so no single numeric
		// value is extracted.
		return null;
	}

	public void populateChart(Loader<List<Tracking>> loaderStats, List<Tracking> trackings) {
		List xAxis = new ArrayList();
		List yAxis = new ArrayList();

		// Progress is hidden in both branches, including when the list is empty.
		progressView.setVisibility(View.GONE);
		if (trackings.isEmpty()) {
			// With no trackings, the plot is cleared and redrawn empty.
			plotView.clear();
			plotView.redraw();

		} else {
			for (Tracking tracking : trackings) {
				// Rows without a timestamp are skipped, so the x and y lists always stay the same
				// length.
				if (tracking.getTimeStamp() != null) {
					DataPoint dataPoint = createDataPoint(tracking);
					xAxis.add(dataPoint.getTimeValue());
					// The y value is the row's type position relative to selectedTypes, which
					// lines the points up with the configured types.
					yAxis.add(dataPoint.getTypeIndex(selectedTypes));
				}
			}

			// Cleared before setData so that series from an earlier day do not stay on the plot.
			plotView.clear();

			List<SimpleXYSeries> dataPointList = new ArrayList<SimpleXYSeries>();
			dataPointList.add(new SimpleXYSeries(xAxis, yAxis, ""));
			plotView.setData(dataPointList);
			plotView.redraw();
		}
	}

	@Override
	protected BaseChartConfig createChartSettings() {

		DayOverviewChartConfig config = new DayOverviewChartConfig();
		config.setTrackingTypes(selectedTypes);
		// The domain covers 24 hours with a step of 1, giving one tick per hour.
		config.setDomainRange(ChartUtils.rangeForHours(24));
		config.setDomainStep(1);

		return config;
	}

	protected DataPoint createDataPoint(Tracking tracking) {
		DataPoint dataPoint = new DataPoint();
		dataPoint.setTime(new DateTime(tracking.getTimeStamp()));
		dataPoint.setType(tracking.getTrackingType().getType());
		return dataPoint;
	}

	/**
	 * Returns a new list on every call, with five kinds in a fixed order; the chart types and the
	 * loader query both follow this order.
	 */
	private List<String> defaultTrackingTypes() {
		List<String> types = new ArrayList<String>();
		types.add(TrackingKind.BREASTFEEDING.toString());
		types.add(TrackingKind.PUMPING.toString());
		types.add(TrackingKind.BOTTLE.toString());
		types.add(TrackingKind.DIAPER.toString());
		types.add(TrackingKind.SLEEP.toString());
		return types;
	}

	@Override
	public void onLoaderReset(Loader<List<Tracking>> loader) {
	}

	@Override
	public void onPeriodChanged(LocalDate newDate) {
		// The date is stored before the restart because onCreateLoader reads currentDate when it
		// builds the new TrackingLoader.
		currentDate = newDate;
		getLoaderManager().restartLoader(0, buildLoaderArgs(), this);
	}

}
