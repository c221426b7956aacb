/*
 * Android wiring for the sleep detail activity. onCreate installs this instance's notifier, runs
 * init_ to obtain the database helper and trackingDao, calls the parent onCreate and restores the
 * previous notifier. Setting the layout then fires onViewChanged, which binds the save button,
 * start-time text, its holder and the stopwatch fragment, attaches the save listener and calls
 * onViewsBound. In the menu, clear calls onSaveSuccess, which resets without saving, and save
 * opens the prefilled edit form. onDestroy releases the helper.
 */
package com.evtevex.mymedela.tracking.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.widgets.BaseStopwatchFragment;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackingSleepDetailActivity_ extends TrackingSleepDetailActivity
	implements HasViews, OnViewChangedListener
{


	/**
	 * Obtained in init_ and released in onDestroy.
	 */
	private DatabaseHelper databaseHelper;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installing this instance's notifier first makes the registration in init_ land on it,
		// and restoring the previous one afterwards leaves other instances unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Goes through the overridden setContentView, so onViewChanged and onViewsBound run once
		// the layout exists.
		setContentView(R.layout.tracking_sleep_detail_view_activity);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);

		try {
			// A failed lookup is logged and leaves trackingDao null.
			this.trackingDao = ((TrackingDao) databaseHelper.getDao(Tracking.class));
		}
		catch (java.sql.SQLException e) {
			Log.e("TrackingSleepDetailActivity_", "Could not create DAO trackingDao", e);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Each overload notifies listeners after the content is set, so lookups find the new
		// views.
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below SDK 5 the back key is forwarded to onBackPressed here, and the event still reaches
		// the parent.
		if (SdkVersionHelper.getSdkInt() < 5) {
			if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// The save button, start-time text and its holder come from the layout, while the
		// stopwatch comes from the support fragment manager.
		actionButton = (Button) finder.findViewById(R.id.save_entry_manual);
		timeText = (TextView) finder.findViewById(R.id.start_time);
		detailsLayout = (LinearLayout) finder.findViewById(R.id.start_time_holder_view);
		// A missing stopwatch fragment leaves this null, and onViewsBound then fails on it.
		sleepStopwatch = (BaseStopwatchFragment) findFragment(R.id.sleep_single_stopwatch);

		// The save listener is attached only when the button exists in the layout.
		if (actionButton != null) {
			actionButton.setOnClickListener(new SaveEntryClickListener(this));
		}

		// Runs last so that sleepStopwatch and the text views are already bound.
		onViewsBound();
	}

	/**
	 * Returns null when no fragment with that id is attached.
	 */
	private Fragment findFragment(int fragmentId) {
		return getSupportFragmentManager().findFragmentById(fragmentId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_tracking_detail, menu);
		// Both menu items are kept in inherited fields so other code can change them later.
		deleteMenuItem = menu.findItem(R.id.action_clear_tracking);
		saveMenuItem = menu.findItem(R.id.action_save_tracking);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res;
		int itemId = item.getItemId();

		if (itemId == android.R.id.home) {
			res = onHomePressed();
		} else if (itemId == android.R.id.home) {
			res = onHomePressed();
		} else if (itemId == R.id.action_clear_tracking) {
			onSaveSuccess();
			res = true;
		} else if (itemId == R.id.action_save_tracking) {
			openPrefilledEditForm();
			res = true;
		} else {
			res = super.onOptionsItemSelected(item);
		}

		return res;
	}

	@Override
	public void onDestroy() {
		// The helper is released before the parent is destroyed.
		OpenHelperManager.releaseHelper();
		databaseHelper = null;
		super.onDestroy();
	}

}
