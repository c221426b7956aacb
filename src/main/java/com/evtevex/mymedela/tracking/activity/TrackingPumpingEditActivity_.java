/*
 * Android wiring for the pumping edit activity. onCreate swaps in this instance's
 * OnViewChangedNotifier and runs init_, which fills settings, the unit strategy, the database
 * helper, five DAOs and the intent extras. It then calls the parent onCreate and puts the previous
 * notifier back. setContentView then fires onViewChanged, which binds the radio buttons and
 * fragments, attaches click listeners and finally calls initForm. Menu selections are routed to
 * delete, home or save handling, and onDestroy releases the database helper obtained in init_.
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
import android.widget.RadioButton;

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
import com.evtevex.mymedela.tracking.widgets.AmountPicker;
import com.evtevex.mymedela.tracking.widgets.BabyChooser;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;
import com.evtevex.mymedela.tracking.widgets.DurationPicker;
import com.evtevex.mymedela.tracking.widgets.NoteboardFragment;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.evtevex.mymedela.util.units.VolumeUnitStrategy;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackingPumpingEditActivity_ extends TrackingPumpingEditActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Obtained in init_ and released in onDestroy, so each getHelper is paired with one
     * releaseHelper.
     */
    private DatabaseHelper databaseHelper;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed, the listener registration inside init_ goes to this
        // instance's notifier. Restoring the previous one afterwards keeps other instances'
        // registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before the parent onCreate so that the DAOs, settings and extras are already
        // set when that code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout goes through the overridden setContentView, which triggers
        // onViewChanged and therefore initForm, after all views exist.
        setContentView(R.layout.tracking_pumping_edit_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        settings = PreferencesProvider.getInstance(this);
        unitPreferences = VolumeUnitStrategy.getInstance(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);

        // Each DAO is fetched in its own try block, so a failure logs and leaves only that DAO
        // null while the rest are still created.
        try {
            this.feedTypeDao = ((FeedTypeDao) databaseHelper.getDao(FeedType.class));
        } catch (java.sql.SQLException e) {
            Log.e("TrackingPumpingEditActivity_", "Could not create DAO feedTypeDao", e);
        }

        try {
            this.babyDao = ((BabyDao) databaseHelper.getDao(Baby.class));
        } catch (java.sql.SQLException e) {
            Log.e("TrackingPumpingEditActivity_", "Could not create DAO babyDao", e);
        }

        try {
            this.batchTypeDao = ((BatchTypeDao) databaseHelper.getDao(BatchType.class));
        } catch (java.sql.SQLException e) {
            Log.e("TrackingPumpingEditActivity_", "Could not create DAO batchTypeDao", e);
        }

        try {
            this.trackingDao = ((TrackingDao) databaseHelper.getDao(Tracking.class));
        } catch (java.sql.SQLException e) {
            Log.e("TrackingPumpingEditActivity_", "Could not create DAO trackingDao", e);
        }

        try {
            this.measurementUnitDao = ((MeasurementUnitDao) databaseHelper.getDao(MeasurementUnit.class));
        } catch (java.sql.SQLException e) {
            Log.e("TrackingPumpingEditActivity_", "Could not create DAO measurementUnitDao", e);
        }
        // Extras are read last and may set trackingId and tracking before the parent onCreate
        // runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResId) {
        // Every setContentView overload notifies listeners only after the parent has set the
        // content, so view lookups in onViewChanged find the new views.
        super.setContentView(layoutResId);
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
        // Only below SDK 5 is the back key mapped to onBackPressed here; later versions dispatch
        // it themselves. The event is still passed to the parent in all cases.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The radio buttons are looked up in the inflated layout, while the pickers, baby chooser
        // and note board are fetched as support fragments by id.
        bothBreastButton = (RadioButton) finder.findViewById(R.id.both_breast_feeding_end);
        leftBreastButton = (RadioButton) finder.findViewById(R.id.left_breast_feeding_end);
        goodSessionButton = (RadioButton) finder.findViewById(R.id.session_good);
        rightBreastButton = (RadioButton) finder.findViewById(R.id.right_breast_feeding_end);
        badSessionButton = (RadioButton) finder.findViewById(R.id.session_bad);
        babyChooser = (BabyChooser) findFragment(R.id.tracking_baby_chooser);
        noteBoard = (NoteboardFragment) findFragment(R.id.noteboard_fragment);
        dateTimePicker = (DateTimePicker) findFragment(R.id.datetime_picker);
        durationPicker = (DurationPicker) findFragment(R.id.duration_picker);
        amountPicker = (AmountPicker) findFragment(R.id.amount_picker);

        // Listeners are attached only to the buttons that were found, and only the bad-session,
        // right and left buttons get one.
        if (badSessionButton != null) {
            badSessionButton.setOnClickListener(new BadSessionClickListener(this));
        }

        if (rightBreastButton != null) {
            rightBreastButton.setOnClickListener(new RightBreastClickListener(this));
        }

        if (leftBreastButton != null) {
            leftBreastButton.setOnClickListener(new LeftBreastClickListener(this));
        }

        // Called last because initForm needs the duration and amount pickers bound above.
        initForm();
    }

    /**
     * Returns null when no fragment with that id is attached.
     */
    private Fragment findFragment(int fragmentId) {
        return getSupportFragmentManager().findFragmentById(fragmentId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tracking_edit, menu);
        // The delete item is kept in the inherited field so other code can change it later.
        deleteMenuItem = menu.findItem(R.id.action_delete_tracking);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete opens the confirmation dialog, home returns whatever onHomePressed reports, save
        // starts saveTracking, and anything else goes to the parent.
        boolean res;
        int itemId = item.getItemId();

        if (itemId == R.id.action_delete_tracking) {
            showDeleteDialog();
            res = true;
        } else if (itemId == android.R.id.home) {
            res = onHomePressed();
        } else if (itemId == R.id.action_save_tracking) {
            saveTracking();
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    @Override
    public void onDestroy() {
        // The helper is released before the parent is destroyed, and the field is cleared so it is
        // not used again.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    /**
     * Each extra is copied only when its key is present, so a missing key leaves the current
     * trackingId or tracking unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("com.evtevex.mymedela.tracking.EXTRA_TRACKING_ID")) {
                trackingId = extras_.getString("com.evtevex.mymedela.tracking.EXTRA_TRACKING_ID");
            }
            if (extras_.containsKey("com.evtevex.mymedela.tracking.EXTRA_TRACKING")) {
                tracking = (Tracking) extras_.getSerializable("com.evtevex.mymedela.tracking.EXTRA_TRACKING");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }
}
