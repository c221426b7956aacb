/*
 * Concrete bottle form that wires the activity together using the AndroidAnnotations view helpers.
 * Before the parent onCreate runs, init_ loads preferences, the volume unit strategy, an ORMLite
 * database helper and five DAOs, and reads the tracking extras. Setting the content view fires the
 * notifier, and onViewChanged then binds radio buttons and fragments and calls initForm, so the
 * form is filled only after the layout exists. The options menu routes delete, home and save items
 * to the base class. onDestroy releases the helper taken in init_.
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
import android.widget.RadioGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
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
import com.evtevex.mymedela.tracking.widgets.NoteboardFragment;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.evtevex.mymedela.util.units.VolumeUnitStrategy;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class TrackingBottleActivity_
    extends TrackingBottleActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this activity as a listener during onCreate and is fired by every setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Taken from OpenHelperManager in init_ and released in onDestroy, so each getHelper is paired
     * with one releaseHelper.
     */
    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made inside init_ and super.onCreate go to this activity's notifier; the
        // previous one is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, which binds the views and runs initForm.
        setContentView(R.layout.tracking_bottle_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        settings = PreferencesProvider.getInstance(this);
        unitsHelper = VolumeUnitStrategy.getInstance(this);
        databaseHelper = ((DatabaseHelper) OpenHelperManager.getHelper(this, DatabaseHelper.class));
        // DAO
        try {
            babyDao = databaseHelper.getDao(Baby.class);
        } catch (SQLException e) {
            Log.e("TrackingBottleActivity_", "Could not create DAO babyDao", e);
        }
        try {
            feedTypeDao = databaseHelper.getDao(FeedType.class);
        } catch (SQLException e) {
            Log.e("TrackingBottleActivity_", "Could not create DAO feedTypeDao", e);
        }
        try {
            measurementUnitDao = databaseHelper.getDao(MeasurementUnit.class);
        } catch (SQLException e) {
            Log.e("TrackingBottleActivity_", "Could not create DAO measurementUnitDao", e);
        }
        try {
            batchTypeDao = databaseHelper.getDao(BatchType.class);
        } catch (SQLException e) {
            Log.e("TrackingBottleActivity_", "Could not create DAO batchTypeDao", e);
        }
        try {
            trackingDao = databaseHelper.getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("TrackingBottleActivity_", "Could not create DAO trackingDao", e);
        }
        // Extras are read before super.onCreate and the layout, so trackingId and tracking are
        // ready when initForm runs.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after inflation, so findViewById and the fragment lookups in onViewChanged can see
        // the new layout.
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
        // On SDK levels below 5, a non-repeated back key is routed to onBackPressed, and the event
        // still reaches the superclass.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        feedTypeGroup = ((RadioGroup) hasViews.findViewById(R.id.tracking_bottleFeedType));
        mixButton = ((RadioButton) hasViews.findViewById(R.id.tracking_bottleMixType));
        breastmilkButton = ((RadioButton) hasViews.findViewById(R.id.tracking_bottleMilkType));
        formulaButton = ((RadioButton) hasViews.findViewById(R.id.tracking_bottleFormulaType));
        badSessionButton = ((RadioButton) hasViews.findViewById(R.id.session_bad));
        goodSessionButton = ((RadioButton) hasViews.findViewById(R.id.session_good));
        // Fragments are looked up by container id in the support fragment manager, which returns
        // null when no fragment is attached there.
        babyChooser = ((BabyChooser) getFragment((R.id.tracking_baby_chooser)));
        dateTimePicker = ((DateTimePicker) getFragment((R.id.datetime_picker)));
        noteBoard = ((NoteboardFragment) getFragment((R.id.noteboard_fragment)));
        amountPicker = ((AmountPicker) getFragment((R.id.amount_picker)));
        // If the layout has no session_bad view, no click listener is attached.
        if (badSessionButton!= null) {
            badSessionButton.setOnClickListener(new BadSessionClickListener(this));
        }
        // Runs last so every view and fragment field is bound before the form is loaded and
        // filled.
        initForm();
    }

    private Fragment getFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tracking_edit, menu);
        // Sets the field that the base onPrepareOptionsMenu uses to show or hide delete.
        deleteMenuItem = menu.findItem((R.id.action_delete_tracking));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items report true; unknown ones get the superclass result.
        boolean onOptionsItemSelectedResult = true;
        switch (item.getItemId()) {
            case R.id.action_delete_tracking:
                showDeleteDialog();
                break;
            case android.R.id.home:
                onOptionsItemSelectedResult = onHomePressed();
                break;
            case R.id.action_save_tracking:
                saveTracking();
                break;
            default:
                onOptionsItemSelectedResult = super.onOptionsItemSelected(item);
                break;
        }
        return onOptionsItemSelectedResult;
    }

    @Override
    public void onDestroy() {
        // Balances the getHelper in init_ so ORMLite can close the database when no holder
        // remains.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Either extra may be missing, in which case the matching field keeps its current value.
        if (extras_!= null) {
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
        // A new intent refreshes the fields, but the form is not reinitialised here.
        injectExtras();
    }

}
