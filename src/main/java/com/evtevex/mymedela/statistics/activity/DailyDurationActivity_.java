/*
 * Concrete DailyDurationActivity that binds views, the tracking DAO, intent extras, saved state
 * and broadcast receivers through AndroidAnnotations. onCreate runs initComponents before the
 * superclass's onCreate and then calls setContentView. Its notifier call lands in onViewChanged,
 * which looks up every view and runs setUp. Baby-change and picture-saved local broadcasts are
 * received from creation until onDestroy, which also releases the database helper. The options
 * menu handles baby selection and home navigation.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.database.dao.TrackingDao;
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

public final class DailyDurationActivity_
    extends DailyDurationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate; each setContentView overload fires it, so
     * views are bound again whenever the content is replaced.
     */
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();
    private DatabaseHelper databaseHelper;
    private final IntentFilter babyChangedFilter = new IntentFilter();
    private final BroadcastReceiver babyChangedReceiver = new BabyChangedReceiver(this);
    private final IntentFilter pictureSavedFilter = new IntentFilter();
    private final BroadcastReceiver pictureSavedReceiver = new PictureSavedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With viewHolder as the current notifier, registerOnViewChangedListener in initComponents
        // attaches to this activity; the parent notifier is restored before setContentView.
        OnViewChangedNotifier viewHolderParent = OnViewChangedNotifier.replaceNotifier(viewHolder);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(viewHolderParent);
        // The layout is set after super.onCreate, so the DAO, title, tracking type and restored
        // date from initComponents are already in place when onViewChanged triggers setUp.
        setContentView(R.layout.daily_stats_activity);
    }

    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = EvtevexApplication_.getInstance();
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            trackingDao = ((TrackingDao) databaseHelper.getDao(Tracking.class));
        } catch (SQLException e) {
            // A failed DAO lookup is only logged, and trackingDao is then not assigned here.
            Log.e("DailyDurationActivity_", "Could not create DAO trackingDao", e);
        }
        readIntentExtras();
        // Runs before setUp, so a date from saved state takes priority over setUp's default of
        // today.
        restoreCurrentDate(savedInstanceState);
        babyChangedFilter.addAction("com.evtevex.mymedela.BABY_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(babyChangedReceiver, babyChangedFilter);
        // Both receivers are registered with LocalBroadcastManager here and unregistered in
        // onDestroy, so they stay active for the whole life of the activity.
        pictureSavedFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABY_PICTURE_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(pictureSavedReceiver, pictureSavedFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHolder.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHolder.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHolder.notifyViewChanged((HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards the key to onBackPressed only on SDK versions below 5 and only on the first
        // press, not on repeats; the event still goes on to the superclass.
        if (((SdkVersionHelper.getSdkInt() <5)&&(keyCode == 4))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        summaryEntryContainer = ((LinearLayout) hasViews.findViewById(R.id.summary_entry_container));
        progressBar = hasViews.findViewById(R.id.progress_bar);
        summaryTitle = ((TextView) hasViews.findViewById(R.id.weekly_stats_summary_title));
        chart = ((DailyStatsPlot) hasViews.findViewById(R.id.dailyStatsXYPlot));
        noDataScreen = hasViews.findViewById(R.id.no_data_screen);
        summaryLayout = ((LinearLayout) hasViews.findViewById(R.id.weekly_summary));
        periodSwitcher = ((PeriodSwitcherBase) hasViews.findViewById(R.id.period_switcher));
        scrollView = hasViews.findViewById(R.id.daily_scroll_view);
        setUp();
        setUp();
        setUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_statistics, menu);
        // Stored in babyMenuItem for use outside this method.
        babyMenuItem = menu.findItem(R.id.action_select_baby);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean captured = false;
        switch (item.getItemId()) {
            case R.id.action_select_baby:
                showBabyDialog();
                captured = true;
                break;
            case android.R.id.home:
                // Home returns whatever onHomePressed reports, so a home press it does not handle
                // counts as not consumed.
                captured = onHomePressed();
                break;
            default:
                captured = super.onOptionsItemSelected(item);
                break;
        }
        return captured;
    }

    @Override
    public void onDestroy() {
        // Pairs with getHelper in initComponents; clearing the field leaves the released helper
        // unreachable from this activity.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babyChangedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pictureSavedReceiver);
        super.onDestroy();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            // Each extra is read only if present, so a missing key leaves titleRes or trackingType
            // as they were.
            if (extras.containsKey("com.evtevex.mymedela.widgets.webview.TITLE")) {
                titleRes = extras.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
            }
            if (extras.containsKey("trackingType")) {
                trackingType = extras.getString("trackingType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads its extras, keeping titleRes and trackingType in step with
        // the newest intent.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved so that restoreCurrentDate can bring back the displayed day after the activity is
        // recreated.
        savedInstanceState.putSerializable("currentDate", currentDate);
    }

    private void restoreCurrentDate(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            // Without saved state currentDate is left untouched, and setUp falls back to today.
            currentDate = ((LocalDate) savedInstanceState.getSerializable("currentDate"));
        }
    }

}
