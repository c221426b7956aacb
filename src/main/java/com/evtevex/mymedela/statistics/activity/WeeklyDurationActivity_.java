/*
 * Binds the weekly duration screen. Before WeeklyDurationActivity's onCreate runs, it sets the
 * application, the tracking DAO, the tracking type and title from the extras and the restored
 * date, and it registers two local receivers. Setting the layout fires the notifier, whose
 * callback binds the chart, summary, period switcher, no-data and progress views and then calls
 * setUp, which starts the first load. currentDate is saved with the instance state and read back
 * in init_, and onDestroy releases the database helper and both receivers.
 */
package com.evtevex.mymedela.statistics.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.widgets.WeeklyStatsPlot;
import com.evtevex.mymedela.ui.periodswitcher.PeriodSwitcherBase;

import java.sql.SQLException;

import org.joda.time.LocalDate;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeeklyDurationActivity_
    extends WeeklyDurationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Current only during init_, so this activity registers on it; setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private DatabaseHelper databaseHelper;
    /**
     * trackingReceiver is registered for the BABY_CHANGED action and babyChangedReceiver for the
     * picture-saved action, as set up in init_.
     */
    private final IntentFilter trackingFilter = new IntentFilter();
    private final BroadcastReceiver trackingReceiver = new WeeklyDurationBabyChangedReceiver(this);
    private final IntentFilter babyChangedFilter = new IntentFilter();
    private final BroadcastReceiver babyChangedReceiver = new WeeklyDurationPictureSavedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back right after super.onCreate, so only the registration
        // made in init_ goes to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, which runs setUp and so starts the loader
        // for the first time.
        setContentView(R.layout.weekly_stats_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = EvtevexApplication_.getInstance();
        databaseHelper = OpenHelperManager.getHelper(this, com.evtevex.mymedela.database.helper.DatabaseHelper.class);
        try {
            // A failed DAO lookup is only logged; trackingDao then stays null and is passed that
            // way to StatsLoader.
            trackingDao = databaseHelper.<TrackingDao, Tracking> getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("WeeklyDurationActivity_", "Could not create DAO trackingDao", e);
        }
        // The extras are read before restoreState and setUp, so titleRes and trackingType are
        // ready when setUp sets the title and builds the loader args.
        readExtras();
        // Restoring here, before setUp, makes setUp keep the saved week instead of resetting to
        // today.
        restoreState(savedInstanceState);
        trackingFilter.addAction("com.evtevex.mymedela.BABY_CHANGED");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .registerReceiver(trackingReceiver, trackingFilter);
        babyChangedFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABY_PICTURE_SUCCESS");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .registerReceiver(babyChangedReceiver, babyChangedFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so a later call rebinds every view
        // field and runs setUp again.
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
        // Back is mapped to onBackPressed only below SDK level 5; super.onKeyDown still receives
        // the event.
        if (SdkVersionHelper.getSdkInt() <5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        noDataScreen = provider.findViewById(R.id.no_data_screen);
        chart = ((WeeklyStatsPlot) provider.findViewById(R.id.weeklyStatsXYPlot));
        summaryTitle = ((TextView) provider.findViewById(R.id.weekly_stats_summary_title));
        periodSwitcher = ((PeriodSwitcherBase) provider.findViewById(R.id.period_switcher));
        summaryLayout = ((LinearLayout) provider.findViewById(R.id.weekly_summary));
        summaryEntryContainer = ((LinearLayout) provider.findViewById(R.id.summary_entry_container));
        progressBar = provider.findViewById(R.id.progress_bar);
        // setUp needs periodSwitcher bound, so it runs only after all the findViewById calls.
        setUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_statistics, menu);
        // Stored before super is called, because the base onCreateOptionsMenu applies the baby
        // picture to babyMenuItem.
        babyMenuItem = menu.findItem(R.id.action_select_baby);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True by default so the select-baby click counts as handled.
        boolean onOptionsItemSelected_result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onOptionsItemSelected_result = onHomePressed();
                break;
            case R.id.action_select_baby:
                showBabyDialog();
                break;
            default:
                onOptionsItemSelected_result = super.onOptionsItemSelected(item);
                break;
        }
        return onOptionsItemSelected_result;
    }

    @Override
    public void onDestroy() {
        // Releases the helper obtained in init_; both receivers registered there are removed
        // before super.onDestroy.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(trackingReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(babyChangedReceiver);
        super.onDestroy();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras or keys leave trackingType and titleRes as they were; setIntent re-reads
        // them but does not restart the loader.
        if (extras_!= null) {
            if (extras_.containsKey("trackingType")) {
                trackingType = extras_.getString("trackingType");
            }
            if (extras_.containsKey("com.evtevex.mymedela.widgets.webview.TITLE")) {
                titleRes = extras_.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null currentDate is stored as null and read back as null by restoreState, so setUp
        // then falls back to today.
        outState.putSerializable("currentDate", currentDate);
    }

    private void restoreState(Bundle savedInstanceState) {
        // On first launch there is no saved bundle, so currentDate stays null until setUp.
        if (savedInstanceState!= null) {
            currentDate = ((LocalDate) savedInstanceState.getSerializable("currentDate"));
        }
    }

}
