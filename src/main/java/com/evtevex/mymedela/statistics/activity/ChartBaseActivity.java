/*
 * Drives a single-series chart from trackings that are loaded in the background. reloadData
 * restarts loader 0 with buildLoaderArgs. onCreateLoader shows the progress view, hides the chart
 * and applies the subclass's config. onLoadFinished then hands the result to populateChart, which
 * turns each tracking into an (x, y) point and reverses those visibility changes. X values come
 * from toDataPoint and are measured against the current mother's birth date.
 */
package com.evtevex.mymedela.statistics.activity;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.androidplot.xy.SimpleXYSeries;
import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.EvtevexApplication;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.dao.TrackingTypeDao;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.mybaby.BabySelectDialog;
import com.evtevex.mymedela.statistics.config.BaseChartConfig;
import com.evtevex.mymedela.statistics.config.GrowthChartConfig;
import com.evtevex.mymedela.statistics.chart.ChartXValue;
import com.evtevex.mymedela.statistics.chart.TrackingsByTypeLoader;
import com.evtevex.mymedela.statistics.widgets.StatsPlot;
import com.evtevex.mymedela.util.BabyImageStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Base for chart screens. A TrackingsByTypeLoader fetches trackings, and subclasses supply the plotted
 * value through extractValue and the chart settings through createChartSettings.
 */
public abstract class ChartBaseActivity extends EvtevexActionBarActivity implements LoaderManager.LoaderCallbacks<List<Tracking>> {

    /**
     * Also serves as the fragment tag for the baby selection dialog.
     */
    private static final String logTag = ChartBaseActivity.class.getName();

    protected StatsPlot chart;

    protected View progressView;
    MenuItem menuItem;

    protected TrackingDao trackingDao;
    protected TrackingTypeDao trackingTypeDao;
    protected BabyDao babyDao;
    protected MotherDao motherDao;
    EvtevexApplication application;

    /**
     * Used as a string resource id for the action bar title; zero means no title is applied.
     */
    int selectedPeriod;


    @Override
    public void onLoadFinished(Loader<List<Tracking>> trackingLoader, List<Tracking> dataSet) {
        populateChart(trackingLoader, dataSet);
    }

    protected void applySelectedPeriod() {
        if (getSupportActionBar() != null && selectedPeriod != 0) {
            getSupportActionBar().setTitle(selectedPeriod);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BabyImageStore.applyToMenuItem(menuItem, this);
        return super.onCreateOptionsMenu(menu);
    }

    void showSelectBabyDialog() {
        BabySelectDialog.builder().build().show(getFragmentManager(), logTag);
    }

    @Override
    public Loader<List<Tracking>> onCreateLoader(int id, Bundle args) {
        progressView.setVisibility(View.VISIBLE);
        chart.setVisibility(View.GONE);
        // The config from createChartSettings is cast to GrowthChartConfig, so any subclass that
        // reaches this path must return that type.
        chart.applyConfig((GrowthChartConfig) createChartSettings());

        // buildLoaderArgs must return a bundle that carries a "trackingType" string; that value is
        // passed to the TrackingsByTypeLoader.
        String trackingType = args.getString("trackingType");
        return new TrackingsByTypeLoader(this, trackingType, trackingDao, trackingTypeDao, babyDao, motherDao);
    }

    protected abstract BaseChartConfig createChartSettings();

    public void populateChart(Loader<List<Tracking>> trackingLoader, List<Tracking> dataSet) {
        List<Double> yVals = new ArrayList<Double>();
        List<Double> xVals = new ArrayList<Double>();
        Mother currentMother = motherDao.getCurrentMother(this);
        DateTime dateOfBirth = new DateTime(currentMother.getBirthDate());

        // An entry is plotted only when both its value and its timestamp are present, which keeps
        // xVals and yVals the same length and aligned by index. For example, three trackings where
        // the second has a null value give two points.
        for (Tracking entry : dataSet) {
            Double value = extractValue(entry);
            Date date = entry.getTimeStamp();

            if (value != null && date != null) {
                yVals.add(value);
                xVals.add(toDataPoint(dateOfBirth, date).getValue());
            }
        }

        chart.clear();
        chart.setVisibility(View.VISIBLE);

        List<SimpleXYSeries> series = new ArrayList<SimpleXYSeries>();
        // All points go into one series with an empty title.
        series.add(new SimpleXYSeries(xVals, yVals, ""));
        chart.setData(series);
        chart.redraw();

        progressView.setVisibility(View.GONE);
    }

    protected abstract Double extractValue(Tracking tracking);

    /**
     * Overridable hook; by default it converts the timestamp into a ChartXValue relative to the
     * birth date.
     */
    protected ChartXValue toDataPoint(DateTime dateOfBirth, Date date) {
        return new ChartXValue(dateOfBirth, new DateTime(date));
    }

    public abstract Bundle buildLoaderArgs();

    public void reloadData() {
        BabyImageStore.loadIntoMenuItem(this, menuItem);
        // restartLoader drops any running load with id 0 and starts a new one, so repeated calls
        // do not stack results.
        getLoaderManager().restartLoader(0, buildLoaderArgs(), this);
    }

    public void refreshMenu() {
        // menuItem is assigned elsewhere and may still be null before the menu exists.
        if (menuItem != null) {
            BabyImageStore.applyToMenuItem(menuItem, this);
        }
    }

}
