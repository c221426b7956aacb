/*
 * Shared base for horizontal statistics screens. It keeps the tracking type, the displayed date
 * and the views that subclasses bind, and drives a single loader with id 0. setUp initializes the
 * period switcher in week mode and starts the load; period changes and reload restart the same
 * loader with arguments built from trackingType. Subclasses supply onCreateLoader and
 * onLoadFinished, and babyMenuItem should be found before this class's onCreateOptionsMenu applies
 * the baby picture to it.
 */
package com.evtevex.mymedela.statistics.activity;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.EvtevexApplication;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.mybaby.BabySelectDialog;
import com.evtevex.mymedela.ui.periodswitcher.PeriodChangeListener;
import com.evtevex.mymedela.ui.periodswitcher.PeriodSwitcherBase;
import com.evtevex.mymedela.util.BabyImageStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.joda.time.LocalDate;

public abstract class HorizontalStatsBaseActivity extends EvtevexActionBarActivity implements LoaderManager.LoaderCallbacks<List<Tracking>>, PeriodChangeListener {

	protected static final String TAG = HorizontalStatsBaseActivity.class.getName();
	/**
	 * Reused by every buildLoaderArgs call; it is constructed as an ArrayList, so the cast there
	 * holds.
	 */
	private final Collection<String> trackingTypes = new ArrayList<String>();
	EvtevexApplication application;
	int titleRes;

	TextView summaryTitle;

	LinearLayout summaryEntryContainer;

	protected TrackingDao trackingDao;

	protected String trackingType;

	protected LinearLayout summaryLayout;

	protected PeriodSwitcherBase periodSwitcher;

	protected View noDataScreen;
	protected View progressBar;
	/**
	 * Date whose week is shown; it is null until it is restored or set in setUp.
	 */
	protected LocalDate currentDate;
	protected MenuItem babyMenuItem;

	protected void setUp() {
    	// The title is set only when the action bar exists and titleRes is nonzero. 0 keeps the existing
    	// title.
    	if (getSupportActionBar() != null) {
            if (titleRes != 0) {
                getSupportActionBar().setTitle(titleRes);
            }
        }

    	// A date restored before setUp is kept, and only a missing one becomes today.
    	if (currentDate == null) {
    		currentDate = LocalDate.now();
    	}
    	periodSwitcher.initialize(this, currentDate, PeriodSwitcherBase.MODE_WEEK);
		// Every restart uses id 0, so a new load replaces any loader still running for this
		// screen.
		getLoaderManager().restartLoader(0, buildLoaderArgs(), this);
	}

	@Override
	public void onPeriodChanged(LocalDate date) {
		// Stored before the restart because onCreateLoader reads currentDate from the field, not
		// from the args.
		currentDate = date;
		getLoaderManager().restartLoader(0, buildLoaderArgs(), this);
	}

	public Bundle buildLoaderArgs() {
		Bundle args = new Bundle();
		trackingTypes.clear();
		// The list always holds exactly one entry, which is null if trackingType was never set.
		trackingTypes.add(trackingType);
		args.putStringArrayList("trackingType", (ArrayList<String>) trackingTypes);
		return args;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		BabyImageStore.applyToMenuItem(babyMenuItem, this);
		return super.onCreateOptionsMenu(menu);
	}

	void showBabyDialog() {
		BabySelectDialog.builder().build().show(getFragmentManager(), TAG);
	}

	public void reload() {
		// Refreshes the baby picture in the menu, then reloads the data for the current date.
		BabyImageStore.loadIntoMenuItem(this, babyMenuItem);
		getLoaderManager().restartLoader(0, buildLoaderArgs(), this);
	}

	public void updateMenu() {
		// babyMenuItem is null until the options menu has been created.
		if (babyMenuItem != null) {
			BabyImageStore.applyToMenuItem(babyMenuItem, this);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Tracking>> loader) {
	}

	protected int getNoDataIcon() {

		int iconResId = 0;

		// Only trackingType is compared as is, so "Pumping" yields 0 while "pumping" yields
		// ic_no_data_pumping; null and any other type also give 0.
		if (TextUtils.equals(trackingType, "breastfeeding".toLowerCase())) {
			iconResId = R.drawable.ic_no_data_breastfeeding;
		} else if (TextUtils.equals(trackingType, "pumping".toLowerCase())) {
			iconResId = R.drawable.ic_no_data_pumping;
		} else if (TextUtils.equals(trackingType, "bottle".toLowerCase())) {
			iconResId = R.drawable.ic_no_data_bottle;
		}

		return iconResId;
	}
}
