/*
 * Binds TrackingBreastfeedingEditActivity to its layout, database helper, intent extras and menu.
 * Before super.onCreate, initComponents loads preferences, five DAOs and the tracking extras;
 * setContentView then triggers onViewChanged, which finds the radio buttons and four fragments,
 * hooks the bad-session click and calls initForm. The menu routes delete, save and home to the
 * base class, and onDestroy releases the helper.
 */
package com.evtevex.mymedela.tracking.activity;

import android.content.Intent;
import android.os.Build;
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
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.BatchType;
import com.evtevex.mymedela.database.model.FeedType;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.widgets.BabyChooser;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;
import com.evtevex.mymedela.tracking.widgets.DurationPicker;
import com.evtevex.mymedela.tracking.widgets.NoteboardFragment;
import com.evtevex.mymedela.util.PreferencesProvider;

import java.sql.SQLException;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackingBreastfeedingEditActivity_ extends TrackingBreastfeedingEditActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the listener registered in initComponents and notifies it each time a content view
     * is set.
     */
    private final OnViewChangedNotifier annotationsHolder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making the holder current routes the registration in initComponents to it; the previous
        // notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationsHolder);
        // Runs before super.onCreate, so settings, the DAOs, tracking and trackingId are all set
        // when the base onCreate runs.
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.tracking_breastfeeding_edit_activity);
    }

    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        settings = PreferencesProvider.getInstance(this);
        // ORMLite counts helper users, so this getHelper is paired with releaseHelper in
        // onDestroy.
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // Each DAO has its own try, so one failure only logs and leaves that field unset while
            // the rest still load.
            measurementUnitDao = databaseHelper.getDao(MeasurementUnit.class);
        } catch (SQLException e) {
            Log.e("TrackingBreastfeedingEditActivity_", "Could not create DAO measurementUnitDao", e);
        }
        try {
            babyDao = databaseHelper.getDao(Baby.class);
        } catch (SQLException e) {
            Log.e("TrackingBreastfeedingEditActivity_", "Could not create DAO babyDao", e);
        }
        try {
            trackingDao = databaseHelper.getDao(Tracking.class);
        } catch (SQLException e) {
            Log.e("TrackingBreastfeedingEditActivity_", "Could not create DAO trackingDao", e);
        }
        try {
            feedTypeDao = databaseHelper.getDao(FeedType.class);
        } catch (SQLException e) {
            Log.e("TrackingBreastfeedingEditActivity_", "Could not create DAO feedTypeDao", e);
        }
        try {
            batchTypeDao = databaseHelper.getDao(BatchType.class);
        } catch (SQLException e) {
            Log.e("TrackingBreastfeedingEditActivity_", "Could not create DAO batchTypeDao", e);
        }
        // Reads the extras last, after the DAOs are in place.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so binding runs whichever form is used.
        annotationsHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationsHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationsHolder.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below the ECLAIR SDK level, a first back press calls onBackPressed, and the event is
        // still passed on to super.
        if ((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR) && ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews container) {
        this.rightBreastEnd = ((RadioButton) container.findViewById(R.id.right_breast_feeding_end));
        this.goodSession = ((RadioButton) container.findViewById(R.id.session_good));
        this.badSession = ((RadioButton) container.findViewById(R.id.session_bad));
        this.leftBreastEnd = ((RadioButton) container.findViewById(R.id.left_breast_feeding_end));
        // The note board, baby chooser, date-time picker and duration picker are fragments found
        // by id through the support fragment manager.
        this.noteBoard = ((NoteboardFragment) findFragment(R.id.noteboard_fragment));
        this.babyChooser = ((BabyChooser) findFragment(R.id.tracking_baby_chooser));
        this.dateTimePicker = ((DateTimePicker) findFragment(R.id.datetime_picker));
        this.durationPicker = ((DurationPicker) findFragment(R.id.duration_picker));
        // A click on the badSession radio button opens the problem solver once, as in the other
        // forms.
        if (this.badSession != null) {
            this.badSession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackingBreastfeedingEditActivity_.this.showProblemSolverOnce();
                }
            });
        }
        // Runs only after every field above is assigned, so the form code can rely on them.
        this.initForm();
    }

    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tracking_edit, menu);
        // Only the delete item is kept; the save item is still routed in onOptionsItemSelected by
        // its id.
        deleteMenuItem = menu.findItem(R.id.action_delete_tracking);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_delete_tracking) {
            showDeleteDialog();
            return true;
        }
        if (id == R.id.action_save_tracking) {
            saveTracking();
            return true;
        }
        if (id == android.R.id.home) {
            return onHomePressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private DatabaseHelper databaseHelper;

    @Override
    public void onDestroy() {
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The serialized record comes from the detail screen's prefilled form; an empty form
            // passes no extras, and then tracking and trackingId keep their previous values.
            if (extras.containsKey("com.evtevex.mymedela.tracking.EXTRA_TRACKING")) {
                this.tracking = ((Tracking) extras.getSerializable("com.evtevex.mymedela.tracking.EXTRA_TRACKING"));
            }
            if (extras.containsKey("com.evtevex.mymedela.tracking.EXTRA_TRACKING_ID")) {
                this.trackingId = extras.getString("com.evtevex.mymedela.tracking.EXTRA_TRACKING_ID");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacing intent is read again, so its extras overwrite tracking and trackingId when
        // present.
        super.setIntent(newIntent);
        injectExtras();
    }

}
