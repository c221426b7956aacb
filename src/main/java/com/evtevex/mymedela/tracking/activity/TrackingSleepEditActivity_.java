/*
 * Runs the sleep edit screen's setup and wires its views and dependencies at runtime. onCreate
 * makes this instance's notifier current, then runs init_ to load three label strings, the
 * preferences, the database helper, five DAOs and the intent extras, then calls super.onCreate and
 * restores the previous notifier. Setting the layout fires notifyViewChanged, which calls back
 * onViewChanged to bind five fragments, attach the bad-session listener and call initForm. The
 * helper acquired in init_ is held until onDestroy releases it.
 */
package com.evtevex.mymedela.tracking.activity;

import android.content.Intent;
import android.content.res.Resources;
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
import com.evtevex.mymedela.tracking.widgets.DurationPicker;
import com.evtevex.mymedela.tracking.widgets.NoteboardFragment;
import com.evtevex.mymedela.tracking.widgets.BabyChooser;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;
import com.evtevex.mymedela.util.PreferencesProvider;

import java.sql.SQLException;

public final class TrackingSleepEditActivity_ extends TrackingSleepEditActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Acquired through OpenHelperManager in init_ and released in onDestroy, so each acquisition
     * is paired with one release.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Owned by this instance; listeners registered while it is the current notifier are attached
     * here and nowhere else.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the listener registered in init_ attaches to it; the
        // previous notifier is restored afterwards so other screens keep theirs.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the DAOs, labels, settings and extras are already set
        // when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the overridden setContentView notifies this
        // instance's own notifier, which triggers onViewChanged.
        setContentView(R.layout.tracking_sleep_edit_view_activity);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        Resources resources_ = this.getResources();
        timeLabel = resources_.getString(R.string.sectiontrackingsleepstart);
        dateLabel = resources_.getString(R.string.sectiontrackingsleepdate);
        durationLabel = resources_.getString(R.string.sectiontrackingsleepend);
        settings = PreferencesProvider.getInstance(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // Each DAO lookup has its own try block, so one failure is only logged, that field keeps
        // its prior value, and the later lookups still run.
        try {
            feedTypeDao = ((FeedTypeDao) databaseHelper.getDao(FeedType.class));
        } catch (SQLException e) {
            Log.e("TrackingSleepEditActivity_", "Could not create DAO feedTypeDao", e);
        }
        try {
            babyDao = ((BabyDao) databaseHelper.getDao(Baby.class));
        } catch (SQLException e) {
            Log.e("TrackingSleepEditActivity_", "Could not create DAO babyDao", e);
        }
        try {
            trackingDao = ((TrackingDao) databaseHelper.getDao(Tracking.class));
        } catch (SQLException e) {
            Log.e("TrackingSleepEditActivity_", "Could not create DAO trackingDao", e);
        }
        try {
            batchTypeDao = ((BatchTypeDao) databaseHelper.getDao(BatchType.class));
        } catch (SQLException e) {
            Log.e("TrackingSleepEditActivity_", "Could not create DAO batchTypeDao", e);
        }
        try {
            measurementUnitDao = ((MeasurementUnitDao) databaseHelper.getDao(MeasurementUnit.class));
        } catch (SQLException e) {
            Log.e("TrackingSleepEditActivity_", "Could not create DAO measurementUnitDao", e);
        }
        // Extras are read last, filling tracking and trackingId from the launching intent.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the content is set, so onViewChanged can find the layout's fragments
        // and views.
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
            // A repeat count of 0 means holding the key triggers onBackPressed only once, and the
            // event still reaches super.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        // Super is still called in every case, so normal key handling goes on after the early back
        // dispatch.
        return super.onKeyDown(keyCode, event);
    }

    private Fragment findFragment(int id) {
        // Returns null if the layout has no fragment with that id, and the casts in onViewChanged
        // then store null.
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Binds each fragment field by its layout id; this must finish before initForm, which runs
        // last.
        noteBoard = ((NoteboardFragment) findFragment(R.id.noteboard_fragment));
        babyChooser = ((BabyChooser) findFragment(R.id.tracking_baby_chooser));
        dateTimePicker = ((DateTimePicker) findFragment(R.id.datetime_picker));
        durationPicker = ((DurationPicker) findFragment(R.id.tracking_sleep_duration_picker));
        endDateTimePicker = ((DateTimePicker) findFragment(R.id.datetime_picker_end));
        {
            View view = finder.findViewById(R.id.session_bad);
            // A layout without session_bad just gets no click listener and does not fail.
            if (view != null) {
                view.setOnClickListener(new BadSessionClickListener(this));
            }
        }
        // Called only once every fragment field and the listener are bound.
        initForm();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tracking_edit, menu);
        // Keeps the delete item so other code can change it after the menu exists.
        deleteMenuItem = menu.findItem(R.id.action_delete_tracking);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save_tracking) {
            saveTracking();
        } else if (id == R.id.action_delete_tracking) {
            showDeleteDialog();
        } else {
            // Home returns whatever onHomePressed decides; unmatched ids go to super, while save
            // and delete fall through to return true.
            if (id == android.R.id.home) {
                return onHomePressed();
            }
            else return super.onOptionsItemSelected(item);
        }
        return (true);
    }

    @Override
    public void onDestroy() {
        // Balances the getHelper call in init_, then drops the reference before the base teardown.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    private void injectExtras() {
        // getExtras returns null when the intent has no extras, and then neither field is touched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked on its own, so an absent key leaves that field as it was.
            if (extras_.containsKey("com.evtevex.mymedela.tracking.EXTRA_TRACKING")) {
                tracking = ((Tracking) extras_.getSerializable("com.evtevex.mymedela.tracking.EXTRA_TRACKING"));
            }
            if (extras_.containsKey("com.evtevex.mymedela.tracking.EXTRA_TRACKING_ID")) {
                trackingId = extras_.getString("com.evtevex.mymedela.tracking.EXTRA_TRACKING_ID");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again after the intent is replaced; keys missing from the new intent
        // keep their earlier values.
        injectExtras();
    }

}
