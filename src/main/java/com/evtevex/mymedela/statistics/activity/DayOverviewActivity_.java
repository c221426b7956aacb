/*
 * Subclass of DayOverviewActivity that does its setup at runtime. onCreate installs its own view
 * notifier, reads dimensions and a colour from resources, and obtains four DAOs from the ORMLite
 * helper. It also reads the intent extras and any saved date, and registers two local broadcast
 * receivers. Setting the layout then calls onViewChanged, which binds the progress bar, plots,
 * period switcher and empty-state view before running applySelectedPeriod, whose code needs
 * plotView and periodSwitcher. onSaveInstanceState stores currentDate for the next creation, and
 * onDestroy releases the helper and unregisters both receivers.
 */
package com.evtevex.mymedela.statistics.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.database.model.TrackingType;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.widgets.DayOverviewPlot;
import com.evtevex.mymedela.statistics.widgets.StatsPlot;
import com.evtevex.mymedela.ui.periodswitcher.PeriodSwitcherBase;

import java.sql.SQLException;

import org.joda.time.LocalDate;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DayOverviewActivity_
    extends DayOverviewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's notifier; it is installed only for the span of initialize and
     * super.onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Obtained in initialize and released in onDestroy, so each activity instance holds exactly
     * one helper reference while it lives.
     */
    private DatabaseHelper databaseHelper;
    private final IntentFilter babyChangedFilter = new IntentFilter();
    /**
     * Final fields, so onDestroy can unregister the same receiver objects that initialize
     * registered.
     */
    private final BroadcastReceiver babyChangedReceiver = new DayOverviewBabyChangedReceiver(this);
    private final IntentFilter pictureSaveFilter = new IntentFilter();
    private final BroadcastReceiver pictureSaveReceiver = new DayOverviewPictureSavedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, registerOnViewChangedListener in initialize attaches
        // this activity to it; the old notifier returns after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, so that the onViewChanged and applySelectedPeriod it triggers see the DAOs,
        // the extras and the restored date.
        setContentView(R.layout.day_overview_activity);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Spacing and colour values are resolved from resources once, at creation.
        Resources resources = getResources();
        smallSpacing = resources.getDimension(R.dimen.size_small_1);
        mediumSpacing = resources.getDimension(R.dimen.size_medium_3);
        greyColor = resources.getColor(R.color.dove_grey);
        application = EvtevexApplication_.getInstance();
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // Each DAO has its own try block, so a failure on one is logged and the remaining lookups
        // still run; a failed DAO keeps its previous value.
        try {
            babyDao = databaseHelper.getDao(Baby.class);
        } catch (SQLException e) {
            Log.e("DayOverviewActivity_", "Could not create DAO babyDao", e);
        }
        try {
            trackingTypeDao = databaseHelper.getDao(TrackingType.class);
        } catch (SQLException e) {
            Log.e("DayOverviewActivity_", "Could not create DAO trackingTypeDao", e);
        }
        try {
            trackingDao = databaseHelper.getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("DayOverviewActivity_", "Could not create DAO trackingDao", e);
        }
        try {
            motherDao = databaseHelper.getDao(Mother.class);
        } catch (SQLException e) {
            Log.e("DayOverviewActivity_", "Could not create DAO motherDao", e);
        }
        // Extras are read before super.onCreate, so selectedPeriod is already set when the
        // superclass starts.
        readIntentExtras();
        // A restored currentDate is kept when applySelectedPeriod runs from onViewChanged.
        restoreCurrentDate(savedInstanceState);
        babyChangedFilter.addAction("com.evtevex.mymedela.BABY_CHANGED");
        // Uses LocalBroadcastManager, so only broadcasts from inside this app that carry these
        // actions are delivered.
        LocalBroadcastManager.getInstance(this).registerReceiver(babyChangedReceiver, babyChangedFilter);
        pictureSaveFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABY_PICTURE_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(pictureSaveReceiver, pictureSaveFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the layout change, which is what runs onViewChanged.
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
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Route the back key to onBackPressed on API levels below 5
            if ((SdkVersionHelper.getSdkInt() < 5) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each findViewById returns null for an id missing from the layout, and each cast throws
        // if the view type differs.
        progressView = hasViews.findViewById(R.id.progress_bar);
        chart = ((StatsPlot) hasViews.findViewById(R.id.baseXYPlot));
        periodSwitcher = ((PeriodSwitcherBase) hasViews.findViewById(R.id.period_switcher));
        noDataView = hasViews.findViewById(R.id.no_data_screen);
        plotView = ((DayOverviewPlot) hasViews.findViewById(R.id.dayOverViewXYPlot));
        // Runs only after plotView and periodSwitcher are bound, since applySelectedPeriod calls
        // methods on both.
        applySelectedPeriod();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the day-overview menu and stores its select-baby item in menuItem before
        // delegating.
        inflater.inflate(R.menu.menu_day_overview_stats, menu);
        menuItem = menu.findItem(R.id.action_select_baby);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Remains true after showSelectBabyDialog; home returns the result of onHomePressed, and
        // other items return the superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.action_select_baby:
            showSelectBabyDialog();
            break;
        case android.R.id.home:
            handled = onHomePressed();
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        // Balances the getHelper call in initialize and removes both receivers before
        // super.onDestroy.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babyChangedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pictureSaveReceiver);
        super.onDestroy();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, or without the key, selectedPeriod keeps its current value.
        if (bundle != null) {
            if (bundle.containsKey("com.evtevex.mymedela.widgets.webview.TITLE")) {
                // The int stored under this extra key is written into selectedPeriod.
                selectedPeriod = bundle.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so selectedPeriod matches the replacement intent.
        readIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that restoreCurrentDate reads on the next creation.
        outState.putSerializable("currentDate", currentDate);
    }

    private void restoreCurrentDate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without the key gives null, which applySelectedPeriod later replaces with
            // today.
            currentDate = ((LocalDate) savedInstanceState.getSerializable("currentDate"));
        }
    }
}
