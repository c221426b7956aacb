/*
 * Attaches the weekly volume-by-type screen to platform callbacks. Before the superclass onCreate
 * runs, it sets the application and tracking DAO, reads the intent extras, restores the saved date
 * and registers receivers for picture-saved and baby-changed broadcasts; it then inflates the
 * shared weekly stats layout. Any setContentView call goes through the view-change notifier to
 * onViewChanged, which binds views and calls setUp. Menu, home and back-key events go to inherited
 * handlers, and onDestroy releases the database helper and both receivers. Only currentDate is
 * kept across a state save.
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

public final class WeeklyVolumeByTypeActivity_
    extends WeeklyVolumeByTypeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Becomes the current notifier for the duration of initComponents, so registering this
     * activity as a listener attaches it here rather than to some other notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Kept only between initComponents, which uses it to create the DAO, and onDestroy, which
     * releases it.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Each filter gets its one action added in initComponents, immediately before its receiver is
     * registered.
     */
    private final IntentFilter pictureSavedFilter_ = new IntentFilter();
    private final BroadcastReceiver pictureSavedReceiver_ = new WeeklyVolumeByTypePictureSavedReceiver(this);
    private final IntentFilter babyChangedFilter_ = new IntentFilter();
    private final BroadcastReceiver babyChangedReceiver_ = new WeeklyVolumeByTypeBabyChangedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is remembered and reinstated after initialization, so the swap
        // leaves no trace on the static notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must precede super.onCreate: the superclass onCreate can then rely on application,
        // trackingDao and the restored currentDate.
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This inflation is what triggers onViewChanged and therefore setUp.
        setContentView(R.layout.weekly_stats_activity);
    }

    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = EvtevexApplication_.getInstance();
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // If DAO creation throws, the error is logged and trackingDao keeps its previous
            // value, which is whatever the field held before this line.
            trackingDao = (TrackingDao) databaseHelper.getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("WeeklyVolumeByTypeActivity_", "Could not create DAO trackingDao", e);
        }
        readIntentExtras();
        // Applied only when a saved bundle exists, so on a fresh start currentDate keeps whatever
        // value it already holds.
        restoreState(savedInstanceState);
        pictureSavedFilter_
            .addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABY_PICTURE_SUCCESS");
        // Receivers stay registered with the local broadcast manager from here until onDestroy,
        // and only in-process broadcasts reach them.
        LocalBroadcastManager.getInstance(this).registerReceiver(pictureSavedReceiver_, pictureSavedFilter_);
        babyChangedFilter_
            .addAction("com.evtevex.mymedela.BABY_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(babyChangedReceiver_, babyChangedFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Whichever overload sets the content, the notifier is told afterwards so views are looked
        // up again and setUp reruns.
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
        // The platform calls onBackPressed on its own only from API level 5, so older levels get
        // it here on the first, non-repeated back press; the event still goes to super.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0))
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null; the casts assume each id has
        // the declared widget type.
        summaryEntryContainer = ((LinearLayout) hasViews.findViewById(R.id.summary_entry_container));
        progressBar = hasViews.findViewById(R.id.progress_bar);
        summaryTitle = ((TextView) hasViews.findViewById(R.id.weekly_stats_summary_title));
        summaryLayout = ((LinearLayout) hasViews.findViewById(R.id.weekly_summary));
        periodSwitcher = ((PeriodSwitcherBase) hasViews.findViewById(R.id.period_switcher));
        chart = ((WeeklyStatsPlot) hasViews.findViewById(R.id.weeklyStatsXYPlot));
        noDataScreen = hasViews.findViewById(R.id.no_data_screen);
        // Called after every view field above is assigned.
        setUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_statistics, menu);
        // Stores the select-baby item, or null if the menu has none with that id.
        babyMenuItem = menu.findItem(R.id.action_select_baby);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_baby:
                // The select-baby item is consumed here; home returns onHomePressed's answer and
                // other items go to super.
                showBabyDialog();
                return true;
            case android.R.id.home:
                return onHomePressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // OpenHelperManager reference-counts helpers, so this matches the single getHelper made
        // during creation.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        // Unregistered before super.onDestroy so neither receiver can fire on a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pictureSavedReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babyChangedReceiver_);
        super.onDestroy();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A missing extras bundle or key leaves titleRes and trackingType unchanged.
        if (extras_!= null) {
            if (extras_.containsKey("com.evtevex.mymedela.widgets.webview.TITLE")) {
                titleRes = extras_.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
            }
            if (extras_.containsKey("trackingType")) {
                trackingType = extras_.getString("trackingType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is read again, so its extras take effect without recreating the
        // activity.
        readIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only currentDate is saved; restoreState reads it back under the same key.
        savedInstanceState.putSerializable("currentDate", currentDate);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without this key gives null, which then replaces currentDate.
            currentDate = ((LocalDate) savedInstanceState.getSerializable("currentDate"));
        }
    }

}
