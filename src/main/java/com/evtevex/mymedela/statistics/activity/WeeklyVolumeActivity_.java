/*
 * Wires the weekly volume statistics screen to platform callbacks. onCreate fills the inherited
 * fields (application, tracking DAO, intent extras, saved date) and registers two local broadcast
 * receivers before the superclass onCreate runs, then inflates the layout. Each setContentView
 * variant reports the new content to the view-change notifier, which calls onViewChanged to bind
 * the views into inherited fields and start setUp. Menu, back-key and home events go to inherited
 * dialogs and handlers, and onDestroy undoes the helper and receiver registrations made at
 * creation. Only currentDate is carried across a state save.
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
import com.evtevex.mymedela.statistics.widgets.WeeklyStatsPlot;
import com.evtevex.mymedela.ui.periodswitcher.PeriodSwitcherBase;

import java.sql.SQLException;

import org.joda.time.LocalDate;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeeklyVolumeActivity_
    extends WeeklyVolumeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; onCreate makes it the current one while initComponents
     * registers this activity, so later setContentView calls reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Obtained from OpenHelperManager in initComponents and given back in onDestroy; here it only
     * serves to create the tracking DAO.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Both filters start empty and receive their single action in initComponents, just before
     * their receivers are registered.
     */
    private final IntentFilter babyChangedFilter_ = new IntentFilter();
    private final BroadcastReceiver babyChangedReceiver_ = new WeeklyVolumeBabyChangedReceiver(this);
    private final IntentFilter pictureSavedFilter_ = new IntentFilter();
    private final BroadcastReceiver pictureSavedReceiver_ = new WeeklyVolumePictureSavedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier and keeps the previous one, so the registration inside
        // initComponents lands on it; restoring the previous one afterwards leaves the static
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that application, trackingDao and currentDate are already
        // set when the superclass onCreate runs.
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged, which binds the views and calls setUp; this
        // only works because the listener was registered above.
        setContentView(R.layout.weekly_stats_activity);
    }

    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = EvtevexApplication_.getInstance();
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // On SQLException the failure is only logged and trackingDao stays unassigned, so
            // later queries run without a DAO.
            trackingDao = (TrackingDao) databaseHelper.getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("WeeklyVolumeActivity_", "Could not create DAO trackingDao", e);
        }
        // Intent extras are read before the saved state; they set different fields, so the order
        // does not change either result.
        readIntentExtras();
        restoreState(savedInstanceState);
        babyChangedFilter_
            .addAction("com.evtevex.mymedela.BABY_CHANGED");
        // The local broadcast manager delivers only broadcasts sent inside this app's process; the
        // receiver stays registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(babyChangedReceiver_, babyChangedFilter_);
        pictureSavedFilter_
            .addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABY_PICTURE_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(pictureSavedReceiver_, pictureSavedFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant ends with this call, so view lookups and setUp run again
        // whenever the content is replaced.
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
        // Before API level 5 the platform does not call onBackPressed itself, so the first back
        // press is routed there by hand; repeats are ignored and super still receives the event.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0))
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the type of its inherited field; an id absent from the layout
        // leaves that field null.
        summaryLayout = ((LinearLayout) hasViews.findViewById(R.id.weekly_summary));
        progressBar = hasViews.findViewById(R.id.progress_bar);
        noDataScreen = hasViews.findViewById(R.id.no_data_screen);
        periodSwitcher = ((PeriodSwitcherBase) hasViews.findViewById(R.id.period_switcher));
        chart = ((WeeklyStatsPlot) hasViews.findViewById(R.id.weeklyStatsXYPlot));
        summaryTitle = ((TextView) hasViews.findViewById(R.id.weekly_stats_summary_title));
        summaryEntryContainer = ((LinearLayout) hasViews.findViewById(R.id.summary_entry_container));
        // setUp is called last, after every view field above has been assigned.
        setUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_statistics, menu);
        // findItem returns null if the inflated menu has no item with that id.
        babyMenuItem = menu.findItem(R.id.action_select_baby);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_baby:
                // Returning true marks the tap as handled; home returns whatever onHomePressed
                // decides, and any other item falls through to the superclass.
                showBabyDialog();
                return true;
            case android.R.id.home:
                return onHomePressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Balances the getHelper call in initComponents; OpenHelperManager counts these, so each
        // getHelper needs exactly one releaseHelper.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        // Both receivers are dropped before super.onDestroy, pairing with their registration at
        // creation so no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babyChangedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pictureSavedReceiver_);
        super.onDestroy();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each extra is copied only when its key is present; otherwise the field keeps its
            // current value.
            if (extras_.containsKey("trackingType")) {
                trackingType = extras_.getString("trackingType");
            }
            if (extras_.containsKey("com.evtevex.mymedela.widgets.webview.TITLE")) {
                titleRes = extras_.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading after setIntent lets a newly delivered intent override trackingType and
        // titleRes.
        readIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // currentDate is stored as a Serializable under the same key that restoreState reads back.
        savedInstanceState.putSerializable("currentDate", currentDate);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // With no saved bundle, as on a first start, currentDate is untouched; a bundle
            // lacking the key yields null here.
            currentDate = ((LocalDate) savedInstanceState.getSerializable("currentDate"));
        }
    }

}
