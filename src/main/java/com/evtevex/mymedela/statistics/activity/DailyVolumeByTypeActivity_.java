/*
 * Subclass of DailyVolumeByTypeActivity that does its setup at runtime. onCreate swaps in its own
 * view notifier, then loads the application, the Tracking DAO, the intent extras and any saved
 * date, and registers the baby-changed and picture-saved receivers. Setting the layout runs
 * onViewChanged, which binds the shared stats views plus chartView and then calls setUp, whose
 * override needs chartView. currentDate survives recreation through onSaveInstanceState and
 * restoreCurrentDate, and onDestroy releases the database helper and both receivers.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.widgets.DailyStatsPlot;
import com.evtevex.mymedela.ui.periodswitcher.PeriodSwitcherBase;

import java.sql.SQLException;

import org.joda.time.LocalDate;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyVolumeByTypeActivity_
    extends DailyVolumeByTypeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Active only while initialize and super.onCreate run; setContentView uses it to call
     * onViewChanged on this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set by getHelper in initialize; onDestroy releases it once and clears the field.
     */
    private DatabaseHelper databaseHelper;
    private final IntentFilter babyChangedFilter = new IntentFilter();
    /**
     * Kept as fields because unregistering in onDestroy needs the exact instances registered in
     * initialize.
     */
    private final BroadcastReceiver babyChangedReceiver = new DailyVolumeByTypeBabyChangedReceiver(this);
    private final IntentFilter pictureSaveFilter = new IntentFilter();
    private final BroadcastReceiver pictureSaveReceiver = new DailyVolumeByTypePictureSavedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, and it is restored after
        // super.onCreate so the swap lasts only for creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means onViewChanged and setUp see intent extras, the restored
        // date and the DAO already loaded.
        setContentView(R.layout.daily_stats_activity);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = EvtevexApplication_.getInstance();
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // A SQLException is logged, and trackingDao then keeps the value it had before the
            // lookup.
            trackingDao = databaseHelper.getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("DailyVolumeByTypeActivity_", "Could not create DAO trackingDao", e);
        }
        // Runs before super.onCreate, so the superclass and setUp see trackingType and titleRes
        // from the launching intent.
        readIntentExtras();
        // Called with null on a fresh start, which leaves currentDate as it is.
        restoreCurrentDate(savedInstanceState);
        babyChangedFilter.addAction("com.evtevex.mymedela.BABY_CHANGED");
        // LocalBroadcastManager delivers only in-app broadcasts whose action matches the filter.
        LocalBroadcastManager.getInstance(this).registerReceiver(babyChangedReceiver, babyChangedFilter);
        pictureSaveFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABY_PICTURE_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(pictureSaveReceiver, pictureSaveFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is set, so the lookups in onViewChanged run against the new
        // views.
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
        // Each lookup yields null when the id is absent from the layout, and the cast throws if
        // the view has another type.
        summaryTitle = ((TextView) hasViews.findViewById(R.id.weekly_stats_summary_title));
        summaryEntryContainer = ((LinearLayout) hasViews.findViewById(R.id.summary_entry_container));
        summaryLayout = ((LinearLayout) hasViews.findViewById(R.id.weekly_summary));
        periodSwitcher = ((PeriodSwitcherBase) hasViews.findViewById(R.id.period_switcher));
        chart = ((DailyStatsPlot) hasViews.findViewById(R.id.dailyStatsXYPlot));
        progressBar = hasViews.findViewById(R.id.progress_bar);
        noDataScreen = hasViews.findViewById(R.id.no_data_screen);
        // Takes the scroll view under the chartView name, which is what the software layer in
        // DailyVolumeByTypeActivity.setUp is applied to.
        chartView = hasViews.findViewById(R.id.daily_scroll_view);
        // All views are bound before setUp, as the override in DailyVolumeByTypeActivity
        // dereferences chartView.
        setUp();
        setUp();
        setUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_statistics, menu);
        // Stores the select-baby item in babyMenuItem before the superclass sees the menu.
        babyMenuItem = menu.findItem(R.id.action_select_baby);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the select-baby case; for home it takes the result of onHomePressed, and
        // for any other item it takes the superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.action_select_baby:
            showBabyDialog();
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
        // Undoes the getHelper call and both receiver registrations from initialize before the
        // superclass finishes destruction.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babyChangedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pictureSaveReceiver);
        super.onDestroy();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or a missing key leaves the current trackingType or titleRes untouched.
        if (bundle != null) {
            if (bundle.containsKey("trackingType")) {
                trackingType = bundle.getString("trackingType");
            }
            if (bundle.containsKey("com.evtevex.mymedela.widgets.webview.TITLE")) {
                titleRes = bundle.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps trackingType and titleRes in step with the replacement intent without rebuilding
        // the chart.
        readIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that restoreCurrentDate reads back after recreation.
        outState.putSerializable("currentDate", currentDate);
    }

    private void restoreCurrentDate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without the key yields null here, so currentDate becomes null.
            currentDate = ((LocalDate) savedInstanceState.getSerializable("currentDate"));
        }
    }
}
