/*
 * Wires up the height statistics screen on top of HeightActivity. Before the superclass onCreate
 * runs, it fills the title, application, unit converter and the four DAOs, reads the launch extras
 * and registers two local broadcast receivers. Setting the layout afterwards fires the
 * view-changed notifier, whose callback binds the chart and progress view and then calls
 * applySelectedPeriod. Menu clicks go to onHomePressed or showSelectBabyDialog, and onDestroy
 * undoes the database helper and receiver registrations made in init_.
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
import com.evtevex.mymedela.util.units.HeightUnitStrategy;

import java.sql.SQLException;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeightActivity_
    extends HeightActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Local notifier that is current only while init_ runs, so this activity is registered as its
     * listener; setContentView later fires it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Obtained from OpenHelperManager in init_ and released in onDestroy, so the two calls must
     * stay paired.
     */
    private DatabaseHelper databaseHelper;
    private final IntentFilter pictureFilter = new IntentFilter();
    /**
     * Each receiver is created with this activity, registered in init_ and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver pictureReceiver = new HeightPictureSavedReceiver(this);
    private final IntentFilter babyChangedFilter = new IntentFilter();
    private final BroadcastReceiver babyChangedReceiver = new HeightBabyChangedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, and that one is put back
        // as soon as super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the title, converter, DAOs and selectedPeriod are
        // already set when HeightActivity's own onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChangedNotifier_, which calls onViewChanged with the
        // inflated views.
        setContentView(R.layout.height_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        title = getResources().getString(R.string.sectionstatsdevelopmentheightyaxis);
        application = EvtevexApplication_.getInstance();
        unitConverter = HeightUnitStrategy.getInstance(this);
        databaseHelper = OpenHelperManager.getHelper(this, com.evtevex.mymedela.database.helper.DatabaseHelper.class);
        // Each DAO is fetched in its own try block, so one SQLException is only logged and leaves
        // that field unassigned while the remaining DAOs are still created.
        try {
            motherDao = databaseHelper.<MotherDao, Mother> getDao(Mother.class);
        } catch (SQLException e) {
            Log.e("HeightActivity_", "Could not create DAO motherDao", e);
        }
        try {
            trackingTypeDao = databaseHelper.<TrackingTypeDao, TrackingType> getDao(TrackingType.class);
        } catch (SQLException e) {
            Log.e("HeightActivity_", "Could not create DAO trackingTypeDao", e);
        }
        try {
            trackingDao = databaseHelper.<TrackingDao, Tracking> getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("HeightActivity_", "Could not create DAO trackingDao", e);
        }
        try {
            babyDao = databaseHelper.<BabyDao, Baby> getDao(Baby.class);
        } catch (SQLException e) {
            Log.e("HeightActivity_", "Could not create DAO babyDao", e);
        }
        // The extras are read before the receivers are registered and before super.onCreate, so
        // selectedPeriod already holds the extra, if present, when the superclass starts.
        readExtras();
        pictureFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABY_PICTURE_SUCCESS");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .registerReceiver(pictureReceiver, pictureFilter);
        babyChangedFilter.addAction("com.evtevex.mymedela.BABY_CHANGED");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .registerReceiver(babyChangedReceiver, babyChangedFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the content is in place, so onViewChanged
        // can find the R.id views; any later call rebinds the fields and calls applySelectedPeriod
        // again.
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
        // Back is mapped to onBackPressed by hand only below SDK level 5; the event is still
        // passed to super in every case.
        if (SdkVersionHelper.getSdkInt() <5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        chart = ((StatsPlot) provider.findViewById(R.id.baseXYPlot));
        progressView = provider.findViewById(R.id.progress_bar);
        // applySelectedPeriod is called only after both fields are assigned from the current
        // layout.
        applySelectedPeriod();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_height_stats, menu);
        // menuItem keeps the baby selector item, and it is stored before super is called.
        menuItem = menu.findItem(R.id.action_select_baby);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the select-baby branch reports the click as handled; only home and
        // unknown items take their result from another call.
        boolean onOptionsItemSelected_result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onOptionsItemSelected_result = onHomePressed();
                break;
            case R.id.action_select_baby:
                showSelectBabyDialog();
                break;
            default:
                onOptionsItemSelected_result = super.onOptionsItemSelected(item);
                break;
        }
        return onOptionsItemSelected_result;
    }

    @Override
    public void onDestroy() {
        // Balances the getHelper call in init_; both receivers are unregistered before
        // super.onDestroy.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(pictureReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(babyChangedReceiver);
        super.onDestroy();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // This runs both during init_ and after setIntent, so an int under this key replaces
        // selectedPeriod each time, while missing extras or a missing key leave it unchanged.
        if (extras_!= null) {
            if (extras_.containsKey("com.evtevex.mymedela.widgets.webview.TITLE")) {
                selectedPeriod = extras_.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reading the extras makes selectedPeriod follow the new intent; nothing is redrawn
        // here.
        super.setIntent(intent);
        readExtras();
    }

}
