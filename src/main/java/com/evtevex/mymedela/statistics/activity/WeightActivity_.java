/*
 * Connects the weight chart screen to platform callbacks. Before the superclass onCreate runs, it
 * loads the y-axis title string, the application, the weight unit converter, four DAOs and one
 * intent extra, and registers two local broadcast receivers; it then inflates the weight layout.
 * Content changes reach onViewChanged through the view-change notifier, which binds the progress
 * view and chart and then applies the selected period. Menu and home events go to inherited
 * methods, and onDestroy returns the database helper and drops both receivers. No instance state
 * is saved or restored.
 */
package com.evtevex.mymedela.statistics.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.dao.TrackingTypeDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.database.model.TrackingType;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.widgets.StatsPlot;
import com.evtevex.mymedela.util.units.WeightUnitStrategy;

import java.sql.SQLException;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeightActivity_
    extends WeightActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener once initComponents registers it, so each setContentView
     * can rebind the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Used in initComponents to create all four DAOs and released in onDestroy.
     */
    private DatabaseHelper databaseHelper;
    private final IntentFilter babyChangedFilter_ = new IntentFilter();
    private final BroadcastReceiver babyChangedReceiver_ = new WeightBabyChangedReceiver(this);
    private final IntentFilter pictureSavedFilter_ = new IntentFilter();
    private final BroadcastReceiver pictureSavedReceiver_ = new WeightPictureSavedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the own notifier current for initialization, then puts the earlier one back,
        // leaving the static notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the superclass onCreate sees yAxisTitle, unitConverter and
        // the DAOs already set.
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the weight layout triggers onViewChanged, which binds the chart and applies
        // the selected period.
        setContentView(R.layout.weight_activity);
    }

    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // yAxisTitle must be set before createChartSettings reads it for the chart title.
        yAxisTitle = getResources().getString(R.string.sectionstatsdevelopmentweightyaxis);
        application = EvtevexApplication_.getInstance();
        // extractValue uses this converter for every tracking it plots.
        unitConverter = WeightUnitStrategy.getInstance(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // Each DAO is created in its own try block, so one failure is logged and leaves that
            // field unassigned without stopping the rest.
            babyDao = (BabyDao) databaseHelper.getDao(Baby.class);
        } catch (SQLException e) {
            Log.e("WeightActivity_", "Could not create DAO babyDao", e);
        }
        try {
            motherDao = (MotherDao) databaseHelper.getDao(Mother.class);
        } catch (SQLException e) {
            Log.e("WeightActivity_", "Could not create DAO motherDao", e);
        }
        try {
            trackingTypeDao = (TrackingTypeDao) databaseHelper.getDao(TrackingType.class);
        } catch (SQLException e) {
            Log.e("WeightActivity_", "Could not create DAO trackingTypeDao", e);
        }
        try {
            trackingDao = (TrackingDao) databaseHelper.getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("WeightActivity_", "Could not create DAO trackingDao", e);
        }
        // No saved state is restored here, only the intent extra.
        readIntentExtras();
        babyChangedFilter_
            .addAction("com.evtevex.mymedela.BABY_CHANGED");
        // Both receivers use the local broadcast manager, so only in-process broadcasts arrive,
        // and both are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(babyChangedReceiver_, babyChangedFilter_);
        pictureSavedFilter_
            .addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABY_PICTURE_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(pictureSavedReceiver_, pictureSavedFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change notifies the listener, so the view fields are looked up again after
        // any setContentView call.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework never calls onBackPressed, so a first, non-repeated back
        // press is routed there manually before super handles the key.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0))
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressView = hasViews.findViewById(R.id.progress_bar);
        chart = ((StatsPlot) hasViews.findViewById(R.id.baseXYPlot));
        // Runs after progressView and chart are bound; if the layout lacks either id, that field
        // is null.
        applySelectedPeriod();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weight_stats, menu);
        // The item is looked up in the weight stats menu; findItem gives null if that menu lacks
        // the id.
        menuItem = menu.findItem(R.id.action_select_baby);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_baby:
                // The tap counts as handled; home returns onHomePressed's result and other items
                // go to super.
                showSelectBabyDialog();
                return true;
            case android.R.id.home:
                return onHomePressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // One releaseHelper pairs with the one getHelper made at creation, keeping
        // OpenHelperManager's count balanced.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        // Both receivers are removed before super.onDestroy, matching their registration in
        // initComponents.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babyChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pictureSavedReceiver_);
        super.onDestroy();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("com.evtevex.mymedela.widgets.webview.TITLE")) {
                // The int found under this key, when present, becomes selectedPeriod; with no
                // extras or no key the field is left unchanged.
                selectedPeriod = extras_.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading after a new intent lets its extra replace selectedPeriod.
        readIntentExtras();
    }

}
