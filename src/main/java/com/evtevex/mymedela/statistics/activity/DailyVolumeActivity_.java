/*
 * Subclass of DailyVolumeActivity that does its setup at runtime. onCreate fetches the
 * application, the Tracking DAO, the intent extras and any saved date, and registers two local
 * broadcast receivers. It then sets the layout, which triggers onViewChanged: that binds the
 * chart, summary, progress and period switcher views into the inherited fields and only then calls
 * setUp, so setUp never runs with unbound views. onSaveInstanceState and restoreCurrentDate carry
 * currentDate across recreation, and onDestroy undoes the helper and receiver registrations made
 * during creation.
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

public final class DailyVolumeActivity_
    extends DailyVolumeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. onCreate makes it the current one only while initialize and
     * super.onCreate run, so this activity registers itself here and setContentView can later
     * notify it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Held from initialize until onDestroy. The getHelper call that fills it is balanced by the
     * releaseHelper call in onDestroy.
     */
    private DatabaseHelper databaseHelper;
    private final IntentFilter pictureSaveFilter = new IntentFilter();
    /**
     * The receivers hold this activity and are kept as final fields so that onDestroy can
     * unregister the same instances that initialize registered.
     */
    private final BroadcastReceiver pictureSaveReceiver = new DailyVolumePictureSavedReceiver(this);
    private final IntentFilter babyChangedFilter = new IntentFilter();
    private final BroadcastReceiver babyChangedReceiver = new DailyVolumeBabyChangedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier before initialize, so registerOnViewChangedListener
        // attaches this activity to it. The previous notifier is put back after super.onCreate, so
        // the swap does not outlive creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs last, after the fields and receivers are ready; it triggers onViewChanged, which
        // binds the views and calls setUp.
        setContentView(R.layout.daily_stats_activity);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = EvtevexApplication_.getInstance();
        // ORMLite's OpenHelperManager counts each getHelper call, and onDestroy releases it.
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // A failed DAO lookup is only logged, so trackingDao keeps whatever value it had, and any
        // later query relies on it having been set.
        try {
            trackingDao = databaseHelper.getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("DailyVolumeActivity_", "Could not create DAO trackingDao", e);
        }
        // Extras are read before super.onCreate, so trackingType and titleRes are already in place
        // when the superclass creates and when setUp later runs.
        readIntentExtras();
        // A null bundle means a fresh start and leaves currentDate untouched.
        restoreCurrentDate(savedInstanceState);
        pictureSaveFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABY_PICTURE_SUCCESS");
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app with
        // exactly these action strings reach the receivers.
        LocalBroadcastManager.getInstance(this).registerReceiver(pictureSaveReceiver, pictureSaveFilter);
        babyChangedFilter.addAction("com.evtevex.mymedela.BABY_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(babyChangedReceiver, babyChangedFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the super call, so onViewChanged always
        // looks up views in the newly set hierarchy.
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
        // findViewById gives null for an id the layout lacks, and a cast fails with
        // ClassCastException if the layout holds a different view type under that id.
        chart = ((DailyStatsPlot) hasViews.findViewById(R.id.dailyStatsXYPlot));
        noDataScreen = hasViews.findViewById(R.id.no_data_screen);
        periodSwitcher = ((PeriodSwitcherBase) hasViews.findViewById(R.id.period_switcher));
        summaryLayout = ((LinearLayout) hasViews.findViewById(R.id.weekly_summary));
        summaryTitle = ((TextView) hasViews.findViewById(R.id.weekly_stats_summary_title));
        progressBar = hasViews.findViewById(R.id.progress_bar);
        summaryEntryContainer = ((LinearLayout) hasViews.findViewById(R.id.summary_entry_container));
        scrollView = hasViews.findViewById(R.id.daily_scroll_view);
        // setUp is reached only after every field above has been bound.
        setUp();
        setUp();
        setUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Keeps the select-baby item in babyMenuItem before delegating to the superclass.
        inflater.inflate(R.menu.menu_statistics, menu);
        babyMenuItem = menu.findItem(R.id.action_select_baby);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the select-baby branch reports the item as handled. The home branch
        // returns whatever onHomePressed decides, and any other item is left to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            handled = onHomePressed();
            break;
        case R.id.action_select_baby:
            showBabyDialog();
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        // Releases the helper reference taken in initialize and drops the field. Both receivers
        // are unregistered before super.onDestroy runs.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pictureSaveReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babyChangedReceiver);
        super.onDestroy();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras. A missing key leaves
        // trackingType or titleRes at its current value.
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
        // Re-reads the extras so trackingType and titleRes follow the new intent; nothing here
        // redraws the screen.
        readIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a Serializable under the same key that restoreCurrentDate reads back.
        outState.putSerializable("currentDate", currentDate);
    }

    private void restoreCurrentDate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // If the key is absent, getSerializable returns null and currentDate becomes null.
            currentDate = ((LocalDate) savedInstanceState.getSerializable("currentDate"));
        }
    }
}
