/*
 * Wires BabyDetailActivity to its layout, string resources, database DAOs, intent extras and three
 * local broadcasts. onCreate runs init_ before the parent's onCreate. init_ fills the labels, unit
 * strategies, preferences and four DAOs, reads the extras and registers the receivers. Setting the
 * content view then triggers onViewChanged, which binds the name field and picker fragments and
 * calls updateView. The options menu supplies the save and delete items and routes their clicks.
 * onDestroy releases the database helper and unregisters the receivers.
 */
package com.evtevex.mymedela.more.profile;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MeasurementUnitDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.widgets.BaseWeightPickerFragment;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;
import com.evtevex.mymedela.tracking.widgets.HeightPicker;
import com.evtevex.mymedela.ui.pickers.BaseFragment;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.evtevex.mymedela.util.units.HeightUnitStrategy;
import com.evtevex.mymedela.util.units.WeightUnitStrategy;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class BabyDetailActivity_ extends BabyDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives view-change notifications once setContentView runs; onCreate makes it current while
     * init_ registers this activity as a listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Obtained from OpenHelperManager in init_ and released in onDestroy, so each getHelper call
     * here is matched by one releaseHelper.
     */
    private DatabaseHelper databaseHelper;

    private final IntentFilter timeslicesSavedFilter = new IntentFilter();

    /**
     * Each receiver is handed this activity. Its filter gets its single action added in init_ just
     * before registration.
     */
    private final BroadcastReceiver timeslicesSavedReceiver = new TimeslicesSavedReceiver(this);

    private final IntentFilter babyUpdatedFilter = new IntentFilter();

    private final BroadcastReceiver babyUpdatedReceiver = new BabyUpdatedReceiver(this);

    private final IntentFilter profileSavedFilter = new IntentFilter();

    private final BroadcastReceiver profileSavedReceiver = new ProfileSavedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only while init_ and the parent's onCreate run, so the
        // listener registration attaches to this activity; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.baby_detail_activity);
    }

    private void init_(Bundle savedInstanceState) {
        activityHelper = new ActivityHelper(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        weightLabel = resources_.getString(R.string.sectionmoreeditbabylabelweight);
        heightLabel = resources_.getString(R.string.sectionmoreeditbabylabelheight);
        defaultName = resources_.getString(R.string.default_baby_name);
        birthDateLabel = resources_.getString(R.string.sectionmoreprofilebabyinfobirthdate);
        weightUnits = WeightUnitStrategy.getInstance(this);
        heightUnits = HeightUnitStrategy.getInstance(this);
        preferences = PreferencesProvider.getInstance(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // Each DAO is built in its own try, so one failure is logged and leaves only that field
        // null, while the others are still created.
        try {
            motherDao = ((MotherDao) databaseHelper.getDao(Mother.class));
        } catch (SQLException e) {
            Log.e("BabyDetailActivity_", "Could not create DAO motherDao", e);
        }
        try {
            babyDao = ((BabyDao) databaseHelper.getDao(Baby.class));
        } catch (SQLException e) {
            Log.e("BabyDetailActivity_", "Could not create DAO babyDao", e);
        }
        try {
            measurementUnitDao = ((MeasurementUnitDao) databaseHelper.getDao(MeasurementUnit.class));
        } catch (SQLException e) {
            Log.e("BabyDetailActivity_", "Could not create DAO measurementUnitDao", e);
        }
        try {
            clientDao = ((ClientDao) databaseHelper.getDao(Client.class));
        } catch (SQLException e) {
            Log.e("BabyDetailActivity_", "Could not create DAO clientDao", e);
        }
        // Extras are read before the parent's onCreate and before the layout is set, so
        // newPregnancy, babyId and deleteModeEnabled hold their values by the time updateView
        // runs.
        readExtras();
        // Registered through LocalBroadcastManager, so only broadcasts sent within this app reach
        // these receivers. They stay registered until onDestroy, including while the activity is
        // in the background.
        timeslicesSavedFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_TIMESLICES_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(timeslicesSavedReceiver, timeslicesSavedFilter);
        babyUpdatedFilter.addAction("com.evtevex.mymedela.communication.ACTION_UPDATE_BABY_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(babyUpdatedReceiver, babyUpdatedFilter);
        profileSavedFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_PROFILE_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(profileSavedReceiver, profileSavedFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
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
        // Below SDK level 5 there is no onBackPressed callback, so a first, non-repeated back
        // press is mapped to it. That lets the new-pregnancy logout in onBackPressed run there
        // too.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // nameText and babyNameView refer to the same view id. The text watcher is attached only
        // when that view exists.
        nameText = ((TextView) hasViews.findViewById(R.id.baby_name));
        // The pickers are fragments declared in the layout and are found through the support
        // fragment manager by their container ids.
        imagePicker = ((BaseFragment) findFragment(R.id.imagePicker));
        weightPicker = ((BaseWeightPickerFragment) findFragment(R.id.weight_picker));
        datePicker = ((DateTimePicker) findFragment(R.id.datetime_picker));
        heightPicker = ((HeightPicker) findFragment(R.id.height_picker));
        TextView babyNameView = ((TextView) hasViews.findViewById(R.id.baby_name));
        if (babyNameView!= null) {
            babyNameView.addTextChangedListener(new NameTextWatcher(this));
        }
        // updateView runs last because it reads the pickers and the name field bound just above.
        updateView();
    }

    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_baby_detail, menu);
        // These are the items that onPrepareOptionsMenu and updateSaveButton toggle. Until this
        // runs, saveMenuItem is null and updateSaveButton does nothing.
        saveMenuItem = menu.findItem(R.id.action_save_baby);
        deleteMenuItem = menu.findItem(R.id.action_delete_baby);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return onHomePressed();
            // Save and delete are handled here. Home goes to onHomePressed, which logs out in
            // new-pregnancy mode.
            case R.id.action_save_baby:
                saveBaby();
                return true;
            case R.id.action_delete_baby:
                showDeleteDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        // Balances the getHelper call in init_. The receivers are unregistered before the parent's
        // onDestroy runs.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timeslicesSavedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babyUpdatedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileSavedReceiver);
        super.onDestroy();
    }

    private void readExtras() {
        // Only keys present in the extras overwrite fields, so a missing key keeps the previous
        // value: false or null on the first read.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("new_pregnancy")) {
                newPregnancy = extras_.getBoolean("new_pregnancy");
            }
            if (extras_.containsKey("com.evtevex.mymedela.more.profile.EXTRA_BABY_ID")) {
                babyId = extras_.getString("com.evtevex.mymedela.more.profile.EXTRA_BABY_ID");
            }
            if (extras_.containsKey("com.evtevex.mymedela.more.profile.EXTRA_BABY_DELETE_MODE_ENABLED")) {
                deleteModeEnabled = extras_.getBoolean("com.evtevex.mymedela.more.profile.EXTRA_BABY_DELETE_MODE_ENABLED");
            }
        }
    }

    /**
     * Re-reads the extras whenever the intent is replaced. The views are not refreshed here; that
     * happens only when updateView runs again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

}
