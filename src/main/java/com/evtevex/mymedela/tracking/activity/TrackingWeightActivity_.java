/*
 * Runs the weight tracking screen's setup and wires its views and dependencies at runtime.
 * onCreate makes this instance's notifier current, then runs init_ to load the preferences, the
 * weight unit strategy, the database helper, five DAOs and the intent extras, then calls
 * super.onCreate and restores the previous notifier. Setting the layout fires notifyViewChanged,
 * which calls back onViewChanged to bind four fragments, including the weight picker, attach the
 * bad-session listener and call initForm. The helper acquired in init_ is held until onDestroy
 * releases it.
 */
package com.evtevex.mymedela.tracking.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.BatchTypeDao;
import com.evtevex.mymedela.database.dao.FeedTypeDao;
import com.evtevex.mymedela.database.dao.MeasurementUnitDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.BatchType;
import com.evtevex.mymedela.database.model.FeedType;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.widgets.NoteboardFragment;
import com.evtevex.mymedela.tracking.widgets.BaseWeightPickerFragment;
import com.evtevex.mymedela.tracking.widgets.BabyChooser;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.evtevex.mymedela.util.units.WeightUnitStrategy;

import java.sql.SQLException;

public final class TrackingWeightActivity_ extends TrackingWeightActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Acquired in init_ and released in onDestroy, so each getHelper call is matched by one
     * releaseHelper.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Belongs to this instance; it receives the listener registered in init_ while it is the
     * current notifier.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the registration in init_ land here; the previous
        // notifier is restored after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so every injected field is already set when the base onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies this instance's notifier, which runs
        // onViewChanged and binds the fragments.
        setContentView(R.layout.tracking_weight_detail_activity);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        settings = PreferencesProvider.getInstance(this);
        // The unit strategy read later by updateTrackingFromForm to pick the measurement unit.
        unitPicker = WeightUnitStrategy.getInstance(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // Each lookup is wrapped on its own, so a failed DAO is logged, that field keeps its prior
        // value, and the others are still loaded.
        try {
            feedTypeDao = ((FeedTypeDao) databaseHelper.getDao(FeedType.class));
        } catch (SQLException e) {
            Log.e("TrackingWeightActivity_", "Could not create DAO feedTypeDao", e);
        }
        try {
            babyDao = ((BabyDao) databaseHelper.getDao(Baby.class));
        } catch (SQLException e) {
            Log.e("TrackingWeightActivity_", "Could not create DAO babyDao", e);
        }
        try {
            batchTypeDao = ((BatchTypeDao) databaseHelper.getDao(BatchType.class));
        } catch (SQLException e) {
            Log.e("TrackingWeightActivity_", "Could not create DAO batchTypeDao", e);
        }
        try {
            trackingDao = ((TrackingDao) databaseHelper.getDao(Tracking.class));
        } catch (SQLException e) {
            Log.e("TrackingWeightActivity_", "Could not create DAO trackingDao", e);
        }
        try {
            measurementUnitDao = ((MeasurementUnitDao) databaseHelper.getDao(MeasurementUnit.class));
        } catch (SQLException e) {
            Log.e("TrackingWeightActivity_", "Could not create DAO measurementUnitDao", e);
        }
        // Extras are read last, setting trackingId and tracking from the launching intent.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows super so the layout exists when onViewChanged searches it.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API 5 the back key does not dispatch to onBackPressed()
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only the first event of a held key calls onBackPressed; super still receives
                // every event.
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private Fragment findFragment(int id) {
        // Yields null when no fragment has the given id, so the matching field is stored as null.
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        dateTimePicker = ((DateTimePicker) findFragment(R.id.datetime_picker));
        noteBoard = ((NoteboardFragment) findFragment(R.id.noteboard_fragment));
        babyChooser = ((BabyChooser) findFragment(R.id.tracking_baby_chooser));
        // The weight picker bound here is the one populateForm fills and updateTrackingFromForm
        // reads.
        weightPicker = ((BaseWeightPickerFragment) findFragment(R.id.tracking_weight_picker));
        {
            View view = finder.findViewById(R.id.session_bad);
            // Layouts lacking session_bad just skip the listener.
            if (view != null) {
                view.setOnClickListener(new BadSessionClickListener(this));
            }
        }
        // Runs only once all fragment fields are bound.
        initForm();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tracking_edit, menu);
        // Keeps the delete item for later changes once the menu exists.
        deleteMenuItem = menu.findItem(R.id.action_delete_tracking);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Delete and save return true, home returns onHomePressed's result, and any other id goes
        // to super.
        if (id == R.id.action_delete_tracking) {
            showDeleteDialog();
        } else if (id == android.R.id.home) {
            return onHomePressed();
        } else if (id == R.id.action_save_tracking) {
            saveTracking();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return (true);
    }

    @Override
    public void onDestroy() {
        // Matches the getHelper call made in init_ before base teardown runs.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    private void injectExtras() {
        // A null bundle means no extras, leaving both fields untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The two keys are independent, so their order does not matter and an absent key
            // leaves its field as it was.
            if (extras_.containsKey("com.evtevex.mymedela.tracking.EXTRA_TRACKING_ID")) {
                trackingId = extras_.getString("com.evtevex.mymedela.tracking.EXTRA_TRACKING_ID");
            }
            if (extras_.containsKey("com.evtevex.mymedela.tracking.EXTRA_TRACKING")) {
                tracking = ((Tracking) extras_.getSerializable("com.evtevex.mymedela.tracking.EXTRA_TRACKING"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again for the replaced intent; a key absent from it keeps its earlier
        // value.
        injectExtras();
    }

}
